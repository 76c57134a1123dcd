// Stand-in for the licence-server protocol: the fields shared by the floating-ticket requests.
package com.jetbrains.ls.requests;

public abstract class AbstractTicketRequest extends AbstractRequest {
  private final String userName;
  private final String hostName;
  private final String machineId;
  private final String floatingKey;
  private final String productCode;

  protected AbstractTicketRequest(long salt, String userName, String hostName, String machineId, String floatingKey,
                                  String productCode) {
    super(salt);
    this.userName = userName;
    this.hostName = hostName;
    this.machineId = machineId;
    this.floatingKey = floatingKey;
    this.productCode = productCode;
  }

  public String getUserName() {
    return userName;
  }

  public String getHostName() {
    return hostName;
  }

  public String getMachineId() {
    return machineId;
  }

  public String getFloatingKey() {
    return floatingKey;
  }

  public String getProductCode() {
    return productCode;
  }
}

// Stand-in for the licence-server protocol: the request for a floating ticket.
package com.jetbrains.ls.requests;

public class ObtainTicketRequest extends AbstractTicketRequest {
  private final int requestId;
  private final int connectionId;
  private final boolean reconnect;

  public ObtainTicketRequest(long salt, String userName, int requestId, int connectionId, boolean reconnect,
                             String hostName, String machineId, String floatingKey, String productCode) {
    super(salt, userName, hostName, machineId, floatingKey, productCode);
    this.requestId = requestId;
    this.connectionId = connectionId;
    this.reconnect = reconnect;
  }

  public int getRequestId() {
    return requestId;
  }

  public int getConnectionId() {
    return connectionId;
  }

  public boolean isReconnect() {
    return reconnect;
  }
}

// Stand-in for the licence-server protocol: the request that prolongs a floating ticket.
package com.jetbrains.ls.requests;

public class ProlongTicketRequest extends AbstractTicketRequest {
  private final String ticketId;

  public ProlongTicketRequest(long salt, String ticketId, String userName, String hostName, String machineId,
                              String floatingKey, String productCode) {
    super(salt, userName, hostName, machineId, floatingKey, productCode);
    this.ticketId = ticketId;
  }

  public String getTicketId() {
    return ticketId;
  }
}

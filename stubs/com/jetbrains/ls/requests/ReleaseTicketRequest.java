// Stand-in for the licence-server protocol: the request that releases a floating ticket.
package com.jetbrains.ls.requests;

public class ReleaseTicketRequest extends AbstractTicketRequest {
  private final String ticketId;

  public ReleaseTicketRequest(long salt, String userName, String ticketId, String hostName, String machineId,
                              String floatingKey, String productCode) {
    super(salt, userName, hostName, machineId, floatingKey, productCode);
    this.ticketId = ticketId;
  }

  public String getTicketId() {
    return ticketId;
  }
}

// Stand-in for the licence-server protocol: the response to a prolong-ticket request.
package com.jetbrains.ls.responses;

public class ProlongTicketResponse extends AbstractFloatingResponse {
  public ProlongTicketResponse(ResponseCode responseCode, String message, String salt, String signature) {
    super(responseCode, message, salt, signature);
  }
}

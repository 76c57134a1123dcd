// Stand-in for the licence-server protocol: the response to a release-ticket request.
package com.jetbrains.ls.responses;

public class ReleaseTicketResponse extends AbstractFloatingResponse {
  public ReleaseTicketResponse(ResponseCode responseCode, String message, String salt, String signature) {
    super(responseCode, message, salt, signature);
  }
}

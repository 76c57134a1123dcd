// Stand-in for the licence-server protocol: the response to an obtain-ticket request.
package com.jetbrains.ls.responses;

public class ObtainTicketResponse extends AbstractFloatingResponse {
  public ObtainTicketResponse(ResponseCode responseCode, String message, String salt, String signature) {
    super(responseCode, message, salt, signature);
  }
}

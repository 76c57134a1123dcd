// Stand-in for the licence-server protocol: the response to a ping request.
package com.jetbrains.ls.responses;

public class PingResponse extends AbstractFloatingResponse {
  public PingResponse(ResponseCode responseCode, String message, String salt, String signature) {
    super(responseCode, message, salt, signature);
  }
}

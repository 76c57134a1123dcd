// Stand-in for the licence-server protocol: the base of the floating-licence responses, which carry a signed timestamp.
package com.jetbrains.ls.responses;

public abstract class AbstractFloatingResponse extends AbstractResponse {
  private final String salt;
  private final String signature;

  protected AbstractFloatingResponse(ResponseCode responseCode, String message, String salt, String signature) {
    super(responseCode, message);
    this.salt = salt;
    this.signature = signature;
  }

  public String getSalt() {
    return salt;
  }

  public String getSignature() {
    return signature;
  }
}

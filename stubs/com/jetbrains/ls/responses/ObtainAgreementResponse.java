/* Stand-in for the licence-server protocol: the response that carries the text of an agreement. */
package com.jetbrains.ls.responses;

public class ObtainAgreementResponse extends AbstractResponse {
  private final String agreementText;

  public ObtainAgreementResponse(ResponseCode responseCode, String message, String agreementText) {
    super(responseCode, message);
    this.agreementText = agreementText;
  }

  public String getAgreementText() {
    return agreementText;
  }
}

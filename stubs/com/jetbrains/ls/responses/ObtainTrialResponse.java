// Stand-in for the licence-server protocol: the response to a trial request.
package com.jetbrains.ls.responses;

public class ObtainTrialResponse extends AbstractResponse {
  private final TrialRejectedReason rejectedReason;

  public ObtainTrialResponse(ResponseCode responseCode, String message, TrialRejectedReason rejectedReason) {
    super(responseCode, message);
    this.rejectedReason = rejectedReason;
  }

  public TrialRejectedReason getRejectedReason() {
    return rejectedReason;
  }
}

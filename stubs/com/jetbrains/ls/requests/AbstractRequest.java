// Stand-in for the licence-server protocol: the base of the requests sent to a licence server.
package com.jetbrains.ls.requests;

public abstract class AbstractRequest {
  private final long salt;
  private String buildNumber;

  protected AbstractRequest(long salt) {
    this.salt = salt;
  }

  protected AbstractRequest() {
    this(System.currentTimeMillis());
  }

  public long getSalt() {
    return salt;
  }

  public String getBuildNumber() {
    return buildNumber;
  }

  public void setBuildNumber(String buildNumber) {
    this.buildNumber = buildNumber;
  }
}

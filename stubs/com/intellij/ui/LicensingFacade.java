/* Stand-in for the host IDE platform: the licence facts the IDE shows for the running product; filled by the licensing code. */
package com.intellij.ui;

import java.util.Date;

public class LicensingFacade {
  public String licensedTo;
  public String licenseeEmail;
  public Date expirationDate;
  public boolean isEvaluation;

  public Date getExpirationDate() {
    return expirationDate;
  }
}

package com.intellij.ide.h.h;

import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.Participant;

public class L {
  private final t session;
  private final Participant participant;
  private final LicenseInfo license;

  public L(t session, Participant participant, long key, LicenseInfo license) {
    this.session = session;
    this.participant = participant;
    this.license = license;
  }

  public Participant getParticipant() {
    return participant;
  }

  public LicenseInfo getLicense() {
    return license;
  }
}

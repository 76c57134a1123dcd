package com.intellij.ide.cache.remote;

import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.Participant;

final class AccountHandler {
  final ProjectSession session;
  final Participant participant;
  final LicenseInfo license;

  AccountHandler(ProjectSession session, Participant participant, long key, LicenseInfo license) {
    this.session = session;
    this.participant = participant;
    this.license = license;
  }
}

package com.intellij.ide.client.session;

import com.intellij.ide.gdpr.Consent;

import javax.swing.JCheckBox;

public class ConsentData extends JCheckBox {
  private final Consent consent;

  public ConsentData(Consent consent, long key) {
    super(consent.getName(), consent.isAccepted());
    this.consent = consent;
  }

  public Consent getConsent() {
    return consent.derive(isSelected());
  }
}

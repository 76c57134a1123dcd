package com.intellij.ide.client.session;

import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

public class EapConsentDialog extends DialogWrapper {
  private final String version;
  private final Consent consent;
  private ConsentData consentData;

  public EapConsentDialog(int keyHigh, String version, byte keyMiddle, Consent consent, int keyLow) {
    super(true);
    this.version = version;
    this.consent = consent;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    consentData = new ConsentData(consent, 0L);
    return consentData;
  }

  public Consent getConsent() {
    return consentData != null ? consentData.getConsent() : consent;
  }
}

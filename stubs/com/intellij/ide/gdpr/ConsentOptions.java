/* Stand-in for the host IDE platform: the consents known to the IDE, kept in memory; none until added. */
package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class ConsentOptions {
  private static final ConsentOptions INSTANCE = new ConsentOptions();
  private static final String EAP_FEEDBACK_CONSENT_ID = "eap";
  private final List<Consent> consents = new ArrayList<>();

  private ConsentOptions() {
  }

  public static ConsentOptions getInstance() {
    return INSTANCE;
  }

  public static Predicate<Consent> condEAPFeedbackConsent() {
    return consent -> EAP_FEEDBACK_CONSENT_ID.equals(consent.getId());
  }

  public synchronized void setConsent(Consent consent) {
    consents.removeIf(known -> known.getId().equals(consent.getId()));
    consents.add(consent);
  }

  public synchronized Pair<List<Consent>, Boolean> getConsents(Predicate<Consent> filter) {
    List<Consent> result = new ArrayList<>();
    for (Consent consent : consents) {
      if (filter.test(consent)) result.add(consent);
    }
    return new Pair<>(result, !result.isEmpty());
  }
}

/* Stand-in for the host IDE platform: the accepted agreement versions and the cached agreement text, kept in memory. */
package com.intellij.ide.gdpr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EndUserAgreement {
  private static final Map<String, Version> ACCEPTED = new ConcurrentHashMap<>();
  private static final Map<String, String> CONTENT = new ConcurrentHashMap<>();

  private EndUserAgreement() {
  }

  public static Version getAcceptedVersion(String documentName) {
    return ACCEPTED.getOrDefault(documentName, Version.UNKNOWN);
  }

  public static void setAccepted(String documentName, Version version) {
    ACCEPTED.put(documentName, version);
  }

  public static void updateContent(String documentName, String htmlText) {
    CONTENT.put(documentName, htmlText);
  }

  public static String getContent(String documentName) {
    return CONTENT.get(documentName);
  }
}

/* Stand-in for the host IDE platform: the account service and its data types (account data, licences, service configuration, sign-in listener). */
package com.intellij.ui;

import com.intellij.util.messages.Topic;

import java.time.Instant;
import java.util.List;

public interface JBAccountInfoService {
  record JBAData(String userName, String accountLogin, String fullName, String avatarUrl) {
  }

  enum LicenseKind {
    STANDARD,
    TRIAL,
    FREE
  }

  enum LicenseeType {
    INDIVIDUAL,
    COMPANY,
    STUDENT,
    CLASSROOM,
    UNKNOWN
  }

  enum LicensePack {
    NONE,
    ALL_PRODUCTS_PACK,
    DOTULTIMATE,
    STUDENT
  }

  record JbaLicense(String productCode, String productName, LicenseKind licenseKind, LicenseeType licenseeType,
                    LicensePack licensePack, String licenseId, Instant expiration) {
  }

  record JbaOAuthProvider(String providerId, String apiUrl, String iconUrl, String oauthProvider) {
  }

  record JbaServiceConfiguration(String accountUrl, String userManagementUrl, String cloudUrl, List<JbaOAuthProvider> providers) {
  }

  interface LicenseListResult {
    record LicenseList(List<JbaLicense> licenses) implements LicenseListResult {
    }

    record LoadFailure(String errorMessage) implements LicenseListResult {
    }
  }

  enum LoginMode {
    AUTO,
    BROWSER,
    TOKEN
  }

  interface LoginResult {
    record LoginSuccessful(JBAData jbaUser) implements LoginResult {
    }

    record LoginFailed(String errorMessage) implements LoginResult {
    }
  }

  interface AgreementAcceptanceResult {
    record Success() implements AgreementAcceptanceResult {
    }

    record Failure(String errorMessage) implements AgreementAcceptanceResult {
    }
  }

  interface AuthStateListener {
    Topic<AuthStateListener> TOPIC = new Topic<>("account sign-in state", AuthStateListener.class);

    void authStateChanged(JBAData data);
  }
}

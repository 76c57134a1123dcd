/* Stand-in for the host IDE platform: sections of code that cancellation does not interrupt. */
package com.intellij.openapi.progress;

import com.intellij.openapi.application.AccessToken;

public final class Cancellation {
  private Cancellation() {
  }

  public static AccessToken withNonCancelableSection() {
    return new AccessToken() {
      @Override
      public void finish() {
      }
    };
  }
}

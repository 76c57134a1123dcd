/* Stand-in for the host IDE platform: sections of code that cancellation does not interrupt. */
package com.intellij.openapi.progress;

import com.intellij.openapi.application.AccessToken;

public final class Cancellation {
  private static final ThreadLocal<Integer> nonCancelableDepth = ThreadLocal.withInitial(() -> 0);

  private Cancellation() {
  }

  public static boolean isInNonCancelableSection() {
    return nonCancelableDepth.get() > 0;
  }

  public static AccessToken withNonCancelableSection() {
    nonCancelableDepth.set(nonCancelableDepth.get() + 1);
    return new AccessToken() {
      @Override
      public void finish() {
        nonCancelableDepth.set(nonCancelableDepth.get() - 1);
      }
    };
  }
}

/* Stand-in for the host IDE platform: counts user and client activity, so that UI state is updated after it. */
package com.intellij.ide;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityTracker {
  private static final ActivityTracker INSTANCE = new ActivityTracker();
  private final AtomicInteger count = new AtomicInteger();

  public static ActivityTracker getInstance() {
    return INSTANCE;
  }

  public int getCount() {
    return count.get();
  }

  public void inc() {
    count.incrementAndGet();
  }
}

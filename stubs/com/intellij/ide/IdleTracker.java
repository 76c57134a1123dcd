/* Stand-in for the host IDE platform: the time of the last activity, from which idleness is measured. */
package com.intellij.ide;

public class IdleTracker {
  private volatile long lastActivityTime = System.currentTimeMillis();

  public void restartIdleTimer() {
    lastActivityTime = System.currentTimeMillis();
  }

  public long getIdleTime() {
    return System.currentTimeMillis() - lastActivityTime;
  }
}

/* Stand-in for the host IDE platform: told of user activity; the stand-in does not measure idleness. */
package com.intellij.ide;

public class IdleTracker {
  public void restartIdleTimer() {
  }
}

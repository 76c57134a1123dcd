/* Stand-in for the host IDE platform: checks of the thread that runs a piece of code. */
package com.intellij.util.concurrency;

import javax.swing.SwingUtilities;

public final class ThreadingAssertions {
  private ThreadingAssertions() {
  }

  public static void assertEventDispatchThread() {
    if (!SwingUtilities.isEventDispatchThread()) {
      throw new IllegalStateException("Access is allowed from the event dispatch thread only, not from " + Thread.currentThread());
    }
  }

  public static void assertBackgroundThread() {
    if (SwingUtilities.isEventDispatchThread()) {
      throw new IllegalStateException("Access from the event dispatch thread is not allowed");
    }
  }
}

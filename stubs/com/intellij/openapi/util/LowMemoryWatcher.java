/* Stand-in for the host IDE platform: a watcher of low memory; the stand-in never signals low memory, so its action never runs. */
package com.intellij.openapi.util;

public final class LowMemoryWatcher {
  private LowMemoryWatcher() {
  }

  public static LowMemoryWatcher register(Runnable runnable) {
    return new LowMemoryWatcher();
  }

  public void stop() {
  }
}

/* Stand-in for the host IDE platform: switches of undo in remote development; both are off by default. */
package com.intellij.ide.impl;

public final class UndoRemoteBehaviorService {
  private UndoRemoteBehaviorService() {
  }

  public static boolean debugExperimentalFrontendUndo() {
    return false;
  }

  public static boolean isBackendFallbackEnabled() {
    return false;
  }
}

/* Stand-in for the host IDE platform: the start-up stages of the application; the stand-in application is ready once created. */
package com.intellij.diagnostic;

import com.intellij.openapi.application.ApplicationManager;

public enum LoadingState {
  APP_STARTED,
  APP_READY;

  public boolean isOccurred() {
    return ApplicationManager.getApplication() != null;
  }
}

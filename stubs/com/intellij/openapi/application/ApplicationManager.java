/* Stand-in for the host IDE platform: holds the running application, created from the plug-in descriptors on first request. */
package com.intellij.openapi.application;

import com.intellij.openapi.application.impl.ApplicationImpl;

public final class ApplicationManager {
  private static volatile Application application;

  private ApplicationManager() {
  }

  public static Application getApplication() {
    Application result = application;
    if (result == null) {
      synchronized (ApplicationManager.class) {
        if (application == null) application = ApplicationImpl.fromPluginDescriptors();
        result = application;
      }
    }
    return result;
  }

  public static synchronized void setApplication(Application value) {
    application = value;
  }
}

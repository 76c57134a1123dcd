/* Stand-in for the host IDE platform: the running application. */
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.UserDataHolder;

public interface Application extends ComponentManager, UserDataHolder {
  default void runWriteAction(Runnable action) {
    synchronized (Application.class) {
      action.run();
    }
  }

  void invokeLater(Runnable runnable);

  void invokeLater(Runnable runnable, ModalityState state);

  void invokeAndWait(Runnable runnable);

  void invokeAndWait(Runnable runnable, ModalityState state);

  boolean isDispatchThread();

  boolean isHeadlessEnvironment();

  default boolean isInternal() {
    return Boolean.getBoolean("idea.is.internal");
  }

  void exit(boolean force, boolean exitConfirmed, boolean restart);
}

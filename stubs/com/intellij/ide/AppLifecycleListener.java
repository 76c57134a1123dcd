/* Stand-in for the host IDE platform: listens to the application start and exit. */
package com.intellij.ide;

import com.intellij.util.messages.Topic;

import java.util.List;

public interface AppLifecycleListener {
  Topic<AppLifecycleListener> TOPIC = new Topic<>("application lifecycle", AppLifecycleListener.class);

  default void appFrameCreated(List<String> commandLineArgs) {
  }

  default void appStarted() {
  }

  default void appWillBeClosed(boolean isRestart) {
  }

  default void appClosing() {
  }
}

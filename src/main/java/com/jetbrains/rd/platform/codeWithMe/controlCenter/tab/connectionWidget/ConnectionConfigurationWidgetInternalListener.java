package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget;

import com.intellij.util.messages.Topic;

/**
 * Told when the internal connection settings are switched on or off.
 */
public interface ConnectionConfigurationWidgetInternalListener {
  Topic<ConnectionConfigurationWidgetInternalListener> TOPIC = new Topic<>(ConnectionConfigurationWidgetInternalListener.class);

  void onStateChanged(boolean state);
}

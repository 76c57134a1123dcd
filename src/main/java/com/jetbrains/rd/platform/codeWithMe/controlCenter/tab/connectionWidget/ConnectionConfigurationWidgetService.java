package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

/**
 * Whether the internal connection settings are offered (internal mode) and switched on; switching them publishes
 * {@link ConnectionConfigurationWidgetInternalListener#TOPIC}.
 */
@Service
public final class ConnectionConfigurationWidgetService {
  private volatile boolean enabled;

  public boolean isAvailable() {
    return ApplicationManager.getApplication().isInternal();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    if (this.enabled == enabled) return;
    this.enabled = enabled;
    ApplicationManager.getApplication().getMessageBus()
      .syncPublisher(ConnectionConfigurationWidgetInternalListener.TOPIC)
      .onStateChanged(enabled);
  }
}

package com.intellij.ide.share.ui;

import com.intellij.ide.browser.remote.LicenseContext;
import com.intellij.ide.codewithme.ContentController;
import com.intellij.ide.codewithme.ModuleContext;
import com.intellij.ide.codewithme.NotificationSource;
import com.intellij.openapi.Disposable;

public abstract class WizardContentPanel<T extends NotificationSource> extends BasePanel<T> {
  protected WizardContentPanel(long key) {
    super(key);
  }

  static WizardContentPanel createBasePanel(NotificationSource source, LicenseContext owner, Disposable disposable) {
    if (source instanceof ModuleContext moduleContext) {
      return new SharePanel(0L, moduleContext);
    }
    if (source instanceof ContentController controller) {
      return new SettingsPanel(controller, owner, 0, (byte) 0, 0);
    }
    throw new IllegalArgumentException("No panel is known for " + source);
  }
}

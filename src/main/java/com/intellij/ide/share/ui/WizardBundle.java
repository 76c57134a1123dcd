package com.intellij.ide.share.ui;

import com.intellij.ide.IdeBundle;

final class WizardBundle {
  private WizardBundle() {
  }

  static String message(String key, Object... params) {
    return IdeBundle.message(key, params);
  }
}

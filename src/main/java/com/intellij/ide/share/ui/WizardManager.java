package com.intellij.ide.share.ui;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

final class WizardManager {
  static final Icon onsiteIcon = AllIcons.General.SuccessLogin;

  private WizardManager() {
  }
}

package com.intellij.ide.share.ui;

import com.intellij.ide.browser.remote.LicenseContext;

public class ComponentBuilder {
  private final LicenseContext context;

  public ComponentBuilder(int keyHigh, byte keyMiddle, int keyLow, LicenseContext context) {
    this.context = context;
  }
}

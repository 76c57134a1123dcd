package com.intellij.ide.cache;

import org.jetbrains.annotations.Nullable;

public class LicenseDetailsBase extends Exception {
  private final @Nullable String details;

  public LicenseDetailsBase(String error, int keyHigh, byte keyMiddle, int keyLow, @Nullable String details) {
    super(error);
    this.details = details;
  }
}

/* Stand-in for the host IDE platform: the product names, from -Didea.product.name. */
package com.intellij.openapi.application;

import java.util.Locale;

public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  private ApplicationNamesInfo() {
  }

  public static ApplicationNamesInfo getInstance() {
    return INSTANCE;
  }

  public String getFullProductName() {
    return System.getProperty("idea.product.name", "IDE");
  }

  public String getLowercaseProductName() {
    return getFullProductName().toLowerCase(Locale.ROOT);
  }
}

/* Stand-in for the host IDE platform: a build number such as "IU-261.1234.5". */
package com.intellij.openapi.util;

public final class BuildNumber {
  private final String productCode;
  private final String number;

  public BuildNumber(String productCode, String number) {
    this.productCode = productCode;
    this.number = number;
  }

  public static BuildNumber fromString(String text) {
    int dash = text.indexOf('-');
    String code = dash < 0 ? "" : text.substring(0, dash);
    String number = dash < 0 ? text : text.substring(dash + 1);
    return new BuildNumber(code, number);
  }

  public String getProductCode() {
    return productCode;
  }

  public String asStringWithoutProductCodeAndSnapshot() {
    return number.endsWith(".SNAPSHOT") ? number.substring(0, number.length() - ".SNAPSHOT".length()) : number;
  }
}

/* Stand-in for the embedded browser (org.cef): a string passed by reference. */
package org.cef.misc;

public class StringRef {
  private String value;

  public StringRef() {
  }

  public StringRef(String value) {
    this.value = value;
  }

  public String get() {
    return value;
  }

  public void set(String value) {
    this.value = value;
  }
}

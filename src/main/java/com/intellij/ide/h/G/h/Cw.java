package com.intellij.ide.h.G.h;

import javax.swing.Icon;

public class Cw {
  private final String title;
  private final Icon icon;
  private final String value;

  public Cw(int keyHigh, String title, byte keyByte, Icon icon, String value, int keyLow) {
    this.title = title;
    this.icon = icon;
    this.value = value;
  }

  public String getTitle() {
    return title;
  }

  public Icon getIcon() {
    return icon;
  }

  public String getValue() {
    return value;
  }
}

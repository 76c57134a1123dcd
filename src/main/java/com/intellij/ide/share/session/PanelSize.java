package com.intellij.ide.share.session;

public enum PanelSize {
  SMALL,
  LARGE
}

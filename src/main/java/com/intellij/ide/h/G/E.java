package com.intellij.ide.h.G;

public enum E {
  FIRST,
  SECOND
}

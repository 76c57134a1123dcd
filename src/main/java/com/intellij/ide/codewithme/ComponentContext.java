package com.intellij.ide.codewithme;

public interface ComponentContext {
  void confirm();
}

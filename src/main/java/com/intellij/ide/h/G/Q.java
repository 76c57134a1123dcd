package com.intellij.ide.h.G;

import com.intellij.openapi.application.Application;

@FunctionalInterface
public interface Q {
  void run(Application application);
}

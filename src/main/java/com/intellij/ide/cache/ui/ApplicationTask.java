package com.intellij.ide.cache.ui;

import com.intellij.openapi.application.Application;

@FunctionalInterface
public interface ApplicationTask {
  void run(Application application);
}

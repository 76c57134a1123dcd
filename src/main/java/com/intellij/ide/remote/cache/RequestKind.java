package com.intellij.ide.remote.cache;

public enum RequestKind {
  ASSETS,
  HANDLER
}

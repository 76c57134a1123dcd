package com.intellij.ide.cache.remote;

public class DeniedException extends RuntimeException {
  public DeniedException() {
  }
}

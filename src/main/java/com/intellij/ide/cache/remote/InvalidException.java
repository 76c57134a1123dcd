package com.intellij.ide.cache.remote;

public class InvalidException extends RuntimeException {
  public InvalidException(String message) {
    super(message);
  }
}

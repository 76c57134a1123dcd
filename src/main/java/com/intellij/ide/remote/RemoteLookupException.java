package com.intellij.ide.remote;

public class RemoteLookupException extends RuntimeException {
  public RemoteLookupException(String message) {
    super(message);
  }
}

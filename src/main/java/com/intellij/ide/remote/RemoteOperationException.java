package com.intellij.ide.remote;

public class RemoteOperationException extends RuntimeException {
  public RemoteOperationException(String message) {
    super(message);
  }
}

package com.intellij.ide.remote;

public class RemoteRequestException extends RuntimeException {
  public RemoteRequestException(String message) {
    super(message);
  }
}

package com.intellij.ide.browser.remote;

public class MissingHandlerException extends RuntimeException {
  public MissingHandlerException() {
    super("No handler is registered for the request");
  }
}

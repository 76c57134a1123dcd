package com.intellij.ide.cache.remote;

public class AssignmentException extends Exception {
  public AssignmentException(String message) {
    super(message);
  }
}

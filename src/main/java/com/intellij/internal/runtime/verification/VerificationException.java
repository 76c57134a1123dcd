package com.intellij.internal.runtime.verification;

public class VerificationException extends RuntimeException {
  public VerificationException(String message) {
    super(message);
  }
}

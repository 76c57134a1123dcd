package com.jetbrains.security.certificates;

public class ChainValidationException extends Exception {
  private final transient CertificateChainValidator validator;

  public ChainValidationException(CertificateChainValidator validator, String message) {
    super(message);
    this.validator = validator;
  }
}

package com.jetbrains.security.certificates;

public class RevokedCertificateException extends ChainValidationException {
  public RevokedCertificateException(CertificateChainValidator validator, String message) {
    super(validator, message);
  }
}

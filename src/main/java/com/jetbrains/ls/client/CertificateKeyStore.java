package com.jetbrains.ls.client;

public final class CertificateKeyStore<A, B> {
  public final A first;
  public final B second;

  public CertificateKeyStore(A first, B second) {
    this.first = first;
    this.second = second;
  }
}

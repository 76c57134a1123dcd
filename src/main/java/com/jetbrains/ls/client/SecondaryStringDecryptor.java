package com.jetbrains.ls.client;

final class SecondaryStringDecryptor extends StringDecryptor {
  @Override
  public CertificateKeyStore open(String arg1, String arg2, long arg3) throws DecryptionException {
    return createProvider(arg1, arg3);
  }
}

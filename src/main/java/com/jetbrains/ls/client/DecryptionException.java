package com.jetbrains.ls.client;

public class DecryptionException extends RuntimeException {
  public DecryptionException() {
  }

  public DecryptionException(String message) {
    super(message);
  }

  public static int verificationMode() {
    return 0;
  }

  public static int messageMode() {
    return 0;
  }

  public static int decodeFlag() {
    return 0;
  }

  public static int verifyFlag() {
    return 0;
  }
}

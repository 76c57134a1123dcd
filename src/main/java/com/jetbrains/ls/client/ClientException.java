package com.jetbrains.ls.client;

public class ClientException extends Exception {
  public ClientException(String message) {
    super(message);
  }
}

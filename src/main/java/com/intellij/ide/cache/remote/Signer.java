package com.intellij.ide.cache.remote;

public class Signer {
  private final String engineKey;

  public Signer(String engineKey) {
    this.engineKey = engineKey;
  }

  public String getEngineKey() {
    return engineKey;
  }
}

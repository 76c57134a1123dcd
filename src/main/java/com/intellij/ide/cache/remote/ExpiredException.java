package com.intellij.ide.cache.remote;

import java.util.Date;

public class ExpiredException extends RuntimeException {
  private final Date expirationDate;

  public ExpiredException(Date expirationDate, int keyHigh, byte keyMiddle, int keyLow) {
    super(String.valueOf(expirationDate));
    this.expirationDate = expirationDate;
  }

  public Date getExpirationDate() {
    return expirationDate;
  }
}

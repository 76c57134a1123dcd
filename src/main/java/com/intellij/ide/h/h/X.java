package com.intellij.ide.h.h;

import com.intellij.ide.h.U;
import com.intellij.ide.h.l;

public class X extends l {
  private final U context;
  private final String hostName;
  private final int port;

  public X(int keyHigh, U context, String hostName, byte keyMiddle, int port, int keyLow) {
    this.context = context;
    this.hostName = hostName;
    this.port = port;
  }

  public X(U context, long key) {
    this(0, context, null, (byte) 0, -1, 0);
  }

  public U getContext() {
    return context;
  }

  public String getHostName() {
    return hostName;
  }

  public int getPort() {
    return port;
  }
}

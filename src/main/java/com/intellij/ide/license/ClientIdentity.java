package com.intellij.ide.license;

import com.intellij.ide.browser.remote.LinkText;

public class ClientIdentity extends LinkText {
  public ClientIdentity(long key, String name) {
    super(key, name);
  }
}

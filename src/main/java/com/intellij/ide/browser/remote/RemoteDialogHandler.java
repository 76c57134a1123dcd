package com.intellij.ide.browser.remote;

public interface RemoteDialogHandler {
  void handle(long id, DialogModel model);
}

package com.intellij.ide.client.session;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowCloseListener extends WindowAdapter {
  private final DialogWrapper wrapper;

  public WindowCloseListener(DialogWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    wrapper.close(DialogWrapper.CANCEL_EXIT_CODE);
  }
}

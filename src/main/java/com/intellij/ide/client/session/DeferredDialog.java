package com.intellij.ide.client.session;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class DeferredDialog extends DialogWrapper {
  private final Host host;
  private final ConsentSource source;
  private final String version;

  public DeferredDialog(Host host, long key, ConsentSource source, String version) {
    super(true);
    this.host = host;
    this.source = source;
    this.version = version;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JLabel(version);
  }
}

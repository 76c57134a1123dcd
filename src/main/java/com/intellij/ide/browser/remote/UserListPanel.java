package com.intellij.ide.browser.remote;

import com.intellij.ide.client.session.ClientApi;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class UserListPanel extends JPanel {
  private final ClientApi client;

  public UserListPanel(ClientApi client, long key) {
    super(new BorderLayout());
    this.client = client;
  }
}

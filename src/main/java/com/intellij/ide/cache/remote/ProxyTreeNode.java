package com.intellij.ide.cache.remote;

import com.intellij.ide.browser.remote.ConnectionOptions;
import com.intellij.ide.browser.remote.DialogModel;
import com.intellij.ide.cache.ActionContext;
import com.intellij.ide.cache.ClientSession;

final class ProxyTreeNode implements DialogModel {
  final ProjectSession session;
  final String name;
  final ActionContext context;
  final ConnectionOptions options;
  final ClientSession clientSession;
  final String frame;

  ProxyTreeNode(ProjectSession session, int keyHigh, String name, ActionContext context, ConnectionOptions options,
                byte keyMid, ClientSession clientSession, int keyLow, String frame) {
    this.session = session;
    this.name = name;
    this.context = context;
    this.options = options;
    this.clientSession = clientSession;
    this.frame = frame;
  }
}

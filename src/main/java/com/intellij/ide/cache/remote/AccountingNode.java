package com.intellij.ide.cache.remote;

import com.intellij.ide.cache.ConnectionHandle;

final class AccountingNode {
  final ProjectSession session;
  final ConnectionHandle connection;

  AccountingNode(ProjectSession session, ConnectionHandle connection, long key) {
    this.session = session;
    this.connection = connection;
  }
}

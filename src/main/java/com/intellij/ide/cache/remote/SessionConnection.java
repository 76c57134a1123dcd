package com.intellij.ide.cache.remote;

import com.intellij.ide.cache.ActionContext;

final class SessionConnection {
  final String processId;
  final ActionContext context;

  SessionConnection(String processId, ActionContext context) {
    this.processId = processId;
    this.context = context;
  }
}

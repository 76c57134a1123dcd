package com.intellij.ide.cache.remote;

import java.io.File;

import com.intellij.ide.cache.ActionContext;
import com.intellij.ide.cache.ConnectionHandle;

final class SessionState implements ConnectionHandle {
  final ProjectSession session;
  final ActionContext context;
  final int mode;
  final String modeName;
  final String name;
  final ProjectSession owner;
  final File file;

  SessionState(ProjectSession session, ActionContext context, int mode, String modeName, long key, String name,
               ProjectSession owner, File file) {
    this.session = session;
    this.context = context;
    this.mode = mode;
    this.modeName = modeName;
    this.name = name;
    this.owner = owner;
    this.file = file;
  }
}

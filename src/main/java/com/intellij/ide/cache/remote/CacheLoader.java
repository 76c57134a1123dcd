package com.intellij.ide.cache.remote;

import com.intellij.ide.cache.ConnectionHandle;

final class CacheLoader {
  final AssetGate gate;
  final ConnectionHandle handle;

  CacheLoader(long key, AssetGate gate, ConnectionHandle handle) {
    this.gate = gate;
    this.handle = handle;
  }
}

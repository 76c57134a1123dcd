package com.intellij.ide.cache.remote;

final class RefreshTask {
  final RemoteAssetCache cache;
  final LicensedAssetBase current;
  final long delay;

  RefreshTask(long key, RemoteAssetCache cache, LicensedAssetBase current, long delay) {
    this.cache = cache;
    this.current = current;
    this.delay = delay;
  }
}

package com.intellij.ide.cache.remote;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RemoteBridge {
    final Map<Object, RemoteEntry> remotes = new ConcurrentHashMap<>();
}

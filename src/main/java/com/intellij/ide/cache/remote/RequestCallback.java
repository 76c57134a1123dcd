package com.intellij.ide.cache.remote;

public interface RequestCallback {
}

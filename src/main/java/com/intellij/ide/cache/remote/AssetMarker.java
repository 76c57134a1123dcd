package com.intellij.ide.cache.remote;

public interface AssetMarker {
}

package com.intellij.ide.cache.remote;

enum AssetContext {
    PRIMARY,
    SECONDARY
}

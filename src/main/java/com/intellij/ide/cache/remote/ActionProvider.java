package com.intellij.ide.cache.remote;

interface ActionProvider {
    String resolveText(int high, byte middle, int low);

    String fetchText(long key);
}

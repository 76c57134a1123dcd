package com.intellij.ide.cache.remote;

public abstract class hb {
}

package com.intellij.ide.cache;

public interface ClientSession {
}

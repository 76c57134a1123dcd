package com.intellij.ide.remote.host;

public interface Host {
}

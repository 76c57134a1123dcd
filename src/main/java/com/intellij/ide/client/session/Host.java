package com.intellij.ide.client.session;

public interface Host {
}

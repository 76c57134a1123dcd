package com.intellij.ide.platform;

public interface ComponentProvider {
}

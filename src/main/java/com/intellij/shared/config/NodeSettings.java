package com.intellij.shared.config;

public interface NodeSettings {
}

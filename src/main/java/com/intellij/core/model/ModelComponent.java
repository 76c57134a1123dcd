package com.intellij.core.model;

public interface ModelComponent {
}

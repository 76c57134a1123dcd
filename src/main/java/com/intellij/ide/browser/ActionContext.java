package com.intellij.ide.browser;

public interface ActionContext {
}

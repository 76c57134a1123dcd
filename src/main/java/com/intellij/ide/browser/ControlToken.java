package com.intellij.ide.browser;

public final class ControlToken {
}

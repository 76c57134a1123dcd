package com.intellij.ide.browser.session;

public interface SessionHandle {
}

package com.intellij.ide.browser.remote;

public interface ConsentHolder {
}

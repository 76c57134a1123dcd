package com.intellij.ide.share.session;

public interface ActionContext {
}

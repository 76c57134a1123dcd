package com.intellij.ide.share.ui.model;

public interface ClientInfo {
}

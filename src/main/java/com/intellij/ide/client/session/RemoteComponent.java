package com.intellij.ide.client.session;

public interface RemoteComponent {
}

package com.intellij.ide.cache.remote;

public class RemoteWindowHandler {
}

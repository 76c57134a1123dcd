package com.intellij.ide.cache.remote;

public class Session {
}

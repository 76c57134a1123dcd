package com.intellij.ide.cache.remote;

enum RequestKind {
}

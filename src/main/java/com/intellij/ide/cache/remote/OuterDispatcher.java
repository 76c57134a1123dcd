package com.intellij.ide.cache.remote;

class OuterDispatcher {
}

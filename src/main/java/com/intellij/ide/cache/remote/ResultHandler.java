package com.intellij.ide.cache.remote;

interface ResultHandler {
}

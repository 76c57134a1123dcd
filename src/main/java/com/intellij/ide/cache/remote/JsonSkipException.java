package com.intellij.ide.cache.remote;

class JsonSkipException extends RuntimeException {
}

package com.intellij.ide.cache.remote;

class BaseException extends RuntimeException {
}

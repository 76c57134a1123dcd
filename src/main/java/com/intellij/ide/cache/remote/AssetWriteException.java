package com.intellij.ide.cache.remote;

public class AssetWriteException extends RuntimeException {
}

package com.intellij.ide.license;

public interface TextSource {
    String describe(long key);
}

package com.intellij.ide.cache.content;

public interface ContentNode {
}

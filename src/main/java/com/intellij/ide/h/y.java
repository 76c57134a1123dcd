package com.intellij.ide.h;

public interface y<T> extends p<T> {
}

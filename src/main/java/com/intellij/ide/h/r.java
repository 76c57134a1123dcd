package com.intellij.ide.h;

public interface r {
}

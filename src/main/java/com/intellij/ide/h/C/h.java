package com.intellij.ide.h.C;

public interface h {
}

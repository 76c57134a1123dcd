package com.intellij.ide.h.m;

public interface h {
}

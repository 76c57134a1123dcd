package com.intellij.ide.h.G.h;

public interface I {
}

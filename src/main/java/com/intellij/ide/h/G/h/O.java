package com.intellij.ide.h.G.h;

public class O {
}

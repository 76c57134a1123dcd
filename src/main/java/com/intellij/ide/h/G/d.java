package com.intellij.ide.h.G;

public class d {
}

package com.intellij.ide.h;

public class U {
}

package com.intellij.ide.h;

public abstract class l {
}

package com.intellij.ide.h.h;

public class Cz {
}

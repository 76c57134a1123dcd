package com.intellij.ide.h.h;

public class Cj extends RuntimeException {
}

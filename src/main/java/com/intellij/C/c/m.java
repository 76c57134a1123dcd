package com.intellij.C.c;

public class m {
}

package com.intellij.ide.codewithme;

public class ButtonEvent<T> {
}

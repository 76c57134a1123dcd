package com.intellij.ide.cache;

public class Request {
}

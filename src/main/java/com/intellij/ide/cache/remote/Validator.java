package com.intellij.ide.cache.remote;

public class Validator {
}

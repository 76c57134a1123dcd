package com.intellij.ide.remote.cache;

public class QueryOptions {
}

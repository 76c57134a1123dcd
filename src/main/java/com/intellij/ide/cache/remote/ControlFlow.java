package com.intellij.ide.cache.remote;

final class ControlFlow {
    private static final String NORMAL = "normal";

    static String token() {
        return NORMAL;
    }
}

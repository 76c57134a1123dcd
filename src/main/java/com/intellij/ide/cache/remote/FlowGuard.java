package com.intellij.ide.cache.remote;

final class FlowGuard {
    private static final String NORMAL = "normal";

    static String token() {
        return NORMAL;
    }

    static String marker() {
        return NORMAL;
    }
}

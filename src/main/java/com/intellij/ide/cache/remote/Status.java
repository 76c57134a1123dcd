package com.intellij.ide.cache.remote;

final class Status {
    private static final Status FALLBACK = new Status();

    static Status fallback() {
        return FALLBACK;
    }
}

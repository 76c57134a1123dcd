package com.intellij.ide.cache.remote;

import org.jetbrains.annotations.Nullable;

interface PropertyChecker {
    boolean invokeMethodOnProperty(String code, long key, String value);

    boolean incrementCounter(String code, long key);

    boolean decrementCounter(long key, String code);

    boolean updateDepth(int high, String code, byte middle, int low);

    boolean clearSlots(@Nullable String arg, long key);
}

package com.intellij.ide.cache.remote;

import org.jetbrains.annotations.Nullable;

final class JsonKeyedValue implements PropertyChecker {
    final String name;
    final Property2 holder;
    private int depth;
    String value;

    JsonKeyedValue(String name, long key, Property2 holder) {
        this.name = name;
        this.holder = holder;
    }

    @Override
    public boolean invokeMethodOnProperty(String code, long key, String value) {
        if (depth == 1 && code != null && holder.accepts(code)) {
            this.value = value;
        }
        return true;
    }

    @Override
    public boolean incrementCounter(String code, long key) {
        return false;
    }

    @Override
    public boolean decrementCounter(long key, String code) {
        return true;
    }

    @Override
    public boolean updateDepth(int high, String code, byte middle, int low) {
        depth++;
        return code == null && depth <= 1;
    }

    @Override
    public boolean clearSlots(@Nullable String arg, long key) {
        depth--;
        return true;
    }
}

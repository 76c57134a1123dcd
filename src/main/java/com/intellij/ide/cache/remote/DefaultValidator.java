package com.intellij.ide.cache.remote;

import org.jetbrains.annotations.Nullable;

final class DefaultValidator implements TokenValidator<Object> {
    @Override
    public boolean validate(@Nullable Object result, @Nullable Throwable error) {
        return false;
    }
}

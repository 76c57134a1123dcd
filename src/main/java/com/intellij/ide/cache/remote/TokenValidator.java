/*
 * A validation contract for a result and its possible error. A factory returns a fixed-timeout
 * implementation, and implementations that don't override the timeout get 50000.
 */
package com.intellij.ide.cache.remote;

import org.jetbrains.annotations.Nullable;

public interface TokenValidator<R> {
    static <R> TokenValidator<R> create(long tokenLookupTimeout) {
        return new FixedTimeoutValidator(tokenLookupTimeout);
    }

    boolean validate(@Nullable R r, @Nullable Throwable t);

    /**
     * Ignores all four arguments and always returns 50000.
     */
    default long lookupTimeout(boolean flag, int high, byte middle, int low) {
        return 50000L;
    }

    private static boolean ignore(Object r, Throwable t) {
        return false;
    }
}

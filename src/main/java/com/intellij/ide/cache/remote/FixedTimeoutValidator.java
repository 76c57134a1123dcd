/*
 * A validator whose validate check rejects every input. Its timeout is read by reflection from a
 * long field on the instance instead of being returned as a constant.
 */
package com.intellij.ide.cache.remote;

import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.ReflectionLookup;

class FixedTimeoutValidator implements TokenValidator {
    final long tokenLookupTimeout;

    FixedTimeoutValidator(long tokenLookupTimeout) {
        this.tokenLookupTimeout = tokenLookupTimeout;
    }

    @Override
    public boolean validate(@Nullable Object t, @Nullable Throwable t2) {
        return false;
    }

    @Override
    public long lookupTimeout(boolean flag, int high, byte middle, int low) {
        try {
            // Example: high 1, middle 2, low 3 give 0x0000000102000003; high fills bits 32 to 63,
            // the byte's eight bits land in bits 24 to 31, and only the low 24 bits of low are
            // kept.
            long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
            return ReflectionLookup.resolveField(-1512500005737029802L, key).getLong(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * A generic throw that lets checked exceptions escape without a throws clause; the
     * RuntimeException return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}

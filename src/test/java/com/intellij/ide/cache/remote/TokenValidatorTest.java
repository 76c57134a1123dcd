package com.intellij.ide.cache.remote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

class TokenValidatorTest {
    @Test
    void sharedDefaultValidatorRejectsAndWaitsTheDefaultTimeout() {
        TokenValidator<Object> validator = Defaults.DEFAULT_VALIDATOR;
        assertEquals(50000L, validator.lookupTimeout(true, 0, (byte) 0, 0));
        assertEquals(50000L, validator.lookupTimeout(false, -1, (byte) -1, -1));
        assertFalse(validator.validate("token", null));
        assertFalse(validator.validate(null, new IllegalStateException()));
    }

    @Test
    void createdValidatorKeepsItsTimeoutAndRejectsEveryOutcome() {
        TokenValidator<String> validator = TokenValidator.create(1234L);
        FixedTimeoutValidator fixed = assertInstanceOf(FixedTimeoutValidator.class, validator);
        assertEquals(1234L, fixed.tokenLookupTimeout);
        assertFalse(validator.validate("token", null));
        assertFalse(validator.validate(null, new IllegalStateException()));
        assertFalse(validator.validate("token", new IllegalStateException()));
    }
}

/*
 * Holds one shared DefaultValidator instance, created once when the class initializes.
 */
package com.intellij.ide.cache.remote;

final class Defaults {
    static final DefaultValidator DEFAULT_VALIDATOR = new DefaultValidator();
}

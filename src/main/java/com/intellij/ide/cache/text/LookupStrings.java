/*
 * A text source with two static paths. obtain reads a static field resolved by reflection and
 * returns it as a TextSource. describe returns one fixed string that the static initializer builds
 * once from a stored character sequence, and the key passed to it plays no part in the result.
 */
package com.intellij.ide.cache.text;

import java.lang.reflect.Field;

import com.intellij.ide.license.TextSource;
import com.jetbrains.codeWithMe.model.ReflectionLookup;

final class LookupStrings implements TextSource {
    private static final String lookupText;

    static TextSource obtain(long key) {
        try {
            Field f = ReflectionLookup.resolveField(-1126000325883600470L, key);
            // Passing null to Field.get reads a static field, so no instance is needed; the value
            // is cast to TextSource.
            return (TextSource) f.get(null);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public String describe(long key) {
        // Every key yields the same string.
        return lookupText;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    // Decodes the stored text; a string of at most one character is decoded before the length check.
    static {
        String hash = "";
        char[] chars = hash.toCharArray();
        int size = chars.length;
        int i = 0;
        boolean hardReset = size > 1;
        while (true) {
            if (!hardReset) {
                char u = chars[i];
                short w;
                // The mask cycles with period seven, and each character is also XORed with 25;
                // index 3, for example, is XORed with 25 and then 23.
                int j = i % 7;
                switch (j) {
                    case 0:
                        w = 51;
                        break;
                    case 1:
                        w = 84;
                        break;
                    case 2:
                        w = 15;
                        break;
                    case 3:
                        w = 23;
                        break;
                    case 4:
                        w = 43;
                        break;
                    case 5:
                        w = 75;
                        break;
                    default:
                        w = 110;
                }

                chars[i] = (char) (u ^ 25 ^ w);
                ++i;
                hardReset = true;
                continue;
            }

            if (size <= i) {
                // The result is interned and kept for the life of the class.
                lookupText = new String(chars).intern();
                break;
            }

            hardReset = false;
        }
    }
}

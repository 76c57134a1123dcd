/*
 * Produces display text in two ways, each through members looked up by reflection. resolveText
 * builds a 64-bit key from three parts and calls a static method with arguments packed from a
 * masked key, messageText and an empty array. fetchText follows two field reads from this resolver
 * to a target object and calls a method on it with a masked key. messageText is built once in the
 * static initializer and shared by all instances.
 */
package com.intellij.ide.cache.remote;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nls;

import com.jetbrains.codeWithMe.model.ReflectionLookup;

class TokenTextResolver implements ActionProvider {
    final Handler outer;
    private static final String messageText;

    TokenTextResolver(Handler outer) {
        this.outer = outer;
    }

    @Override
    @Nls
    public String resolveText(int high, byte middle, int low) {
        try {
            // the three parts form one 64-bit key
            long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
            // The packed key is the assembled key XOR 0x41165064097c, while the method lookup uses
            // the unmasked key.
            Object[] args = ReflectionLookup.packArgs(key ^ 0x41165064097cL, messageText, new Object[0]);
            Method method = ReflectionLookup.resolveMethod(5628763834291968399L, key);

            try {
                // The null receiver means the resolved method is invoked as static; the result is
                // cast to String, so any other return type fails with ClassCastException.
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public String fetchText(long key) {
        try {
            // Only the argument gets the XOR mask; the two field lookups and the method lookup use
            // the caller's key.
            long argKey = key ^ 0x2de887b63dbfL;
            Field f = ReflectionLookup.resolveField(-8446721995335441519L, key);
            // The first field is read from this resolver and the second from the object it holds;
            // a null at the first step makes the second read throw NullPointerException.
            Object target = f.get(this);
            f = ReflectionLookup.resolveField(-8446805095277649536L, key);
            target = f.get(target);
            Object[] args = ReflectionLookup.packArgs(argKey);
            Method method = ReflectionLookup.resolveMethod(-8446654253721809883L, key);

            try {
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rethrows any throwable unchanged; the unchecked cast keeps checked exceptions from needing a
     * declaration.
     */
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
                // Each position takes its mask from its index modulo seven, and positions 4 to 6
                // all use 77; at index 0 the two 47s cancel and the character is kept as is, while
                // index 11 (11 % 7 = 4) is XORed with 47 and then 77.
                int j = i % 7;
                switch (j) {
                    case 0:
                        w = 47;
                        break;
                    case 1:
                        w = 11;
                        break;
                    case 2:
                        w = 43;
                        break;
                    case 3:
                        w = 82;
                        break;
                    case 4:
                        w = 77;
                        break;
                    case 5:
                        w = 77;
                        break;
                    default:
                        w = 77;
                }

                chars[i] = (char) (u ^ 47 ^ w);
                ++i;
                hardReset = true;
                continue;
            }

            if (size <= i) {
                // The transformed array becomes the interned text that resolveText passes on.
                messageText = new String(chars).intern();
                break;
            }

            hardReset = false;
        }
    }
}

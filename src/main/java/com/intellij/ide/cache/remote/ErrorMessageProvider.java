/*
 * Supplies an exception message that is the same for the whole class. The static initializer
 * builds the text once by a per-character transform and interns it. getMessage returns that same
 * string on every call and uses no state of the instance.
 */
package com.intellij.ide.cache.remote;

class ErrorMessageProvider extends BaseException {
    private static final String message;

    @Override
    public String getMessage() {
        long key = 8632726992906L;
        return message;
    }

    // Decodes the stored text; a string of at most one character is decoded before the length check.
    static {
        String hash = "";
        char[] chars = hash.toCharArray();
        int size = chars.length;
        int i = 0;
        // hardReset switches the loop between transforming one character and checking whether the
        // index has reached the length; for strings longer than one character it starts true, so
        // those begin with the check.
        boolean hardReset = size > 1;

        while (true) {
            if (!hardReset) {
                char u = chars[i];
                short w;
                // The mask repeats every seven positions: index 9 gives 9 % 7 = 2, so that
                // character is XORed with 115 and then with 85.
                int j = i % 7;
                switch (j) {
                    case 0:
                        w = 91;
                        break;
                    case 1:
                        w = 31;
                        break;
                    case 2:
                        w = 85;
                        break;
                    case 3:
                        w = 98;
                        break;
                    case 4:
                        w = 83;
                        break;
                    case 5:
                        w = 67;
                        break;
                    default:
                        w = 57;
                }

                chars[i] = (char) (u ^ 115 ^ w);
                ++i;
                hardReset = true;
                continue;
            }

            if (size <= i) {
                // Interning makes the result the pooled String instance for that text.
                message = new String(chars).intern();
                break;
            }

            hardReset = false;
        }
    }
}

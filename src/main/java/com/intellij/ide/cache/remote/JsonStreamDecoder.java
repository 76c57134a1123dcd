/*
 * Walks a JSON byte array with a Jackson JsonParser and reports objects, arrays, field values and
 * scalars to a PropertyChecker visitor. Each hop between steps goes through a Method that
 * ReflectionLookup resolves from a constant and the caller's long j, with arguments packed by
 * ReflectionLookup.packArgs. The argument lists line up with the parameters of readObject,
 * readFields, readValueEntry and readArrayElements, so parsing moves token by token through a
 * chain of reflective calls. Visitor callbacks return booleans: a false from a scalar or closing
 * callback throws JsonSkipException, which parse catches so that it returns the visitor early.
 * Every step also reads AssetGate.gateValue(), and a null result turns most branches into the
 * unexpected-token path.
 */
package com.intellij.ide.cache.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionLookup;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Holds only static members: the table of packed strings, the cache of decoded strings, the public
 * entry points and the private parsing steps they reach by reflection.
 */
@ApiStatus.Internal
public final class JsonStreamDecoder {

    /**
     * Filled once by the static initializer with one interned entry per length-prefixed chunk.
     * decodeString reads it by index and never writes to it.
     */
    private static final String[] stringTable;

    /**
     * Cache of strings already decoded by decodeString, the same length as stringTable. A slot
     * stays null until its first lookup and then holds the interned result.
     */
    private static final String[] internedCache;

    // Unpacks the length-prefixed, XOR-masked string table at class load.
    static {
        // Two slots are allocated, so at most two chunks can be stored. count advances once per
        // chunk.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is fixed at 17. Each later length is the char that follows the
        // chunk before it.
        char chunkLength = '\u0011';
        int offset = -1;
        while (true) {
            // offset starts at -1, so this increment lands on 0 the first time. After each chunk,
            // offset points at the next length char, and this increment steps past it to the first
            // data char.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the char's position inside its chunk, so
                // position 7 reuses position 0's mask.
                switch (index % 7) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 82;
                        break;
                    case 5:
                        mask = 123;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                // Each char is XORed with 83 ^ mask. At position 0 that is 83 ^ 45 = 126, and at
                // position 1 it is 83 ^ 36 = 119.
                chars[index] = (char) (chars[index] ^ (83 ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal strings in the table share one instance with the constant pool.
            decoded[count++] = new String(chars).intern();
            // offset now points just past the chunk. If that is still inside the packed string,
            // the char there becomes the next chunk length. Otherwise the loop ends.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        stringTable = decoded;
        internedCache = new String[2];
    }

    public static Object decode(byte[] bArr, Property2 keyHolder, long j) throws Throwable {
        // forwardKey is split into three parts below: the top 32 bits as an int, bits 24 to 31 as
        // a byte (<< 32 >>> 56), and the low 24 bits as an int (<< 40 >>> 40). The packed argument
        // order (int, byte, byte[], Property2, int, String) matches decodeKeyed's parameters, and
        // the trailing String is null.
        long forwardKey = j ^ 0x5239f1376b13L;
        Object[] objArr = ReflectionLookup.packArgs((int) (forwardKey >>> 32), (byte) (int) (forwardKey << 32 >>> 56), bArr,
                keyHolder, (int) (forwardKey << 40 >>> 40), null);
        // The Method is chosen from the constant together with the caller's original j, not
        // forwardKey. Only the packed arguments see the XORed value.
        Method method = ReflectionLookup.resolveMethod(8130513117712458771L, j);
        try {
            return method.invoke(null, objArr);
        } catch (InvocationTargetException e) {
            // The invoked method's own exception is unwrapped and rethrown, so callers never see
            // InvocationTargetException. The same pattern follows every reflective call in this
            // class.
            throw e.getTargetException();
        }
    }


    public static Object decodeKeyed(int keyHigh, byte keyMid, byte[] bArr, Property2 keyHolder, int keyLow, String str) throws Throwable {
        // Reassembles the long that decode split apart. keyHigh fills bits 32 to 63, keyMid fills
        // bits 24 to 31, and keyLow fills bits 0 to 23. The << 56 on keyMid drops any sign
        // extension from the byte. For example, high 1, mid 0x23 and low 0x456789 give
        // 0x123456789.
        long j = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;

        // The call receives a derived long, the raw bytes, and a new JsonKeyedValue that carries
        // str, a second derived long and keyHolder.
        Object[] objArr = ReflectionLookup.packArgs(j ^ 0x25c317c29daaL, bArr,
                new JsonKeyedValue(str, j ^ 0x5e0daa472f60L, keyHolder));
        Method method = ReflectionLookup.resolveMethod(2063850683840384331L, j);
        Object result;
        try {
            result = method.invoke(null, objArr);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // The resolved method must return a JsonKeyedValue, or this cast throws
        // ClassCastException.
        JsonKeyedValue keyedValue = (JsonKeyedValue) result;

        // A field of the returned JsonKeyedValue is looked up by reflection and read directly. Its
        // value is cast to String, so a non-String value throws ClassCastException.
        return (String) ReflectionLookup.resolveField(2063840041399878082L, j).get(keyedValue);
    }

    public static Object decodeAll(long j, byte[] bArr, Property2 keyHolder, Property2... keyHolders) throws Throwable {
        // Three values are derived from j. valuesKey goes into the ProductPropertyMatcher,
        // decodeKey is the first call's leading argument, and resultKey is split into int, byte
        // and int for the second call.
        long valuesKey = j ^ 0x2c9bf27b7acL;
        long decodeKey = j ^ 0x26553cc37f85L;
        long resultKey = j ^ 0x1bfa18489L;
        int resultHigh = (int) (resultKey >>> 32);
        // Bits 24 to 31 of resultKey. The (byte) cast below keeps only those 8 bits.
        int resultMid = (int) (resultKey << 32 >>> 56);
        int resultLow = (int) (resultKey << 40 >>> 40);

        // keyHolders is passed to ProductPropertyMatcher as given, so an empty varargs call passes
        // an empty array.
        Object[] objArr = ReflectionLookup.packArgs(decodeKey, bArr, new ProductPropertyMatcher(keyHolders, valuesKey, keyHolder));
        Method method = ReflectionLookup.resolveMethod(-104912284786020508L, j);
        Object result;
        try {
            result = method.invoke(null, objArr);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // The first call's return value must be a ProductPropertyMatcher. That object then becomes
        // the receiver of the second reflective call.
        ProductPropertyMatcher keyedValues = (ProductPropertyMatcher) result;

        Object[] resultArgs = ReflectionLookup.packArgs(resultHigh, (byte) resultMid, resultLow);
        Method resultMethod = ReflectionLookup.resolveMethod(-104774963991741437L, j);
        try {
            // The second call is an instance call on keyedValues, unlike the static invoke(null,
            // ...) above, and its result is returned unchanged.
            return resultMethod.invoke(keyedValues, resultArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public static PropertyChecker parse(long j, byte[] bArr, PropertyChecker visitor) throws Throwable {
        // objectKey is handed on to the object step, while j itself selects the Method.
        long objectKey = j ^ 0x307d8c0c92f7L;
        String gate = AssetGate.gateValue();

        try {
            // The parser reads straight from the byte array. When the gate is null, it is created
            // and closed without reading any token.
            JsonParser createParser = new JsonFactory().createParser(bArr);
            if (gate != null) {
                try {
                    // An empty input gives no first token, so nothing is reported and the visitor
                    // comes back untouched.
                    if (createParser.nextToken() != null) {
                        // The arguments (null, parser, visitor, objectKey) fit readObject's
                        // (String, JsonParser, PropertyChecker, long). The top-level object
                        // therefore gets a null name.
                        Object[] objArr = ReflectionLookup.packArgs(null, createParser, visitor, objectKey);
                        Method method = ReflectionLookup.resolveMethod(-9147222551274842799L, j);
                        try {
                            method.invoke(null, objArr);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable th) {
                    // On failure, the parser is closed only when j is not negative. A failure
                    // during close is attached as suppressed so the original throwable stays the
                    // one that propagates.
                    if (j >= 0L && createParser != null) {
                        try {
                            createParser.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
            }
            // This is the close on the normal path. The failure path closes in the catch above
            // instead, so the parser is never closed twice.
            createParser.close();
        } catch (JsonSkipException ignored) {
        }
        // The same visitor instance passed in is returned, holding whatever the callbacks
        // collected.
        return visitor;
    }

    private static void readObject(String str, JsonParser jsonParser, PropertyChecker visitor, long j) throws IOException {
        try {
            // Each derived long is split into int, byte and int the same way decode does it, so
            // the receiving method can rebuild it.
            long beginKey = j ^ 0x51b12dfd5f16L;
            int beginHigh = (int) (beginKey >>> 32);
            int beginMid = (int) (beginKey << 32 >>> 56);
            int beginLow = (int) (beginKey << 40 >>> 40);

            long fieldsKey = j ^ 0x1197f421ac3cL;
            int fieldsHigh = (int) (fieldsKey >>> 32);
            int fieldsMid = (int) (fieldsKey << 32 >>> 56);
            int fieldsLow = (int) (fieldsKey << 40 >>> 40);

            long endKey = j ^ 0x752fdd5b1e8L;
            long unexpectedKey = j ^ 0x26b45835cb3dL;

            String gate = AssetGate.gateValue();
            JsonToken currentToken = jsonParser.currentToken();
            // The parser must sit on START_OBJECT with a non-null gate. Otherwise the current
            // token goes to the unexpected-token path and the method returns without moving the
            // parser.
            if (gate == null || currentToken != JsonToken.START_OBJECT) {
                Object[] unexpectedArgs = ReflectionLookup.packArgs(unexpectedKey, currentToken);
                Method unexpectedMethod = ReflectionLookup.resolveMethod(1441111481768496601L, j);
                try {
                    unexpectedMethod.invoke(null, unexpectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }

            // The opening callback is invoked on the visitor with (int, String, byte, int), where
            // str is the object's name or null. It answers whether the object's fields should be
            // walked.
            Object[] beginArgs = ReflectionLookup.packArgs(beginHigh, str, (byte) beginMid, beginLow);
            Method beginMethod = ReflectionLookup.resolveMethod(1440793909113210068L, j);
            boolean entered;
            try {
                entered = (Boolean) beginMethod.invoke(visitor, beginArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (entered) {
                // This steps past START_OBJECT so the field step starts on the first FIELD_NAME or
                // on END_OBJECT for an empty object.
                jsonParser.nextToken();
                // The argument order (int, byte, parser, int, visitor) matches readFields. That
                // step is expected to return with the parser on this object's END_OBJECT.
                Object[] fieldsArgs = ReflectionLookup.packArgs(fieldsHigh, (byte) fieldsMid, jsonParser, fieldsLow, visitor);
                Method fieldsMethod = ReflectionLookup.resolveMethod(1441005548780527966L, j);
                try {
                    fieldsMethod.invoke(null, fieldsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // A declined object is skipped whole. Jackson's skipChildren moves from
                // START_OBJECT to its matching END_OBJECT, so the closing check below still
                // applies.
                jsonParser.skipChildren();
            }

            JsonToken currentToken2 = jsonParser.currentToken();
            if (j > 0L) {
                // The closing callback runs only when j is positive and the parser is on
                // END_OBJECT. For any other token and positive j, the unexpected-token path runs
                // instead.
                if (currentToken2 == JsonToken.END_OBJECT) {
                    Object[] endArgs = ReflectionLookup.packArgs(str, endKey);
                    Method endMethod = ReflectionLookup.resolveMethod(1440879815531094167L, j);
                    boolean closed;
                    try {
                        closed = (Boolean) endMethod.invoke(visitor, endArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!closed) {
                        // A false answer from the closing callback stops the whole parse through
                        // JsonSkipException, which parse catches.
                        throw new JsonSkipException();
                    }
                    // This moves past END_OBJECT so the caller resumes on the token after this
                    // object.
                    jsonParser.nextToken();
                    return;
                }

                Object[] unexpectedArgs = ReflectionLookup.packArgs(unexpectedKey, currentToken2);
                Method unexpectedMethod = ReflectionLookup.resolveMethod(1441111481768496601L, j);
                try {
                    unexpectedMethod.invoke(null, unexpectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable th) {
            // sneakyThrow never returns; the throw is there only to satisfy the compiler. The
            // original throwable, checked or not, reaches the caller unwrapped.
            throw sneakyThrow(th);
        }
    }

    private static void readFields(int keyHigh, byte keyMid, JsonParser jsonParser, int keyLow, PropertyChecker visitor) throws IOException {
        try {
            // Rebuilds the long from the int, byte and int that readObject split out. For example,
            // 1, 0x23 and 0x456789 give 0x123456789.
            long j = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;

            long valueKey = j ^ 0x2f0505bfa0b9L;
            long unexpectedKey = j ^ 0x3723ac146701L;

            String gate = AssetGate.gateValue();
            // With a non-null gate, the loop handles one token per pass and repeats. With a null
            // gate, it runs a single pass.
            do {
                JsonToken currentToken = jsonParser.currentToken();
                if (currentToken == JsonToken.FIELD_NAME) {
                    // The name is read before nextToken, because after the advance the parser sits
                    // on the value.
                    String currentName = jsonParser.getCurrentName();
                    jsonParser.nextToken();

                    // The argument order (long, String, parser, visitor) matches readValueEntry.
                    // That step consumes the value and leaves the parser on the next FIELD_NAME or
                    // on END_OBJECT.
                    Object[] valueArgs = ReflectionLookup.packArgs(valueKey, currentName, jsonParser, visitor);
                    Method valueMethod = ReflectionLookup.resolveMethod(-4628660687921572374L, j);
                    try {
                        valueMethod.invoke(null, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (keyMid <= 0 && gate == null) {
                        return;
                    }
                    // With a non-null gate, this continue always runs after a field, so the loop
                    // goes on to the next token.
                    if (keyHigh < 0 || gate != null) {
                        continue;
                    }
                }

                if (keyLow > 0 && gate != null) {
                    // Returning on END_OBJECT without advancing leaves that token for readObject's
                    // closing check.
                    if (currentToken == JsonToken.END_OBJECT) {
                        return;
                    }
                    if (keyMid > 0) {
                        continue;
                    }
                    if (currentToken == JsonToken.END_ARRAY) {
                        return;
                    }
                } else if (currentToken == JsonToken.END_OBJECT && gate != null) {
                    return;
                }

                // The current token is reported with a derived long. If that call returns, the
                // loop continues while the gate is non-null.
                Object[] unexpectedArgs = ReflectionLookup.packArgs(unexpectedKey, currentToken);
                Method unexpectedMethod = ReflectionLookup.resolveMethod(-4628632971187985947L, j);
                try {
                    unexpectedMethod.invoke(null, unexpectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (gate != null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static void readValueEntry(long j, String str, JsonParser jsonParser, PropertyChecker visitor) throws IOException {
        try {
            // The array path's derived value uses the same XOR constant as elementKey in
            // readArrayElements.
            long scalarKey = j ^ 0x77cad4b5d982L;
            long objectKey = j ^ 0x3e92f19e0c85L;
            long arrayKey = j ^ 0x59c4e9ae24dcL;

            String gate = AssetGate.gateValue();
            JsonToken currentToken = jsonParser.currentToken();

            // Scalars are handled first. The callback gets the name, a derived long and the
            // token's text from getText, so numbers and booleans also arrive as strings.
            if (gate != null && currentToken.isScalarValue()) {
                Object[] scalarArgs = ReflectionLookup.packArgs(str, scalarKey, jsonParser.getText());
                Method scalarMethod = ReflectionLookup.resolveMethod(2268479901604012682L, j);
                boolean booleanValue;
                try {
                    booleanValue = (Boolean) scalarMethod.invoke(visitor, scalarArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!booleanValue) {
                    // A false answer from the scalar callback ends the parse through
                    // JsonSkipException.
                    throw new JsonSkipException();
                }
                // This steps past the scalar so the next FIELD_NAME, END_OBJECT or array element
                // is current.
                jsonParser.nextToken();
                return;
            }

            JsonToken expectedToken;
            // A negative j or a null gate skips the object branch and makes START_OBJECT the token
            // that the array call below accepts.
            if (j < 0L || gate == null) {
                expectedToken = JsonToken.START_OBJECT;
            } else {
                if (currentToken == JsonToken.START_OBJECT) {
                    // The arguments (String, parser, visitor, long) match readObject, so a nested
                    // object is read recursively under its field name.
                    Object[] objectArgs = ReflectionLookup.packArgs(str, jsonParser, visitor, objectKey);
                    Method objectMethod = ReflectionLookup.resolveMethod(2268837170489887523L, j);
                    try {
                        objectMethod.invoke(null, objectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                expectedToken = JsonToken.START_ARRAY;
            }

            // On the usual path this matches START_ARRAY. The arguments (String, long, parser,
            // visitor) match readArrayElements.
            if (currentToken == expectedToken) {
                Object[] arrayArgs = ReflectionLookup.packArgs(str, arrayKey, jsonParser, visitor);
                Method arrayMethod = ReflectionLookup.resolveMethod(2268451454942798643L, j);
                try {
                    arrayMethod.invoke(null, arrayArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // After the array call, a non-null gate returns. A null gate falls through to the
                // failure message below.
                if (gate != null) {
                    return;
                }
            }

            // Any token that no branch above handled, such as END_ARRAY where a value was
            // expected, leads to the failure call.
            String name = currentToken.name();

            // The message is a string from decodeString followed by the token's enum name, passed
            // as the single argument of the resolved method.
            Object[] objArr = ReflectionLookup.packArgs(decodeString(1813091310 + 21994, 1813091310 + 6018, (int) j) + name);
            Method method = ReflectionLookup.resolveMethod(2268621031086829044L, j);
            try {
                method.invoke(null, objArr);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static void readArrayElements(String str, long j, JsonParser jsonParser, PropertyChecker visitor) throws IOException {
        try {
            long beginKey = j ^ 0x6ba0e47a7160L;
            long elementKey = j ^ 0x59c4e9ae24dcL;
            long endKey = j ^ 0x5f9545d1a180L;
            long unexpectedKey = j ^ 0x41e24005e364L;

            String gate = AssetGate.gateValue();
            JsonToken currentToken = jsonParser.currentToken();

            // The parser must sit on START_ARRAY with a non-null gate. Otherwise the token goes to
            // the unexpected-token path and the method returns.
            if (gate == null || currentToken != JsonToken.START_ARRAY) {
                Object[] unexpectedArgs = ReflectionLookup.packArgs(unexpectedKey, currentToken);
                Method unexpectedMethod = ReflectionLookup.resolveMethod(4298329705515083136L, j);
                try {
                    unexpectedMethod.invoke(null, unexpectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }

            // The opening callback gets the array's name, which is null for an array nested
            // directly inside another array, and a derived long. It answers whether the elements
            // should be walked.
            Object[] beginArgs = ReflectionLookup.packArgs(str, beginKey);
            Method beginMethod = ReflectionLookup.resolveMethod(4297880453462438087L, j);
            boolean entered;
            try {
                entered = (Boolean) beginMethod.invoke(visitor, beginArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (entered) {
                // This steps past START_ARRAY so the first element, or END_ARRAY for an empty
                // array, is current.
                jsonParser.nextToken();

                // The loop relies on each element call moving the parser past that element. The
                // parser must end on END_ARRAY, which the closing check below expects.
                while (jsonParser.currentToken() != JsonToken.END_ARRAY) {
                    // Each element is dispatched with a null name, in an order that matches
                    // readValueEntry's (long, String, parser, visitor). Scalar and nested
                    // callbacks therefore see null for array elements.
                    Object[] elementArgs = ReflectionLookup.packArgs(elementKey, null, jsonParser, visitor);
                    Method elementMethod = ReflectionLookup.resolveMethod(4298342114511491471L, j);
                    try {
                        elementMethod.invoke(null, elementArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } else {
                // A declined array is skipped whole, and skipChildren leaves the parser on the
                // matching END_ARRAY.
                jsonParser.skipChildren();
            }

            JsonToken currentToken2 = jsonParser.currentToken();
            if (j > 0L) {
                // The closing callback receives (long, String), the reverse of the order
                // readObject uses for its closing call.
                if (currentToken2 == JsonToken.END_ARRAY) {
                    Object[] endArgs = ReflectionLookup.packArgs(endKey, str);
                    Method endMethod = ReflectionLookup.resolveMethod(4297941774281922415L, j);
                    boolean closed;
                    try {
                        closed = (Boolean) endMethod.invoke(visitor, endArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!closed) {
                        throw new JsonSkipException();
                    }
                    // This moves past END_ARRAY so the enclosing field or array step sees the next
                    // token.
                    jsonParser.nextToken();
                    return;
                }

                Object[] unexpectedArgs = ReflectionLookup.packArgs(unexpectedKey, currentToken2);
                Method unexpectedMethod = ReflectionLookup.resolveMethod(4298329705515083136L, j);
                try {
                    unexpectedMethod.invoke(null, unexpectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static void failUnexpectedToken(long j, JsonToken jsonToken) throws IOException {
        try {
            String name = jsonToken.name();
            // Builds a message from a string taken from decodeString and the token's enum name,
            // then hands it to one resolved method.
            Object[] objArr = ReflectionLookup.packArgs(decodeString(-977651130 - 3045, -977651130 - 2688, (int) j) + name);
            Method method = ReflectionLookup.resolveMethod(-2827175449107174836L, j);
            try {
                method.invoke(null, objArr);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static void fail(String str) throws IOException {
        // This turns a message into a JsonFailure. The method exists only to throw, so it never
        // returns normally.
        throw new JsonFailure(str);
    }

    private static String decodeString(int tableKey, int cipherKey, int callKey) {
        // The table index comes from XORing tableKey, callKey and a constant, keeping the low 16
        // bits. The result must be 0 or 1 to fit the two-slot arrays.
        int index = (tableKey ^ callKey ^ 0xfffff2f7) & 0xffff;
        // A cache hit returns the string decoded earlier without touching stringTable again.
        if (internedCache[index] != null) {
            return internedCache[index];
        }

        char[] charArray = stringTable[index].toCharArray();
        int shift;
        // The low byte of the entry's first char selects an offset through the switch below. It
        // covers all 256 byte values, so every entry gets one offset.
        switch (charArray[0] & 255) {
            case 0:
                shift = 209;
                break;
            case 1:
                shift = 70;
                break;
            case 2:
                shift = 84;
                break;
            case 3:
                shift = 137;
                break;
            case 4:
                shift = 215;
                break;
            case 5:
                shift = 217;
                break;
            case 6:
                shift = 243;
                break;
            case 7:
                shift = 159;
                break;
            case 8:
                shift = 103;
                break;
            case 9:
                shift = 231;
                break;
            case 10:
                shift = 43;
                break;
            case 11:
                shift = 188;
                break;
            case 12:
                shift = 146;
                break;
            case 13:
                shift = 73;
                break;
            case 14:
                shift = 83;
                break;
            case 15:
                shift = 95;
                break;
            case 16:
                shift = 12;
                break;
            case 17:
                shift = 165;
                break;
            case 18:
                shift = 227;
                break;
            case 19:
                shift = 31;
                break;
            case 20:
                shift = 191;
                break;
            case 21:
                shift = 41;
                break;
            case 22:
                shift = 199;
                break;
            case 23:
                shift = 189;
                break;
            case 24:
                shift = 20;
                break;
            case 25:
                shift = 175;
                break;
            case 26:
                shift = 7;
                break;
            case 27:
                shift = 125;
                break;
            case 28:
                shift = 244;
                break;
            case 29:
                shift = 32;
                break;
            case 30:
                shift = 36;
                break;
            case 31:
                shift = 90;
                break;
            case 32:
                shift = 148;
                break;
            case 33:
                shift = 149;
                break;
            case 34:
                shift = 23;
                break;
            case 35:
                shift = 40;
                break;
            case 36:
                shift = 250;
                break;
            case 37:
                shift = 163;
                break;
            case 38:
                shift = 190;
                break;
            case 39:
                shift = 56;
                break;
            case 40:
                shift = 14;
                break;
            case 41:
                shift = 59;
                break;
            case 42:
                shift = 119;
                break;
            case 43:
                shift = 17;
                break;
            case 44:
                shift = 198;
                break;
            case 45:
                shift = 205;
                break;
            case 46:
                shift = 144;
                break;
            case 47:
                shift = 126;
                break;
            case 48:
                shift = 130;
                break;
            case 49:
                shift = 72;
                break;
            case 50:
                shift = 101;
                break;
            case 51:
                shift = 166;
                break;
            case 52:
                shift = 173;
                break;
            case 53:
                shift = 139;
                break;
            case 54:
                shift = 182;
                break;
            case 55:
                shift = 63;
                break;
            case 56:
                shift = 86;
                break;
            case 57:
                shift = 211;
                break;
            case 58:
                shift = 65;
                break;
            case 59:
                shift = 99;
                break;
            case 60:
                shift = 237;
                break;
            case 61:
                shift = 114;
                break;
            case 62:
                shift = 253;
                break;
            case 63:
                shift = 67;
                break;
            case 64:
                shift = 157;
                break;
            case 65:
                shift = 185;
                break;
            case 66:
                shift = 109;
                break;
            case 67:
                shift = 220;
                break;
            case 68:
                shift = 154;
                break;
            case 69:
                shift = 16;
                break;
            case 70:
                shift = 77;
                break;
            case 71:
                shift = 55;
                break;
            case 72:
                shift = 42;
                break;
            case 73:
                shift = 201;
                break;
            case 74:
                shift = 167;
                break;
            case 75:
                shift = 80;
                break;
            case 76:
                shift = 168;
                break;
            case 77:
                shift = 124;
                break;
            case 78:
                shift = 57;
                break;
            case 79:
                shift = 221;
                break;
            case 80:
                shift = 71;
                break;
            case 81:
                shift = 92;
                break;
            case 82:
                shift = 197;
                break;
            case 83:
                shift = 224;
                break;
            case 84:
                shift = 136;
                break;
            case 85:
                shift = 121;
                break;
            case 86:
                shift = 178;
                break;
            case 87:
                shift = 171;
                break;
            case 88:
                shift = 138;
                break;
            case 89:
                shift = 150;
                break;
            case 90:
                shift = 179;
                break;
            case 91:
                shift = 89;
                break;
            case 92:
                shift = 226;
                break;
            case 93:
                shift = 232;
                break;
            case 94:
                shift = 236;
                break;
            case 95:
                shift = 68;
                break;
            case 96:
                shift = 142;
                break;
            case 97:
                shift = 248;
                break;
            case 98:
                shift = 33;
                break;
            case 99:
                shift = 29;
                break;
            case 100:
                shift = 123;
                break;
            case 101:
                shift = 145;
                break;
            case 102:
                shift = 98;
                break;
            case 103:
                shift = 112;
                break;
            case 104:
                shift = 115;
                break;
            case 105:
                shift = 45;
                break;
            case 106:
                shift = 169;
                break;
            case 107:
                shift = 4;
                break;
            case 108:
                shift = 2;
                break;
            case 109:
                shift = 105;
                break;
            case 110:
                shift = 93;
                break;
            case 111:
                shift = 184;
                break;
            case 112:
                shift = 94;
                break;
            case 113:
                shift = 110;
                break;
            case 114:
                shift = 245;
                break;
            case 115:
                shift = 52;
                break;
            case 116:
                shift = 78;
                break;
            case 117:
                shift = 116;
                break;
            case 118:
                shift = 28;
                break;
            case 119:
                shift = 133;
                break;
            case 120:
                shift = 91;
                break;
            case 121:
                shift = 113;
                break;
            case 122:
                shift = 158;
                break;
            case 123:
                shift = 229;
                break;
            case 124:
                shift = 51;
                break;
            case 125:
                shift = 200;
                break;
            case 126:
                shift = 128;
                break;
            case 127:
                shift = 76;
                break;
            case 128:
                shift = 106;
                break;
            case 129:
                shift = 27;
                break;
            case 130:
                shift = 97;
                break;
            case 131:
                shift = 196;
                break;
            case 132:
                shift = 15;
                break;
            case 133:
                shift = 192;
                break;
            case 134:
                shift = 85;
                break;
            case 135:
                shift = 100;
                break;
            case 136:
                shift = 239;
                break;
            case 137:
                shift = 160;
                break;
            case 138:
                shift = 0;
                break;
            case 139:
                shift = 152;
                break;
            case 140:
                shift = 162;
                break;
            case 141:
                shift = 251;
                break;
            case 142:
                shift = 235;
                break;
            case 143:
                shift = 108;
                break;
            case 144:
                shift = 10;
                break;
            case 145:
                shift = 228;
                break;
            case 146:
                shift = 127;
                break;
            case 147:
                shift = 186;
                break;
            case 148:
                shift = 225;
                break;
            case 149:
                shift = 172;
                break;
            case 150:
                shift = 242;
                break;
            case 151:
                shift = 174;
                break;
            case 152:
                shift = 13;
                break;
            case 153:
                shift = 147;
                break;
            case 154:
                shift = 58;
                break;
            case 155:
                shift = 203;
                break;
            case 156:
                shift = 161;
                break;
            case 157:
                shift = 206;
                break;
            case 158:
                shift = 37;
                break;
            case 159:
                shift = 176;
                break;
            case 160:
                shift = 164;
                break;
            case 161:
                shift = 195;
                break;
            case 162:
                shift = 82;
                break;
            case 163:
                shift = 194;
                break;
            case 164:
                shift = 107;
                break;
            case 165:
                shift = 48;
                break;
            case 166:
                shift = 131;
                break;
            case 167:
                shift = 155;
                break;
            case 168:
                shift = 207;
                break;
            case 169:
                shift = 53;
                break;
            case 170:
                shift = 61;
                break;
            case 171:
                shift = 18;
                break;
            case 172:
                shift = 39;
                break;
            case 173:
                shift = 213;
                break;
            case 174:
                shift = 233;
                break;
            case 175:
                shift = 216;
                break;
            case 176:
                shift = 183;
                break;
            case 177:
                shift = 180;
                break;
            case 178:
                shift = 223;
                break;
            case 179:
                shift = 210;
                break;
            case 180:
                shift = 22;
                break;
            case 181:
                shift = 50;
                break;
            case 182:
                shift = 79;
                break;
            case 183:
                shift = 252;
                break;
            case 184:
                shift = 132;
                break;
            case 185:
                shift = 34;
                break;
            case 186:
                shift = 202;
                break;
            case 187:
                shift = 111;
                break;
            case 188:
                shift = 153;
                break;
            case 189:
                shift = 75;
                break;
            case 190:
                shift = 234;
                break;
            case 191:
                shift = 6;
                break;
            case 192:
                shift = 47;
                break;
            case 193:
                shift = 46;
                break;
            case 194:
                shift = 44;
                break;
            case 195:
                shift = 240;
                break;
            case 196:
                shift = 208;
                break;
            case 197:
                shift = 30;
                break;
            case 198:
                shift = 181;
                break;
            case 199:
                shift = 1;
                break;
            case 200:
                shift = 87;
                break;
            case 201:
                shift = 212;
                break;
            case 202:
                shift = 156;
                break;
            case 203:
                shift = 62;
                break;
            case 204:
                shift = 8;
                break;
            case 205:
                shift = 117;
                break;
            case 206:
                shift = 129;
                break;
            case 207:
                shift = 25;
                break;
            case 208:
                shift = 66;
                break;
            case 209:
                shift = 9;
                break;
            case 210:
                shift = 26;
                break;
            case 211:
                shift = 219;
                break;
            case 212:
                shift = 151;
                break;
            case 213:
                shift = 238;
                break;
            case 214:
                shift = 230;
                break;
            case 215:
                shift = 54;
                break;
            case 216:
                shift = 134;
                break;
            case 217:
                shift = 64;
                break;
            case 218:
                shift = 122;
                break;
            case 219:
                shift = 5;
                break;
            case 220:
                shift = 21;
                break;
            case 221:
                shift = 104;
                break;
            case 222:
                shift = 246;
                break;
            case 223:
                shift = 74;
                break;
            case 224:
                shift = 249;
                break;
            case 225:
                shift = 254;
                break;
            case 226:
                shift = 60;
                break;
            case 227:
                shift = 49;
                break;
            case 228:
                shift = 241;
                break;
            case 229:
                shift = 38;
                break;
            case 230:
                shift = 141;
                break;
            case 231:
                shift = 177;
                break;
            case 232:
                shift = 135;
                break;
            case 233:
                shift = 187;
                break;
            case 234:
                shift = 35;
                break;
            case 235:
                shift = 222;
                break;
            case 236:
                shift = 3;
                break;
            case 237:
                shift = 140;
                break;
            case 238:
                shift = 214;
                break;
            case 239:
                shift = 193;
                break;
            case 240:
                shift = 218;
                break;
            case 241:
                shift = 247;
                break;
            case 242:
                shift = 88;
                break;
            case 243:
                shift = 19;
                break;
            case 244:
                shift = 69;
                break;
            case 245:
                shift = 24;
                break;
            case 246:
                shift = 204;
                break;
            case 247:
                shift = 11;
                break;
            case 248:
                shift = 120;
                break;
            case 249:
                shift = 170;
                break;
            case 250:
                shift = 96;
                break;
            case 251:
                shift = 102;
                break;
            case 252:
                shift = 81;
                break;
            case 253:
                shift = 143;
                break;
            case 254:
                shift = 118;
                break;
            default:
                shift = 255;
                break;
        }
        int offset = shift;
        // Combining cipherKey with callKey gives the seed for two running keys: one from bits 0 to
        // 7 and one from bits 8 to 15.
        int mixedKey = cipherKey ^ callKey;

        // The low byte minus the offset, wrapped into 0 to 255. For example, a low byte of 10 with
        // offset 209 gives -199, and adding 256 makes 57.
        int evenKey = (mixedKey & 255) - offset;
        if (evenKey < 0) {
            evenKey += 256;
        }

        // The second byte minus the offset, wrapped into 0 to 255 the same way as evenKey.
        int oddKey = ((mixedKey & 65535) >>> 8) - offset;
        if (oddKey < 0) {
            oddKey += 256;
        }

        // Even and odd positions use separate running keys. Each key changes after every char of
        // its own parity, so the result depends on order and the loop cannot be split up or
        // reordered.
        for (int k = 0; k < charArray.length; k++) {
            if (k % 2 == 0) {
                charArray[k] = (char) (charArray[k] ^ evenKey);
                // The key becomes its 8-bit rotate right by 3, XORed with the char just produced.
                // For example, 57 rotates to 39 before that XOR.
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[k]) & 255;
            } else {
                charArray[k] = (char) (charArray[k] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[k]) & 255;
            }
        }

        // The interned result fills the cache slot, so each index is decoded at most once while
        // that slot stays set.
        internedCache[index] = new String(charArray).intern();
        return internedCache[index];
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the same throwable object
        // propagates unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(th).
        throw (T) thrown;
    }

}

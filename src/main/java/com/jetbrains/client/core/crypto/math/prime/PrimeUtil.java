/*
 * Tests a BigInteger over a number of random rounds and reports the outcome as a Prime value.
 * Every arithmetic step and every Prime constructor is reached through ReflectionLookup by numeric
 * id and key, and each InvocationTargetException is unwrapped so the called method's own exception
 * escapes. The static initializer decodes a four-entry string table into encodedStrings and fills
 * base, generator and cofactor; decryptString later finishes decoding single entries into
 * decodedStrings for error messages, so class initialization must complete before any message can
 * be built. generatePrime first validates its input through a reflective call shaped like
 * checkParameter, then screens two early cases. It then runs up to sufficientProbability rounds of
 * witness drawing, gcd, power and repeated squaring, and returns one of three results: a
 * no-argument result when every round passes, a result wrapping a divisor, or a different
 * no-argument result when a round fails without a divisor above one.
 */
package com.jetbrains.client.core.crypto.math.prime;

import com.intellij.ide.support.ClassLoaderHelper;
import com.jetbrains.codeWithMe.model.ReflectionLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Declared abstract and holding only static members, so it is used through its static methods
 * alone. All shared state lives in the five static final fields, which are assigned once in the
 * static initializer and never reassigned. Only the two string arrays change afterwards, and only
 * in their contents, as decryptString caches decoded entries.
 */
public abstract class PrimeUtil {
    /**
     * Set once in the static initializer from a static method looked up by id
     * -3467822909232307619L and the initializer's key, invoked with 1L. The generatePrime
     * parameter of the same name shadows this field, so every use of base inside that method reads
     * the argument, not this value.
     */
    private static final BigInteger base;
    /**
     * Filled by the same reflective lookup and method as base, invoked with 2L instead of 1L.
     */
    private static final BigInteger generator;
    /**
     * Filled by the same reflective lookup and method as base and generator, invoked with 3L.
     */
    private static final BigInteger cofactor;
    /**
     * Four slots of strings that have had the initializer's first decoding pass. decryptString
     * applies a second, key-dependent pass to the slot it selects and never writes back to this
     * array.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings. Slot i stays null until decryptString first decodes
     * encodedStrings[i], then holds the interned result, which later calls return without decoding
     * again.
     */
    private static final String[] decodedStrings;

    static {
        // Any failure in the initializer, including the unwrapped target of a reflective call,
        // reaches the catch at the end and is rethrown unchanged through rethrow. The JVM reports
        // anything other than an Error as ExceptionInInitializerError, and after that the class
        // cannot be initialized again in the same class loader.
        try {
            // Lookup key shared by all three ReflectionLookup.method calls below. Those calls also
            // share one method id, so base, generator and cofactor come from one method that
            // differs only in its long argument.
            long key = 104433008561448L;
            // Receives one entry per decoded chunk across both blocks, in order. With four slots,
            // more than four chunks in total would throw ArrayIndexOutOfBoundsException, and each
            // slot's position is the index decryptString later computes.
            String[] strings = new String[4];
            int count = 0;
            String data = "";
            // Length of the current block. The loop reads another chunk only while the position
            // just after a chunk still lies inside the block.
            int dataLength = ""
                    .length();
            // Length of the first chunk of the first block, nine characters. Each later chunk
            // length is read from the character that follows the previous chunk, and the second
            // block sets its own first length.
            char chunkLength = '\t';
            // Starts one before the block so that the pos++ at the top of the loop lands on index
            // 0. On later passes the same increment steps over the length character that precedes
            // each chunk.
            int pos = -1;
            // Combined with the position mask for every character of the first block. The second
            // block switches it to 102, so the same mask cycle yields different XOR values there.
            int xorBase = 108;
            boolean lastBlock = false;
            // Decodes the two blocks of the string table chunk by chunk.
            while (true) {
                // Block layout traced: a first chunk of chunkLength characters, then a length
                // character L, then L characters, and so on. With the first length 9, the first
                // pass reads [0, 9), pos becomes 9 and chunkLength becomes data.charAt(9). The
                // next pos++ moves to 10, so the second chunk is [10, 10 + L).
                pos++;
                char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
                int index = 0;
                // A do-while, so each chunk is assumed to hold at least one character. A
                // zero-length chunk would fail at chars[0] before the length test is reached.
                do {
                    int mask;
                    // The mask cycles through seven fixed values by position within the chunk. It
                    // restarts at every chunk because index is reset to 0, so position 7 of a
                    // chunk uses the same mask as position 0.
                    switch (index % 7) {
                        case 0:
                            mask = 19;
                            break;
                        case 1:
                            mask = 48;
                            break;
                        case 2:
                            mask = 93;
                            break;
                        case 3:
                            mask = 98;
                            break;
                        case 4:
                            mask = 115;
                            break;
                        case 5:
                            mask = 11;
                            break;
                        default:
                            mask = 2;
                            break;
                    }
                    // Each character is XORed with xorBase ^ mask. For the first block at position
                    // 0 that is 108 ^ 19 = 127. Since XOR is its own inverse, the same step
                    // applied to the output restores the input.
                    chars[index] = (char) (chars[index] ^ (xorBase ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning makes equal decoded strings share one instance; count advances so the
                // next chunk fills the next slot.
                strings[count++] = new String(chars).intern();
                // pos now points at the character right after the chunk. If that position is
                // inside the block, the character there is the next chunk's length and the loop
                // continues with it; otherwise the block is finished.
                if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    continue;
                }
                // The current block is used up: stop after the second block, otherwise fall
                // through and switch to the second one.
                if (lastBlock) {
                    break;
                }
                // Every cursor is reset for the second block: new data and length, a first chunk
                // length of 24, a position before the start, a different xorBase, and lastBlock
                // set so the end of this block ends the loop.
                data = "";
                dataLength = ""
                        .length();
                chunkLength = '\u0018';
                pos = -1;
                xorBase = 102;
                lastBlock = true;
            }
            // Publishes the first-pass strings. decodedStrings starts with four null slots and is
            // filled lazily by decryptString, keeping the same indices as this array.
            encodedStrings = strings;
            decodedStrings = new String[4];
            // Each of the three values below is produced the same way: build the argument array,
            // look up a static method by id and key, and invoke it with a null receiver. The cast
            // to BigInteger fails with ClassCastException if the method returns another type.
            Object[] baseArgs = ReflectionLookup.args(1L);
            Method baseMethod = ReflectionLookup.method(-3467822909232307619L, key);
            BigInteger baseValue;
            try {
                baseValue = (BigInteger) baseMethod.invoke(null, baseArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the outer catch, and then the caller, sees the
                // called method's own exception rather than InvocationTargetException.
                throw e.getTargetException();
            }
            base = baseValue;
            Object[] generatorArgs = ReflectionLookup.args(2L);
            Method generatorMethod = ReflectionLookup.method(-3467822909232307619L, key);
            BigInteger generatorValue;
            try {
                generatorValue = (BigInteger) generatorMethod.invoke(null, generatorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            generator = generatorValue;
            Object[] cofactorArgs = ReflectionLookup.args(3L);
            Method cofactorMethod = ReflectionLookup.method(-3467822909232307619L, key);
            BigInteger cofactorValue;
            try {
                cofactorValue = (BigInteger) cofactorMethod.invoke(null, cofactorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            cofactor = cofactorValue;
        } catch (Throwable err) {
            // throw rethrow(err) lets the compiler accept rethrowing an arbitrary Throwable from a
            // static initializer. rethrow itself throws err and never returns, so the throw
            // keyword here only ends the block for the compiler.
            throw rethrow(err);
        }
    }

    /**
     * Returns a Prime value describing base after up to sufficientProbability rounds, with
     * witnesses drawn using rnd. num is the lookup key of every reflective call here and the
     * source of the two keys derived below, and its sign also steers many branches, so callers
     * must pass the value those lookups expect. Declared throws Throwable because reflective
     * failures are unwrapped and rethrown as the original exception.
     */
    public static Prime generatePrime(BigInteger base, SecureRandom rnd, long num, int sufficientProbability) throws Throwable {
        // checkKey is num with a fixed mask XORed in. It is split into three parts below and
        // rebuilt by the receiving side, in the same way checkParameter rebuilds its key.
        long checkKey = num ^ 0x406f8f514f1eL;
        // keyHigh takes bits 63 to 32, keyMid bits 31 to 24 and keyLow bits 23 to 0 of checkKey.
        // For checkKey 0x00000012AB345678, keyHigh is 0x12, keyMid is 0xAB (the byte -85 after the
        // cast) and keyLow is 0x345678.
        int keyHigh = (int) (checkKey >>> 32);
        int keyMid = (int) (checkKey << 32 >>> 56);
        int keyLow = (int) (checkKey << 40 >>> 40);
        // Second derived key, handed to the witness lookup in every round together with rnd and
        // never used for lookups itself.
        long randomKey = num ^ 0x75365ca69befL;
        // Read once at entry and reused throughout. Many branches below test it for null alongside
        // the sign of num, and the two tests send control down different paths.
        ClassLoaderHelper[] flags = Prime.flags();
        try {
            // The arguments follow checkParameter's parameter list in order and type: the value,
            // keyHigh, a name string decoded with the low 32 bits of num, keyMid as a byte, and
            // keyLow.
            Object[] checkArgs = ReflectionLookup.args(base, keyHigh, decryptString(-1256305950 - -27946, 1256305950 - 17059, (int) num), (byte) keyMid, keyLow);
            Method checkMethod = ReflectionLookup.method(2169083889911458077L, num);
            try {
                // Invoked only for its effect; the return value is ignored. An
                // IllegalArgumentException raised inside arrives unwrapped and leaves through the
                // catch below, so an invalid value ends the method before anything else runs.
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // rnd is checked after the value check, so an invalid value is reported before a
            // missing random source. Its message comes from another entry of the string table.
            if (rnd == null) {
                throw new IllegalArgumentException(decryptString(-1256305950 - -27947, 1256305950 - (char) -25025, (int) num));
            }
        } catch (IllegalArgumentException e) {
            // propagate returns the same instance, so the caller receives the original exception
            // with its original stack trace.
            throw propagate(e);
        }
        BigInteger candidate;
        evenTested: {
            int number;
            lowBitRead: {
                int limit;
                sizeRead: {
                    roundsChecked: {
                        IllegalArgumentException error;
                        try {
                            // number starts as the requested round count and limit as 1, the
                            // smallest count accepted here.
                            number = sufficientProbability;
                            limit = 1;
                            // With a negative num or a null flags array, the round-count check is
                            // skipped and control jumps past sizeRead. There, number, still the
                            // round count, is compared with limit 1.
                            if (num < 0L || flags == null) {
                                break sizeRead;
                            }
                            // At least one round requested: skip the exception and read an Integer
                            // from base. A count of 0 or below falls through to the throw.
                            if (number >= limit) {
                                break roundsChecked;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw propagate(e);
                            } catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw propagate(error);
                            }
                        }
                        try {
                            // Rejects a round count below 1 with a decoded message. The exception
                            // passes through the local catch only to be rethrown unchanged by
                            // propagate.
                            throw new IllegalArgumentException(decryptString(-1256305950 - -27948, -1256305950 - -15785, (int) num));
                        } catch (IllegalArgumentException e) {
                            error = e;
                        }
                        throw propagate(error);
                    }
                    try {
                        Object[] args = ReflectionLookup.emptyArgs();
                        // number becomes the Integer returned by a no-argument instance method
                        // called on base. It is then compared with 2, or, with null flags, tested
                        // like the boolean below.
                        Method method = ReflectionLookup.method(1848045413556219708L, num);
                        try {
                            number = (Integer) method.invoke(base, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // With null flags, the Integer just read is carried straight to the
                        // "number == 0" test after lowBitRead, as if it were the result of the
                        // boolean test.
                        if (flags == null) {
                            break lowBitRead;
                        }
                        limit = 2;
                    } catch (IllegalArgumentException e) {
                        throw propagate(e);
                    }
                }
                try {
                    // On the normal path limit is 2 here, so base's Integer being 2 produces the
                    // same result as passing every round. On the path that skipped the check,
                    // limit is 1 and number is the round count, so a count of exactly 1 returns
                    // here.
                    if (number == limit) {
                        Object[] args = ReflectionLookup.emptyArgs();
                        Method method = ReflectionLookup.method(2169137105947728095L, num);
                        try {
                            // This static no-argument call, id 2169137105947728095L, is the same
                            // one used when every round passes.
                            return (Prime) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw propagate(e);
                }
                try {
                    // The boolean instance method on base receives the argument 0 when num is
                    // positive, and the flags array itself otherwise. With positive num and null
                    // flags, the test is skipped and the method goes straight to setting up the
                    // rounds with base as the modulus.
                    candidate = base;
                    Object[] args = flags;
                    if (num > 0L) {
                        if (args == null) {
                            break evenTested;
                        }
                        args = ReflectionLookup.args(0);
                    }
                    Method method = ReflectionLookup.method(1847860543871187065L, num);
                    BigInteger target = candidate;
                    Object[] bitArgs = args;
                    try {
                        // The boolean result is stored as 1 or 0: a true answer continues into the
                        // rounds, a false one returns early just below.
                        number = ((Boolean) method.invoke(target, bitArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw propagate(e);
                }
            }
            try {
                // A false answer ends the method. The static field keyed 2169233188638383872L,
                // which the squaring steps later pass as their exponent, goes to the same static
                // method that wraps a found divisor, and that result is returned.
                if (number == 0) {
                    Object[] args = ReflectionLookup.args(ReflectionLookup.field(2169233188638383872L, num).get(null));
                    Method method = ReflectionLookup.method(2169292577357801978L, num);
                    try {
                        return (Prime) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
            candidate = base;
        }
        // modulus is base on every path that reaches here. It is the second argument of each gcd
        // and power call in the rounds.
        BigInteger modulus = candidate;
        // minusOne and minusTwo both come from the same instance method on base, id
        // 2209132107173116257L, and differ only in the static field passed. The field keyed
        // 2169397680243022492L is the one the equality tests below compare against as one; the
        // other is the field keyed 2169233188638383872L.
        Object[] minusOneArgs = ReflectionLookup.args(ReflectionLookup.field(2169397680243022492L, num).get(null));
        Method minusOneMethod = ReflectionLookup.method(2209132107173116257L, num);
        BigInteger minusOneResult;
        try {
            minusOneResult = (BigInteger) minusOneMethod.invoke(base, minusOneArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger minusOne = minusOneResult;
        Object[] minusTwoArgs = ReflectionLookup.args(ReflectionLookup.field(2169233188638383872L, num).get(null));
        Method minusTwoMethod = ReflectionLookup.method(2209132107173116257L, num);
        BigInteger minusTwoResult;
        try {
            minusTwoResult = (BigInteger) minusTwoMethod.invoke(base, minusTwoArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger minusTwo = minusTwoResult;
        Object[] lowestBitArgs = ReflectionLookup.emptyArgs();
        // shift is the Integer a no-argument method returns for minusOne. The squaring loop runs
        // while step < shift, so shift bounds the number of squarings per round.
        Method lowestBitMethod = ReflectionLookup.method(2169422975336782593L, num);
        int lowestBit;
        try {
            lowestBit = (Integer) lowestBitMethod.invoke(minusOne, lowestBitArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int shift = lowestBit;
        Object[] shiftArgs = ReflectionLookup.args(shift);
        Method shiftMethod = ReflectionLookup.method(1848005928592437108L, num);
        BigInteger oddPart;
        int round;
        try {
            // oddPart is minusOne passed through the method looked up with shift as its argument.
            // It is the exponent of the first power in every round, while round counts passing
            // rounds from 0.
            oddPart = (BigInteger) shiftMethod.invoke(minusOne, shiftArgs);
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // Holds a reflective failure from drawing a witness. Breaking out of the loop with it set
        // leads to the throw at the end of the method, which rethrows the target exception.
        InvocationTargetException failure;
        rounds:
        while (true) {
            Object witnessValue = null;
            int finished;
            // Each pass draws a new witness while fewer than sufficientProbability rounds have
            // passed. Once that many have passed, finished is set, and the pass builds the final
            // result instead of testing.
            if (round < sufficientProbability) {
                // The witness comes from a static call given the field keyed 2169233188638383872L,
                // minusTwo, randomKey and rnd. Its result stays an Object until it is cast before
                // the gcd step.
                Object[] witnessArgs = ReflectionLookup.args(ReflectionLookup.field(2169233188638383872L, num).get(null), minusTwo, randomKey, rnd);
                Method witnessMethod = ReflectionLookup.method(2209186071405088047L, num);
                try {
                    witnessValue = witnessMethod.invoke(null, witnessArgs);
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                finished = 0;
            } else {
                finished = 1;
            }
            while (true) {
                // All rounds passed: the same no-argument static call used for the early exit
                // builds the result, which is returned when num is zero or positive.
                if (finished != 0) {
                    Object[] primeArgs = ReflectionLookup.emptyArgs();
                    Method primeMethod = ReflectionLookup.method(2169137105947728095L, num);
                    try {
                        witnessValue = (Prime) primeMethod.invoke(null, primeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (num >= 0L) {
                        return (Prime) witnessValue;
                    }
                    finished = 0;
                    continue;
                }
                BigInteger witnessCast;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    witnessCast = (BigInteger) witnessValue;
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                BigInteger witness = witnessCast;
                Object[] gcdArgs = ReflectionLookup.args(modulus);
                // divisor is gcdMethod applied to the witness with modulus as argument. It decides
                // below whether the round goes on to the power step or ends the method by
                // reporting divisor.
                Method gcdMethod = ReflectionLookup.method(2169520820334934503L, num);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) gcdMethod.invoke(witness, gcdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger power;
                powered: {
                    BigInteger exponent;
                    powerReady: {
                        coprime: {
                            IllegalArgumentException error;
                            try {
                                power = divisor;
                                // With num zero or below, the power step is skipped and divisor
                                // itself becomes the round's running value.
                                if (num <= 0L) {
                                    break powered;
                                }
                                // exponent is preset to the field the equality tests treat as one.
                                // With null flags, the comparison is skipped and divisor is raised
                                // to that exponent modulo modulus.
                                exponent = (BigInteger) ReflectionLookup.field(2169397680243022492L, num).get(null);
                                if (flags == null) {
                                    break powerReady;
                                }
                                Object[] compareArgs = ReflectionLookup.args(exponent);
                                Method compareMethod = ReflectionLookup.method(1847785709383869219L, num);
                                BigInteger compared = power;
                                int comparison;
                                try {
                                    comparison = (Integer) compareMethod.invoke(compared, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // A divisor comparing at or below the field used as one lets the
                                // round continue with the witness; a larger one ends the method
                                // with the divisor result.
                                if (comparison <= 0) {
                                    break coprime;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw propagate(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    throw propagate(error);
                                }
                            }
                            try {
                                Object[] factorArgs = ReflectionLookup.args(divisor);
                                Method factorMethod = ReflectionLookup.method(2169292577357801978L, num);
                                try {
                                    // divisor goes to the static method keyed 2169292577357801978L
                                    // and its result is returned at once, without further rounds.
                                    return (Prime) factorMethod.invoke(null, factorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                            }
                            throw propagate(error);
                        }
                        // Normal round start: the witness is raised to oddPart, the value derived
                        // from minusOne, modulo modulus.
                        power = witness;
                        exponent = oddPart;
                    }
                    Object[] powArgs = ReflectionLookup.args(exponent, modulus);
                    Method powMethod = ReflectionLookup.method(1848220362594867299L, num);
                    BigInteger powBase = power;
                    try {
                        // powMethod takes its base as receiver and the exponent and modulus as
                        // arguments. The same lookup id serves every squaring step below, with the
                        // field keyed 2169233188638383872L as the exponent.
                        power = (BigInteger) powMethod.invoke(powBase, powArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // current is the round's running value and is replaced by each squaring. previous
                // later keeps the last value that matched neither minusOne nor the field used as
                // one.
                BigInteger current = power;
                ClassLoaderHelper[] roundFlags;
                roundEnd: {
                    roundCounted: {
                        roundPassed: {
                            IllegalArgumentException error;
                            IllegalArgumentException secondError;
                            roundError: {
                                try {
                                    // A negative num leaves the round without counting it, and
                                    // null flags skip the count too. In both cases the check after
                                    // roundEnd chooses between the next round and the final result
                                    // by whether flags is null.
                                    roundFlags = flags;
                                    if (num < 0L) {
                                        break roundEnd;
                                    }
                                    if (roundFlags == null) {
                                        break roundCounted;
                                    }
                                    // A power equal to the field used as one passes the round at
                                    // once, counting it and moving to the next witness.
                                    BigInteger tested = current;
                                    Object[] oneArgs = ReflectionLookup.args(ReflectionLookup.field(2169397680243022492L, num).get(null));
                                    Method equalsMethod = ReflectionLookup.method(1863337694807592848L, num);
                                    boolean isOne;
                                    try {
                                        isOne = (Boolean) equalsMethod.invoke(tested, oneArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (isOne) {
                                        break roundPassed;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw propagate(ex);
                                    } catch (IllegalArgumentException rethrown) {
                                        error = rethrown;
                                        break roundError;
                                    }
                                }
                                int isMinusOne;
                                minusOneTested: {
                                    try {
                                        try {
                                            // A power equal to minusOne also passes the round when
                                            // num is zero or positive. If neither test passes,
                                            // isMinusOne is cleared and the squaring loop starts.
                                            BigInteger tested = current;
                                            Object[] equalsArgs = ReflectionLookup.args(minusOne);
                                            Method equalsMethod = ReflectionLookup.method(1863337694807592848L, num);
                                            try {
                                                isMinusOne = ((Boolean) equalsMethod.invoke(tested, equalsArgs)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (flags == null) {
                                                break minusOneTested;
                                            }
                                        } catch (IllegalArgumentException ex) {
                                            error = ex;
                                            break roundError;
                                        }
                                        if (isMinusOne != 0 && num >= 0L) {
                                            break roundPassed;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        secondError = ex;
                                        throw propagate(secondError);
                                    }
                                    isMinusOne = 0;
                                }
                                // foundMinusOne records whether a squaring produced minusOne.
                                // previous starts as the round's first power and step at 1, so the
                                // loop performs at most shift - 1 squarings; with shift 3, at most
                                // two.
                                int foundMinusOne = isMinusOne;
                                BigInteger previous = current;
                                int step = 1;
                                while (true) {
                                    int squaringDone;
                                    // While step < shift, current is squared modulo modulus and
                                    // squaringDone stays 0 so the new square is tested. Once the
                                    // limit is reached, squaringDone is 1 and the evaluation runs
                                    // without squaring.
                                    if (step < shift) {
                                        BigInteger squared = current;
                                        Object[] squareArgs = ReflectionLookup.args(ReflectionLookup.field(2169233188638383872L, num).get(null), modulus);
                                        Method squareMethod = ReflectionLookup.method(1848220362594867299L, num);
                                        try {
                                            current = (BigInteger) squareMethod.invoke(squared, squareArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        squaringDone = 0;
                                    } else {
                                        squaringDone = 1;
                                    }
                                    // The inner loop reruns the same pass with squaringDone
                                    // changed instead of returning to the squaring loop. A
                                    // continue with squaringDone 1 jumps to the evaluation, and
                                    // the plain break further down returns to square again.
                                    while (true) {
                                        IllegalArgumentException stepError;
                                        IllegalArgumentException lastError;
                                        stepFailed: {
                                            int matches;
                                            ClassLoaderHelper[] stepFlags;
                                            flagsRead: {
                                                squaringFinished: {
                                                    if (squaringDone == 0) {
                                                        stepAdvanced: {
                                                            BigInteger kept;
                                                            squareKept: {
                                                                oneTested: {
                                                                    IllegalArgumentException checkError;
                                                                    try {
                                                                        // Each new square is first compared with minusOne;
                                                                        // the result in matches decides whether squaring
                                                                        // stops.
                                                                        BigInteger tested = current;
                                                                        Object[] equalsArgs = ReflectionLookup.args(minusOne);
                                                                        Method equalsMethod = ReflectionLookup.method(1863337694807592848L, num);
                                                                        try {
                                                                            matches = ((Boolean) equalsMethod.invoke(tested,
                                                                                    equalsArgs)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        stepFlags = flags;
                                                                        if (num < 0L) {
                                                                            break flagsRead;
                                                                        }
                                                                        if (stepFlags == null) {
                                                                            break squaringFinished;
                                                                        }
                                                                        if (flags == null) {
                                                                            break oneTested;
                                                                        }
                                                                    } catch (IllegalArgumentException ex) {
                                                                        try {
                                                                            throw propagate(ex);
                                                                        } catch (IllegalArgumentException rethrown) {
                                                                            checkError = rethrown;
                                                                            throw propagate(checkError);
                                                                        }
                                                                    }
                                                                    notMinusOne: {
                                                                        try {
                                                                            // A square that is not minusOne skips to the test
                                                                            // against one; a match goes on to record it.
                                                                            if (matches == 0) {
                                                                                break notMinusOne;
                                                                            }
                                                                        } catch (IllegalArgumentException ex) {
                                                                            checkError = ex;
                                                                            throw propagate(checkError);
                                                                        }
                                                                        // A match sets foundMinusOne and, with flags
                                                                        // present, stops squaring so the evaluation can pass
                                                                        // the round. When num is not positive, or flags is
                                                                        // null, the match instead goes to
                                                                        // ClassLoaderHelper.setState, with null flags
                                                                        // writing back the value getState returned.
                                                                        int flagValue = 1;
                                                                        if (num > 0L) {
                                                                            foundMinusOne = flagValue;
                                                                            try {
                                                                                if (flags != null) {
                                                                                    squaringDone = 1;
                                                                                    continue;
                                                                                }
                                                                                flagValue = ClassLoaderHelper.getState() ? 1 : 0;
                                                                            } catch (IllegalArgumentException ex) {
                                                                                try {
                                                                                    throw propagate(ex);
                                                                                } catch (IllegalArgumentException rethrown) {
                                                                                    throw propagate(rethrown);
                                                                                }
                                                                            }
                                                                        }
                                                                        ClassLoaderHelper.setState(flagValue != 0);
                                                                    }
                                                                    try {
                                                                        // Next, the square is compared with the field used
                                                                        // as one; a match there also stops squaring, leaving
                                                                        // previous at the value before this square.
                                                                        if (num > 0L) {
                                                                            kept = current;
                                                                            if (flags != null) {
                                                                                Object[] oneArgs = ReflectionLookup.args(ReflectionLookup.field(2169397680243022492L, num)
                                                                                        .get(null));
                                                                                Method oneMethod = ReflectionLookup.method(1863337694807592848L, num);
                                                                                BigInteger tested = kept;
                                                                                try {
                                                                                    matches = ((Boolean) oneMethod.invoke(tested,
                                                                                            oneArgs)).booleanValue() ? 1 : 0;
                                                                                    break oneTested;
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            break squareKept;
                                                                        }
                                                                        break stepAdvanced;
                                                                    } catch (IllegalArgumentException ex) {
                                                                        throw propagate(ex);
                                                                    }
                                                                }
                                                                // Square equal to one: stop squaring and evaluate,
                                                                // with previous still holding the value that was
                                                                // squared into one.
                                                                if (matches != 0) {
                                                                    squaringDone = 1;
                                                                    continue;
                                                                }
                                                                kept = current;
                                                            }
                                                            // Neither match: this square becomes previous and
                                                            // step advances before the next squaring.
                                                            previous = kept;
                                                            step++;
                                                        }
                                                        // The break leaves only the inner loop, returning to
                                                        // the squaring loop for the next step, or to the
                                                        // evaluation once step reaches shift.
                                                        if (flags == null) {
                                                            squaringDone = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    // Squaring is over: matches takes foundMinusOne for
                                                    // the evaluation below. A non-positive num resets
                                                    // squaringDone and reruns the pass instead.
                                                    if (num <= 0L) {
                                                        squaringDone = 0;
                                                        continue;
                                                    }
                                                    matches = foundMinusOne;
                                                }
                                                try {
                                                    stepFlags = flags;
                                                } catch (IllegalArgumentException ex) {
                                                    stepError = ex;
                                                    break stepFailed;
                                                }
                                            }
                                            IllegalArgumentException finalError;
                                            finalOneTested: {
                                                finalFlagsChecked: {
                                                    try {
                                                        if (num <= 0L) {
                                                            break finalOneTested;
                                                        }
                                                        if (stepFlags == null) {
                                                            break finalFlagsChecked;
                                                        }
                                                        // A minusOne found during the squarings passes the
                                                        // round, which is then counted like any other
                                                        // passing round.
                                                        if (matches != 0) {
                                                            break roundPassed;
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        stepError = ex;
                                                        break stepFailed;
                                                    }
                                                    // Otherwise, test whether the last value equals the
                                                    // field used as one; this decides which value the
                                                    // factor search uses.
                                                    try {
                                                        BigInteger tested = current;
                                                        Object[] oneArgs = ReflectionLookup.args(ReflectionLookup.field(2169397680243022492L, num).get(null));
                                                        Method oneMethod = ReflectionLookup.method(1863337694807592848L, num);
                                                        try {
                                                            matches = ((Boolean) oneMethod.invoke(tested, oneArgs))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        lastError = ex;
                                                        throw propagate(lastError);
                                                    }
                                                }
                                                try {
                                                    stepFlags = flags;
                                                } catch (IllegalArgumentException ex) {
                                                    finalError = ex;
                                                    throw propagate(finalError);
                                                }
                                            }
                                            Object result;
                                            InvocationTargetException resultFailure;
                                            resultReady: {
                                                gcdCompared: {
                                                    gcdBaseReady: {
                                                        squareSkipped: {
                                                            try {
                                                                // When the last value is one, previous, the value
                                                                // that was squared into one, is used for the factor
                                                                // search without another squaring.
                                                                if (stepFlags == null) {
                                                                    break gcdBaseReady;
                                                                }
                                                                if (matches != 0) {
                                                                    break squareSkipped;
                                                                }
                                                            } catch (IllegalArgumentException ex) {
                                                                finalError = ex;
                                                                throw propagate(finalError);
                                                            }
                                                            // When squaring ran out without reaching one, square
                                                            // once more. previous becomes the last value, and if
                                                            // the extra square is not one either, previous
                                                            // becomes that square instead.
                                                            previous = current;
                                                            BigInteger squared = current;
                                                            Object[] squareArgs = ReflectionLookup.args(ReflectionLookup.field(2169233188638383872L, num).get(null),
                                                                    modulus);
                                                            Method squareMethod = ReflectionLookup.method(1848220362594867299L, num);
                                                            BigInteger square;
                                                            try {
                                                                square = (BigInteger) squareMethod.invoke(squared, squareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            try {
                                                                Object[] oneArgs = ReflectionLookup.args(ReflectionLookup.field(2169397680243022492L, num)
                                                                        .get(null));
                                                                Method oneMethod = ReflectionLookup.method(1863337694807592848L, num);
                                                                try {
                                                                    matches = ((Boolean) oneMethod.invoke(square,
                                                                            oneArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (flags == null) {
                                                                    break gcdBaseReady;
                                                                }
                                                                if (matches == 0) {
                                                                    previous = square;
                                                                }
                                                            } catch (IllegalArgumentException ex) {
                                                                throw propagate(ex);
                                                            }
                                                        }
                                                        // divisor is gcdMethod applied to previous minus the
                                                        // field used as one, with modulus as argument.
                                                        // subtractMethod is the same lookup that made
                                                        // minusOne from base.
                                                        BigInteger gcdBase = previous;
                                                        Object[] subtractArgs = ReflectionLookup.args(ReflectionLookup.field(2169397680243022492L, num).get(null));
                                                        Method subtractMethod = ReflectionLookup.method(2209132107173116257L, num);
                                                        Object previousMinusOne;
                                                        try {
                                                            previousMinusOne = subtractMethod.invoke(gcdBase, subtractArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        Object[] factorGcdArgs = ReflectionLookup.args(modulus);
                                                        Method factorGcdMethod = ReflectionLookup.method(2169520820334934503L, num);
                                                        try {
                                                            divisor = (BigInteger) factorGcdMethod.invoke(previousMinusOne, factorGcdArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        try {
                                                            result = divisor;
                                                            if (num <= 0L) {
                                                                break resultReady;
                                                            }
                                                            if (flags == null) {
                                                                break gcdCompared;
                                                            }
                                                            Object[] compareArgs = ReflectionLookup.args(ReflectionLookup.field(2169397680243022492L, num).get(null));
                                                            Method compareMethod = ReflectionLookup.method(1847785709383869219L, num);
                                                            Object compared = result;
                                                            try {
                                                                matches = (Integer) compareMethod.invoke(compared, compareArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException ex) {
                                                            throw propagate(ex);
                                                        }
                                                    }
                                                    // A divisor comparing at or below one yields the
                                                    // no-argument result keyed 2169582402141677424L,
                                                    // which carries no divisor. A larger divisor is
                                                    // wrapped by the factor method just below.
                                                    if (matches <= 0) {
                                                        Object[] compositeArgs = ReflectionLookup.emptyArgs();
                                                        Method compositeMethod = ReflectionLookup.method(2169582402141677424L, num);
                                                        try {
                                                            return (Prime) compositeMethod.invoke(null, compositeArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    result = divisor;
                                                }
                                                Object[] factorArgs = ReflectionLookup.args(result);
                                                Method factorMethod = ReflectionLookup.method(2169292577357801978L, num);
                                                // The factor method receives the divisor; any
                                                // failure inside it is unwrapped and rethrown,
                                                // otherwise its result is returned.
                                                try {
                                                    result = factorMethod.invoke(null, factorArgs);
                                                } catch (InvocationTargetException e) {
                                                    resultFailure = e;
                                                    throw resultFailure.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (Prime) result;
                                            } catch (InvocationTargetException e) {
                                                resultFailure = e;
                                            }
                                            throw resultFailure.getTargetException();
                                        }
                                        try {
                                            // An IllegalArgumentException collected from the step
                                            // checks above leaves the method unchanged through
                                            // propagate.
                                            throw propagate(stepError);
                                        } catch (IllegalArgumentException ex) {
                                            lastError = ex;
                                        }
                                        throw propagate(lastError);
                                    }
                                }
                            }
                            try {
                                throw propagate(error);
                            } catch (IllegalArgumentException ex) {
                                secondError = ex;
                            }
                            throw propagate(secondError);
                        }
                        // round is counted only when a round passes. So the loop stops testing
                        // after sufficientProbability passing rounds, unless a failing round
                        // returns a result first.
                        round++;
                    }
                    roundFlags = flags;
                }
                // With flags present, the next round starts at the top of the loop; otherwise
                // finished is set and the inner loop builds the final result.
                if (roundFlags != null) {
                    continue rounds;
                }
                finished = 1;
            }
            break;
        }
        // Reached only by breaking out of the loop with failure set after drawing a witness
        // failed. The called method's own exception is thrown.
        throw failure.getTargetException();
    }

    /**
     * Throws IllegalArgumentException, with name followed by a decoded suffix, when value is null
     * or fails either of two Integer measurements. The first measurement must be at least 1 and
     * the second at least 2. keyHigh, keyMid and keyLow are the three parts of the key
     * generatePrime split off.
     */
    private static void checkParameter(BigInteger value, int keyHigh, String name, byte keyMid, int keyLow) throws Throwable {
        // Rebuilds the 64-bit key from its parts. The byte is shifted left 56 and then right 32
        // unsigned, which drops its sign extension and places it at bits 31 to 24. For keyHigh
        // 0x12, keyMid -85 and keyLow 0x345678, the result is 0x00000012AB345678.
        long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
        ClassLoaderHelper[] flags = Prime.flags();
        IllegalArgumentException error;
        invalid: {
            BigInteger checked;
            try {
                checked = value;
                // A null value is rejected before any call is made on it, as long as flags is
                // present.
                if (flags != null) {
                    if (checked == null) {
                        break invalid;
                    }
                    checked = value;
                }
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
            int measured;
            int minimum;
            measuredDone: {
                IllegalArgumentException checkError;
                try {
                    Object[] args = ReflectionLookup.emptyArgs();
                    // First measurement: a no-argument Integer method on the value, looked up with
                    // the rebuilt key.
                    Method method = ReflectionLookup.method(5886428644891621488L, key);
                    BigInteger target = checked;
                    try {
                        measured = (Integer) method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    minimum = 1;
                    // With keyLow below zero or null flags, the first measurement is compared with
                    // 1 directly and the second is never taken.
                    if (keyLow < 0 || flags == null) {
                        break measuredDone;
                    }
                    // A first measurement below 1 rejects the value at once.
                    if (measured < minimum) {
                        break invalid;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw propagate(e);
                    } catch (IllegalArgumentException rethrown) {
                        checkError = rethrown;
                        throw propagate(checkError);
                    }
                }
                try {
                    // Second measurement, from another no-argument method on the value; it must be
                    // at least 2 to pass.
                    Object[] args = ReflectionLookup.emptyArgs();
                    Method method = ReflectionLookup.method(6249821921368580130L, key);
                    try {
                        measured = (Integer) method.invoke(value, args);
                        minimum = 2;
                        break measuredDone;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    checkError = e;
                }
                throw propagate(checkError);
            }
            try {
                // Passing returns normally; every other path ends in the throw below.
                if (measured >= minimum) {
                    return;
                }
            } catch (IllegalArgumentException e) {
                error = e;
                throw propagate(error);
            }
        }
        try {
            // The message is the name followed by the decoded table entry; the leading empty
            // string only forces string concatenation.
            throw new IllegalArgumentException("" + name + decryptString(978306480 + 12641, 978306480 + 3762, (int) key));
        } catch (IllegalArgumentException e) {
            error = e;
        }
        throw propagate(error);
    }

    /**
     * Returns its argument unchanged. Callers write throw propagate(e) so that each catch block
     * rethrows the same IllegalArgumentException instance, stack trace included.
     */
    private static IllegalArgumentException propagate(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decryptString(int id, int seed, int key) {
        // The slot comes from the low 16 bits of id ^ key ^ 0xffffa2e8, where key is the caller's
        // low 32 bits of num. Only results 0 to 3 address the four-entry tables; any other result
        // throws ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0xffffa2e8) & 0xffff;
        // Decoding happens once per slot; later calls return the cached string directly.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int tableValue;
            // The low byte of the first encoded character selects an offset from a fixed 256-value
            // table. The one byte value without its own case, 255, takes the default.
            switch (chars[0] & 0xff) {
                case 0:
                    tableValue = 17;
                    break;
                case 1:
                    tableValue = 195;
                    break;
                case 2:
                    tableValue = 183;
                    break;
                case 3:
                    tableValue = 2;
                    break;
                case 4:
                    tableValue = 236;
                    break;
                case 5:
                    tableValue = 12;
                    break;
                case 6:
                    tableValue = 125;
                    break;
                case 7:
                    tableValue = 118;
                    break;
                case 8:
                    tableValue = 93;
                    break;
                case 9:
                    tableValue = 248;
                    break;
                case 10:
                    tableValue = 158;
                    break;
                case 11:
                    tableValue = 105;
                    break;
                case 12:
                    tableValue = 165;
                    break;
                case 13:
                    tableValue = 56;
                    break;
                case 14:
                    tableValue = 228;
                    break;
                case 15:
                    tableValue = 214;
                    break;
                case 16:
                    tableValue = 94;
                    break;
                case 17:
                    tableValue = 191;
                    break;
                case 18:
                    tableValue = 148;
                    break;
                case 19:
                    tableValue = 121;
                    break;
                case 20:
                    tableValue = 255;
                    break;
                case 21:
                    tableValue = 38;
                    break;
                case 22:
                    tableValue = 27;
                    break;
                case 23:
                    tableValue = 243;
                    break;
                case 24:
                    tableValue = 61;
                    break;
                case 25:
                    tableValue = 137;
                    break;
                case 26:
                    tableValue = 22;
                    break;
                case 27:
                    tableValue = 221;
                    break;
                case 28:
                    tableValue = 211;
                    break;
                case 29:
                    tableValue = 129;
                    break;
                case 30:
                    tableValue = 70;
                    break;
                case 31:
                    tableValue = 97;
                    break;
                case 32:
                    tableValue = 74;
                    break;
                case 33:
                    tableValue = 46;
                    break;
                case 34:
                    tableValue = 153;
                    break;
                case 35:
                    tableValue = 107;
                    break;
                case 36:
                    tableValue = 168;
                    break;
                case 37:
                    tableValue = 140;
                    break;
                case 38:
                    tableValue = 91;
                    break;
                case 39:
                    tableValue = 109;
                    break;
                case 40:
                    tableValue = 87;
                    break;
                case 41:
                    tableValue = 247;
                    break;
                case 42:
                    tableValue = 49;
                    break;
                case 43:
                    tableValue = 194;
                    break;
                case 44:
                    tableValue = 130;
                    break;
                case 45:
                    tableValue = 209;
                    break;
                case 46:
                    tableValue = 51;
                    break;
                case 47:
                    tableValue = 138;
                    break;
                case 48:
                    tableValue = 6;
                    break;
                case 49:
                    tableValue = 116;
                    break;
                case 50:
                    tableValue = 5;
                    break;
                case 51:
                    tableValue = 98;
                    break;
                case 52:
                    tableValue = 57;
                    break;
                case 53:
                    tableValue = 28;
                    break;
                case 54:
                    tableValue = 164;
                    break;
                case 55:
                    tableValue = 223;
                    break;
                case 56:
                    tableValue = 235;
                    break;
                case 57:
                    tableValue = 156;
                    break;
                case 58:
                    tableValue = 151;
                    break;
                case 59:
                    tableValue = 50;
                    break;
                case 60:
                    tableValue = 210;
                    break;
                case 61:
                    tableValue = 0;
                    break;
                case 62:
                    tableValue = 72;
                    break;
                case 63:
                    tableValue = 244;
                    break;
                case 64:
                    tableValue = 227;
                    break;
                case 65:
                    tableValue = 110;
                    break;
                case 66:
                    tableValue = 196;
                    break;
                case 67:
                    tableValue = 146;
                    break;
                case 68:
                    tableValue = 65;
                    break;
                case 69:
                    tableValue = 134;
                    break;
                case 70:
                    tableValue = 144;
                    break;
                case 71:
                    tableValue = 152;
                    break;
                case 72:
                    tableValue = 170;
                    break;
                case 73:
                    tableValue = 225;
                    break;
                case 74:
                    tableValue = 100;
                    break;
                case 75:
                    tableValue = 36;
                    break;
                case 76:
                    tableValue = 218;
                    break;
                case 77:
                    tableValue = 147;
                    break;
                case 78:
                    tableValue = 14;
                    break;
                case 79:
                    tableValue = 48;
                    break;
                case 80:
                    tableValue = 172;
                    break;
                case 81:
                    tableValue = 99;
                    break;
                case 82:
                    tableValue = 171;
                    break;
                case 83:
                    tableValue = 124;
                    break;
                case 84:
                    tableValue = 123;
                    break;
                case 85:
                    tableValue = 234;
                    break;
                case 86:
                    tableValue = 18;
                    break;
                case 87:
                    tableValue = 182;
                    break;
                case 88:
                    tableValue = 245;
                    break;
                case 89:
                    tableValue = 76;
                    break;
                case 90:
                    tableValue = 11;
                    break;
                case 91:
                    tableValue = 108;
                    break;
                case 92:
                    tableValue = 23;
                    break;
                case 93:
                    tableValue = 250;
                    break;
                case 94:
                    tableValue = 132;
                    break;
                case 95:
                    tableValue = 251;
                    break;
                case 96:
                    tableValue = 79;
                    break;
                case 97:
                    tableValue = 59;
                    break;
                case 98:
                    tableValue = 230;
                    break;
                case 99:
                    tableValue = 40;
                    break;
                case 100:
                    tableValue = 90;
                    break;
                case 101:
                    tableValue = 198;
                    break;
                case 102:
                    tableValue = 208;
                    break;
                case 103:
                    tableValue = 224;
                    break;
                case 104:
                    tableValue = 161;
                    break;
                case 105:
                    tableValue = 10;
                    break;
                case 106:
                    tableValue = 166;
                    break;
                case 107:
                    tableValue = 229;
                    break;
                case 108:
                    tableValue = 217;
                    break;
                case 109:
                    tableValue = 206;
                    break;
                case 110:
                    tableValue = 80;
                    break;
                case 111:
                    tableValue = 163;
                    break;
                case 112:
                    tableValue = 25;
                    break;
                case 113:
                    tableValue = 160;
                    break;
                case 114:
                    tableValue = 71;
                    break;
                case 115:
                    tableValue = 220;
                    break;
                case 116:
                    tableValue = 169;
                    break;
                case 117:
                    tableValue = 86;
                    break;
                case 118:
                    tableValue = 219;
                    break;
                case 119:
                    tableValue = 155;
                    break;
                case 120:
                    tableValue = 143;
                    break;
                case 121:
                    tableValue = 197;
                    break;
                case 122:
                    tableValue = 120;
                    break;
                case 123:
                    tableValue = 212;
                    break;
                case 124:
                    tableValue = 173;
                    break;
                case 125:
                    tableValue = 62;
                    break;
                case 126:
                    tableValue = 154;
                    break;
                case 127:
                    tableValue = 115;
                    break;
                case 128:
                    tableValue = 83;
                    break;
                case 129:
                    tableValue = 9;
                    break;
                case 130:
                    tableValue = 237;
                    break;
                case 131:
                    tableValue = 216;
                    break;
                case 132:
                    tableValue = 77;
                    break;
                case 133:
                    tableValue = 104;
                    break;
                case 134:
                    tableValue = 19;
                    break;
                case 135:
                    tableValue = 203;
                    break;
                case 136:
                    tableValue = 174;
                    break;
                case 137:
                    tableValue = 186;
                    break;
                case 138:
                    tableValue = 34;
                    break;
                case 139:
                    tableValue = 44;
                    break;
                case 140:
                    tableValue = 200;
                    break;
                case 141:
                    tableValue = 252;
                    break;
                case 142:
                    tableValue = 239;
                    break;
                case 143:
                    tableValue = 122;
                    break;
                case 144:
                    tableValue = 175;
                    break;
                case 145:
                    tableValue = 177;
                    break;
                case 146:
                    tableValue = 26;
                    break;
                case 147:
                    tableValue = 184;
                    break;
                case 148:
                    tableValue = 78;
                    break;
                case 149:
                    tableValue = 207;
                    break;
                case 150:
                    tableValue = 142;
                    break;
                case 151:
                    tableValue = 68;
                    break;
                case 152:
                    tableValue = 119;
                    break;
                case 153:
                    tableValue = 31;
                    break;
                case 154:
                    tableValue = 202;
                    break;
                case 155:
                    tableValue = 238;
                    break;
                case 156:
                    tableValue = 45;
                    break;
                case 157:
                    tableValue = 13;
                    break;
                case 158:
                    tableValue = 192;
                    break;
                case 159:
                    tableValue = 159;
                    break;
                case 160:
                    tableValue = 43;
                    break;
                case 161:
                    tableValue = 157;
                    break;
                case 162:
                    tableValue = 96;
                    break;
                case 163:
                    tableValue = 112;
                    break;
                case 164:
                    tableValue = 53;
                    break;
                case 165:
                    tableValue = 126;
                    break;
                case 166:
                    tableValue = 246;
                    break;
                case 167:
                    tableValue = 52;
                    break;
                case 168:
                    tableValue = 181;
                    break;
                case 169:
                    tableValue = 111;
                    break;
                case 170:
                    tableValue = 47;
                    break;
                case 171:
                    tableValue = 88;
                    break;
                case 172:
                    tableValue = 240;
                    break;
                case 173:
                    tableValue = 102;
                    break;
                case 174:
                    tableValue = 242;
                    break;
                case 175:
                    tableValue = 127;
                    break;
                case 176:
                    tableValue = 187;
                    break;
                case 177:
                    tableValue = 89;
                    break;
                case 178:
                    tableValue = 7;
                    break;
                case 179:
                    tableValue = 167;
                    break;
                case 180:
                    tableValue = 241;
                    break;
                case 181:
                    tableValue = 41;
                    break;
                case 182:
                    tableValue = 85;
                    break;
                case 183:
                    tableValue = 185;
                    break;
                case 184:
                    tableValue = 39;
                    break;
                case 185:
                    tableValue = 69;
                    break;
                case 186:
                    tableValue = 82;
                    break;
                case 187:
                    tableValue = 20;
                    break;
                case 188:
                    tableValue = 21;
                    break;
                case 189:
                    tableValue = 58;
                    break;
                case 190:
                    tableValue = 141;
                    break;
                case 191:
                    tableValue = 188;
                    break;
                case 192:
                    tableValue = 204;
                    break;
                case 193:
                    tableValue = 84;
                    break;
                case 194:
                    tableValue = 226;
                    break;
                case 195:
                    tableValue = 106;
                    break;
                case 196:
                    tableValue = 92;
                    break;
                case 197:
                    tableValue = 128;
                    break;
                case 198:
                    tableValue = 3;
                    break;
                case 199:
                    tableValue = 149;
                    break;
                case 200:
                    tableValue = 178;
                    break;
                case 201:
                    tableValue = 63;
                    break;
                case 202:
                    tableValue = 201;
                    break;
                case 203:
                    tableValue = 193;
                    break;
                case 204:
                    tableValue = 176;
                    break;
                case 205:
                    tableValue = 133;
                    break;
                case 206:
                    tableValue = 66;
                    break;
                case 207:
                    tableValue = 180;
                    break;
                case 208:
                    tableValue = 1;
                    break;
                case 209:
                    tableValue = 42;
                    break;
                case 210:
                    tableValue = 150;
                    break;
                case 211:
                    tableValue = 54;
                    break;
                case 212:
                    tableValue = 113;
                    break;
                case 213:
                    tableValue = 64;
                    break;
                case 214:
                    tableValue = 231;
                    break;
                case 215:
                    tableValue = 189;
                    break;
                case 216:
                    tableValue = 35;
                    break;
                case 217:
                    tableValue = 136;
                    break;
                case 218:
                    tableValue = 60;
                    break;
                case 219:
                    tableValue = 222;
                    break;
                case 220:
                    tableValue = 254;
                    break;
                case 221:
                    tableValue = 81;
                    break;
                case 222:
                    tableValue = 162;
                    break;
                case 223:
                    tableValue = 103;
                    break;
                case 224:
                    tableValue = 8;
                    break;
                case 225:
                    tableValue = 233;
                    break;
                case 226:
                    tableValue = 95;
                    break;
                case 227:
                    tableValue = 101;
                    break;
                case 228:
                    tableValue = 15;
                    break;
                case 229:
                    tableValue = 139;
                    break;
                case 230:
                    tableValue = 199;
                    break;
                case 231:
                    tableValue = 179;
                    break;
                case 232:
                    tableValue = 215;
                    break;
                case 233:
                    tableValue = 24;
                    break;
                case 234:
                    tableValue = 205;
                    break;
                case 235:
                    tableValue = 190;
                    break;
                case 236:
                    tableValue = 55;
                    break;
                case 237:
                    tableValue = 33;
                    break;
                case 238:
                    tableValue = 37;
                    break;
                case 239:
                    tableValue = 117;
                    break;
                case 240:
                    tableValue = 249;
                    break;
                case 241:
                    tableValue = 213;
                    break;
                case 242:
                    tableValue = 67;
                    break;
                case 243:
                    tableValue = 232;
                    break;
                case 244:
                    tableValue = 73;
                    break;
                case 245:
                    tableValue = 75;
                    break;
                case 246:
                    tableValue = 114;
                    break;
                case 247:
                    tableValue = 16;
                    break;
                case 248:
                    tableValue = 4;
                    break;
                case 249:
                    tableValue = 145;
                    break;
                case 250:
                    tableValue = 131;
                    break;
                case 251:
                    tableValue = 29;
                    break;
                case 252:
                    tableValue = 135;
                    break;
                case 253:
                    tableValue = 32;
                    break;
                case 254:
                    tableValue = 30;
                    break;
                default:
                    tableValue = 253;
                    break;
            }
            // The offset is subtracted from both key bytes below, so entries with different first
            // characters decode differently even when seed and key are equal.
            int offset = tableValue;
            int mixed;
            // evenKey is the low byte of seed ^ key minus the offset, wrapped into 0 to 255. For a
            // low byte of 0x10 and an offset of 48, 16 - 48 = -32, which becomes 224.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey is built the same way from bits 15 to 8 of seed ^ key.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Positions alternate between the two key bytes: even positions use evenKey and odd
            // ones use oddKey.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int current = position;
                char c = chars[current];
                if (parity == 0) {
                    chars[current] = (char) (c ^ evenKey);
                    // After each character, the key byte for its parity is rotated right by 3
                    // within 8 bits and XORed with the decoded character, so every output
                    // character depends on the earlier ones of the same parity. For key byte 0x01
                    // and decoded 'A' (0x41), the rotation gives 0x20 and 0x20 ^ 0x41 = 0x61.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[current] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and stored in the cache, so repeated calls for the same slot return the
            // same instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Throws thrown without wrapping it. The cast to T is unchecked and erased, so the compiler
     * lets a checked Throwable escape as if it were unchecked. The method never returns; its
     * RuntimeException return type lets callers write throw rethrow(err) as a statement that ends
     * the block.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

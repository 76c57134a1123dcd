/*
 * Builds a prefixed machine identifier and checks a pair of hardware identifiers against fixed
 * sets and prefixes. getMachineId anonymizes a device id through MachineIdManager, converts it
 * through reflectively invoked methods, and puts in front of it one of two table strings, chosen
 * by a reflected Boolean check that takes a seed derived from its own. matchesIdPatterns gets its
 * identifier pair from a reflected static method with the same int, byte, int shape that
 * queryPlatformIds accepts; queryPlatformIds picks a per-OS reader by indexing an int array with
 * OS.CURRENT.ordinal(). The readers take their pair from a WMI query, an IOKit registry service,
 * or two files under one directory. All literal text comes from decodeString, which decodes
 * entries of the table built by the static initializer and caches them; class initialization
 * finishes that table before any method can run.
 */
package com.intellij.ide.cache.remote;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.g;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Holds only static members: a shared logger, the encoded string table and its decode cache. Most
 * methods take a long seed that is XORed with constants or split into parts before it reaches g
 * lookups and decodeString.
 */
final class HardwareInfo {
    private static final Logger LOG;
    /**
     * One encoded entry per chunk of the initializer's character blocks. decodeString reaches it
     * only through an index masked to 16 bits, so only indexes 0 to 26 land inside it.
     */
    private static final String[] encodedStrings;
    /**
     * Cache that runs parallel to encodedStrings. A null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] decodedStrings;

    // Builds the encrypted string table from two character blocks
    static {
        // Has 27 slots, the same size as decodedStrings. count is the next free slot, so the two
        // blocks together may produce at most 27 chunks.
        String[] table = new String[27];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk only. Each later chunk's length is read from the single
        // character that follows the chunk before it.
        char chunkLength = '\u0019';
        // Block key, XORed with the positional mask for every character. The second block switches
        // it to 24.
        int charKey = 14;
        boolean lastBlock = false;
        // Starts at -1 because the loop increments pos first, so the first chunk begins at 0. On
        // later passes the same increment steps over the length character.
        int pos = -1;
        while (true) {
            pos++;
            // Copies the chunk so that XORing its characters leaves data untouched.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the position inside the current chunk, so
                // characters 0 and 7 share a mask, and i restarts at 0 for every chunk.
                switch (i % 7) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 94;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                // Example: in the first block character 0 is XORed with 14 ^ 21 = 27 and character
                // 1 with 14 ^ 94 = 80.
                chars[i] = (char) (chars[i] ^ (charKey ^ mask));
                i++;
            } while (i < chars.length);
            // Interning makes equal entries share one String instance.
            table[count++] = new String(chars).intern();
            // pos now points just past the chunk. If a character remains there, it is the next
            // chunk's length. Example: a 25-char chunk at 0..24 leaves pos at 25, the length is
            // read there, and the next chunk starts at 26 after the increment.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The flag ends the loop once the second block is used up, so the reset below runs
            // only once.
            if (lastBlock) {
                break;
            }
            // Switches to the second block with its own first-chunk length of 10 and key 24, and
            // restarts pos at -1 so that block's first chunk starts at 0.
            data = "";
            dataLength = data.length();
            chunkLength = '\n';
            charKey = 24;
            lastBlock = true;
            pos = -1;
        }
        // Publishes both tables before the logger is created. Methods read encodedStrings only
        // through decodeString.
        encodedStrings = table;
        decodedStrings = new String[27];
        LOG = Logger.getInstance(HardwareInfo.class);
    }

    // Methods and fields are resolved through g by numeric ids;
    // a null ControlFlow.token() switches to alternative paths.
    static String getMachineId(String deviceId, long seed) {
        // The whole body sits in one try, so any Throwable, checked or not, reaches sneakyThrow
        // and leaves this method unchanged.
        try {
            // Seed for the reflected Boolean check further down. g.d lookups and string decoding
            // still use the raw seed.
            long matchSeed = seed ^ 0x60d2d0b6cdd1L;
            // Read once and reused. Every branch below that tests it sees the same value for the
            // whole call.
            String token = ControlFlow.token();
            String anonymizedId = deviceId;
            // With a non-null token, an empty deviceId is rejected with a table message and a
            // non-empty one is replaced by MachineIdManager's anonymized form. With a null token,
            // deviceId passes through untouched.
            if (token != null) {
                if (deviceId.isEmpty()) {
                    throw new IllegalArgumentException(decodeString(-1890684750 + -(char) -13672, 1890684750 + (char) -8369,
                            (int) seed));
                }
                anonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(deviceId);
            }
            String convertedId = anonymizedId;
            if (token != null) {
                // A null anonymized id is replaced by a fixed table string instead of failing.
                // With a null token, no conversion happens and convertedId stays the raw deviceId.
                if (anonymizedId == null) {
                    convertedId = decodeString(-1890684750 + -(char) -13673, -1890684750 + -(char) -25265, (int) seed);
                } else {
                    // The UTF-8 bytes of the anonymized id go to a static reflected method. An
                    // instance method called on its result, with arguments from g.d(), then yields
                    // convertedId as a String.
                    Object[] fromBytesArgs = g.a(anonymizedId.getBytes(StandardCharsets.UTF_8));
                    Method fromBytesMethod = g.d(-354900279646645034L, seed);
                    Object converted;
                    try {
                        converted = fromBytesMethod.invoke(null, fromBytesArgs);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper so the exception thrown by the target is
                        // what propagates. Every reflected call below follows the same pattern.
                        throw e.getTargetException();
                    }
                    Object[] asStringArgs = g.d();
                    Method asStringMethod = g.d(-382400398578273695L, seed);
                    try {
                        convertedId = (String) asStringMethod.invoke(converted, asStringArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // The Boolean returned by a static reflected method taking matchSeed picks the prefix.
            // A true result puts the first of the two table strings before convertedId, a false
            // result the second; convertedId itself is the same either way.
            Object[] matchArgs = g.a(matchSeed);
            Method matchMethod = g.d(-354853730209513943L, seed);
            boolean matched;
            try {
                matched = (Boolean) matchMethod.invoke(null, matchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (matched) {
                return decodeString(-1890684750 + -(char) -13670, -1890684750 + -(char) -12242, (int) seed) + convertedId;
            }
            return decodeString(-1890684750 + -(char) -13671, -1890684750 + -(char) -25131, (int) seed) + convertedId;
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword only tells the compiler that this path
            // ends here.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    static private boolean matchesIdPatterns(long seed) {
        try {
            // Splits the XORed seed into the three parts the reflected query takes: the top 32
            // bits, bits 24..31 and the low 24 bits. Example: packed 0x00000001AB123456 gives high
            // 1, middle 0xAB and low 0x123456.
            long packed = seed ^ 0xd5862082689L;
            int high = (int) (packed >>> 32);
            // Shifting left by 32 and then unsigned right by 56 keeps only bits 24..31, so middle
            // is 0..255. The byte cast below can make it negative, and the receiving method's
            // shifts drop that sign again.
            int middle = (int) (packed << 32 >>> 56);
            int low = (int) (packed << 40 >>> 40);
            String token = ControlFlow.token();
            // The reflected static method returns a Pair of two identifier strings, or null.
            Object[] queryArgs = g.a(high, (byte) middle, low);
            Method queryMethod = g.d(3908287401190512596L, seed);
            Pair<String, String> ids;
            try {
                ids = (Pair<String, String>) queryMethod.invoke(null, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object first = ids;
            // With a non-null token, a null pair ends the check as false before anything is read
            // from it.
            if (token != null) {
                if (ids == null) return false;
                first = ids.first;
            }
            String firstId = (String) first;
            String secondId = ids.second;

            // Six table strings go to a reflected static factory to form the first candidate set.
            // The reflected test method with id 3996954225183798621 is then applied to that set
            // with firstId as its argument.
            Object[] firstListArgs = g.a(decodeString(1610326020 - 13365, -1610326020 - -25188, (int) seed),
                    decodeString(1610326020 - 13366, 1610326020 - 23223, (int) seed),
                    decodeString(1610326020 - 13367, -1610326020 - -17883, (int) seed),
                    decodeString(1610326020 - 13368, -1610326020 - -(char) -27757, (int) seed),
                    decodeString(1610326020 - 13377, 1610326020 - 30830, (int) seed),
                    decodeString(1610326020 - 13378, 1610326020 - 24768, (int) seed));
            Method firstListMethod = g.d(3908559613043077680L, seed);
            Object firstList;
            try {
                firstList = firstListMethod.invoke(null, firstListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstContainsArgs = g.a(firstId);
            Method firstContainsMethod = g.d(3996954225183798621L, seed);
            boolean match;
            try {
                match = (Boolean) firstContainsMethod.invoke(firstList, firstContainsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a null token, only the first set is consulted and its result is returned
            // directly.
            if (token == null) return match;
            if (match) return true;

            // A second set of four table strings is built the same way and tested against secondId
            // with the same reflected method.
            Object[] secondListArgs = g.a(decodeString(1610326020 - 13379, -1610326020 - -(char) -26841, (int) seed),
                    decodeString(1610326020 - 13380, -1610326020 - -11175, (int) seed),
                    decodeString(1610326020 - 13373, -1610326020 - -29779, (int) seed),
                    decodeString(1610326020 - 13374, -1610326020 - -30320, (int) seed));
            Method secondListMethod = g.d(3908462924976876260L, seed);
            Object secondList;
            try {
                secondList = secondListMethod.invoke(null, secondListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondContainsArgs = g.a(secondId);
            Method secondContainsMethod = g.d(3996954225183798621L, seed);
            try {
                match = (Boolean) secondContainsMethod.invoke(secondList, secondContainsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (match) return true;

            // Prefix rules follow. With a non-positive seed, the method returns only whether
            // firstId starts with this first table prefix.
            match = firstId.startsWith(decodeString(1610326020 - 13375, 1610326020 - 17219, (int) seed));
            if (seed > 0L) {
                // Accepts when firstId has the first prefix and secondId has a matching second
                // prefix.
                if (match && secondId.startsWith(decodeString(1610326020 - 13376, 1610326020 - 29677, (int) seed))) return true;
                // A second firstId prefix accepts when secondId either starts with one table
                // string or contains another.
                match = firstId.startsWith(decodeString(1610326020 - 13353, 1610326020 - 25401, (int) seed));
                if (match) {
                    if (secondId.startsWith(decodeString(1610326020 - 13354, -1610326020 - -29871, (int) seed))) return true;
                    if (secondId.contains(decodeString(1610326020 - 13355, -1610326020 - -19636, (int) seed))) return true;
                }
                // Last rule: secondId starting with another table string decides the result alone,
                // overwriting the earlier match values.
                match = secondId.startsWith(decodeString(1610326020 - 13356, 1610326020 - 8554, (int) seed));
            }
            return match;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    static private Pair<String, String> queryPlatformIds(int n, byte b, int r) {
        try {
            // Rebuilds the long the caller split. n fills the top 32 bits, b is moved to bits
            // 24..31 (shifting left then unsigned right clears its sign extension), and r keeps
            // its low 24 bits. Example: n 1, b (byte) 0xAB, r 0x123456 give 0x00000001AB123456.
            long seed = (long) n << 32 | (long) b << 56 >>> 32 | (long) r << 40 >>> 40;
            // Three derived seeds, one per branch, each XORed with its own constant before being
            // passed to its reader.
            long platformsInitializedId = seed ^ 0x45ca625628bcL;
            long macInitializedId = seed ^ 0x24fb36b700b5L;
            long linuxInitializedId = seed ^ 0x4a15becbf451L;

            try {
                // Indexes a reflected static int[] with the current OS ordinal. Values 1, 2 and 3
                // each select a reflected reader; any other value gives null.
                switch (((int[]) g.c(1174281829753403698L, seed).get(null))[OS.CURRENT.ordinal()]) {
                    case 1: {
                        // Each branch passes only its own derived seed to its reader and returns
                        // the reader's Pair as it is, which may be null.
                        Object[] args = g.a(platformsInitializedId);
                        Method method = g.d(1174199270131982316L, seed);
                        try {
                            return (Pair<String, String>) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    case 2: {
                        Object[] args = g.a(macInitializedId);
                        Method method = g.d(1173875279147064024L, seed);
                        try {
                            return (Pair<String, String>) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    case 3: {
                        Object[] args = g.a(linuxInitializedId);
                        Method method = g.d(1173803942625503069L, seed);
                        try {
                            return (Pair<String, String>) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // An OS with no mapping gets no identifiers instead of an error.
                    default:
                        return null;
                }
            } catch (Throwable throwable) {
                ((Logger) g.c(1173978961931214241L, seed).get(null)).debug(throwable);
                // Any failure in the chosen reader, including one unwrapped from
                // InvocationTargetException, is logged at debug level above through a Logger read
                // from a reflected static field. It then becomes a null result, so callers see no
                // exception from the readers.
                return null;
            }
        } catch (Throwable thrown) {
            // Only throwables that escape the inner handler, such as one raised while logging,
            // reach here.
            throw sneakyThrow(thrown);
        }
    }

    static private Pair<String, String> queryWmiIds(long seed) throws Exception {
        try {
            // Initializes COM on the calling thread, which JNA's WMI helpers need before a query
            // runs.
            Ole32.INSTANCE.CoInitializeEx(null, 2);
            String token = ControlFlow.token();
            // Runs a WMI query whose text comes from the table. The AssetContext enum constants
            // name the properties to read, and the call waits at most 2000 milliseconds.
            WbemcliUtil.WmiResult<AssetContext> result = new WbemcliUtil.WmiQuery<>(decodeString(1604690010 - 14960,
                    -1604690010 - -(char) -25219, (int) seed), AssetContext.class).execute(2000);
            Object firstValue = result;
            if (token != null) {
                // With a non-null token, a query with no rows gives null. Only the first row,
                // index 0, is read.
                if (result.getResultCount() <= 0) return null;
                firstValue = result.getValue((AssetContext) g.c(4104717247598072482L, seed).get(null), 0);
            }
            // The enum constant that picks each property comes from a reflected static field.
            Object secondValue = result.getValue((AssetContext) g.c(4104234513828570011L, seed).get(null), 0);
            // With a non-null token, both values must be Strings for a pair to be returned.
            if (token != null && !(firstValue instanceof String)) return null;
            if (token != null && !(secondValue instanceof String)) return null;
            return new Pair<>((String) firstValue, (String) secondValue);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static private Pair<String, String> queryMacIds(long seed) {
        try {
            String token = ControlFlow.token();
            // Looks up the first IOKit registry service matching a table name. JNA's IOKitUtil
            // returns null when nothing matches.
            IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(189002940 + 22822, -189002940 - 26982,
                    (int) seed));
            String propertyName = token;
            // For a positive seed, a missing service with a non-null token returns null, and the
            // first property name comes from the table.
            if (seed > 0L) {
                if (token != null && service == null) return null;
                propertyName = decodeString(189002940 + 22821, 189002940 + 29796, (int) seed);
            }
            byte[] firstBytes = service.getByteArrayProperty(propertyName);
            // Native.toString reads the bytes up to the first NUL as UTF-8. A missing property
            // with a non-null token stays null instead.
            String firstValue = (token != null && firstBytes == null) ? null : Native.toString(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = service.getByteArrayProperty(decodeString(189002940 + 22820,
                    189002940 + (char) -31577, (int) seed));
            String secondValue = (token != null && secondBytes == null) ? null : Native.toString(secondBytes, StandardCharsets.UTF_8);
            // Releases the IOKit service object once both properties have been read.
            service.release();
            String required = firstValue;
            // For a positive seed with a non-null token, both values must be non-null. Otherwise
            // only firstValue decides whether a pair or null is returned.
            if (seed > 0L && token != null) {
                if (firstValue == null) return null;
                required = secondValue;
            }
            return required != null ? new Pair<>(firstValue, secondValue) : null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static private Pair<String, String> readLinuxIds(long seed) throws Exception {
        // Reads two files under one base directory whose paths come from the table. Each content
        // is trimmed, so a trailing newline does not become part of the identifier.
        var path = Path.of(decodeString(-2093450040 - -15427, -2093450040 - -20425, (int) seed));
        var firstValue = Files.readString(path.resolve(decodeString(-2093450040 - -15426, -2093450040 - -29712, (int) seed))).trim();
        // A missing or unreadable file makes Files.readString throw, and the declared Exception
        // carries that to the caller.
        var secondValue = Files.readString(path.resolve(decodeString(-2093450040 - -15425, 2093450040 - 30246, (int) seed))).trim();
        return new Pair<>(firstValue, secondValue);
    }

    // Decrypts a table entry once and caches the result
    private static String decodeString(int id, int key, int seed) {
        // The slot index mixes the constant id with the caller's seed and keeps 16 bits. The low
        // bits of the seed must bring the index into 0..26, or the array access throws.
        int index = (id ^ seed ^ 0x5E89) & 0xFFFF;
        // Each slot is decoded once. Later calls return the cached interned string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int key1;
            // The low byte of the first encoded character picks a base offset from this 256-entry
            // table. That happens before the character itself is decoded.
            switch (chars[0] & 0xff) {
                case 0:
                    key1 = 223;
                    break;
                case 1:
                    key1 = 140;
                    break;
                case 2:
                    key1 = 161;
                    break;
                case 3:
                    key1 = 180;
                    break;
                case 4:
                    key1 = 154;
                    break;
                case 5:
                    key1 = 173;
                    break;
                case 6:
                    key1 = 81;
                    break;
                case 7:
                    key1 = 122;
                    break;
                case 8:
                    key1 = 164;
                    break;
                case 9:
                    key1 = 78;
                    break;
                case 10:
                    key1 = 147;
                    break;
                case 11:
                    key1 = 92;
                    break;
                case 12:
                    key1 = 3;
                    break;
                case 13:
                    key1 = 246;
                    break;
                case 14:
                    key1 = 36;
                    break;
                case 15:
                    key1 = 193;
                    break;
                case 16:
                    key1 = 136;
                    break;
                case 17:
                    key1 = 35;
                    break;
                case 18:
                    key1 = 255;
                    break;
                case 19:
                    key1 = 20;
                    break;
                case 20:
                    key1 = 233;
                    break;
                case 21:
                    key1 = 227;
                    break;
                case 22:
                    key1 = 195;
                    break;
                case 23:
                    key1 = 222;
                    break;
                case 24:
                    key1 = 150;
                    break;
                case 25:
                    key1 = 248;
                    break;
                case 26:
                    key1 = 153;
                    break;
                case 27:
                    key1 = 247;
                    break;
                case 28:
                    key1 = 146;
                    break;
                case 29:
                    key1 = 157;
                    break;
                case 30:
                    key1 = 82;
                    break;
                case 31:
                    key1 = 166;
                    break;
                case 32:
                    key1 = 34;
                    break;
                case 33:
                    key1 = 199;
                    break;
                case 34:
                    key1 = 132;
                    break;
                case 35:
                    key1 = 60;
                    break;
                case 36:
                    key1 = 107;
                    break;
                case 37:
                    key1 = 1;
                    break;
                case 38:
                    key1 = 226;
                    break;
                case 39:
                    key1 = 251;
                    break;
                case 40:
                    key1 = 24;
                    break;
                case 41:
                    key1 = 205;
                    break;
                case 42:
                    key1 = 33;
                    break;
                case 43:
                    key1 = 89;
                    break;
                case 44:
                    key1 = 216;
                    break;
                case 45:
                    key1 = 75;
                    break;
                case 46:
                    key1 = 120;
                    break;
                case 47:
                    key1 = 27;
                    break;
                case 48:
                    key1 = 50;
                    break;
                case 49:
                    key1 = 158;
                    break;
                case 50:
                    key1 = 183;
                    break;
                case 51:
                    key1 = 240;
                    break;
                case 52:
                    key1 = 127;
                    break;
                case 53:
                    key1 = 254;
                    break;
                case 54:
                    key1 = 80;
                    break;
                case 55:
                    key1 = 114;
                    break;
                case 56:
                    key1 = 83;
                    break;
                case 57:
                    key1 = 125;
                    break;
                case 58:
                    key1 = 26;
                    break;
                case 59:
                    key1 = 200;
                    break;
                case 60:
                    key1 = 31;
                    break;
                case 61:
                    key1 = 236;
                    break;
                case 62:
                    key1 = 245;
                    break;
                case 63:
                    key1 = 176;
                    break;
                case 64:
                    key1 = 206;
                    break;
                case 65:
                    key1 = 210;
                    break;
                case 66:
                    key1 = 111;
                    break;
                case 67:
                    key1 = 135;
                    break;
                case 68:
                    key1 = 185;
                    break;
                case 69:
                    key1 = 159;
                    break;
                case 70:
                    key1 = 241;
                    break;
                case 71:
                    key1 = 10;
                    break;
                case 72:
                    key1 = 217;
                    break;
                case 73:
                    key1 = 249;
                    break;
                case 74:
                    key1 = 229;
                    break;
                case 75:
                    key1 = 198;
                    break;
                case 76:
                    key1 = 76;
                    break;
                case 77:
                    key1 = 179;
                    break;
                case 78:
                    key1 = 41;
                    break;
                case 79:
                    key1 = 37;
                    break;
                case 80:
                    key1 = 170;
                    break;
                case 81:
                    key1 = 109;
                    break;
                case 82:
                    key1 = 187;
                    break;
                case 83:
                    key1 = 64;
                    break;
                case 84:
                    key1 = 14;
                    break;
                case 85:
                    key1 = 208;
                    break;
                case 86:
                    key1 = 48;
                    break;
                case 87:
                    key1 = 160;
                    break;
                case 88:
                    key1 = 4;
                    break;
                case 89:
                    key1 = 172;
                    break;
                case 90:
                    key1 = 30;
                    break;
                case 91:
                    key1 = 59;
                    break;
                case 92:
                    key1 = 29;
                    break;
                case 93:
                    key1 = 84;
                    break;
                case 94:
                    key1 = 218;
                    break;
                case 95:
                    key1 = 219;
                    break;
                case 96:
                    key1 = 194;
                    break;
                case 97:
                    key1 = 42;
                    break;
                case 98:
                    key1 = 88;
                    break;
                case 99:
                    key1 = 177;
                    break;
                case 100:
                    key1 = 242;
                    break;
                case 101:
                    key1 = 74;
                    break;
                case 102:
                    key1 = 156;
                    break;
                case 103:
                    key1 = 0;
                    break;
                case 104:
                    key1 = 16;
                    break;
                case 105:
                    key1 = 117;
                    break;
                case 106:
                    key1 = 102;
                    break;
                case 107:
                    key1 = 252;
                    break;
                case 108:
                    key1 = 238;
                    break;
                case 109:
                    key1 = 201;
                    break;
                case 110:
                    key1 = 66;
                    break;
                case 111:
                    key1 = 103;
                    break;
                case 112:
                    key1 = 108;
                    break;
                case 113:
                    key1 = 105;
                    break;
                case 114:
                    key1 = 190;
                    break;
                case 115:
                    key1 = 23;
                    break;
                case 116:
                    key1 = 106;
                    break;
                case 117:
                    key1 = 47;
                    break;
                case 118:
                    key1 = 130;
                    break;
                case 119:
                    key1 = 123;
                    break;
                case 120:
                    key1 = 168;
                    break;
                case 121:
                    key1 = 112;
                    break;
                case 122:
                    key1 = 203;
                    break;
                case 123:
                    key1 = 99;
                    break;
                case 124:
                    key1 = 137;
                    break;
                case 125:
                    key1 = 73;
                    break;
                case 126:
                    key1 = 62;
                    break;
                case 127:
                    key1 = 189;
                    break;
                case 128:
                    key1 = 211;
                    break;
                case 129:
                    key1 = 93;
                    break;
                case 130:
                    key1 = 90;
                    break;
                case 131:
                    key1 = 6;
                    break;
                case 132:
                    key1 = 228;
                    break;
                case 133:
                    key1 = 97;
                    break;
                case 134:
                    key1 = 192;
                    break;
                case 135:
                    key1 = 79;
                    break;
                case 136:
                    key1 = 134;
                    break;
                case 137:
                    key1 = 191;
                    break;
                case 138:
                    key1 = 174;
                    break;
                case 139:
                    key1 = 49;
                    break;
                case 140:
                    key1 = 56;
                    break;
                case 141:
                    key1 = 145;
                    break;
                case 142:
                    key1 = 131;
                    break;
                case 143:
                    key1 = 61;
                    break;
                case 144:
                    key1 = 139;
                    break;
                case 145:
                    key1 = 143;
                    break;
                case 146:
                    key1 = 13;
                    break;
                case 147:
                    key1 = 96;
                    break;
                case 148:
                    key1 = 214;
                    break;
                case 149:
                    key1 = 115;
                    break;
                case 150:
                    key1 = 234;
                    break;
                case 151:
                    key1 = 71;
                    break;
                case 152:
                    key1 = 100;
                    break;
                case 153:
                    key1 = 95;
                    break;
                case 154:
                    key1 = 43;
                    break;
                case 155:
                    key1 = 52;
                    break;
                case 156:
                    key1 = 69;
                    break;
                case 157:
                    key1 = 184;
                    break;
                case 158:
                    key1 = 235;
                    break;
                case 159:
                    key1 = 141;
                    break;
                case 160:
                    key1 = 126;
                    break;
                case 161:
                    key1 = 232;
                    break;
                case 162:
                    key1 = 8;
                    break;
                case 163:
                    key1 = 70;
                    break;
                case 164:
                    key1 = 51;
                    break;
                case 165:
                    key1 = 86;
                    break;
                case 166:
                    key1 = 46;
                    break;
                case 167:
                    key1 = 138;
                    break;
                case 168:
                    key1 = 237;
                    break;
                case 169:
                    key1 = 87;
                    break;
                case 170:
                    key1 = 32;
                    break;
                case 171:
                    key1 = 230;
                    break;
                case 172:
                    key1 = 19;
                    break;
                case 173:
                    key1 = 186;
                    break;
                case 174:
                    key1 = 11;
                    break;
                case 175:
                    key1 = 67;
                    break;
                case 176:
                    key1 = 149;
                    break;
                case 177:
                    key1 = 165;
                    break;
                case 178:
                    key1 = 9;
                    break;
                case 179:
                    key1 = 213;
                    break;
                case 180:
                    key1 = 253;
                    break;
                case 181:
                    key1 = 18;
                    break;
                case 182:
                    key1 = 244;
                    break;
                case 183:
                    key1 = 212;
                    break;
                case 184:
                    key1 = 167;
                    break;
                case 185:
                    key1 = 104;
                    break;
                case 186:
                    key1 = 63;
                    break;
                case 187:
                    key1 = 57;
                    break;
                case 188:
                    key1 = 250;
                    break;
                case 189:
                    key1 = 116;
                    break;
                case 190:
                    key1 = 231;
                    break;
                case 191:
                    key1 = 124;
                    break;
                case 192:
                    key1 = 91;
                    break;
                case 193:
                    key1 = 175;
                    break;
                case 194:
                    key1 = 188;
                    break;
                case 195:
                    key1 = 133;
                    break;
                case 196:
                    key1 = 15;
                    break;
                case 197:
                    key1 = 17;
                    break;
                case 198:
                    key1 = 25;
                    break;
                case 199:
                    key1 = 221;
                    break;
                case 200:
                    key1 = 55;
                    break;
                case 201:
                    key1 = 2;
                    break;
                case 202:
                    key1 = 129;
                    break;
                case 203:
                    key1 = 94;
                    break;
                case 204:
                    key1 = 148;
                    break;
                case 205:
                    key1 = 163;
                    break;
                case 206:
                    key1 = 144;
                    break;
                case 207:
                    key1 = 5;
                    break;
                case 208:
                    key1 = 209;
                    break;
                case 209:
                    key1 = 101;
                    break;
                case 210:
                    key1 = 44;
                    break;
                case 211:
                    key1 = 85;
                    break;
                case 212:
                    key1 = 118;
                    break;
                case 213:
                    key1 = 110;
                    break;
                case 214:
                    key1 = 54;
                    break;
                case 215:
                    key1 = 171;
                    break;
                case 216:
                    key1 = 181;
                    break;
                case 217:
                    key1 = 98;
                    break;
                case 218:
                    key1 = 38;
                    break;
                case 219:
                    key1 = 215;
                    break;
                case 220:
                    key1 = 202;
                    break;
                case 221:
                    key1 = 119;
                    break;
                case 222:
                    key1 = 197;
                    break;
                case 223:
                    key1 = 204;
                    break;
                case 224:
                    key1 = 68;
                    break;
                case 225:
                    key1 = 7;
                    break;
                case 226:
                    key1 = 224;
                    break;
                case 227:
                    key1 = 220;
                    break;
                case 228:
                    key1 = 39;
                    break;
                case 229:
                    key1 = 178;
                    break;
                case 230:
                    key1 = 239;
                    break;
                case 231:
                    key1 = 65;
                    break;
                case 232:
                    key1 = 28;
                    break;
                case 233:
                    key1 = 21;
                    break;
                case 234:
                    key1 = 113;
                    break;
                case 235:
                    key1 = 152;
                    break;
                case 236:
                    key1 = 40;
                    break;
                case 237:
                    key1 = 207;
                    break;
                case 238:
                    key1 = 72;
                    break;
                case 239:
                    key1 = 142;
                    break;
                case 240:
                    key1 = 22;
                    break;
                case 241:
                    key1 = 121;
                    break;
                case 242:
                    key1 = 155;
                    break;
                case 243:
                    key1 = 58;
                    break;
                case 244:
                    key1 = 169;
                    break;
                case 245:
                    key1 = 225;
                    break;
                case 246:
                    key1 = 162;
                    break;
                case 247:
                    key1 = 196;
                    break;
                case 248:
                    key1 = 128;
                    break;
                case 249:
                    key1 = 182;
                    break;
                case 250:
                    key1 = 12;
                    break;
                case 251:
                    key1 = 45;
                    break;
                case 252:
                    key1 = 243;
                    break;
                case 253:
                    key1 = 53;
                    break;
                case 254:
                    key1 = 77;
                    break;
                // Because of the 0xff mask, only low byte 255 falls through to here.
                default:
                    key1 = 151;
                    break;
            }
            int offset = key1;
            int mixedKey;
            // evenKey is the low byte of key ^ seed minus the offset, wrapped into 0..255.
            // Example: low byte 16 with offset 81 gives 16 - 81 + 256 = 191.
            int evenKey = ((mixedKey = key ^ seed) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey is worked out the same way from the second byte of key ^ seed.
            int oddKey = ((mixedKey & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each XOR the key is rotated
            // right by 3 within 8 bits and mixed with the decoded char, so each output depends on
            // every earlier char of the same parity. Example: key 0x01 rotates to 0x20 before the
            // mix.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned like the initializer's entries, so equal strings share one instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original throwable is thrown
        // unchanged. At each call site T is inferred as RuntimeException, so callers need no
        // throws clause, and the RuntimeException return type only lets them write throw.
        throw (T) thrown;
    }
}

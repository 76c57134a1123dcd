/*
 * Shows the consent dialogs of a remote client session and turns the user's answer into a
 * CompletableFuture. Calls from one step to the next go through ReflectionLookup, which resolves a
 * method or field from a numeric id and a long key. Each step derives the keys for later steps by
 * XOR with constants, or by splitting a long into an int, a byte and a 24-bit int. The argument
 * lists match the parameter shapes of the private builders here: a version and settings or a host
 * flow to builders that create a DialogWrapper through a Supplier, and configureDialog sizes,
 * colors and titles it before the splash is hidden and it is shown. Requests are scheduled on the
 * Swing event thread with a FutureTasker holding the returned future, and an answer may lead to
 * another request carrying its hint. Title and null-argument texts come from a table unpacked in
 * the static initializer and decoded lazily by decryptString.
 */
package com.intellij.ide.client.session;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.browser.remote.ConsentHolder;
import com.intellij.ide.cache.remote.ConsentAnswer;
import com.intellij.ide.cache.remote.ConsentRequest;
import com.intellij.ide.cache.remote.ConsentTask;
import com.intellij.ide.cache.remote.RemoteSettings;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the consent dialogs of a remote client session.
 * Calls go through {@link ReflectionLookup}; the {@code key} parameters select the reflective targets.
 */
public final class ConsentDialogs {
    /**
     * Holds the 15 entries unpacked by the static initializer, still encoded; decryptString
     * indexes into it.
     */
    private static final String[] encryptedStrings;
    /**
     * Per-entry cache of decoded text at the same index as encryptedStrings; an entry stays null
     * until decryptString first decodes it, and the interned result is returned on every later
     * call.
     */
    private static final String[] decryptedStrings;

    // Seed per leading character of an encoded string
    private static final int[] STRING_KEY_TABLE = {
            207, 187, 74, 16, 221, 85, 247, 234, 251, 48, 43, 203, 2, 86, 108, 8,
            129, 110, 123, 200, 15, 87, 182, 162, 242, 176, 231, 174, 173, 196, 76, 120,
            135, 45, 37, 168, 0, 102, 109, 250, 163, 121, 195, 3, 53, 214, 71, 179,
            210, 31, 59, 111, 167, 172, 79, 107, 99, 240, 131, 66, 57, 61, 117, 216,
            42, 46, 206, 197, 1, 33, 95, 29, 69, 151, 222, 220, 12, 254, 112, 252,
            34, 72, 65, 73, 94, 160, 229, 175, 23, 158, 116, 28, 55, 147, 17, 136,
            101, 5, 150, 226, 134, 225, 157, 237, 232, 169, 70, 92, 30, 236, 192, 83,
            138, 235, 188, 90, 56, 215, 18, 19, 93, 132, 49, 227, 38, 202, 127, 233,
            153, 223, 78, 47, 11, 113, 22, 130, 51, 171, 218, 201, 148, 103, 14, 156,
            9, 64, 35, 243, 39, 119, 97, 246, 255, 133, 52, 25, 239, 161, 106, 58,
            114, 20, 241, 143, 128, 77, 7, 155, 185, 24, 248, 184, 50, 63, 190, 89,
            198, 228, 170, 41, 145, 165, 211, 159, 230, 219, 212, 137, 191, 62, 141, 164,
            44, 100, 122, 6, 181, 152, 115, 88, 75, 140, 26, 178, 67, 32, 166, 21,
            146, 80, 249, 217, 142, 224, 68, 183, 124, 144, 105, 149, 54, 81, 125, 36,
            208, 204, 10, 84, 126, 96, 199, 213, 27, 238, 40, 82, 91, 98, 104, 60,
            209, 118, 189, 139, 180, 154, 194, 253, 193, 186, 245, 4, 244, 205, 13, 177
    };

    // Unpacks the two blocks of the encoded string table
    static {
        // Room for 15 entries, filled in order through count across both blocks.
        String[] strings = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk; each later chunk length is read from the character just
        // before that chunk.
        char chunkLength = '\u0012';
        // Starts one before the data because the loop increments before reading: with a length of
        // 18 the first chunk spans indices 0 to 17, position then becomes 18 where the next length
        // character sits, and the next pass moves to 19 to start that chunk.
        int position = -1;
        int xorKey = 6;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over a chunk's character positions and is combined
                // with the block's xorKey, so positions 0 and 7 use the same value.
                switch (index % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 81;
                        break;
                    default:
                        mask = 43;
                        break;
                }
                // XOR with the same combined value is its own inverse, so this step restores each
                // character.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal entries share one instance.
            strings[count++] = new String(chars).intern();
            // While data remains, a length character follows each chunk; reaching the end closes
            // the current block.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The second block is the last one; after it the loop ends.
            if (secondBlock) {
                break;
            }
            // Switches to the second block with its own first length (20) and XOR key (12),
            // restarting the position at -1 by the same rule as the first block.
            secondBlock = true;
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0014';
            position = -1;
            xorKey = 12;
        }
        // Assigning both arrays in the static initializer makes them ready before any method of
        // the class runs.
        encryptedStrings = strings;
        decryptedStrings = new String[15];
    }

    /**
     * Derives a dialog key from key, sends a null version to a reflective call given the number 0,
     * then passes the dialog key, the settings, a value read from a static field and the version
     * to a static reflective call. That argument list has the shape of showKindDialog's
     * parameters, with the field value in the source position.
     */
    public static void showStartDialog(RemoteSettings settings, @NotNull @NlsSafe long key, @NotNull @NlsSafe String version) {
        try {
            // Each derived key is the caller's key XORed with a fixed constant, so a different
            // caller key yields different downstream keys.
            long dialogKey = key ^ 0x26501780ab6cL;
            try {
                // Only a null version reaches this call; the numbers passed in these null checks,
                // 0 here, lie in the range handled by throwParameterIsNull's switch.
                if (version == null) {
                    Object[] args = ReflectionLookup.packArgs(0);
                    Method method = ReflectionLookup.resolveMethod(6090365476450404082L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping the InvocationTargetException lets the caller see the
                        // exception thrown by the target rather than the reflection wrapper; every
                        // reflective invoke in this class follows this pattern.
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the check passes through sameException
                // unchanged and is then rethrown by the outer catch.
                throw sameException(e);
            }
            Object[] args = ReflectionLookup.packArgs(dialogKey, settings,
                    ReflectionLookup.resolveField(6090074030265144043L, key).get(null), version);
            Method method = ReflectionLookup.resolveMethod(6090199313564034464L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // The outer catch routes every throwable, checked or not, through sneakyThrow, so the
            // method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds a long key from three parts, obtains a Consent from a reflective call given a
     * derived key, and shows a dialog built around it. The parts pack as keyHigh in bits 32 to 63,
     * keyMiddle in bits 24 to 31 and the low 24 bits of keyLow in bits 0 to 23.
     */
    public static void showEapConsentDialog(@NotNull @NlsSafe int keyHigh, byte keyMiddle, int keyLow,
            @NotNull @NlsSafe String version) {
        try {
            // Shifting left and then unsigned right discards sign extension: keyHigh 1, keyMiddle
            // 2 and keyLow 3 give 0x0000000102000003, and a keyMiddle of -1 contributes just
            // 0xFF000000.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long consentKey = key ^ 0x5cb8580162ecL;
            long wrapperKey = key ^ 0x7559477b06fL;
            try {
                if (version == null) {
                    Object[] args = ReflectionLookup.packArgs(1);
                    Method method = ReflectionLookup.resolveMethod(8929304274980907420L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
            Object[] args = ReflectionLookup.packArgs(consentKey);
            // The single long argument has the shape of getEapFeedbackConsent's parameter, and the
            // result is cast to Consent.
            Method method = ReflectionLookup.resolveMethod(8928765492170337017L, key);
            Consent consent;
            try {
                consent = (Consent) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object dialog = consent;
            // With a non-negative keyHigh, a null Consent ends the call without showing any
            // dialog.
            if (keyHigh >= 0) {
                if (dialog == null) {
                    return;
                }
                // Version, derived key and consent appear in the order of createConsentWrapper's
                // parameters.
                Object[] wrapperArgs = ReflectionLookup.packArgs(version, wrapperKey, consent);
                Method wrapperMethod = ReflectionLookup.resolveMethod(8928828458580801968L, key);
                try {
                    dialog = wrapperMethod.invoke(null, wrapperArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DialogWrapper wrapper = (DialogWrapper) dialog;
            // The splash screen is hidden before show() opens the dialog.
            SplashManagerKt.hideSplash();
            wrapper.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches a version from a no-argument static reflective call, then forwards a derived key,
     * the settings, the source and that version in the shape of showKindDialog's parameters. Here
     * the version is produced by the call rather than passed in, so no null check comes first.
     */
    public static void showKindDialogForAppVersion(RemoteSettings settings, int keyHigh, byte keyMiddle,
            ConsentSource source, int keyLow) {
        try {
            // Same three-part packing as in showEapConsentDialog.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long dialogKey = key ^ 0x605e56522414L;
            Object[] args = ReflectionLookup.emptyArgs();
            Method method = ReflectionLookup.resolveMethod(-2594392565521934282L, key);
            Object version;
            try {
                // The no-argument result fills the version slot; getAppVersion has the matching
                // no-argument String shape.
                version = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dialogArgs = ReflectionLookup.packArgs(dialogKey, settings, source, version);
            Method dialogMethod = ReflectionLookup.resolveMethod(-2594924354053772584L, key);
            try {
                dialogMethod.invoke(null, dialogArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * After the null check on version (number 2), builds a dialog through a reflective call whose
     * arguments follow createKindDialog's parameter order with a derived key, hides the splash
     * screen and shows the dialog.
     */
    public static void showKindDialog(long key, RemoteSettings settings, @NotNull @NlsSafe ConsentSource source,
            @NotNull @NlsSafe String version) {
        try {
            long createKey = key ^ 0x6f3d124fd5aL;
            try {
                if (version == null) {
                    Object[] args = ReflectionLookup.packArgs(2);
                    Method method = ReflectionLookup.resolveMethod(-6344792252240482L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
            Object[] args = ReflectionLookup.packArgs(settings, createKey, source, version);
            Method method = ReflectionLookup.resolveMethod(-6164703021302927L, key);
            DialogWrapper wrapper;
            try {
                // The returned object is cast to DialogWrapper; a ClassCastException here would be
                // rethrown unchanged by the outer catch.
                wrapper = (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SplashManagerKt.hideSplash();
            wrapper.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Splits a derived key into the int, byte and 24-bit parts that showSourceDialog rebuilds,
     * fetches a version reflectively and forwards everything in showSourceDialog's parameter
     * order.
     */
    public static void showSourceDialogForAppVersion(Host host, long key, @Nullable boolean firstRequest,
            @Nullable String hintMessage) {
        try {
            long sourceKey = key ^ 0x74f448c51393L;
            // Inverse of the packing: bits 32 to 63 become keyHigh, bits 24 to 31 keyMiddle and
            // bits 0 to 23 keyLow, so 0x0000000102000003 splits into 1, 2 and 3.
            int keyHigh = (int) (sourceKey >>> 32);
            int keyMiddle = (int) (sourceKey << 32 >>> 56);
            int keyLow = (int) (sourceKey << 40 >>> 40);
            Object[] args = ReflectionLookup.emptyArgs();
            Method method = ReflectionLookup.resolveMethod(7200678093688283173L, key);
            Object version;
            try {
                version = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // keyMiddle is narrowed to byte here, matching the byte parameter that the receiving
            // side packs back into the key.
            Object[] dialogArgs = ReflectionLookup.packArgs(keyHigh, host, firstRequest, hintMessage, (byte) keyMiddle,
                    keyLow, version);
            Method dialogMethod = ReflectionLookup.resolveMethod(7200318710221278528L, key);
            try {
                dialogMethod.invoke(null, dialogArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the key, checks version (number 3), builds a dialog wrapper for the host, then runs
     * a reflective instance call on the host with the request flag, the hint and a second derived
     * key split into three parts, and only after that shows the wrapper.
     */
    public static void showSourceDialog(int keyHigh, Host host, @Nullable boolean firstRequest,
            @Nullable @NotNull @NlsSafe String hintMessage, byte keyMiddle, int keyLow,
            @NotNull @NlsSafe String version) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // Two independent keys come from the same base: one for the wrapper builder and one,
            // split below, for the call on the host.
            long wrapperKey = key ^ 0x7ef1a46a0e7bL;
            long commandKey = key ^ 0x7018eb72f864L;
            int commandHigh = (int) (commandKey >>> 32);
            int commandMiddle = (int) (commandKey << 32 >>> 56);
            int commandLow = (int) (commandKey << 40 >>> 40);
            try {
                if (version == null) {
                    Object[] args = ReflectionLookup.packArgs(3);
                    Method method = ReflectionLookup.resolveMethod(8105721755708563978L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
            // Host, a static field value, version and wrapperKey follow createSourceWrapper's
            // parameter order.
            Object[] args = ReflectionLookup.packArgs(host,
                    ReflectionLookup.resolveField(8105608864632236341L, key).get(null), version, wrapperKey);
            Method method = ReflectionLookup.resolveMethod(8105808595242351361L, key);
            DialogWrapper wrapper;
            try {
                wrapper = (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] commandArgs = ReflectionLookup.packArgs(firstRequest, hintMessage, commandHigh, (byte) commandMiddle,
                    commandLow);
            Method commandMethod = ReflectionLookup.resolveMethod(8106205693598161430L, key);
            try {
                // Invoked on host rather than statically; this call precedes show(), so its
                // effects are in place before the dialog opens.
                commandMethod.invoke(host, commandArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            wrapper.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Obtains a ConsentTask from an instance call on settings, then hands a Supplier that fetches
     * the task's answer, together with the application executor service, to a static reflective
     * call whose CompletableFuture is returned.
     */
    public static CompletableFuture requestConsentAsync(@Nullable String hintMessage, RemoteSettings settings,
            ConsentRequest consentRequest, Map properties, long key) {
        try {
            // The derived key comes first, followed by the hint, the request and the properties.
            Object[] args = ReflectionLookup.packArgs(key ^ 0x4faf0fe9a7fbL, hintMessage, consentRequest, properties);
            Method method = ReflectionLookup.resolveMethod(-2006671039173830815L, key);
            ConsentTask task;
            try {
                task = (ConsentTask) method.invoke(settings, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Supplier reads the answer only when the receiving code calls get(), on whichever
            // thread that is; checked exceptions inside are rethrown through sneakyThrow because
            // Supplier.get declares none.
            Object[] asyncArgs = ReflectionLookup.packArgs((Supplier<ConsentAnswer>) () -> {
                try {
                    // The lambda resolves its method with a fixed key rather than one derived from
                    // the caller's key.
                    long lambdaKey = 85608152360348L;
                    Object[] getArgs = ReflectionLookup.emptyArgs();
                    Method getMethod = ReflectionLookup.resolveMethod(-2004944784723855342L, lambdaKey);
                    Object answer;
                    try {
                        answer = getMethod.invoke(task, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (ConsentAnswer) answer;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionLookup.resolveMethod(-1956557139058729485L, key);
            try {
                return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks version (number 5) and forwards to a static reflective call whose arguments follow
     * scheduleConsentRequest's parameters, with firstRequest true and no hint, returning its
     * CompletableFuture.
     */
    public static CompletableFuture requestConsent(RemoteSettings settings, ConsentRequest consentRequest,
            @NotNull @NlsSafe String version, Map properties, long key) {
        try {
            long scheduleKey = key ^ 0x5e15ef5363f0L;
            try {
                if (version == null) {
                    Object[] args = ReflectionLookup.packArgs(5);
                    Method method = ReflectionLookup.resolveMethod(4222730761997150445L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
            Object[] args = ReflectionLookup.packArgs(settings, consentRequest, true, null, version, properties,
                    scheduleKey);
            Method method = ReflectionLookup.resolveMethod(4223739406248109087L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a new CompletableFuture at once and defers the work to the Swing event thread. There
     * a ClientSessionImpl is built from the settings and request and given a FutureTasker holding
     * the future. The session then goes on with the request flag, hint and version to a dialog
     * call in showSourceDialog's parameter shape.
     */
    private static CompletableFuture scheduleConsentRequest(RemoteSettings settings, ConsentRequest consentRequest,
            boolean firstRequest, @Nullable String hintMessage, @NotNull @NlsSafe String version, Map properties,
            long key) {
        try {
            try {
                // Here the null check applies only for a non-negative key.
                if (key >= 0L && version == null) {
                    Object[] args = ReflectionLookup.packArgs(6);
                    Method method = ReflectionLookup.resolveMethod(6443095621370317597L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
            // Created before invokeLater so the same instance can be returned now and captured by
            // the lambda; within this class the FutureTasker is the one object that receives it.
            CompletableFuture future = new CompletableFuture<>();
            // invokeLater queues the lambda on the event dispatch thread, so the Swing work runs
            // there and this method returns before the lambda runs.
            SwingUtilities.invokeLater(() -> {
                try {
                    // The lambda derives its three keys from a fixed base rather than from the
                    // caller's key.
                    long lambdaKey = 24345933530105L;
                    long taskerKey = lambdaKey ^ 0x666d5ce4514cL;
                    long setterKey = lambdaKey ^ 0x534d62fee033L;
                    long dialogKey = lambdaKey ^ 0xe2c168f31c0L;
                    // dialogKey is split into the int, byte and 24-bit parts that the dialog
                    // call's parameters expect.
                    int keyHigh = (int) (dialogKey >>> 32);
                    int keyMiddle = (int) (dialogKey << 32 >>> 56);
                    int keyLow = (int) (dialogKey << 40 >>> 40);
                    ClientSessionImpl session = new ClientSessionImpl(settings, consentRequest);
                    Object[] taskerArgs = ReflectionLookup.packArgs(new FutureTasker(taskerKey, future), setterKey);
                    Method taskerMethod = ReflectionLookup.resolveMethod(4795356752696564995L, lambdaKey);
                    try {
                        taskerMethod.invoke(session, taskerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] dialogArgs = ReflectionLookup.packArgs(keyHigh, session, firstRequest, hintMessage,
                            (byte) keyMiddle, keyLow, version);
                    Method dialogMethod = ReflectionLookup.resolveMethod(4737735610072870675L, lambdaKey);
                    try {
                        dialogMethod.invoke(null, dialogArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // A failure here is rethrown on the event thread; nothing in this lambda
                    // completes the future exceptionally.
                    throw sneakyThrow(thrown);
                }
            });
            return future;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Version name taken from ApplicationInfoImpl's shadow instance; its no-argument String shape
     * matches the version fetches in the ForAppVersion methods.
     */
    @NlsSafe
    private static String getAppVersion() {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Decides from an answer whether to ask again: a null answer or a null text yields true, and
     * otherwise a reflective call on the answer, given a derived key, supplies the Boolean. When
     * Flags.isEnabled() holds, a getter on the answer is read, and for a positive key its result
     * is cast to ConsentHolder and queried for the text.
     */
    private static boolean shouldRequestAgain(long key, ConsentAnswer answer) {
        try {
            long argKey = key ^ 0x1e8c4a112c83L;
            boolean enabled = Flags.isEnabled();
            Object value = answer;
            if (enabled) {
                // No answer came back, so the request is repeated.
                if (value == null) {
                    return true;
                }
                Object[] args = ReflectionLookup.emptyArgs();
                Method method = ReflectionLookup.resolveMethod(256110743286282170L, key);
                try {
                    value = method.invoke(answer, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // This block runs only for a positive key; with the flag enabled it reads the answer's
            // value again through the same method id.
            if (key > 0L) {
                if (enabled) {
                    if (value == null) {
                        return true;
                    }
                    Object[] args = ReflectionLookup.emptyArgs();
                    Method method = ReflectionLookup.resolveMethod(256110743286282170L, key);
                    try {
                        value = method.invoke(answer, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Here the value is cast to ConsentHolder, and the text is read from it.
                ConsentHolder holder = (ConsentHolder) value;
                Object[] args = ReflectionLookup.emptyArgs();
                Method method = ReflectionLookup.resolveMethod(37636341266291053L, key);
                try {
                    value = method.invoke(holder, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) value;
            // A null text also counts as no usable answer and yields true.
            if (text == null) {
                return true;
            }
            Object[] args = ReflectionLookup.packArgs(argKey);
            Method method = ReflectionLookup.resolveMethod(255638564983045175L, key);
            Object result;
            try {
                result = method.invoke(answer, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Boolean comes from the answer itself, given argKey.
            return (Boolean) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the consents selected by ConsentOptions.condEAPFeedbackConsent(), takes the first
     * component of the result as a List, and returns one element from an iterator over it, or null
     * when a boolean call on the iterator returns false.
     */
    @Nullable
    static Consent getEapFeedbackConsent(long key) {
        try {
            boolean enabled = Flags.isEnabled();
            // getFirst() takes the first component of the value that getConsents returns, cast to
            // List.
            List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
                    .getFirst();
            Object[] args = ReflectionLookup.emptyArgs();
            Method method = ReflectionLookup.resolveMethod(1879389530467771365L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) method.invoke(consents, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object value = iterator;
            // For a non-negative key with the flag enabled, a boolean from a call on the iterator
            // decides between returning null and reading the next element.
            if (key >= 0L) {
                if (!enabled) {
                    return (Consent) value;
                }
                Object[] hasNextArgs = ReflectionLookup.emptyArgs();
                Method hasNextMethod = ReflectionLookup.resolveMethod(1878410133480058702L, key);
                try {
                    value = hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean hasNext = (Boolean) value;
            // False means no element is available, so no consent is returned.
            if (!hasNext) {
                return null;
            }
            Object[] nextArgs = ReflectionLookup.emptyArgs();
            Method nextMethod = ReflectionLookup.resolveMethod(1878339164995845649L, key);
            try {
                value = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Consent) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks version (number 7), wraps the settings and a ConsentRequest read from a static field
     * in a new ClientSessionImpl, and passes the session, source, version and a derived key, in
     * createSourceWrapper's parameter order, to a reflective call that returns the DialogWrapper.
     */
    private static DialogWrapper createKindDialog(RemoteSettings settings, long key,
            @NotNull @NlsSafe ConsentSource source, @NotNull @NlsSafe String version) {
        try {
            long wrapperKey = key ^ 0x438e33c57cb5L;
            try {
                if (version == null) {
                    Object[] args = ReflectionLookup.packArgs(7);
                    Method method = ReflectionLookup.resolveMethod(194626212138930372L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
            Object[] args = ReflectionLookup.packArgs(new ClientSessionImpl(settings,
                    (ConsentRequest) ReflectionLookup.resolveField(99021918300060762L, key).get(null)), source, version,
                    wrapperKey);
            Method method = ReflectionLookup.resolveMethod(194675710706911695L, key);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks version (number 8) unless Flags.isSuppressed() holds, then hands the version, a
     * Supplier of a DeferredDialog for the host and source, and a derived key to a call in
     * configureDialog's parameter shape.
     */
    private static DialogWrapper createSourceWrapper(Host host, ConsentSource source, @NotNull @NlsSafe String version,
            long key) {
        try {
            long configureKey = key ^ 0x56ca3fb0754bL;
            boolean suppressed = Flags.isSuppressed();
            try {
                if (!suppressed && version == null) {
                    Object[] args = ReflectionLookup.packArgs(8);
                    Method method = ReflectionLookup.resolveMethod(9080998526959234161L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
            // The Supplier delays creating the DeferredDialog until the receiving code asks for
            // it.
            Object[] args = ReflectionLookup.packArgs(version,
                    (Supplier<DialogWrapper>) () -> new DeferredDialog(host, 0x6c22e92b5415L ^ 0x246e41a30e90L, source,
                            version),
                    configureKey);
            Method method = ReflectionLookup.resolveMethod(9080697875840813452L, key);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same scheme as createSourceWrapper, for an EapConsentDialog: the null check (number 9)
     * applies when Flags.isEnabled() holds, and the Supplier builds the dialog from the version,
     * the consent and a fixed key split into three parts.
     */
    private static DialogWrapper createConsentWrapper(@NotNull @NlsSafe String version, long key, Consent consent) {
        try {
            long configureKey = key ^ 0x237e1f1ac0c9L;
            boolean enabled = Flags.isEnabled();
            try {
                if (enabled && version == null) {
                    Object[] args = ReflectionLookup.packArgs(9);
                    Method method = ReflectionLookup.resolveMethod(-3781821129737725453L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
            Object[] args = ReflectionLookup.packArgs(version, (Supplier<DialogWrapper>) () -> {
                // Split like the other keys: bits 32 to 63, 24 to 31 and 0 to 23 become the int,
                // byte and int constructor arguments.
                long dialogKey = 0x4bf139e3c7d9L ^ 0x5ae4900a888fL;
                return new EapConsentDialog((int) (dialogKey >>> 32), version, (byte) (int) (dialogKey << 32 >>> 56),
                        consent, (int) (dialogKey << 40 >>> 40));
            }, configureKey);
            Method method = ReflectionLookup.resolveMethod(-3780935510893495282L, key);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Obtains the dialog from the supplier unless suppressed, then gives it a fixed 600 by 500
     * size, the theme background on content panel and root pane, no resizing, a localized title
     * with the version as parameter, and a WindowCloseListener on its window before returning it.
     */
    private static DialogWrapper configureDialog(@NotNull @NlsSafe String version, @NotNull Supplier supplier,
            long key) {
        try {
            boolean suppressed = Flags.isSuppressed();
            try {
                // Version is checked only for a positive key; the supplier check below uses the
                // same method id with the number 11.
                if (key > 0L && version == null) {
                    Object[] args = ReflectionLookup.packArgs(10);
                    Method method = ReflectionLookup.resolveMethod(814420109068097850L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw sameException(e);
            }
            Object dialog = supplier;
            // Unless Flags.isSuppressed() holds, the supplier is null-checked and its no-argument
            // call yields the dialog.
            if (!suppressed) {
                try {
                    if (supplier == null) {
                        Object[] args = ReflectionLookup.packArgs(11);
                        Method method = ReflectionLookup.resolveMethod(814420109068097850L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw sameException(e);
                }
                Object[] args = ReflectionLookup.emptyArgs();
                Method method = ReflectionLookup.resolveMethod(627634497420541441L, key);
                try {
                    dialog = method.invoke(supplier, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DialogWrapper wrapper = (DialogWrapper) dialog;
            // Size, colors and resizability are all applied to the wrapper before any caller shows
            // it.
            wrapper.setSize(600, 500);
            // JBColor.background() follows the current theme, so content panel and root pane match
            // it.
            wrapper.getContentPanel().setBackground(JBColor.background());
            wrapper.getRootPane().setBackground(JBColor.background());
            wrapper.setResizable(false);
            // The bundle key comes from decryptString with the low 32 bits of key; version fills
            // the message parameter.
            wrapper.setTitle(IdeBundle.message(decryptString(135395310 + (char) -11446, 135395310 + (char) -15282, (int) key),
                    new Object[]{version}));
            wrapper.getWindow().addWindowListener(new WindowCloseListener(wrapper));
            return wrapper;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Calls a method on the task with a bound of 30000 milliseconds, that is 30 seconds, given
     * with TimeUnit.MILLISECONDS, and returns the result as a ConsentAnswer.
     */
    private static ConsentAnswer awaitResult(ConsentTask task) {
        try {
            long key = 112586582397166L;
            Object[] args = ReflectionLookup.packArgs(30000L, TimeUnit.MILLISECONDS);
            Method method = ReflectionLookup.resolveMethod(1271288312009221411L, key);
            Object answer;
            try {
                answer = method.invoke(task, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ConsentAnswer) answer;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns an answer into the next stage. Unless suppressed, a check in shouldRequestAgain's
     * parameter shape decides whether to schedule another request carrying the answer's hint with
     * firstRequest false. Otherwise the answer goes to a static call that returns a
     * CompletableFuture.
     */
    private static CompletionStage chainConsentRequest(RemoteSettings settings, ConsentRequest consentRequest,
            String version, Map properties, ConsentAnswer answer) {
        try {
            long key = 133639762586335L;
            long checkKey = key ^ 0x65e190fcab16L;
            long scheduleKey = key ^ 0x562a0e29f1f1L;
            boolean suppressed = Flags.isSuppressed();
            if (!suppressed) {
                Object[] args = ReflectionLookup.packArgs(checkKey, answer);
                Method method = ReflectionLookup.resolveMethod(-6297311922239755083L, key);
                boolean requestAgain;
                try {
                    requestAgain = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A repeated request differs from the first one by firstRequest false and by the
                // hint taken from the previous answer.
                if (requestAgain) {
                    Object[] hintArgs = ReflectionLookup.emptyArgs();
                    Method hintMethod = ReflectionLookup.resolveMethod(-6296910548071649322L, key);
                    Object hint;
                    try {
                        hint = hintMethod.invoke(answer, hintArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] scheduleArgs = ReflectionLookup.packArgs(settings, consentRequest, false, hint, version,
                            properties, scheduleKey);
                    Method scheduleMethod = ReflectionLookup.resolveMethod(-6296959564847352290L, key);
                    try {
                        return (CompletableFuture) scheduleMethod.invoke(null, scheduleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Reached when suppressed or when no repeat is needed; the answer alone is passed on.
            Object[] args = ReflectionLookup.packArgs(answer);
            Method method = ReflectionLookup.resolveMethod(-6297144420460895496L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds the message for a null @NotNull argument at the given position
    private static void throwParameterIsNull(int index) {
        // A fixed key, so decryptString maps each id to the same table entry on every call.
        long key = 139347248964716L;
        boolean suppressed = Flags.isSuppressed();
        // The format string takes three arguments: args[0] and args[2] depend on index, args[1]
        // does not.
        String format = decryptString(-1329967290 + -(char) -22294, 1329967290 + (char) -22532, (int) key);
        Object[] args = new Object[3];
        if (!suppressed) {
            // Only index 11 picks the alternative first argument; every other index takes the
            // default.
            switch (index) {
                case 11:
                    args[0] = decryptString(-1329967290 + -(char) -22296, 1329967290 + (char) -19918, (int) key);
                    break;
                default:
                    args[0] = decryptString(-1329967290 + -(char) -22297, -1329967290 + -(char) -15031, (int) key);
                    break;
            }
        }
        args[1] = decryptString(-1329967290 + -(char) -22291, -1329967290 + -(char) -28775, (int) key);
        if (!suppressed) {
            // Indices 7 and 8 share a text, as do 10 and 11; any index without a case, 0 included,
            // takes the default.
            switch (index) {
                case 1:
                    args[2] = decryptString(-1329967290 + -(char) -22293, -1329967290 + -(char) -23496, (int) key);
                    break;
                case 2:
                    args[2] = decryptString(-1329967290 + -(char) -22292, 1329967290 + 23982, (int) key);
                    break;
                case 3:
                    args[2] = decryptString(-1329967290 + -(char) -22287, -1329967290 + -(char) -17512, (int) key);
                    break;
                case 4:
                    args[2] = decryptString(-1329967290 + -(char) -22286, 1329967290 + 22450, (int) key);
                    break;
                case 5:
                    args[2] = decryptString(-1329967290 + -(char) -22289, -1329967290 + -(char) -29594, (int) key);
                    break;
                case 6:
                    args[2] = decryptString(-1329967290 + -(char) -22288, -1329967290 - 25002, (int) key);
                    break;
                case 7:
                case 8:
                    args[2] = decryptString(-1329967290 + -(char) -22283, -1329967290 - 31071, (int) key);
                    break;
                case 9:
                    args[2] = decryptString(-1329967290 + -(char) -22282, -1329967290 + -(char) -26522, (int) key);
                    break;
                case 10:
                case 11:
                    args[2] = decryptString(-1329967290 + -(char) -22285, 1329967290 + 22688, (int) key);
                    break;
                default:
                    args[2] = decryptString(-1329967290 + -(char) -22290, -1329967290 + -(char) -18243, (int) key);
                    break;
            }
        }
        // The message is formatted first, so the thrown IllegalArgumentException carries the
        // finished text.
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged, so each catch rethrows the exact IllegalArgumentException it
     * caught.
     */
    private static IllegalArgumentException sameException(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it
    private static String decryptString(int id, int seed, int key) {
        // The table index is the XOR of id, key and a constant, keeping the low 16 bits.
        int index = (id ^ key ^ 0xffffc231) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            // The low byte of the first encoded character selects the base from the 256-entry
            // table.
            int base = STRING_KEY_TABLE[chars[0] & 0xff];
            // The low byte of seed XOR key, minus base, keys the even positions; the next byte,
            // minus base, keys the odd positions.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - base;
            // Keeps the key in 0 to 255: a byte of 16 with a base of 200 gives -184, raised to 72.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // After each character the key rotates right by 3 within 8 bits and mixes in
                    // the decoded character, so each output depends on the earlier ones at the
                    // same parity: a key of 1 rotates to 32 before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Cached after the first decode, so later calls skip the loop.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) although the
        // method never returns normally.
        throw (T) thrown;
    }
}

/*
 * Supplies a ReportLink's dialogs, texts and message lists: it shows modal error, report, confirm
 * and browse dialogs and opens a link built from the stored LinkText with BrowserUtil.browse.
 * Texts are fetched by invoking static methods that ReflectionLookup resolves from numeric ids.
 * Each such call gets a key derived by XOR from the call's key, plus a text key that decryptString
 * decodes from the 45-entry table the static initializer fills. Several methods receive their key
 * split into an int, a byte and an int, and pack it back into one long before deriving further
 * keys. Checked exceptions are unwrapped from InvocationTargetException and passed on unchecked
 * through rethrow.
 */
package com.intellij.ide.browser.remote;

import com.intellij.account.items.ItemModel;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.browser.ActionContext;
import com.intellij.ide.browser.ReportLink;
import com.intellij.ide.browser.ReportResult;
import com.intellij.ide.browser.cache.AssetEntry;
import com.intellij.ide.cache.remote.AssetHeader;
import com.intellij.ide.cache.remote.AssetMarker;
import com.intellij.ide.browser.cache.AssetRecord;
import com.intellij.ide.cache.remote.AssetWriteException;
import com.intellij.ide.cache.remote.Session;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.ReflectionLookup;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Most public methods follow one pattern: derive keys, get texts and collaborators through
 * ReflectionLookup, then show a modal dialog or return a string or list. Methods that take
 * keyHigh, keyMid and keyLow rebuild one 64-bit key from them. The same three values also steer
 * branches, so their signs matter as well as their bits.
 */
public class ErrorDialogs implements ReportLink {

    /**
     * Holds the LinkText that link building reads. The constructor, getContext and the dialog
     * methods reach a field only through ReflectionLookup.resolveField, so the field they touch is
     * the one that lookup returns for its id and key.
     */
    protected LinkText context;
    /**
     * Filled once by the static initializer with 45 interned entries; decryptString reads an entry
     * by its computed index and never writes here.
     */
    private static final String[] encryptedStrings;
    /**
     * Has the same length as encryptedStrings, so one index serves both arrays. A null slot means
     * the entry has not been decoded yet; decryptString fills it on first use.
     */
    private static final String[] decryptedStrings;

    // Unpacks the string table that decryptString reads from.
    static {
        // The table size must match decryptedStrings and cover every index decryptString can
        // compute; count grows by one per chunk.
        String[] strings = new String[45];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        // The first chunk's length is given here. Each later chunk's length is the single char
        // that follows the previous chunk, read at the end of the loop body.
        char chunkLength = '<';
        // Starts one before the data because the loop pre-increments, which on later rounds also
        // steps over each length char.
        int offset = -1;
        // Each pass uses its own seed, combined with the position mask so that every char is XORed
        // with seed ^ mask.
        int seed = 20;
        boolean lastBlob = false;
        // Runs over two blobs in turn; lastBlob tells the loop whether the second one has been
        // consumed.
        while (true) {
            offset++;
            // The chunk starts right after the length char and spans exactly chunkLength chars.
            String chunk = blob.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven positions, so positions 1 and 8 of a chunk get the
                // same mask. Positions restart at 0 for each chunk.
                switch (index % 7) {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 24;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 127;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                // XOR is its own inverse, so applying seed ^ mask here restores the stored char.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one String instance.
            strings[count++] = new String(chars).intern();
            // offset now points at the char after the chunk; while the blob has more data, that
            // char holds the next chunk's length.
            if ((offset += chunkLength) < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            // Ends after the second blob; after the first it falls through to switch blobs.
            if (lastBlob) {
                break;
            }
            // Switches to the second blob with its own first-chunk length and seed. offset goes
            // back to -1 for the same pre-increment reason as before.
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '\u001c';
            offset = -1;
            seed = 92;
            lastBlob = true;
        }
        // The cache starts empty and decryptString fills it lazily.
        encryptedStrings = strings;
        decryptedStrings = new String[45];
    }

    /**
     * Stores linkText into the instance field resolved for a fixed id and the given key. Any
     * reflective failure, such as an unknown field or an access error, is thrown on unchecked
     * through rethrow, so construction fails rather than leaving the object half set up.
     */
    public ErrorDialogs(LinkText linkText, long key) {
        try {
            // The resolved field's set writes linkText on this instance.
            ReflectionLookup.resolveField(-5311957331805306412L, key).set(this, linkText);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Shows a modal error box with a fixed message and title, parented to JOptionPane's shared
     * root frame, and waits for it to close. The work goes through
     * EdtInvocationManager.invokeAndWaitIfNeeded: it runs directly when already on the event
     * dispatch thread and is otherwise posted there while the caller blocks. Every Throwable,
     * including those rethrown inside the lambda, ends in the empty outer catch, so this method
     * returns normally even when resolving a text or showing the dialog fails.
     */
    @Override
    public void showError(ActionContext actionContext, long key) {
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // The lambda derives its keys from this fixed constant, not from the key
                    // argument.
                    long dialogKey = 77646165174414L;
                    // The derived key goes first in the text method's arguments.
                    long messageKey = dialogKey ^ 0x65437415aeb6L;
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // The arguments are the derived key, the decoded text key and an empty
                    // format-argument array.
                    Object[] messageArgs = ReflectionLookup.packArgs(messageKey,
                            decryptString(-1746376680 - 22554, 1746376680 + 4607, (int) dialogKey), new Object[0]);
                    // Invoked below with a null target, so it must resolve to a static method that
                    // returns a String.
                    Method messageMethod = ReflectionLookup.resolveMethod(-1596729788268511675L, dialogKey);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        // InvocationTargetException wraps what the invoked method threw.
                        // Rethrowing its target lets the real exception reach the catch below
                        // instead of the reflection wrapper; every reflective call in this class
                        // repeats this step.
                        throw e.getTargetException();
                    }
                    Object[] titleArgs = ReflectionLookup.packArgs(messageKey,
                            decryptString(-1746376680 - 22559, 1746376680 + 2420, (int) dialogKey), new Object[0]);
                    // Same id and key as the message lookup, so the same method yields the title
                    // from a different text key.
                    Method titleMethod = ReflectionLookup.resolveMethod(-1596729788268511675L, dialogKey);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Shows the error icon and blocks until the user closes the box.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable t) {
                    // Passed on unchecked, then discarded by this method's outer catch.
                    throw rethrow(t);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows the same kind of modal error box on the event dispatch thread, waiting for it to
     * close, with texts from its own text keys. Unlike showError, this method has no outer catch.
     * A failure inside the lambda is rethrown unchecked there and leaves through
     * invokeAndWaitIfNeeded.
     */
    @Override
    public void showExceptionDialog(ActionContext actionContext, long key, AssetWriteException exception) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                // Fixed key from which this lambda derives its keys.
                long dialogKey = 90395558978252L;
                long messageKey = dialogKey ^ 0x71ebc72ce4f4L;
                // This flag picks between the cause's message and the exception's own message
                // below.
                boolean enabled = NotificationProxy.isEnabled();
                Throwable cause = exception.getCause();
                // The details are resolved, but the dialog only shows fixed texts.
                String details = enabled || cause != null ? cause.getMessage() : exception.getMessage();
                Frame rootFrame = JOptionPane.getRootFrame();
                Object[] messageArgs = ReflectionLookup.packArgs(messageKey,
                        decryptString(617732910 - (char) -27280, -617732910 - -28450, (int) dialogKey), new Object[]{});
                Method messageMethod = ReflectionLookup.resolveMethod(-6659326180551740409L, dialogKey);
                String message;
                try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = ReflectionLookup.packArgs(messageKey,
                        decryptString(617732910 - (char) -27279, -617732910 - -(char) -19687, (int) dialogKey), new Object[0]);
                Method titleMethod = ReflectionLookup.resolveMethod(-6659326180551740409L, dialogKey);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Parented to the shared root frame, shown with the error icon, and blocking until
                // closed.
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable t) {
                // Rethrown unchecked; nothing in this method catches it afterwards.
                throw rethrow(t);
            }
        });
    }

    /**
     * Builds the lines that describe itemModel and returns them as a List produced by a resolved
     * static method. When NotificationProxy.isDisabled() is true and itemModel is not an
     * AssetMarker, the lines are first joined into one string in a StringBuilder. Otherwise
     * itemModel is cast to AssetMarker, so that path needs an AssetMarker, and each line is added
     * to an ArrayList. The three key parts both form the packed key and steer branches by their
     * sign.
     */
    @Override
    public List buildMessageList(ActionContext actionContext, int keyHigh, byte keyMid, ItemModel itemModel, int keyLow) {
        try {
            // Packs the parts into one long: keyHigh fills bits 32-63, the low 8 bits of keyMid
            // fill bits 24-31, and the low 24 bits of keyLow fill bits 0-23. Example: keyHigh 1,
            // keyMid (byte) 0x80 and keyLow 0x123456 give 0x180123456. The << 56 shifts keyMid's
            // sign extension out, and keyLow's top byte is dropped.
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // Each derived key is the packed key XORed with its own constant, so one input key
            // fans out into a separate key for each collaborator call.
            long sessionKey = key ^ 0x5a3c8bb13eedL;
            // Splits a derived key back into the three-part shape: bits 32-63 become the int, bits
            // 24-31 a value 0-255 that is later cast to byte, and bits 0-23 the last int. For
            // 0x180123456 the parts are 1, 0x80 (passed as (byte) -128) and 0x123456.
            int sessionHigh = (int) (sessionKey >>> 32);
            int sessionMid = (int) (sessionKey << 32 >>> 56);
            int sessionLow = (int) (sessionKey << 40 >>> 40);
            // Kept whole because the callee takes a single long.
            long nameKey = key ^ 0x1cbcc2d5a77L;
            long markerDateKey = key ^ 0x2e652ce0e191L;
            int markerDateHigh = (int) (markerDateKey >>> 32);
            int markerDateMid = (int) (markerDateKey << 32 >>> 56);
            int markerDateLow = (int) (markerDateKey << 40 >>> 40);
            long recordKey = key ^ 0x6e0ea1ce7d6L;
            long queryKey = key ^ 0x5cc40aeaef55L;
            int queryHigh = (int) (queryKey >>> 32);
            int queryMid = (int) (queryKey << 32 >>> 56);
            int queryLow = (int) (queryKey << 40 >>> 40);
            long messageKey = key ^ 0x46c29a5437ffL;
            long itemDateKey = key ^ 0x5fdd15dbb17aL;
            int itemDateHigh = (int) (itemDateKey >>> 32);
            int itemDateMid = (int) (itemDateKey << 32 >>> 56);
            int itemDateLow = (int) (itemDateKey << 40 >>> 40);
            long entryKey = key ^ 0x4df1f34dbbf8L;
            long textKey = key ^ 0x6172d6a52c6eL;
            long flagKey = key ^ 0x2c2012208e7L;
            int flagHigh = (int) (flagKey >>> 32);
            int flagMid = (int) (flagKey << 32 >>> 56);
            int flagLow = (int) (flagKey << 40 >>> 40);
            long secondFlagKey = key ^ 0x3c259b5cfab1L;
            long expiryKey = key ^ 0x379742f238bfL;
            int expiryHigh = (int) (expiryKey >>> 32);
            int expiryMid = (int) (expiryKey << 32 >>> 56);
            int expiryLow = (int) (expiryKey << 40 >>> 40);
            // Read once and reused. Inside the first branch below it is known to be true, so tests
            // of it there never change the path.
            boolean disabled = NotificationProxy.isDisabled();
            // Raw list, filled only on the AssetMarker path and finally handed to the resolved
            // list method.
            ArrayList list = new ArrayList<>();
            // The first branch returns its own result; the AssetMarker path starts after its
            // closing brace.
            if (disabled && !(itemModel instanceof AssetMarker)) {
                StringBuilder builder = new StringBuilder();
                // Instance method on itemModel taking the date key's three parts. Its Date result
                // may be null, which skips the dated lines.
                Object[] itemDateArgs = ReflectionLookup.packArgs(itemDateHigh, (byte) itemDateMid, itemDateLow);
                Method itemDateMethod = ReflectionLookup.resolveMethod(8113479053078221577L, key);
                Date date;
                try {
                    date = (Date) itemDateMethod.invoke(itemModel, itemDateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The nested labeled blocks act as forward jumps: break L continues right after
                // block L's closing brace, so each break chooses which later steps run. On the
                // paths traced below, value ends as the text read from itemModel.
                Object value;
                lookup:
                {
                    plain:
                    {
                        notice:
                        {
                            dated:
                            {
                                // Worked path with keyHigh, keyMid and keyLow all positive. A null
                                // date skips to the expiry step. Otherwise, a true first flag
                                // appends one of two lines chosen by header and jumps past the
                                // date and expiry steps to the text read. A false first flag runs
                                // the second flag query, appends the formatted date message when
                                // that flag is true, and then runs the expiry step.
                                if (keyLow <= 0 || date == null) {
                                    break dated;
                                }
                                // Because disabled is true here, header ends up true exactly when
                                // itemModel is not an AssetHeader; header then picks between
                                // paired line texts.
                                boolean header = itemModel instanceof AssetHeader;
                                if (disabled) {
                                    header = !header;
                                }
                                // Format text key whose single placeholder receives the formatted
                                // date set below.
                                String formatKey = decryptString(2041153110 + 4169, -2041153110 - 14174, (int) key);
                                Object[] formatArgs = new Object[1];
                                Object[] dateArgs = ReflectionLookup.packArgs(date);
                                Method dateMethod = ReflectionLookup.resolveMethod(8259692750530529969L, key);
                                String formattedDate;
                                try {
                                    // Static method that takes the Date and returns its text form.
                                    // It is computed before the code knows whether the date line
                                    // will be appended.
                                    formattedDate = (String) dateMethod.invoke(null, dateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                formatArgs[0] = formattedDate;
                                // Text method with one format argument. dateMessage is appended
                                // only when control reaches the flag check after the dateLine
                                // block with flag true.
                                Object[] dateMessageArgs = ReflectionLookup.packArgs(messageKey, formatKey, formatArgs);
                                Method dateMessageMethod = ReflectionLookup.resolveMethod(8115034862407771916L, key);
                                String dateMessage;
                                try {
                                    dateMessage = (String) dateMessageMethod.invoke(null, dateMessageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Reused for each query result and later overwritten with disabled
                                // or header, so its meaning depends on where control came from.
                                boolean flag;
                                tail:
                                {
                                    expiry:
                                    {
                                        dateLine:
                                        {
                                            boolean gate;
                                            secondLine:
                                            {
                                                keyCheck:
                                                {
                                                    flagQuery:
                                                    {
                                                        // First flag query on itemModel, using the flag
                                                        // key's three parts. The Boolean result is unboxed,
                                                        // so a null answer would throw.
                                                        Object[] flagArgs = ReflectionLookup.packArgs(flagHigh, (byte) flagMid, flagLow);
                                                        Method flagMethod = ReflectionLookup.resolveMethod(8324084840813869573L, key);
                                                        try {
                                                            flag = (Boolean) flagMethod.invoke(itemModel, flagArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        // gate copies disabled, which is true here, so the
                                                        // !gate break below is not taken in this branch.
                                                        gate = disabled;
                                                        // With a negative keyLow, control skips to the
                                                        // second-line block with gate already set.
                                                        if (keyLow < 0) {
                                                            break secondLine;
                                                        }
                                                        if (!gate) {
                                                            break keyCheck;
                                                        }
                                                        // A false first flag falls through to the second
                                                        // flag query.
                                                        if (!flag) {
                                                            break flagQuery;
                                                        }
                                                        String line;
                                                        // Paired texts, one for header true and one for
                                                        // false, both from the same text method with no
                                                        // format arguments.
                                                        if (header) {
                                                            Object[] lineArgs = ReflectionLookup.packArgs(messageKey,
                                                                    decryptString(2041153110 + 4162, 2041153110 + 13040, (int) key), new Object[]{});
                                                            Method lineMethod = ReflectionLookup.resolveMethod(8115034862407771916L, key);
                                                            try {
                                                                line = (String) lineMethod.invoke(null, lineArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } else {
                                                            Object[] lineArgs = ReflectionLookup.packArgs(messageKey,
                                                                    decryptString(2041153110 + 4163, -2041153110 - 2756, (int) key), new Object[0]);
                                                            Method lineMethod = ReflectionLookup.resolveMethod(8115034862407771916L, key);
                                                            try {
                                                                line = (String) lineMethod.invoke(null, lineArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        }
                                                        builder.append(line);
                                                        // flag becomes true here, so the keyMid test alone
                                                        // decides the jump. A zero or negative keyMid goes
                                                        // to the step after the expiry block. A positive
                                                        // keyMid leaves tail, where the true flag skips the
                                                        // notice block and goes straight to the text read.
                                                        flag = disabled;
                                                        if (keyMid <= 0) {
                                                            if (!flag) {
                                                                break flagQuery;
                                                            }
                                                            break expiry;
                                                        }
                                                        break tail;
                                                    }
                                                    // Reached when the first flag is false; this query
                                                    // takes the second flag key whole.
                                                    Object[] secondFlagArgs = ReflectionLookup.packArgs(secondFlagKey);
                                                    Method secondFlagMethod = ReflectionLookup.resolveMethod(8324278147440464989L, key);
                                                    try {
                                                        flag = (Boolean) secondFlagMethod.invoke(itemModel, secondFlagArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                // A positive keyMid goes straight to the date step,
                                                // where this second flag decides whether dateMessage
                                                // is appended.
                                                if (keyMid > 0) {
                                                    break dateLine;
                                                }
                                                gate = disabled;
                                            }
                                            secondAppend:
                                            {
                                                // gate is true in this branch, so control continues
                                                // to the flag test.
                                                if (!gate) {
                                                    break dateLine;
                                                }
                                                // A false second flag skips the extra line and sets
                                                // flag from header before the date step.
                                                if (!flag) {
                                                    break secondAppend;
                                                }
                                                String line;
                                                if (header) {
                                                    Object[] lineArgs = ReflectionLookup.packArgs(messageKey,
                                                            decryptString(2041153110 + 4164, -2041153110 - -839, (int) key), new Object[]{});
                                                    Method lineMethod = ReflectionLookup.resolveMethod(8115034862407771916L, key);
                                                    try {
                                                        line = (String) lineMethod.invoke(null, lineArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } else {
                                                    Object[] lineArgs = ReflectionLookup.packArgs(messageKey,
                                                            decryptString(2041153110 + 4165, -2041153110 - 7702, (int) key), new Object[0]);
                                                    Method lineMethod = ReflectionLookup.resolveMethod(8115034862407771916L, key);
                                                    try {
                                                        line = (String) lineMethod.invoke(null, lineArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                // After appending, flag becomes true; a non-negative
                                                // keyLow then jumps past the expiry block.
                                                builder.append(line);
                                                flag = disabled;
                                                if (keyLow < 0) {
                                                    break tail;
                                                }
                                                if (flag) {
                                                    break expiry;
                                                }
                                            }
                                            // Reached when no second line was appended; the date
                                            // line then depends on header.
                                            flag = header;
                                        }
                                        // A negative keyHigh skips appending the date message.
                                        if (keyHigh < 0) {
                                            break tail;
                                        }
                                        if (flag) {
                                            builder.append(dateMessage);
                                        }
                                    }
                                    // A non-negative keyMid goes on to the expiry notice step. A
                                    // negative keyMid sets flag true, so the check right after
                                    // tail skips the notice step.
                                    if (keyMid >= 0) {
                                        break dated;
                                    }
                                    flag = disabled;
                                }
                                // A true flag jumps past the expiry notice to the text read.
                                if (flag) {
                                    break notice;
                                }
                            }
                            value = itemModel;
                            if (keyLow <= 0) {
                                break lookup;
                            }
                            // disabled is true here, so this break is not taken.
                            if (!disabled) {
                                break plain;
                            }
                            // Expiry query on the item; only a true answer appends the expiry
                            // line.
                            Object[] expiryArgs = ReflectionLookup.packArgs(expiryHigh, (byte) expiryMid, expiryLow);
                            Method expiryMethod = ReflectionLookup.resolveMethod(8324851918571788167L, key);
                            boolean expired;
                            try {
                                expired = (Boolean) expiryMethod.invoke(value, expiryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!expired) {
                                break notice;
                            }
                            // Appended after any flag and date lines already in the builder.
                            Object[] lineArgs = ReflectionLookup.packArgs(messageKey,
                                    decryptString(2041153110 + 4158, 2041153110 + 26385, (int) key), new Object[0]);
                            Method lineMethod = ReflectionLookup.resolveMethod(8115034862407771916L, key);
                            String line;
                            try {
                                line = (String) lineMethod.invoke(null, lineArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(line);
                        }
                        // Every route into the text read leaves value set to itemModel, the target
                        // of the invoke below.
                        value = itemModel;
                    }
                    // Instance method that returns the item's text. It replaces value, which is
                    // then cast to String.
                    Object[] textArgs = ReflectionLookup.packArgs(textKey);
                    Method textMethod = ReflectionLookup.resolveMethod(8117713703298144690L, key);
                    try {
                        value = textMethod.invoke(value, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // May be null or empty; in both cases the builder content is left as it is.
                String text = (String) value;
                Object result;
                done:
                {
                    convert:
                    {
                        StringBuilder joined;
                        built:
                        {
                            unchanged:
                            {
                                // Since disabled is true here, the !disabled breaks below are not
                                // taken.
                                result = text;
                                if (!disabled) {
                                    break convert;
                                }
                                if (result == null) {
                                    break unchanged;
                                }
                                result = text;
                                if (!disabled) {
                                    break convert;
                                }
                                if (((String) result).isEmpty()) {
                                    break unchanged;
                                }
                                // separate ends true when the builder already holds lines, because
                                // the isEmpty result is inverted under disabled.
                                boolean separate = builder.isEmpty();
                                if (disabled) {
                                    separate = !separate;
                                }
                                boolean addText;
                                joining:
                                {
                                    separator:
                                    {
                                        // Worked result for a positive keyHigh: the builder text,
                                        // then the decoded separator if the builder was non-empty,
                                        // then the item text. A builder holding one line plus a
                                        // text gives line, separator, text.
                                        addText = separate;
                                        if (keyHigh <= 0 || !disabled) {
                                            break joining;
                                        }
                                        if (!addText) {
                                            break separator;
                                        }
                                        // Decoded separator text, added only between earlier lines
                                        // and the item text.
                                        builder.append(decryptString(2041153110 + 4159, -2041153110 - -45, (int) key));
                                    }
                                    if (keyHigh > 0) {
                                        // Appends the item text; joined refers to the same
                                        // builder.
                                        joined = builder.append(text);
                                        if (!disabled) {
                                            break built;
                                        }
                                    }
                                    addText = separate;
                                }
                                // With an empty builder before the join, the result is the
                                // builder, which now holds only the item text.
                                if (!addText) {
                                    break unchanged;
                                }
                                result = text;
                                if (keyHigh <= 0) {
                                    break done;
                                }
                                if (!disabled) {
                                    break convert;
                                }
                                if (((String) result).endsWith("")) {
                                    break unchanged;
                                }
                                builder.append("");
                            }
                            // The joined builder becomes the result string handed to the list
                            // method.
                            joined = builder;
                        }
                        result = joined.toString();
                    }
                    // The single string is passed to a static method; its return value is the List
                    // handed back to the caller.
                    Object[] listArgs = ReflectionLookup.packArgs(result);
                    Method listMethod = ReflectionLookup.resolveMethod(8120515801232466117L, key);
                    try {
                        result = listMethod.invoke(null, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return (List) result;
            }
            // From here on, itemModel must be an AssetMarker.
            AssetMarker marker = (AssetMarker) itemModel;
            // The session comes from the marker with the session key's three parts; both session
            // queries below reuse it.
            Object[] sessionArgs = ReflectionLookup.packArgs(sessionHigh, (byte) sessionMid, sessionLow);
            Method sessionMethod = ReflectionLookup.resolveMethod(8113350806173716450L, key);
            Session session;
            try {
                session = (Session) sessionMethod.invoke(marker, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first session answer counts as a match only when it equals Boolean.TRUE. Any
            // other value, including null, does not.
            Boolean expected = Boolean.TRUE;
            Object[] nameArgs = ReflectionLookup.packArgs(nameKey);
            // Name read from actionContext with nameKey; it is read again below for the entry
            // query.
            Method nameMethod = ReflectionLookup.resolveMethod(8089560034475686965L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(actionContext, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The marker date goes into the AssetRecord together with the name.
            Object[] markerDateArgs = ReflectionLookup.packArgs(markerDateHigh, (byte) markerDateMid, markerDateLow);
            Method markerDateMethod = ReflectionLookup.resolveMethod(8071523517736243446L, key);
            Date markerDate;
            try {
                markerDate = (Date) markerDateMethod.invoke(marker, markerDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Record query object carrying recordKey, the name and the marker date.
            AssetRecord record = new AssetRecord(recordKey, name, markerDate);
            // The session query takes its arguments in the order int high, record, byte middle,
            // int low.
            Object[] recordArgs = ReflectionLookup.packArgs(queryHigh, record, (byte) queryMid, queryLow);
            Method recordMethod = ReflectionLookup.resolveMethod(8113241720461755827L, key);
            Object answer;
            try {
                answer = recordMethod.invoke(session, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Calling equals on the TRUE constant tolerates a null answer.
            boolean matches = expected.equals(answer);
            // The notice is added only when both the disabled flag and the match hold.
            if (disabled && matches) {
                Object[] noticeArgs = ReflectionLookup.packArgs(messageKey,
                        decryptString(2041153110 + 4166, -2041153110 - 19581, (int) key), new Object[0]);
                Method noticeMethod = ReflectionLookup.resolveMethod(8115034862407771916L, key);
                Object notice;
                try {
                    notice = noticeMethod.invoke(null, noticeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addArgs = ReflectionLookup.packArgs(notice);
                // Resolved instance method invoked on the list with the notice; its Boolean result
                // is unboxed and discarded.
                Method addMethod = ReflectionLookup.resolveMethod(8116421350428953575L, key);
                try {
                    ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Item date from itemModel, used below only to decide, under the disabled flag,
            // whether the entry date comparison runs.
            Object[] itemDateArgs = ReflectionLookup.packArgs(itemDateHigh, (byte) itemDateMid, itemDateLow);
            Method itemDateMethod = ReflectionLookup.resolveMethod(8113479053078221577L, key);
            Date itemDate;
            try {
                itemDate = (Date) itemDateMethod.invoke(itemModel, itemDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] entryNameArgs = ReflectionLookup.packArgs(nameKey);
            Method entryNameMethod = ReflectionLookup.resolveMethod(8089560034475686965L, key);
            String entryName;
            try {
                entryName = (String) entryNameMethod.invoke(actionContext, entryNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same session query as for the record, here with an AssetEntry built from the name
            // and entryKey. Its answer is treated as a Date.
            Object[] entryArgs = ReflectionLookup.packArgs(queryHigh, new AssetEntry(entryName, entryKey), (byte) queryMid, queryLow);
            Method entryMethod = ReflectionLookup.resolveMethod(8113241720461755827L, key);
            Object entryValue;
            try {
                entryValue = entryMethod.invoke(session, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null entry date means no date notice is added.
            Date entryDate = (Date) entryValue;
            Object value;
            lookup:
            {
                listed:
                {
                    // Worked case with a positive keyLow. Under the disabled flag, a null entry
                    // date or a null item date skips the notice; without the flag, only the entry
                    // date is checked. When the needed dates exist, now is compared with the entry
                    // date and one of two notices is added.
                    value = entryDate;
                    if (keyLow >= 0 && disabled) {
                        if (value == null) {
                            break listed;
                        }
                        value = itemDate;
                    }
                    if (keyLow <= 0) {
                        break lookup;
                    }
                    if (value == null) {
                        break listed;
                    }
                    // The current time is the receiver of the comparison and the entry date its
                    // argument.
                    Date now = new Date();
                    Object[] compareArgs = ReflectionLookup.packArgs(entryDate);
                    // The Boolean result picks which of two notice texts is added.
                    Method compareMethod = ReflectionLookup.resolveMethod(8113692134760757115L, key);
                    boolean passed;
                    try {
                        passed = (Boolean) compareMethod.invoke(now, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String notice;
                    if (passed) {
                        Object[] noticeArgs = ReflectionLookup.packArgs(messageKey,
                                decryptString(2041153110 + 4167, -2041153110 - 1203, (int) key),
                                new Object[]{});
                        Method noticeMethod = ReflectionLookup.resolveMethod(8115034862407771916L, key);
                        try {
                            notice = (String) noticeMethod.invoke(null, noticeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] noticeArgs = ReflectionLookup.packArgs(messageKey,
                                decryptString(2041153110 + 4168, -2041153110 - 15780, (int) key),
                                new Object[]{});
                        Method noticeMethod = ReflectionLookup.resolveMethod(8115034862407771916L, key);
                        try {
                            notice = (String) noticeMethod.invoke(null, noticeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Adds the chosen notice after any match notice added above.
                    Object[] addArgs = ReflectionLookup.packArgs(notice);
                    Method addMethod = ReflectionLookup.resolveMethod(8116421350428953575L, key);
                    try {
                        addMethod.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // This text read uses the same item text method as the other branch.
                Object[] textArgs = ReflectionLookup.packArgs(textKey);
                Method textMethod = ReflectionLookup.resolveMethod(8117713703298144690L, key);
                try {
                    value = textMethod.invoke(itemModel, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) value;
            Object result;
            done:
            {
                added:
                {
                    result = text;
                    // Only with keyMid zero or negative is the text added and the list passed
                    // through the list method.
                    if (keyMid > 0) {
                        break done;
                    }
                    // Null or empty text is not added; the list still goes to the list method.
                    if (StringUtil.isEmpty((String) result)) {
                        break added;
                    }
                    String line;
                    if (disabled && text.endsWith("")) {
                        line = text;
                    } else {
                        line = text + "";
                    }
                    // The text is added as the last line, after any notices.
                    Object[] addArgs = ReflectionLookup.packArgs(line);
                    Method addMethod = ReflectionLookup.resolveMethod(8116421350428953575L, key);
                    try {
                        addMethod.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A static method receives the whole list; its result is what this method returns.
                Object[] listArgs = ReflectionLookup.packArgs(list);
                Method listMethod = ReflectionLookup.resolveMethod(8315399863319861624L, key);
                try {
                    result = listMethod.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (List) result;
        } catch (Throwable t) {
            // Any failure along either path is rethrown unchecked.
            throw rethrow(t);
        }
    }

    /**
     * Opens a report choice dialog and may then open a link. The link is built before the dialog
     * from the stored LinkText: with context, from a value read from actionContext; without it,
     * from the short link method. The dialog runs on the event dispatch thread; any failure there
     * is dropped and leaves the exit code at -1. The link opens only for a non-negative key and
     * choice 1. The return value is a ReportResult read from a static field resolved by id.
     */
    @Override
    public ReportResult showReportDialog(long key, ActionContext actionContext, boolean withContext, boolean alternative) {
        try {
            long contextKey = key ^ 0x259ee7b0cb34L;
            long linkKey = key ^ 0x4c42ac01fc70L;
            long shortLinkKey = key ^ 0x2536a0db6642L;
            // A one-element array lets the lambda, which can only capture effectively final
            // locals, write the dialog's exit code back. -1 stands for no result.
            int[] exitCode = {-1};
            String link;
            if (withContext) {
                // The stored LinkText, read reflectively from this instance.
                Object linkText = ReflectionLookup.resolveField(-2025762167704857473L, key).get(this);
                Object[] contextArgs = ReflectionLookup.packArgs(contextKey);
                Method contextMethod = ReflectionLookup.resolveMethod(-2233565888131158666L, key);
                Object contextValue;
                try {
                    contextValue = contextMethod.invoke(actionContext, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Link method on the LinkText that takes the context value and linkKey.
                Object[] linkArgs = ReflectionLookup.packArgs(contextValue, linkKey);
                Method linkMethod = ReflectionLookup.resolveMethod(-2025549999404362319L, key);
                try {
                    link = (String) linkMethod.invoke(linkText, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object linkText = ReflectionLookup.resolveField(-2025762167704857473L, key).get(this);
                // Without context, the link comes from a different method given only shortLinkKey.
                Object[] linkArgs = ReflectionLookup.packArgs(shortLinkKey);
                Method linkMethod = ReflectionLookup.resolveMethod(-2025566050165320618L, key);
                try {
                    link = (String) linkMethod.invoke(linkText, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        // Fixed key for the dialog; the keys inside the lambda are derived from
                        // it.
                        long dialogKey = 113041909537668L;
                        long productKey = dialogKey ^ 0x7ffbb4afd755L;
                        int productHigh = (int) (productKey >>> 32);
                        int productMid = (int) (productKey << 32 >>> 56);
                        int productLow = (int) (productKey << 40 >>> 40);
                        long messageKey = dialogKey ^ 0x451282de9dbcL;
                        long choiceKey = dialogKey ^ 0x4769b78e3308L;
                        // Read on the dialog thread; it chooses between the title and message
                        // texts below.
                        boolean disabled = NotificationProxy.isDisabled();
                        // Static method taking the product key's three parts, actionContext and
                        // withContext.
                        Object[] productArgs = ReflectionLookup.packArgs(productHigh, (byte) productMid, actionContext, productLow, withContext);
                        Method productMethod = ReflectionLookup.resolveMethod(-2815779278836179575L, dialogKey);
                        String productName;
                        try {
                            productName = (String) productMethod.invoke(null, productArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String title;
                        titleText:
                        {
                            // Title choice: with the disabled flag and withContext, alternative
                            // picks one of two context titles. Otherwise alternative picks the
                            // title under the flag, and withContext picks it without the flag.
                            boolean variant = withContext;
                            if (disabled) {
                                if (variant) {
                                    String titleKey;
                                    if (alternative) {
                                        titleKey = decryptString(1629724380 - 25114, -1629724380 - -9504, (int) dialogKey);
                                    } else {
                                        titleKey = decryptString(1629724380 - 25115, -1629724380 - -11748, (int) dialogKey);
                                    }
                                    Object[] titleArgs = ReflectionLookup.packArgs(messageKey, titleKey, new Object[]{});
                                    Method titleMethod = ReflectionLookup.resolveMethod(-2675869464197378737L, dialogKey);
                                    try {
                                        title = (String) titleMethod.invoke(null, titleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    break titleText;
                                }
                                variant = alternative;
                            }
                            String titleKey;
                            if (variant) {
                                titleKey = decryptString(1629724380 - 25116, -1629724380 - -8765, (int) dialogKey);
                            } else {
                                titleKey = decryptString(1629724380 - 25053, -1629724380 - -15503, (int) dialogKey);
                            }
                            Object[] titleArgs = ReflectionLookup.packArgs(messageKey, titleKey, new Object[]{});
                            Method titleMethod = ReflectionLookup.resolveMethod(-2675869464197378737L, dialogKey);
                            try {
                                title = (String) titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        String message;
                        messageText:
                        {
                            // Message choice: alternative under the disabled flag keeps the
                            // alternative message. Every other case uses the second text key and
                            // overwrites any earlier value.
                            if (alternative) {
                                Object[] messageArgs = ReflectionLookup.packArgs(messageKey,
                                        decryptString(1629724380 - 25059, -1629724380 - -13238, (int) dialogKey), new Object[]{});
                                Method messageMethod = ReflectionLookup.resolveMethod(-2675869464197378737L, dialogKey);
                                try {
                                    message = (String) messageMethod.invoke(null, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (disabled) {
                                    break messageText;
                                }
                            }
                            Object[] messageArgs = ReflectionLookup.packArgs(messageKey,
                                    decryptString(1629724380 - 25060, 1629724380 - (char) -26894, (int) dialogKey), new Object[]{});
                            Method messageMethod = ReflectionLookup.resolveMethod(-2675869464197378737L, dialogKey);
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Two button labels, passed to the dialog with default index 0.
                        String[] options = new String[2];
                        Object[] firstOptionArgs = ReflectionLookup.packArgs(messageKey,
                                decryptString(1629724380 - 25061, 1629724380 - (char) -25854, (int) dialogKey), new Object[0]);
                        Method firstOptionMethod = ReflectionLookup.resolveMethod(-2675869464197378737L, dialogKey);
                        try {
                            options[0] = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondOptionArgs = ReflectionLookup.packArgs(messageKey,
                                decryptString(1629724380 - 25057, -1629724380 - -11787, (int) dialogKey), new Object[0]);
                        Method secondOptionMethod = ReflectionLookup.resolveMethod(-2675869464197378737L, dialogKey);
                        try {
                            options[1] = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Custom dialog built with the shared root frame, choiceKey and the error
                        // icon. The next statement logs an event with withContext and alternative
                        // before the dialog is shown.
                        ReportResultChoiceDialog dialog = new ReportResultChoiceDialog(JOptionPane.getRootFrame(), message, title, choiceKey, options, 0, Messages.getErrorIcon());
                        ((EventId2) ReflectionLookup.resolveField(-2815727173628463315L, dialogKey).get(null)).log(withContext, alternative);
                        // The show method is resolved and invoked with no arguments.
                        Object[] showArgs = ReflectionLookup.emptyArgs();
                        Method showMethod = ReflectionLookup.resolveMethod(-2815500250786343743L, dialogKey);
                        try {
                            showMethod.invoke(dialog, showArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Written only after the show call returns; an earlier failure leaves -1.
                        exitCode[0] = dialog.getExitCode();
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
            } catch (Throwable ignored) {
            }
            // -1 if the dialog part failed or never set a value.
            int choice = exitCode[0];
            try {
                // A negative key keeps the link closed even when the user chose 1.
                if (key >= 0L && choice == 1) {
                    BrowserUtil.browse(link);
                }
            } catch (Throwable t) {
                throw unwrap(t);
            }
            // The result is a static field's value, whatever the choice.
            return (ReportResult) ReflectionLookup.resolveField(-2022914721685958094L, key).get(null);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Shows a three-button confirm dialog on the event dispatch thread, opens a link depending on
     * the choice, and returns whether the choice counts as confirmed. The dialog's return value
     * comes out through a Ref. Failures on the dialog thread are dropped; if that happens before
     * the Ref is set, reading the Ref afterwards fails.
     */
    @Override
    public boolean showConfirmDialog(int keyHigh, ActionContext actionContext, byte keyMid, boolean withContext, boolean alternative, int keyLow) {
        try {
            // Read on the calling thread; it flips the returned answer below. The lambda reads the
            // flag again for its own branches.
            boolean disabled = NotificationProxy.isDisabled();
            // The Ref carries the dialog result out of the lambda, which cannot assign captured
            // locals.
            Ref ref = new Ref();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long dialogKey = 42519315771638L;
                        long productKey = dialogKey ^ 0x3f9fe6c57c27L;
                        int productHigh = (int) (productKey >>> 32);
                        int productMid = (int) (productKey << 32 >>> 56);
                        int productLow = (int) (productKey << 40 >>> 40);
                        long messageKey = dialogKey ^ 0x576d0b436ceL;
                        long contextKey = dialogKey ^ 0x427f86cd5b46L;
                        long linkKey = dialogKey ^ 0x465b638dde14L;
                        long shortLinkKey = dialogKey ^ 0x15b393876bfdL;
                        boolean disabledNow = NotificationProxy.isDisabled();
                        Object[] productArgs = ReflectionLookup.packArgs(productHigh, (byte) productMid, actionContext, productLow, withContext);
                        Method productMethod = ReflectionLookup.resolveMethod(8331122535512602363L, dialogKey);
                        String productName;
                        try {
                            productName = (String) productMethod.invoke(null, productArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String title;
                        titleText:
                        {
                            // Same title rule as the report dialog: with the disabled flag and
                            // context, alternative picks between two context titles. Otherwise
                            // alternative decides under the flag, and withContext decides without
                            // it.
                            boolean variant = withContext;
                            if (disabledNow) {
                                if (variant) {
                                    String titleKey;
                                    if (alternative) {
                                        titleKey = decryptString(860474550 - 13574, -860474550 - 1556, (int) dialogKey);
                                    } else {
                                        titleKey = decryptString(860474550 - 13571, -860474550 - 3792, (int) dialogKey);
                                    }
                                    Object[] titleArgs = ReflectionLookup.packArgs(messageKey, titleKey, new Object[]{});
                                    Method titleMethod = ReflectionLookup.resolveMethod(8191808587054048829L, dialogKey);
                                    try {
                                        title = (String) titleMethod.invoke(null, titleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    break titleText;
                                }
                                variant = alternative;
                            }
                            String titleKey;
                            if (variant) {
                                titleKey = decryptString(860474550 - 13572, -860474550 - 2871, (int) dialogKey);
                            } else {
                                titleKey = decryptString(860474550 - 13609, -860474550 - -887, (int) dialogKey);
                            }
                            Object[] titleArgs = ReflectionLookup.packArgs(messageKey, titleKey, new Object[]{});
                            Method titleMethod = ReflectionLookup.resolveMethod(8191808587054048829L, dialogKey);
                            try {
                                title = (String) titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        String messageTextKey;
                        // The message text key is chosen by alternative alone.
                        if (alternative) {
                            messageTextKey = decryptString(860474550 - 13610, -860474550 - -12832, (int) dialogKey);
                        } else {
                            messageTextKey = decryptString(860474550 - 13607, -860474550 - 9026, (int) dialogKey);
                        }
                        Object[] messageArgs = ReflectionLookup.packArgs(messageKey, messageTextKey, new Object[]{});
                        Method messageMethod = ReflectionLookup.resolveMethod(8191808587054048829L, dialogKey);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Frame rootFrame = JOptionPane.getRootFrame();
                        // Three button labels, shown with default index 0.
                        String[] options = new String[3];
                        Object[] firstOptionArgs = ReflectionLookup.packArgs(messageKey,
                                decryptString(860474550 - 13608, -860474550 - -8805, (int) dialogKey), new Object[0]);
                        Method firstOptionMethod = ReflectionLookup.resolveMethod(8191808587054048829L, dialogKey);
                        try {
                            options[0] = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] secondOptionArgs = ReflectionLookup.packArgs(messageKey,
                                decryptString(860474550 - 13613, -860474550 - 3821, (int) dialogKey), new Object[0]);
                        Method secondOptionMethod = ReflectionLookup.resolveMethod(8191808587054048829L, dialogKey);
                        try {
                            options[1] = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] thirdOptionArgs = ReflectionLookup.packArgs(messageKey,
                                decryptString(860474550 - 13614, 860474550 + 10883, (int) dialogKey), new Object[0]);
                        Method thirdOptionMethod = ReflectionLookup.resolveMethod(8191808587054048829L, dialogKey);
                        try {
                            options[2] = (String) thirdOptionMethod.invoke(null, thirdOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The result is boxed into the Ref before any link handling, so the answer
                        // survives even if opening the link fails.
                        ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                        int choice = (Integer) ref.get();
                        // Under the disabled flag, only choice 1 continues to a link; any other
                        // choice returns without browsing. Choice 1 then maps to the context link
                        // when withContext holds, and to the short link otherwise.
                        if (disabledNow) {
                            if (choice != 1) {
                                return;
                            }
                            choice = withContext ? 1 : 0;
                        }
                        String link;
                        // Without the flag, any nonzero choice takes the context link and 0 takes
                        // the short link.
                        if (choice != 0) {
                            // this is the ErrorDialogs instance here, because lambdas do not
                            // introduce their own this.
                            Object linkText = ReflectionLookup.resolveField(8327555847273792525L, dialogKey).get(this);
                            Object[] contextArgs = ReflectionLookup.packArgs(contextKey);
                            Method contextMethod = ReflectionLookup.resolveMethod(8174772513302035716L, dialogKey);
                            Object contextValue;
                            try {
                                contextValue = contextMethod.invoke(actionContext, contextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] linkArgs = ReflectionLookup.packArgs(contextValue, linkKey);
                            Method linkMethod = ReflectionLookup.resolveMethod(8331205612103237852L, dialogKey);
                            try {
                                link = (String) linkMethod.invoke(linkText, linkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            Object linkText = ReflectionLookup.resolveField(8327555847273792525L, dialogKey).get(this);
                            Object[] linkArgs = ReflectionLookup.packArgs(shortLinkKey);
                            Method linkMethod = ReflectionLookup.resolveMethod(8331241152639826679L, dialogKey);
                            try {
                                link = (String) linkMethod.invoke(linkText, linkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Opens the chosen link on the dialog thread after the dialog closes.
                        BrowserUtil.browse(link);
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
            } catch (Throwable ignored) {
            }
            try {
                // Unboxing throws if the dialog part never set the Ref; that failure is rethrown.
                int result = (Integer) ref.get();
                // With the disabled flag, 0 maps to 1 and any other value to 0.
                if (disabled) {
                    result = result == 0 ? 1 : 0;
                }
                // Only the low bit counts: 1 gives true, 0 and 2 give false, and -1 gives true
                // because its low bit is set.
                return (result & 1) != 0;
            } catch (Throwable t) {
                throw unwrap(t);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a title and message from withContext, alternative, the disabled flag and the signs of
     * the key parts. It then shows a two-button dialog and opens either the context link or the
     * short link, depending on the choice.
     */
    @Override
    public void showBrowseDialog(int keyHigh, ActionContext actionContext, boolean withContext, byte keyMid, int keyLow, boolean alternative) {
        try {
            // Same packing as in buildMessageList.
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long productKey = key ^ 0x2b30e65958a8L;
            int productHigh = (int) (productKey >>> 32);
            int productMid = (int) (productKey << 32 >>> 56);
            int productLow = (int) (productKey << 40 >>> 40);
            long messageKey = key ^ 0x11d9d0281241L;
            long contextKey = key ^ 0x56d086517fc9L;
            long linkKey = key ^ 0x3f0ccde0488dL;
            long shortLinkKey = key ^ 0x5678c13ad2bfL;
            boolean disabled = NotificationProxy.isDisabled();
            Object[] productArgs = ReflectionLookup.packArgs(productHigh, (byte) productMid, actionContext, productLow, withContext);
            Method productMethod = ReflectionLookup.resolveMethod(6273799472357495412L, key);
            String productName;
            try {
                productName = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            titleText:
            {
                // Title choice for a non-negative keyLow. Without the disabled flag, or with a
                // positive keyMid, withContext picks between two shared titles. With the flag and
                // keyMid zero or negative, withContext leads to a pair of context titles chosen by
                // alternative. Without context, alternative picks from the shared pair.
                int selector = withContext ? 1 : 0;
                shared:
                {
                    primary:
                    {
                        String titleKey;
                        resolved:
                        {
                            int index;
                            fallback:
                            {
                                defaultKey:
                                {
                                    // A positive keyMid or a clear disabled flag goes straight to
                                    // the shared title choice.
                                    if (keyMid > 0 || !disabled) {
                                        break shared;
                                    }
                                    // Without context, control falls through to choosing by
                                    // alternative.
                                    if (selector == 0) {
                                        break primary;
                                    }
                                    index = alternative ? 1 : 0;
                                    if (keyLow < 0) {
                                        break fallback;
                                    }
                                    // alternative picks the first context title; otherwise the
                                    // second slot value is set below.
                                    if (index != 0) {
                                        titleKey = decryptString(869649450 - 6402, -869649450 - -10996, (int) key);
                                        break resolved;
                                    }
                                }
                                index = 869649450 - 6401;
                            }
                            titleKey = decryptString(index, 869649450 + 13095, (int) key);
                        }
                        Object[] titleArgs = ReflectionLookup.packArgs(messageKey, titleKey, new Object[]{});
                        Method titleMethod = ReflectionLookup.resolveMethod(6133957861396824754L, key);
                        try {
                            title = (String) titleMethod.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Leaves the title block once the context title is resolved.
                        break titleText;
                    }
                    // Without context under the flag, alternative takes the selector's place.
                    selector = alternative ? 1 : 0;
                }
                String titleKey;
                chosen:
                {
                    // A selector of 1 picks the first shared title; 0 is replaced by the second
                    // slot value.
                    if (keyLow >= 0) {
                        if (selector != 0) {
                            titleKey = decryptString(869649450 - 6396, -869649450 - 3276, (int) key);
                            break chosen;
                        }
                        selector = 869649450 - 6395;
                    }
                    titleKey = decryptString(selector, 869649450 - 632, (int) key);
                }
                Object[] titleArgs = ReflectionLookup.packArgs(messageKey, titleKey, new Object[]{});
                Method titleMethod = ReflectionLookup.resolveMethod(6133957861396824754L, key);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String message;
            messageText:
            {
                // The message follows the same shape as the title, with two differences. The
                // shortcut is taken for a negative keyLow or a clear flag, and a negative keyHigh,
                // not keyLow, routes past the alternative test.
                int selector = withContext ? 1 : 0;
                shared:
                {
                    primary:
                    {
                        String messageTextKey;
                        resolved:
                        {
                            int index;
                            fallback:
                            {
                                defaultKey:
                                {
                                    if (keyLow < 0 || !disabled) {
                                        break shared;
                                    }
                                    if (selector == 0) {
                                        break primary;
                                    }
                                    index = alternative ? 1 : 0;
                                    if (keyHigh < 0) {
                                        break fallback;
                                    }
                                    if (index != 0) {
                                        messageTextKey = decryptString(869649450 - 6398, -869649450 - 4922, (int) key);
                                        break resolved;
                                    }
                                }
                                index = 869649450 - 6397;
                            }
                            messageTextKey = decryptString(index, -869649450 - -16179, (int) key);
                        }
                        Object[] messageArgs = ReflectionLookup.packArgs(messageKey, messageTextKey, new Object[]{});
                        Method messageMethod = ReflectionLookup.resolveMethod(6133957861396824754L, key);
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        break messageText;
                    }
                    selector = alternative ? 1 : 0;
                }
                String messageTextKey;
                chosen:
                {
                    if (keyLow >= 0) {
                        if (selector != 0) {
                            messageTextKey = decryptString(869649450 - 6392, 869649450 + 4325, (int) key);
                            break chosen;
                        }
                        selector = 869649450 - 6391;
                    }
                    messageTextKey = decryptString(selector, -869649450 - -3060, (int) key);
                }
                Object[] messageArgs = ReflectionLookup.packArgs(messageKey, messageTextKey, new Object[]{});
                Method messageMethod = ReflectionLookup.resolveMethod(6133957861396824754L, key);
                try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Starts at 1, so a failure while building options or showing the dialog behaves as
            // choice 1.
            int choice = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[2];
                Object[] firstOptionArgs = ReflectionLookup.packArgs(messageKey, decryptString(869649450 - 6394, 869649450 + 2289, (int) key),
                        new Object[0]);
                Method firstOptionMethod = ReflectionLookup.resolveMethod(6133957861396824754L, key);
                try {
                    options[0] = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondOptionArgs = ReflectionLookup.packArgs(messageKey, decryptString(869649450 - 6393, -869649450 - -6626, (int) key),
                        new Object[0]);
                Method secondOptionMethod = ReflectionLookup.resolveMethod(6133957861396824754L, key);
                try {
                    options[1] = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Blocks until the user picks a button and returns the chosen index.
                choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            } catch (Throwable ignored) {
            }
            int selected = choice;
            // With a positive keyLow and the disabled flag, choice 1 returns without opening a
            // link. Choice 0 maps to 1 with context and 0 without: with the flag set, keyLow 5,
            // choice 0 and withContext true, the context link opens.
            if (keyLow > 0 && disabled) {
                if (selected != 0) {
                    return;
                }
                selected = withContext ? 1 : 0;
            }
            String link;
            // Nonzero selects the context link built from actionContext; zero selects the short
            // link.
            if (selected != 0) {
                Object linkText = ReflectionLookup.resolveField(6277594864853409922L, key).get(this);
                Object[] contextArgs = ReflectionLookup.packArgs(contextKey);
                Method contextMethod = ReflectionLookup.resolveMethod(6196307566535022987L, key);
                Object contextValue;
                try {
                    contextValue = contextMethod.invoke(actionContext, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] linkArgs = ReflectionLookup.packArgs(contextValue, linkKey);
                Method linkMethod = ReflectionLookup.resolveMethod(6277664179316089164L, key);
                try {
                    link = (String) linkMethod.invoke(linkText, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object linkText = ReflectionLookup.resolveField(6277594864853409922L, key).get(this);
                Object[] linkArgs = ReflectionLookup.packArgs(shortLinkKey);
                Method linkMethod = ReflectionLookup.resolveMethod(6277680496498417835L, key);
                try {
                    link = (String) linkMethod.invoke(linkText, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Every path that reaches here opens a link, including a failed dialog without the
            // flag, where choice stayed 1.
            BrowserUtil.browse(link);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a message text. With withProduct it is a format text filled with the product name;
     * otherwise it is a fixed text. Both come from the same resolved static method with
     * messageKey.
     */
    @Override
    public String formatMessage(int keyHigh, ActionContext actionContext, boolean withProduct, byte keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long productKey = key ^ 0x288a8fec7184L;
            int productHigh = (int) (productKey >>> 32);
            int productMid = (int) (productKey << 32 >>> 56);
            int productLow = (int) (productKey << 40 >>> 40);
            long messageKey = key ^ 0x1263b99d3b6dL;
            if (withProduct) {
                String formatKey = decryptString(1516217760 + (char) -2950, 1516217760 + (char) -3573, (int) key);
                Object[] formatArgs = new Object[1];
                // The last argument is false here, while the dialog methods pass withContext.
                Object[] productArgs = ReflectionLookup.packArgs(productHigh, (byte) productMid, actionContext, productLow, false);
                Method productMethod = ReflectionLookup.resolveMethod(9096427763565591384L, key);
                String productName;
                try {
                    productName = (String) productMethod.invoke(null, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The product name is the sole format argument.
                formatArgs[0] = productName;
                Object[] messageArgs = ReflectionLookup.packArgs(messageKey, formatKey, formatArgs);
                Method messageMethod = ReflectionLookup.resolveMethod(8938573886819199902L, key);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Without the product, the message takes no format arguments.
            Object[] messageArgs = ReflectionLookup.packArgs(messageKey,
                    decryptString(1516217760 + (char) -2949, 1516217760 + (char) -3686, (int) key), new Object[0]);
            Method messageMethod = ReflectionLookup.resolveMethod(8938573886819199902L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Style 1 is DateFormat.LONG, which spells out the month name. The English locale makes the
     * output independent of the default locale.
     */
    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Returns the link text. With withContext it is built from a value read from actionContext
     * plus linkKey; otherwise it comes from the short link method. The dialog methods build their
     * links the same way.
     */
    @Override
    public String getDescription(ActionContext actionContext, boolean withContext, long key) {
        try {
            long contextKey = key ^ 0x41e01ec37515L;
            long linkKey = key ^ 0x283c55724251L;
            long shortLinkKey = key ^ 0x414859a8d863L;
            if (withContext) {
                Object linkText = ReflectionLookup.resolveField(6756077240111688286L, key).get(this);
                Object[] contextArgs = ReflectionLookup.packArgs(contextKey);
                Method contextMethod = ReflectionLookup.resolveMethod(6854940249079976791L, key);
                Object contextValue;
                try {
                    contextValue = contextMethod.invoke(actionContext, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] linkArgs = ReflectionLookup.packArgs(contextValue, linkKey);
                Method linkMethod = ReflectionLookup.resolveMethod(6756148754401094544L, key);
                try {
                    return (String) linkMethod.invoke(linkText, linkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The short link is built from shortLinkKey alone.
            Object linkText = ReflectionLookup.resolveField(6756077240111688286L, key).get(this);
            Object[] linkArgs = ReflectionLookup.packArgs(shortLinkKey);
            Method linkMethod = ReflectionLookup.resolveMethod(6756202180102695543L, key);
            try {
                return (String) linkMethod.invoke(linkText, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a fixed headline from the resolved static text method. The key argument both derives
     * the text method's key and, through its low 32 bits, takes part in choosing the table entry.
     */
    @Override
    public String getHeadline(long key, ActionContext actionContext, boolean withContext) {
        try {
            Object[] args = ReflectionLookup.packArgs(key ^ 0x20d27fbb2ed2L,
                    decryptString(-1673108550 - -11245, -1673108550 - -(char) -26829, (int) key), new Object[0]);
            Method method = ReflectionLookup.resolveMethod(7616434859448663585L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a fixed about text, fetched the same way as the headline but with its own ids and
     * constants.
     */
    @Override
    public String getAboutText(ActionContext actionContext, boolean withContext, long key) {
        try {
            Object[] args = ReflectionLookup.packArgs(key ^ 0x1a9a2c6351adL,
                    decryptString(-811716510 - -(char) -16265, -811716510 - -(char) -26839, (int) key), new Object[0]);
            Method method = ReflectionLookup.resolveMethod(1642751112980103518L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the LinkText read reflectively from this instance with the given key. A failed
     * lookup, or a value of another type, is rethrown unchecked.
     */
    @Override
    public LinkText getContext(long key) {
        try {
            return (LinkText) ReflectionLookup.resolveField(7554851987754409796L, key).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a product name: from actionContext when fromContext is true, else the application's
     * full product name. Unless NotificationProxy.isEnabled() is true, a null name falls back to
     * asking actionContext. Example: with fromContext false, the flag not enabled and a null full
     * product name, the result is actionContext's name.
     */
    private static String getProductFullName(int keyHigh, byte keyMid, ActionContext actionContext, int keyLow, boolean fromContext) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long nameKey = key ^ 0x67e9e1f7444aL;
            boolean enabled = NotificationProxy.isEnabled();
            String name;
            if (fromContext) {
                Object[] nameArgs = ReflectionLookup.packArgs(nameKey);
                Method nameMethod = ReflectionLookup.resolveMethod(985458516514497562L, key);
                try {
                    name = (String) nameMethod.invoke(actionContext, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // Full product name from the ApplicationNamesInfo singleton.
                name = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            // With the flag set, the name is returned as read, even when it is null.
            if (enabled) {
                return name;
            }
            if (name != null) {
                return name;
            }
            // The fallback asks actionContext even when the first attempt already did.
            Object[] nameArgs = ReflectionLookup.packArgs(nameKey);
            Method nameMethod = ReflectionLookup.resolveMethod(985458516514497562L, key);
            try {
                return (String) nameMethod.invoke(actionContext, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a fixed window title through the same text-method pattern.
     */
    @Override
    public String getWindowTitle(long key, ActionContext actionContext) {
        try {
            Object[] args = ReflectionLookup.packArgs(key ^ 0x1914fb9d573eL,
                    decryptString(409069470 - (char) -3751, -408938400 + -(char) -20692, (int) key), new Object[0]);
            Method method = ReflectionLookup.resolveMethod(1179726361819908045L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a fixed footer text through the same text-method pattern, with its own constants.
     */
    @Override
    public String getFooterText(ActionContext actionContext, long key) {
        try {
            Object[] args = ReflectionLookup.packArgs(key ^ 0x46abb4dea8d5L,
                    decryptString(1461954780 - (char) -24787, -1461954780 - -27537, (int) key), new Object[0]);
            Method method = ReflectionLookup.resolveMethod(-1174202142409131994L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a fixed button text, resolved with its own method id and text key.
     */
    @Override
    public String getButtonText(long key, ActionContext actionContext) {
        try {
            Object[] args = ReflectionLookup.packArgs(key ^ 0x651ac3e2313cL,
                    decryptString(538959840 - 20379, 538959840 + 3459, (int) key), new Object[0]);
            Method method = ReflectionLookup.resolveMethod(8529051257595224527L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a fixed header text, passing an empty format-argument array to the text method.
     */
    @Override
    public String getHeaderText(ActionContext actionContext, long key, String text) {
        try {
            Object[] args = ReflectionLookup.packArgs(key ^ 0x5164ca20aa37L,
                    decryptString(702404130 - (char) -13613, -702404130 - -(char) -11419, (int) key), new Object[]{});
            Method method = ReflectionLookup.resolveMethod(-1344761475489760572L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a fixed status text, passing an empty format-argument array to the text method.
     */
    @Override
    public String getStatusText(long key, String text) {
        try {
            Object[] args = ReflectionLookup.packArgs(key ^ 0x55e7a2953312L,
                    decryptString(1097318040 + (char) -11307, 1097449110 - (char) -14270, (int) key), new Object[]{});
            Method method = ReflectionLookup.resolveMethod(8391180356601570273L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns its argument unchanged. Callers throw the result, and the enclosing catch then
     * passes it through rethrow.
     */
    private static Throwable unwrap(Throwable t) {
        return t;
    }

    // Decodes one entry of the string table and caches it.
    private static String decryptString(int slot, int mask, int key) {
        // Keeps only the low 16 bits of slot ^ key ^ constant, so 0x12340005 would mask to 5.
        // Callers must pick slot and key so the result is 0-44, because both tables have 45
        // entries. Since key is mixed in, the same slot with a different key selects a different
        // entry.
        int index = (slot ^ key ^ 0xffffe75b) & 0xffff;
        // Decodes only once; later calls return the cached interned string.
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            // The first stored char's low byte picks a shift from a fixed 256-case table; the
            // default branch covers 255.
            switch (chars[0] & 0xff) {
                case 0: shift = 3; break;
                case 1: shift = 141; break;
                case 2: shift = 113; break;
                case 3: shift = 103; break;
                case 4: shift = 132; break;
                case 5: shift = 15; break;
                case 6: shift = 104; break;
                case 7: shift = 52; break;
                case 8: shift = 82; break;
                case 9: shift = 84; break;
                case 10: shift = 35; break;
                case 11: shift = 87; break;
                case 12: shift = 59; break;
                case 13: shift = 133; break;
                case 14: shift = 106; break;
                case 15: shift = 194; break;
                case 16: shift = 228; break;
                case 17: shift = 78; break;
                case 18: shift = 38; break;
                case 19: shift = 36; break;
                case 20: shift = 244; break;
                case 21: shift = 114; break;
                case 22: shift = 145; break;
                case 23: shift = 215; break;
                case 24: shift = 219; break;
                case 25: shift = 13; break;
                case 26: shift = 80; break;
                case 27: shift = 193; break;
                case 28: shift = 188; break;
                case 29: shift = 44; break;
                case 30: shift = 73; break;
                case 31: shift = 119; break;
                case 32: shift = 83; break;
                case 33: shift = 185; break;
                case 34: shift = 21; break;
                case 35: shift = 243; break;
                case 36: shift = 250; break;
                case 37: shift = 39; break;
                case 38: shift = 97; break;
                case 39: shift = 226; break;
                case 40: shift = 248; break;
                case 41: shift = 26; break;
                case 42: shift = 171; break;
                case 43: shift = 34; break;
                case 44: shift = 61; break;
                case 45: shift = 139; break;
                case 46: shift = 115; break;
                case 47: shift = 112; break;
                case 48: shift = 125; break;
                case 49: shift = 11; break;
                case 50: shift = 205; break;
                case 51: shift = 232; break;
                case 52: shift = 64; break;
                case 53: shift = 254; break;
                case 54: shift = 252; break;
                case 55: shift = 208; break;
                case 56: shift = 130; break;
                case 57: shift = 175; break;
                case 58: shift = 120; break;
                case 59: shift = 150; break;
                case 60: shift = 147; break;
                case 61: shift = 69; break;
                case 62: shift = 166; break;
                case 63: shift = 220; break;
                case 64: shift = 60; break;
                case 65: shift = 2; break;
                case 66: shift = 253; break;
                case 67: shift = 156; break;
                case 68: shift = 157; break;
                case 69: shift = 40; break;
                case 70: shift = 86; break;
                case 71: shift = 31; break;
                case 72: shift = 211; break;
                case 73: shift = 45; break;
                case 74: shift = 227; break;
                case 75: shift = 46; break;
                case 76: shift = 43; break;
                case 77: shift = 247; break;
                case 78: shift = 129; break;
                case 79: shift = 63; break;
                case 80: shift = 169; break;
                case 81: shift = 101; break;
                case 82: shift = 17; break;
                case 83: shift = 179; break;
                case 84: shift = 7; break;
                case 85: shift = 95; break;
                case 86: shift = 209; break;
                case 87: shift = 206; break;
                case 88: shift = 217; break;
                case 89: shift = 181; break;
                case 90: shift = 142; break;
                case 91: shift = 75; break;
                case 92: shift = 6; break;
                case 93: shift = 20; break;
                case 94: shift = 192; break;
                case 95: shift = 55; break;
                case 96: shift = 93; break;
                case 97: shift = 71; break;
                case 98: shift = 91; break;
                case 99: shift = 18; break;
                case 100: shift = 72; break;
                case 101: shift = 212; break;
                case 102: shift = 14; break;
                case 103: shift = 174; break;
                case 104: shift = 110; break;
                case 105: shift = 127; break;
                case 106: shift = 47; break;
                case 107: shift = 25; break;
                case 108: shift = 241; break;
                case 109: shift = 230; break;
                case 110: shift = 33; break;
                case 111: shift = 235; break;
                case 112: shift = 70; break;
                case 113: shift = 102; break;
                case 114: shift = 149; break;
                case 115: shift = 255; break;
                case 116: shift = 122; break;
                case 117: shift = 56; break;
                case 118: shift = 201; break;
                case 119: shift = 153; break;
                case 120: shift = 162; break;
                case 121: shift = 49; break;
                case 122: shift = 180; break;
                case 123: shift = 48; break;
                case 124: shift = 89; break;
                case 125: shift = 223; break;
                case 126: shift = 54; break;
                case 127: shift = 236; break;
                case 128: shift = 168; break;
                case 129: shift = 19; break;
                case 130: shift = 229; break;
                case 131: shift = 198; break;
                case 132: shift = 158; break;
                case 133: shift = 214; break;
                case 134: shift = 134; break;
                case 135: shift = 76; break;
                case 136: shift = 200; break;
                case 137: shift = 199; break;
                case 138: shift = 164; break;
                case 139: shift = 118; break;
                case 140: shift = 218; break;
                case 141: shift = 239; break;
                case 142: shift = 79; break;
                case 143: shift = 167; break;
                case 144: shift = 100; break;
                case 145: shift = 53; break;
                case 146: shift = 58; break;
                case 147: shift = 32; break;
                case 148: shift = 242; break;
                case 149: shift = 170; break;
                case 150: shift = 203; break;
                case 151: shift = 111; break;
                case 152: shift = 121; break;
                case 153: shift = 107; break;
                case 154: shift = 152; break;
                case 155: shift = 148; break;
                case 156: shift = 98; break;
                case 157: shift = 173; break;
                case 158: shift = 42; break;
                case 159: shift = 160; break;
                case 160: shift = 144; break;
                case 161: shift = 67; break;
                case 162: shift = 65; break;
                case 163: shift = 27; break;
                case 164: shift = 16; break;
                case 165: shift = 155; break;
                case 166: shift = 135; break;
                case 167: shift = 246; break;
                case 168: shift = 9; break;
                case 169: shift = 109; break;
                case 170: shift = 177; break;
                case 171: shift = 210; break;
                case 172: shift = 68; break;
                case 173: shift = 154; break;
                case 174: shift = 22; break;
                case 175: shift = 51; break;
                case 176: shift = 237; break;
                case 177: shift = 197; break;
                case 178: shift = 66; break;
                case 179: shift = 195; break;
                case 180: shift = 184; break;
                case 181: shift = 131; break;
                case 182: shift = 123; break;
                case 183: shift = 108; break;
                case 184: shift = 238; break;
                case 185: shift = 37; break;
                case 186: shift = 159; break;
                case 187: shift = 137; break;
                case 188: shift = 178; break;
                case 189: shift = 124; break;
                case 190: shift = 77; break;
                case 191: shift = 50; break;
                case 192: shift = 99; break;
                case 193: shift = 172; break;
                case 194: shift = 187; break;
                case 195: shift = 251; break;
                case 196: shift = 140; break;
                case 197: shift = 216; break;
                case 198: shift = 105; break;
                case 199: shift = 4; break;
                case 200: shift = 90; break;
                case 201: shift = 204; break;
                case 202: shift = 202; break;
                case 203: shift = 163; break;
                case 204: shift = 138; break;
                case 205: shift = 165; break;
                case 206: shift = 96; break;
                case 207: shift = 207; break;
                case 208: shift = 92; break;
                case 209: shift = 143; break;
                case 210: shift = 240; break;
                case 211: shift = 231; break;
                case 212: shift = 245; break;
                case 213: shift = 74; break;
                case 214: shift = 28; break;
                case 215: shift = 29; break;
                case 216: shift = 183; break;
                case 217: shift = 161; break;
                case 218: shift = 186; break;
                case 219: shift = 182; break;
                case 220: shift = 41; break;
                case 221: shift = 0; break;
                case 222: shift = 116; break;
                case 223: shift = 234; break;
                case 224: shift = 5; break;
                case 225: shift = 117; break;
                case 226: shift = 146; break;
                case 227: shift = 1; break;
                case 228: shift = 213; break;
                case 229: shift = 221; break;
                case 230: shift = 222; break;
                case 231: shift = 94; break;
                case 232: shift = 190; break;
                case 233: shift = 85; break;
                case 234: shift = 249; break;
                case 235: shift = 151; break;
                case 236: shift = 176; break;
                case 237: shift = 10; break;
                case 238: shift = 126; break;
                case 239: shift = 30; break;
                case 240: shift = 224; break;
                case 241: shift = 57; break;
                case 242: shift = 88; break;
                case 243: shift = 233; break;
                case 244: shift = 191; break;
                case 245: shift = 24; break;
                case 246: shift = 196; break;
                case 247: shift = 23; break;
                case 248: shift = 12; break;
                case 249: shift = 8; break;
                case 250: shift = 62; break;
                case 251: shift = 136; break;
                case 252: shift = 189; break;
                case 253: shift = 128; break;
                case 254: shift = 225; break;
                default: shift = 81; break;
            }
            // mask and key together seed two running 8-bit keys.
            int mixed = mask ^ key;
            // Low byte minus shift, wrapped into 0-255: a low byte of 5 with a shift of 10 gives
            // -5, which becomes 251.
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            // Same as above, using bits 8-15 of mixed, for the odd positions.
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            // Even and odd positions keep separate running keys, so each decoded char depends on
            // all earlier chars of the same parity.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ even);
                    // Rotates the 8-bit key right by 3 and mixes in the decoded char: 0x01 rotates
                    // to 0x20 before the XOR.
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            // Stored interned, so repeated calls return one instance.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    /**
     * Throws thrown unchanged while sparing callers from declaring checked exceptions. T is
     * inferred as an unchecked type at each call, and the cast to T is erased at run time. The
     * RuntimeException return type only lets callers write throw rethrow(t) so the compiler sees
     * the statement end; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

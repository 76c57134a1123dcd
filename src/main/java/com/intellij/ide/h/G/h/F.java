/*
 * Holds the state behind a dialog and drives it. The constructor checks five reference arguments,
 * passes them to the superclass with a derived key, keeps the Executor, builds a CU model and then
 * makes a reflective initialising call on the new instance. v fills a set of entries through one
 * reflected setter, and a check decides whether a flag is turned on and whether a third entry is
 * added. Q picks a list of items, updates a status entry, starts a load while holding a lock and
 * registers a callback that writes either the result or an error. Each reflective call unwraps
 * InvocationTargetException and rethrows the cause unchanged through rethrow$, and decodeString
 * supplies the literal text, decoding each table entry on first use.
 */
package com.intellij.ide.h.G.h;

import com.intellij.icons.AllIcons;
import com.intellij.ide.h.G.C5;
import com.intellij.ide.h.G.CU;
import com.jetbrains.codeWithMe.model.g;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Extends V and implements B. The only fields it names are d and p; most other reads and writes
 * happen through reflected calls. An instance can be used only once the constructor's initialising
 * call has returned, because any failure in that call escapes the constructor.
 */
public final class F extends V implements B {
  /**
   * The Executor handed to the constructor. It is assigned once, after the superclass constructor
   * has run, and never reassigned because it is final.
   */
  @NotNull
  private final Executor d;
  @NotNull
  private CU p;
  /**
   * Written once, by the static initializer, with the decoded chunks in order (room for 12 of
   * them). decodeString reads it by slot and never writes to it.
   */
  private static final String[] stringTable;
  /**
   * Filled lazily by decodeString and the same size as stringTable. A null slot means that entry
   * has not been decoded yet; a non-null slot is returned as it is.
   */
  private static final String[] stringCache;

  // Builds the encoded string table used by decodeString.
  static {
    // The results are stored in the order they are produced, and count is the next free index.
    // Both passes share this 12-element array, so together they must produce no more than 12
    // chunks, or the store throws ArrayIndexOutOfBoundsException.
    String[] decoded = new String[12];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Only the first chunk's length comes from this constant. Each later length is read from the
    // character that follows the previous chunk, so the data is laid out as chunk, length, chunk,
    // length and so on.
    char chunkLength = '\u0019';
    // Starting at -1 means the increment just below makes the first chunk begin at offset 0.
    // Later, the same increment steps past the length character that separates one chunk from the
    // next.
    int position = -1;
    outer: while (true) {
      // Each pass mixes its own seed into every character: this one for the first pass and the
      // value set just before the second pass begins.
      int seed = 46;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        // stage starts at -1, so first-pass chunks take the default branch of the switch below.
        // After the switch to the second source, stage becomes 0 and its chunks take case 0.
        int mode = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int decoding;
        // On both paths the first character is transformed before the end-of-chunk test runs, so
        // every chunk must hold at least one character.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (limit <= index) {
              // Interning makes equal strings share one instance.
              String value = new String(buffer).intern();
              switch (mode) {
              case 0:
                decoded[count++] = value;
                // position now points at the length character that follows the chunk just stored.
                // If that is still inside the data, it gives the next chunk's length; if not, the
                // pass is over.
                if ((position += chunkLength) < dataLength) {
                  chunkLength = data.charAt(position);
                  break;
                }
                // This is the end of the second pass. Both static arrays are published here, and
                // the cache is made as long as the table so that every slot decodeString can reach
                // in one is present in the other.
                stringTable = decoded;
                stringCache = new String[12];
                break outer;
              default:
                decoded[count++] = value;
                // This is the first-pass counterpart of the test above. While there is still data,
                // the outer loop reads the next chunk with the same seed.
                if ((position += chunkLength) < dataLength) {
                  chunkLength = data.charAt(position);
                  continue outer;
                }
                // The first source is used up, so the decoder switches to the second source and
                // its starting chunk length. position is reset so that the increment below lands
                // on offset 0.
                data = "";
                dataLength = ""
                    .length();
                chunkLength = '\u0018';
                position = -1;
                break;
              }
              seed = 69;
              position++;
              chunk = data.substring(position, position + chunkLength);
              // Setting stage to 0 sends every later chunk through case 0, which is the branch
              // that publishes the tables once the data runs out.
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int mask = key;
          char[] target = buffer;
          int at = index;
          while (true) {
            char current = target[at];
            int salt;
            // The salt repeats every seven characters according to position. For example, index 9
            // gives 9 % 7 = 2, so that character takes case 2's salt, the same as index 2 and
            // index 16.
            switch (index % 7) {
            case 0:
              salt = 56;
              break;
            case 1:
              salt = 55;
              break;
            case 2:
              salt = 47;
              break;
            case 3:
              salt = 17;
              break;
            case 4:
              salt = 20;
              break;
            case 5:
              salt = 124;
              break;
            default:
              salt = 11;
              break;
            }
            // Each character is replaced by itself XORed with both the pass seed and its position
            // salt.
            target[at] = (char) (current ^ (mask ^ salt));
            index++;
            if (key != 0) {
              decoding = 1;
              break;
            }
            mask = key;
            target = buffer;
            at = key;
          }
        }
      }
    }
  }

  public F(@NotNull com.intellij.ide.h.U context, @NotNull com.intellij.ide.h.G.d dialog, @NotNull int keyHigh,
           @NotNull com.intellij.ide.h.m.h api, @NotNull byte keyByte, int keyLow, @NotNull Executor executor,
           @NotNull com.intellij.ide.h.G.E callResult) {
    // Packs three parts into one long: keyHigh fills bits 32 to 63, the low byte of keyByte fills
    // bits 24 to 31, and the low 24 bits of keyLow fill bits 0 to 23. The shift pairs drop
    // sign-extension bits, so keyByte = -1 contributes only 0xFF000000. For example, keyHigh = 1,
    // keyByte = 2 and keyLow = 3 give 0x1_0200_0003.
    long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    // Each use gets its own value by XORing the packed key with a fixed mask. Only the derived
    // values leave this constructor; the raw key goes only to the g lookups.
    long superKey = key ^ 0x170b84f17ac0L;
    long modelKey = key ^ 0x27f3d4d175ccL;
    long initKey = key ^ 0x79c7846f35c4L;
    // reportNull always throws, so a null argument stops construction before the superclass
    // constructor runs. The indices follow the order of the reference parameters: context is 0,
    // dialog 1, api 2, executor 3 and callResult 4.
    if (context == null) {
      reportNull(0);
    }
    if (dialog == null) {
      reportNull(1);
    }
    if (api == null) {
      reportNull(2);
    }
    if (executor == null) {
      reportNull(3);
    }
    if (callResult == null) {
      reportNull(4);
    }
    // The superclass receives superKey rather than the packed key, along with four of the checked
    // arguments.
    super(context, dialog, api, callResult, superKey);
    try {
      d = executor;
      // The model is built from the same api, dialog and context that were just passed to the
      // superclass, together with its own derived key.
      CU model = new CU(api, modelKey, dialog, context);
      // The new model is passed to set with this instance as the target, before the initialising
      // call below runs.
      g.c(-5071411977685333124L, key).set(this, model);
      Object[] initArgs = g.a(initKey);
      Method initMethod = g.d(-5052517985624470155L, key);
      try {
        // The initialising call runs last, so by the time it executes, d and the model above are
        // already in place. A normal return from it ends the constructor.
        initMethod.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        // The exception is unwrapped so that the caller sees the exception the invoked method
        // threw itself, not the reflection wrapper around it.
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      // rethrow$ lets a checked Throwable leave the constructor without a throws clause and
      // without being wrapped.
      throw rethrow$(undeclared$);
    }
  }

  // Fills in the initial entries and their flags.
  private void v(long key) {
    try {
      // Every derived key is the argument XORed with its own mask. setterKey is the first argument
      // of each entry update below, and messageKey is the first argument of each title lookup.
      long setterKey = key ^ 0x4f104f36279aL;
      long sourceKey = key ^ 0x5fb067bf078fL;
      long messageKey = key ^ 0x2e29e280c9ddL;
      long itemKey = key ^ 0x478da71588f6L;
      // These lines undo the constructor's packing on itemKey: bits 32 to 63, bits 24 to 31, and
      // the low 24 bits. For example, 0x1_0200_0003 splits into 1, 2 and 3. All three parts go
      // into every Cw built in this method.
      int itemHigh = (int) (itemKey >>> 32);
      int itemByte = (int) (itemKey << 32 >>> 56);
      int itemLow = (int) (itemKey << 40 >>> 40);
      long checkKey = key ^ 0x3c8d27e0401cL;
      // Read once and kept. Only whether it is null matters for the check later on.
      com.intellij.ide.h.v[] markers = j.C();
      // The first entry update passes false. This update and every later one look up their method
      // with the same constant and pass setterKey first.
      Object[] resetArgs = g.a(setterKey,
          g.c(-8332994070117168440L, key).get(null), Boolean.valueOf(false));
      Method resetMethod = g.d(-8162702448580079160L, key);
      try {
        resetMethod.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.h.v[] markersCopy = markers;
      // A four-step chain produces the value shared by the first two entries. It reads the model
      // from a field of this, gets a source from it, passes that source to a static call, maps it
      // with C5::C and finishes with an empty-string argument. The last result is cast to String.
      Object model = g.c(-8250573954801487183L, key).get(this);
      Object[] sourceArgs = g.a(sourceKey);
      Method sourceMethod = g.d(-8332886842752111595L, key);
      Object source;
      try {
        source = sourceMethod.invoke(model, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = g.a(source);
      Method wrapMethod = g.d(-8184501928974517087L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = g.a((Function<C5, String>) C5::C);
      Method mapMethod = g.d(-8181588086667582014L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = g.a("");
      Method fallbackMethod = g.d(-8280577035447534755L, key);
      Object resolved;
      try {
        resolved = fallbackMethod.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String firstValue = (String) resolved;
      // Leaving this block by a break moves on to building the third entry. Returning from inside
      // it ends v with no third entry added.
      checked: {
        IllegalArgumentException failure;
        try {
          Object firstId = g.c(-8332838339454371778L, key).get(null);
          Object[] firstTitleArgs = g.a(messageKey,
              decodeString(25034370 - (char) -12458, -25034370 - -(char) -28182, (int) key), new Object[0]);
          Method firstTitleMethod = g.d(-8161633181034014418L, key);
          String firstTitle;
          try {
            firstTitle = (String) firstTitleMethod.invoke(null, firstTitleArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] firstItemArgs = g.a(setterKey, firstId,
              new Cw(itemHigh, firstTitle, (byte) itemByte, AllIcons.Ide.External_link_arrow, firstValue, itemLow));
          Method firstItemMethod = g.d(-8162702448580079160L, key);
          try {
            firstItemMethod.invoke(this, firstItemArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object secondId = g.c(-8333327274169241248L, key).get(null);
          Object[] secondTitleArgs = g.a(messageKey,
              decodeString(25034370 - (char) -12459, -25034370 - -(char) -4890, (int) key), new Object[0]);
          Method secondTitleMethod = g.d(-8161633181034014418L, key);
          String secondTitle;
          try {
            secondTitle = (String) secondTitleMethod.invoke(null, secondTitleArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] secondItemArgs = g.a(setterKey, secondId,
              new Cw(itemHigh, secondTitle, (byte) itemByte, AllIcons.Ide.External_link_arrow, firstValue, itemLow));
          Method secondItemMethod = g.d(-8162702448580079160L, key);
          try {
            secondItemMethod.invoke(this, secondItemArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // This flag entry is set to false here. It can only become true later, once the check
          // below succeeds, so on every other path it stays false.
          Object[] disableArgs = g.a(setterKey,
              g.c(-8333274332609591319L, key).get(null),
              Boolean.valueOf(false));
          Method disableMethod = g.d(-8162702448580079160L, key);
          try {
            disableMethod.invoke(this, disableArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // The entry that is filled in at the end of the method is cleared to null first. If v
          // returns early, that entry stays null.
          Object[] clearArgs = g.a(setterKey,
              g.c(-8333143159576150937L, key).get(null), null);
          Method clearMethod = g.d(-8162702448580079160L, key);
          try {
            clearMethod.invoke(this, clearArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object condition = markersCopy;
          InvocationTargetException invocationFailure;
          // With a non-negative key, a null markers value skips the check and goes straight to the
          // third entry, leaving the flag false. A non-null value means the static check call
          // decides instead.
          if (key >= 0L) {
            if (condition == null) {
              break checked;
            }
            Object[] checkArgs = g.a(checkKey);
            Method checkMethod = g.d(-8169711927290878561L, key);
            try {
              condition = checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException invocation) {
              invocationFailure = invocation;
              throw invocationFailure.getTargetException();
            }
          }
          boolean enabled;
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            enabled = (Boolean) condition;
          } catch (InvocationTargetException invocation) {
            invocationFailure = invocation;
            throw invocationFailure.getTargetException();
          }
          // When the check fails, v ends here. The flag stays false and the third entry stays
          // null, as they were set above.
          if (!enabled) {
            return;
          }
        } catch (IllegalArgumentException thrown) {
          try {
            throw propagate(thrown);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw propagate(failure);
          }
        }
        try {
          // When the check passes, the same flag entry set earlier is switched to true, and the
          // break then moves on to the third entry.
          Object[] enableArgs = g.a(setterKey,
              g.c(-8333274332609591319L, key).get(null),
              Boolean.valueOf(true));
          Method enableMethod = g.d(-8162702448580079160L, key);
          try {
            enableMethod.invoke(this, enableArgs);
            break checked;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (IllegalArgumentException thrown) {
          failure = thrown;
        }
        throw propagate(failure);
      }
      // This id is looked up with the same constant as the entry cleared above, so this is the
      // point where that entry gets its value back.
      Object thirdId = g.c(-8333143159576150937L, key).get(null);
      Object[] thirdTitleArgs = g.a(messageKey,
          decodeString(25034370 - (char) -12460, -25034370 - -(char) -2165, (int) key), new Object[0]);
      Method thirdTitleMethod = g.d(-8161633181034014418L, key);
      String thirdTitle;
      try {
        thirdTitle = (String) thirdTitleMethod.invoke(null, thirdTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte itemFlag = (byte) itemByte;
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The model is read again and the chain is repeated, this time with C5::R. Its result, not
      // firstValue, becomes the third entry's value.
      Object currentModel = g.c(-8250573954801487183L, key).get(this);
      Object[] currentSourceArgs = g.a(sourceKey);
      Method currentSourceMethod = g.d(-8332886842752111595L, key);
      Object currentSource;
      try {
        currentSource = currentSourceMethod.invoke(currentModel, currentSourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] currentWrapArgs = g.a(currentSource);
      Method currentWrapMethod = g.d(-8184501928974517087L, key);
      Object currentWrapped;
      try {
        currentWrapped = currentWrapMethod.invoke(null, currentWrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] currentMapArgs = g.a((Function<C5, String>) C5::R);
      Method currentMapMethod = g.d(-8181588086667582014L, key);
      Object currentMapped;
      try {
        currentMapped = currentMapMethod.invoke(currentWrapped, currentMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] currentFallbackArgs = g.a("");
      Method currentFallbackMethod = g.d(-8280577035447534755L, key);
      Object secondValue;
      try {
        secondValue = currentFallbackMethod.invoke(currentMapped, currentFallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Apart from the title and value, the third entry shares the split key parts and the icon
      // with the first two.
      Object[] thirdItemArgs = g.a(setterKey, thirdId, new Cw(itemHigh, thirdTitle, itemFlag, icon, (String) secondValue, itemLow));
      Method thirdItemMethod = g.d(-8162702448580079160L, key);
      try {
        thirdItemMethod.invoke(this, thirdItemArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void Q() {
    try {
      // Q starts from a fixed key rather than one supplied by the caller. flagKey is split into
      // the same three parts as in v and goes with each flag query.
      long key = 43596148233039L;
      long flagKey = key ^ 0x63db65e74932L;
      int flagHigh = (int) (flagKey >>> 32);
      int flagByte = (int) (flagKey << 32 >>> 56);
      int flagLow = (int) (flagKey << 40 >>> 40);
      long startKey = key ^ 0x86b58e83bf8L;
      long setterKey = key ^ 0x654235597b30L;
      long loadKey = key ^ 0x24c331a0c8d7L;
      List items;
      // items comes from one of two static calls. When the flag is true it is the list call, given
      // a table string; otherwise it is the call that takes no arguments. A null flag result would
      // throw NullPointerException when the Boolean is unboxed.
      chosen: {
        try {
          Object[] flagArgs = g.a(flagHigh, (byte) flagByte, flagLow,
              g.c(-3390814311137569182L, key).get(null));
          Method flagMethod = g.d(-3256729684387895466L, key);
          Object flag;
          try {
            flag = flagMethod.invoke(this, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) flag) {
            Object[] listArgs = g.a(decodeString(2064745710 + (char) -4457,
                -2064745710 + -(char) -24450, (int) key));
            Method listMethod = g.d(-3298433033281748403L, key);
            try {
              items = (List) listMethod.invoke(null, listArgs);
              break chosen;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw propagate(e);
        }
        Object[] emptyArgs = g.d();
        Method emptyMethod = g.d(-3256496210802604895L, key);
        try {
          items = (List) emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List chosenItems = items;
      // The same flag method is queried again with a different static argument. Its answer,
      // together with startKey, goes to a static call before any entry is updated.
      Object[] stateArgs = g.a(flagHigh, (byte) flagByte, flagLow,
          g.c(-3391094559076017341L, key).get(null));
      Method stateMethod = g.d(-3256729684387895466L, key);
      Object state;
      try {
        state = stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = g.a((Boolean) state, startKey);
      Method startMethod = g.d(-3252815479927942724L, key);
      try {
        startMethod.invoke(null, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The status value comes from a static call that takes no arguments and is written into the
      // status entry using setterKey.
      Object statusId = g.c(-3374556779478628460L, key).get(null);
      Object[] statusArgs = g.d();
      Method statusMethod = g.d(-3376716231147986446L, key);
      Object status;
      try {
        status = statusMethod.invoke(null, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = g.a(setterKey, statusId, status);
      Method updateMethod = g.d(-3309465074543686302L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lock is taken on an object of the dialog's type, read from a field of this. It covers
      // only starting the load and registering the callback; the callback itself takes no lock.
      synchronized ((com.intellij.ide.h.G.d) g.c(-3374822427772522981L, key)
          .get(this)) {
        Object loader = g.c(-3390952988902694382L, key).get(this);
        // The load receives its own derived key and the items list chosen at the start of Q.
        Object[] loadArgs = g.a(loadKey, chosenItems);
        Method loadMethod = g.d(-3418502213680611045L, key);
        Object future;
        try {
          future = loadMethod.invoke(loader, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives a result and an error. If markers is null, it only reports the
        // error. If there is an error, it clears the value and then reports the error. Otherwise
        // it records the result and clears the error entry.
        Object[] completionArgs = g.a((BiConsumer<com.intellij.C.c.m, Throwable>) (result, error) -> {
          try {
            // The callback derives its keys from its own fixed constant, so nothing it uses
            // depends on Q's locals apart from this, markers and the two lambda parameters.
            long callbackKey = 128203073039348L;
            long stateKey = callbackKey ^ 0x2a76ee853be8L;
            long valueKey = callbackKey ^ 0x367d2b14038bL;
            long clearKey = callbackKey ^ 0x3a2c64179c0aL;
            long errorKey = callbackKey ^ 0x6d68d207e0eL;
            com.intellij.ide.h.v[] markers = j.C();
            reportError: {
              IllegalArgumentException failure;
              resetValue: {
                IllegalArgumentException pending;
                rethrow: {
                  try {
                    // A null markers value goes straight to the error report, and that report also
                    // runs when error is null.
                    if (markers == null) {
                      break reportError;
                    }
                    if (error != null) {
                      break resetValue;
                    }
                  } catch (IllegalArgumentException thrown) {
                    try {
                      throw propagate(thrown);
                    } catch (IllegalArgumentException rethrown) {
                      pending = rethrown;
                      break rethrow;
                    }
                  }
                  try {
                    try {
                      // On success, the callback first makes a call on this with a static value
                      // and stateKey. Next it writes the converted result into the value entry.
                      // Finally it clears the entry whose id is looked up with the same constant
                      // as errorId below, so an earlier error does not remain next to a good
                      // value.
                      Object[] loadedArgs = g.a(g.c(-6231744261024792018L,
                          callbackKey).get(null), stateKey);
                      Method loadedMethod = g.d(-6225624049608357826L,
                          callbackKey);
                      try {
                        loadedMethod.invoke(this, loadedArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object valueId = g.c(-6228344952183111889L, callbackKey)
                          .get(null);
                      Object[] convertArgs = g.a(result);
                      Method convertMethod = g.d(-6228128245109440650L,
                          callbackKey);
                      Object converted;
                      try {
                        converted = convertMethod.invoke(null, convertArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] valueArgs = g.a(valueKey, valueId, converted);
                      Method valueMethod = g.d(-6149322022002461223L,
                          callbackKey);
                      try {
                        valueMethod.invoke(this, valueArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] clearArgs = g.a(g.c(-6224385449506876293L,
                          callbackKey).get(null), clearKey, null);
                      Method clearMethod = g.d(-6225519846034954115L,
                          callbackKey);
                      try {
                        clearMethod.invoke(this, clearArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (markers == null) {
                        break resetValue;
                      }
                      return;
                    } catch (IllegalArgumentException thrown) {
                      pending = thrown;
                    }
                  } catch (IllegalArgumentException thrown) {
                    failure = thrown;
                    throw propagate(failure);
                  }
                }
                try {
                  throw propagate(pending);
                } catch (IllegalArgumentException thrown) {
                  failure = thrown;
                  throw propagate(failure);
                }
              }
              // On failure, the value entry gets the conversion of null, so the last successful
              // value is not left in place. Control then falls through to the error report.
              try {
                Object valueId = g.c(-6228344952183111889L, callbackKey).get(null);
                Object[] convertArgs = g.a(null);
                Method convertMethod = g.d(-6228128245109440650L, callbackKey);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] valueArgs = g.a(valueKey, valueId, converted);
                Method valueMethod = g.d(-6149322022002461223L, callbackKey);
                try {
                  valueMethod.invoke(this, valueArgs);
                  break reportError;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalArgumentException thrown) {
                failure = thrown;
              }
              throw propagate(failure);
            }
            // The error is turned into a stored value by a static call with errorKey. That value
            // is written through the same method the value update uses, under the error entry's
            // id.
            Object errorId = g.c(-6224385449506876293L, callbackKey).get(null);
            Object[] errorArgs = g.a(errorKey, error);
            Method errorMethod = g.d(-6225421440296196593L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] reportArgs = g.a(valueKey, errorId, errorValue);
            Method reportMethod = g.d(-6149322022002461223L, callbackKey);
            try {
              reportMethod.invoke(this, reportArgs);
              return;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, g.c(-3418419666879239783L, key).get(this));
        Method completionMethod = g.d(-3376598194038075433L, key);
        try {
          // The callback is registered on the object the load call returned.
          completionMethod.invoke(future, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Throws the exception for a null @NotNull constructor argument at the given index.
  private static void reportNull(int index) {
    // A fixed key. decodeString receives only its low 32 bits.
    long key = 51130707832236L;
    // If this is null, args[0] is never assigned and stays null when the message is formatted.
    com.intellij.ide.h.v[] markers = j.C();
    String format;
    Object[] args;
    formatted: {
      IllegalArgumentException failureFour;
      argumentFour: {
        IllegalArgumentException failureThree;
        failedThree: {
          argumentThree: {
            IllegalArgumentException failureTwo;
            failedTwo: {
              argumentTwo: {
                IllegalArgumentException failureOne;
                failedOne: {
                  argumentOne: {
                    IllegalArgumentException failureZero;
                    failedZero: {
                      try {
                        // The format string is decoded first, and the three arguments are
                        // collected in args before formatting.
                        format = decodeString(877906860 - (char) -437, -877775790 + -(char) -6634, (int) key);
                        args = new Object[3];
                        if (markers == null) {
                          break formatted;
                        }
                        // index picks which labelled block to leave, and each break lands right
                        // after that block, where args[0] gets the text for that index. For
                        // example, index 2 leaves argumentTwo and reaches the assignment that
                        // follows that block, then breaks to formatted. Index 0 and any value
                        // outside 1 to 4 take the default case and use the assignment right after
                        // this try.
                        switch (index) {
                        case 1:
                          break argumentOne;
                        case 2:
                          break argumentTwo;
                        case 3:
                          break argumentThree;
                        case 4:
                          break argumentFour;
                        default:
                          break;
                        }
                      } catch (IllegalArgumentException thrown) {
                        // The catch clauses here and below only pass the same exception back out
                        // through propagate; none of them changes or replaces it.
                        try {
                          throw propagate(thrown);
                        } catch (IllegalArgumentException rethrown) {
                          failureZero = rethrown;
                          break failedZero;
                        }
                      }
                      try {
                        try {
                          args[0] = decodeString(877906860 - (char) -436, 877775790 + (char) -11787,
                              (int) key);
                          if (markers == null) {
                            break argumentOne;
                          }
                          break formatted;
                        } catch (IllegalArgumentException thrown) {
                          failureZero = thrown;
                        }
                      } catch (IllegalArgumentException thrown) {
                        failureOne = thrown;
                        break failedOne;
                      }
                    }
                    try {
                      throw propagate(failureZero);
                    } catch (IllegalArgumentException thrown) {
                      failureOne = thrown;
                      break failedOne;
                    }
                  }
                  try {
                    try {
                      args[0] = decodeString(877906860 - (char) -439, -877775790 + -(char) -16000, (int) key);
                      if (markers == null) {
                        break argumentTwo;
                      }
                      break formatted;
                    } catch (IllegalArgumentException thrown) {
                      failureOne = thrown;
                    }
                  } catch (IllegalArgumentException thrown) {
                    failureTwo = thrown;
                    break failedTwo;
                  }
                }
                try {
                  throw propagate(failureOne);
                } catch (IllegalArgumentException thrown) {
                  failureTwo = thrown;
                  break failedTwo;
                }
              }
              try {
                try {
                  args[0] = decodeString(877906860 - (char) -438, -877775790 + -(char) -1009, (int) key);
                  if (markers == null) {
                    break argumentThree;
                  }
                  break formatted;
                } catch (IllegalArgumentException thrown) {
                  failureTwo = thrown;
                }
              } catch (IllegalArgumentException thrown) {
                failureThree = thrown;
                break failedThree;
              }
            }
            try {
              throw propagate(failureTwo);
            } catch (IllegalArgumentException thrown) {
              failureThree = thrown;
              break failedThree;
            }
          }
          try {
            try {
              args[0] = decodeString(877906860 - (char) -449, 877775790 + (char) -14604, (int) key);
              if (markers == null) {
                break argumentFour;
              }
              break formatted;
            } catch (IllegalArgumentException thrown) {
              failureThree = thrown;
            }
          } catch (IllegalArgumentException thrown) {
            failureFour = thrown;
            throw propagate(failureFour);
          }
        }
        try {
          throw propagate(failureThree);
        } catch (IllegalArgumentException thrown) {
          failureFour = thrown;
          throw propagate(failureFour);
        }
      }
      try {
        args[0] = decodeString(877906860 - (char) -448, -877775790 + -(char) -10114, (int) key);
        break formatted;
      } catch (IllegalArgumentException thrown) {
        failureFour = thrown;
      }
      throw propagate(failureFour);
    }
    // The second and third format arguments do not depend on index.
    args[1] = decodeString(877906860 - (char) -451, -877906860 - -(char) -13244, (int) key);
    args[2] = decodeString(877906860 - (char) -450, 877775790 + (char) -11148, (int) key);
    String message = String.format(format, args);
    // Every path ends in a throw, so a call to this method never returns normally.
    throw new IllegalArgumentException(message);
  }

  // Hands the exception back unchanged.
  private static IllegalArgumentException propagate(IllegalArgumentException exception) {
    // Returning the argument lets callers write throw propagate(e), which rethrows the original
    // object with its own stack trace.
    return exception;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int index, int seed, int key) {
    // The slot comes from the low 16 bits of index XOR key XOR a fixed mask. Both arrays have 12
    // elements, so callers must pass values that yield a slot from 0 to 11, or the lookup throws
    // ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0xffffa0c9) & 0xffff;
    // A filled slot is returned without decoding again, so each entry is decoded at most once
    // unless two threads race on the same empty slot.
    if (stringCache[slot] == null) {
      // toCharArray gives a copy to work on, so stringTable itself is never changed.
      char[] chars = stringTable[slot].toCharArray();
      int offset;
      // The low byte of the entry's first character chooses the base offset. The switch covers 0
      // to 254 explicitly and lets default handle 255.
      switch (chars[0] & 0xff) {
      case 0:
        offset = 175;
        break;
      case 1:
        offset = 253;
        break;
      case 2:
        offset = 12;
        break;
      case 3:
        offset = 121;
        break;
      case 4:
        offset = 95;
        break;
      case 5:
        offset = 170;
        break;
      case 6:
        offset = 184;
        break;
      case 7:
        offset = 15;
        break;
      case 8:
        offset = 49;
        break;
      case 9:
        offset = 48;
        break;
      case 10:
        offset = 18;
        break;
      case 11:
        offset = 100;
        break;
      case 12:
        offset = 156;
        break;
      case 13:
        offset = 238;
        break;
      case 14:
        offset = 111;
        break;
      case 15:
        offset = 61;
        break;
      case 16:
        offset = 129;
        break;
      case 17:
        offset = 224;
        break;
      case 18:
        offset = 85;
        break;
      case 19:
        offset = 186;
        break;
      case 20:
        offset = 50;
        break;
      case 21:
        offset = 153;
        break;
      case 22:
        offset = 25;
        break;
      case 23:
        offset = 178;
        break;
      case 24:
        offset = 21;
        break;
      case 25:
        offset = 134;
        break;
      case 26:
        offset = 247;
        break;
      case 27:
        offset = 160;
        break;
      case 28:
        offset = 109;
        break;
      case 29:
        offset = 92;
        break;
      case 30:
        offset = 106;
        break;
      case 31:
        offset = 235;
        break;
      case 32:
        offset = 172;
        break;
      case 33:
        offset = 174;
        break;
      case 34:
        offset = 88;
        break;
      case 35:
        offset = 72;
        break;
      case 36:
        offset = 179;
        break;
      case 37:
        offset = 143;
        break;
      case 38:
        offset = 232;
        break;
      case 39:
        offset = 250;
        break;
      case 40:
        offset = 103;
        break;
      case 41:
        offset = 162;
        break;
      case 42:
        offset = 76;
        break;
      case 43:
        offset = 226;
        break;
      case 44:
        offset = 45;
        break;
      case 45:
        offset = 123;
        break;
      case 46:
        offset = 36;
        break;
      case 47:
        offset = 4;
        break;
      case 48:
        offset = 26;
        break;
      case 49:
        offset = 71;
        break;
      case 50:
        offset = 236;
        break;
      case 51:
        offset = 195;
        break;
      case 52:
        offset = 214;
        break;
      case 53:
        offset = 17;
        break;
      case 54:
        offset = 110;
        break;
      case 55:
        offset = 67;
        break;
      case 56:
        offset = 105;
        break;
      case 57:
        offset = 163;
        break;
      case 58:
        offset = 142;
        break;
      case 59:
        offset = 1;
        break;
      case 60:
        offset = 205;
        break;
      case 61:
        offset = 70;
        break;
      case 62:
        offset = 141;
        break;
      case 63:
        offset = 206;
        break;
      case 64:
        offset = 52;
        break;
      case 65:
        offset = 19;
        break;
      case 66:
        offset = 149;
        break;
      case 67:
        offset = 55;
        break;
      case 68:
        offset = 212;
        break;
      case 69:
        offset = 229;
        break;
      case 70:
        offset = 51;
        break;
      case 71:
        offset = 65;
        break;
      case 72:
        offset = 69;
        break;
      case 73:
        offset = 27;
        break;
      case 74:
        offset = 155;
        break;
      case 75:
        offset = 188;
        break;
      case 76:
        offset = 60;
        break;
      case 77:
        offset = 93;
        break;
      case 78:
        offset = 209;
        break;
      case 79:
        offset = 161;
        break;
      case 80:
        offset = 244;
        break;
      case 81:
        offset = 39;
        break;
      case 82:
        offset = 168;
        break;
      case 83:
        offset = 97;
        break;
      case 84:
        offset = 112;
        break;
      case 85:
        offset = 234;
        break;
      case 86:
        offset = 154;
        break;
      case 87:
        offset = 128;
        break;
      case 88:
        offset = 63;
        break;
      case 89:
        offset = 57;
        break;
      case 90:
        offset = 166;
        break;
      case 91:
        offset = 231;
        break;
      case 92:
        offset = 169;
        break;
      case 93:
        offset = 167;
        break;
      case 94:
        offset = 148;
        break;
      case 95:
        offset = 32;
        break;
      case 96:
        offset = 58;
        break;
      case 97:
        offset = 8;
        break;
      case 98:
        offset = 165;
        break;
      case 99:
        offset = 164;
        break;
      case 100:
        offset = 252;
        break;
      case 101:
        offset = 81;
        break;
      case 102:
        offset = 98;
        break;
      case 103:
        offset = 78;
        break;
      case 104:
        offset = 219;
        break;
      case 105:
        offset = 104;
        break;
      case 106:
        offset = 46;
        break;
      case 107:
        offset = 54;
        break;
      case 108:
        offset = 192;
        break;
      case 109:
        offset = 190;
        break;
      case 110:
        offset = 135;
        break;
      case 111:
        offset = 114;
        break;
      case 112:
        offset = 144;
        break;
      case 113:
        offset = 113;
        break;
      case 114:
        offset = 147;
        break;
      case 115:
        offset = 56;
        break;
      case 116:
        offset = 62;
        break;
      case 117:
        offset = 5;
        break;
      case 118:
        offset = 35;
        break;
      case 119:
        offset = 40;
        break;
      case 120:
        offset = 90;
        break;
      case 121:
        offset = 43;
        break;
      case 122:
        offset = 53;
        break;
      case 123:
        offset = 185;
        break;
      case 124:
        offset = 223;
        break;
      case 125:
        offset = 255;
        break;
      case 126:
        offset = 222;
        break;
      case 127:
        offset = 199;
        break;
      case 128:
        offset = 213;
        break;
      case 129:
        offset = 125;
        break;
      case 130:
        offset = 189;
        break;
      case 131:
        offset = 101;
        break;
      case 132:
        offset = 136;
        break;
      case 133:
        offset = 14;
        break;
      case 134:
        offset = 29;
        break;
      case 135:
        offset = 239;
        break;
      case 136:
        offset = 77;
        break;
      case 137:
        offset = 91;
        break;
      case 138:
        offset = 131;
        break;
      case 139:
        offset = 99;
        break;
      case 140:
        offset = 124;
        break;
      case 141:
        offset = 248;
        break;
      case 142:
        offset = 74;
        break;
      case 143:
        offset = 68;
        break;
      case 144:
        offset = 191;
        break;
      case 145:
        offset = 102;
        break;
      case 146:
        offset = 30;
        break;
      case 147:
        offset = 202;
        break;
      case 148:
        offset = 138;
        break;
      case 149:
        offset = 24;
        break;
      case 150:
        offset = 79;
        break;
      case 151:
        offset = 183;
        break;
      case 152:
        offset = 133;
        break;
      case 153:
        offset = 13;
        break;
      case 154:
        offset = 119;
        break;
      case 155:
        offset = 182;
        break;
      case 156:
        offset = 94;
        break;
      case 157:
        offset = 38;
        break;
      case 158:
        offset = 173;
        break;
      case 159:
        offset = 151;
        break;
      case 160:
        offset = 120;
        break;
      case 161:
        offset = 180;
        break;
      case 162:
        offset = 152;
        break;
      case 163:
        offset = 73;
        break;
      case 164:
        offset = 242;
        break;
      case 165:
        offset = 218;
        break;
      case 166:
        offset = 82;
        break;
      case 167:
        offset = 116;
        break;
      case 168:
        offset = 7;
        break;
      case 169:
        offset = 83;
        break;
      case 170:
        offset = 225;
        break;
      case 171:
        offset = 187;
        break;
      case 172:
        offset = 254;
        break;
      case 173:
        offset = 22;
        break;
      case 174:
        offset = 140;
        break;
      case 175:
        offset = 132;
        break;
      case 176:
        offset = 139;
        break;
      case 177:
        offset = 20;
        break;
      case 178:
        offset = 251;
        break;
      case 179:
        offset = 197;
        break;
      case 180:
        offset = 208;
        break;
      case 181:
        offset = 115;
        break;
      case 182:
        offset = 28;
        break;
      case 183:
        offset = 80;
        break;
      case 184:
        offset = 89;
        break;
      case 185:
        offset = 200;
        break;
      case 186:
        offset = 34;
        break;
      case 187:
        offset = 221;
        break;
      case 188:
        offset = 33;
        break;
      case 189:
        offset = 6;
        break;
      case 190:
        offset = 216;
        break;
      case 191:
        offset = 249;
        break;
      case 192:
        offset = 108;
        break;
      case 193:
        offset = 9;
        break;
      case 194:
        offset = 75;
        break;
      case 195:
        offset = 59;
        break;
      case 196:
        offset = 31;
        break;
      case 197:
        offset = 86;
        break;
      case 198:
        offset = 126;
        break;
      case 199:
        offset = 150;
        break;
      case 200:
        offset = 233;
        break;
      case 201:
        offset = 237;
        break;
      case 202:
        offset = 217;
        break;
      case 203:
        offset = 122;
        break;
      case 204:
        offset = 227;
        break;
      case 205:
        offset = 84;
        break;
      case 206:
        offset = 207;
        break;
      case 207:
        offset = 42;
        break;
      case 208:
        offset = 245;
        break;
      case 209:
        offset = 87;
        break;
      case 210:
        offset = 41;
        break;
      case 211:
        offset = 2;
        break;
      case 212:
        offset = 47;
        break;
      case 213:
        offset = 177;
        break;
      case 214:
        offset = 66;
        break;
      case 215:
        offset = 210;
        break;
      case 216:
        offset = 159;
        break;
      case 217:
        offset = 194;
        break;
      case 218:
        offset = 157;
        break;
      case 219:
        offset = 11;
        break;
      case 220:
        offset = 16;
        break;
      case 221:
        offset = 246;
        break;
      case 222:
        offset = 241;
        break;
      case 223:
        offset = 201;
        break;
      case 224:
        offset = 198;
        break;
      case 225:
        offset = 240;
        break;
      case 226:
        offset = 215;
        break;
      case 227:
        offset = 127;
        break;
      case 228:
        offset = 44;
        break;
      case 229:
        offset = 146;
        break;
      case 230:
        offset = 118;
        break;
      case 231:
        offset = 145;
        break;
      case 232:
        offset = 211;
        break;
      case 233:
        offset = 193;
        break;
      case 234:
        offset = 0;
        break;
      case 235:
        offset = 23;
        break;
      case 236:
        offset = 3;
        break;
      case 237:
        offset = 171;
        break;
      case 238:
        offset = 176;
        break;
      case 239:
        offset = 96;
        break;
      case 240:
        offset = 228;
        break;
      case 241:
        offset = 220;
        break;
      case 242:
        offset = 137;
        break;
      case 243:
        offset = 37;
        break;
      case 244:
        offset = 243;
        break;
      case 245:
        offset = 64;
        break;
      case 246:
        offset = 10;
        break;
      case 247:
        offset = 181;
        break;
      case 248:
        offset = 203;
        break;
      case 249:
        offset = 196;
        break;
      case 250:
        offset = 117;
        break;
      case 251:
        offset = 130;
        break;
      case 252:
        offset = 230;
        break;
      case 253:
        offset = 158;
        break;
      case 254:
        offset = 107;
        break;
      default:
        offset = 204;
        break;
      }
      int base = offset;
      int mixed;
      // The starting key for even positions is the low byte of seed XOR key minus base, wrapped
      // into 0 to 255; odd positions use the second byte the same way. For example, with low bits
      // 0x1234 and base 0x40, the even key is 0x34 - 0x40 = -12, which wraps to 244, and the odd
      // key is 0x12 - 0x40 = -46, which wraps to 210.
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own running key. After a character is transformed,
      // its key is rotated right by 3 within eight bits and XORed with the character just
      // produced, so each output depends on all earlier outputs of the same parity. For example,
      // rotating 244 (11110100) gives 158 (10011110).
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Storing the interned result means every later call for this slot returns the same
      // instance.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * T is erased, so the cast checks nothing and the Throwable, checked or not, is thrown unchanged
   * without a throws clause. The method never returns; the RuntimeException return type only lets
   * callers write throw rethrow$(x) so the compiler treats that path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

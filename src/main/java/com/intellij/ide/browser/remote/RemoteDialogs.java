/*
 * Drives a modal settings window through a fixed sequence of checks and follow-up dialogs for a
 * DialogModel, with almost every step performed by a Method that ReflectiveCalls resolves from a
 * constant and a caller key, then invokes. Entry is handle(id, model), which derives a family of
 * per-step keys from id by XOR and reads ControlFlag.isSet() once; together with the sign of id,
 * that flag picks the branches. The static helpers build the windows, test node settings, fetch
 * texts and forward to reflective targets, and they repackage their key as three parts that they
 * rejoin. Text literals are kept in a masked table, filled once at class load and unmasked lazily
 * on first use.
 */
package com.intellij.ide.browser.remote;

import com.intellij.ide.browser.ClassLoaderHelper;
import com.intellij.ide.browser.NodeEntry;
import com.intellij.ide.browser.NodeInfo;
import com.intellij.ide.browser.session.SessionHandle;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.shared.config.NodeSettings;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectiveCalls;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Marked for removal, so new callers should not start relying on it; it implements
 * RemoteDialogHandler, whose handle method is the only entry point.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class RemoteDialogs implements RemoteDialogHandler {
  /**
   * Nine masked entries filled by the static initializer; decryptString reads them by slot and
   * never writes them.
   */
  private static final String[] strings;
  /**
   * Lazily filled plain-text counterparts of strings, indexed by the same slot; a null slot means
   * not yet unmasked.
   */
  private static final String[] stringCache;

  static {
    // The table has nine slots, and the two decodePart calls together must fill them in order: the
    // second call starts at the count returned by the first.
    String[] decoded = new String[9];
    int count = decodePart("", '\u0015', 98, decoded, 0);
    decodePart("", '\u0013', 113, decoded, count);
    strings = decoded;
    // Sized to match strings so every slot decryptString can compute has a cache cell.
    stringCache = new String[9];
  }

  // Splits a packed string into length-prefixed segments and unmasks each one into the target table.
  private static int decodePart(String packed, char firstLength, int seed, String[] target, int count) {
    int length = packed.length();
    char segmentLength = firstLength;
    // Starts at -1 because the loop pre-increments, so the first segment begins at index 0 and
    // later iterations skip the length character that precedes each segment.
    int position = -1;
    while (true) {
      position++;
      // Takes exactly segmentLength characters; for example, with a length of 3, characters 0 to 2
      // form the entry, the character at 3 gives the next length, and the next entry begins at 4.
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the segment, restarting at index
        // 0 for each new segment.
        switch (index % 7) {
          case 0: mask = 82; break;
          case 1: mask = 82; break;
          case 2: mask = 38; break;
          case 3: mask = 90; break;
          case 4: mask = 75; break;
          case 5: mask = 77; break;
          default: mask = 24; break;
        }
        // Each character is XORed with the seed combined with the cyclic mask, so the same packed
        // text unmasks differently under a different seed.
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one instance; count advances so the next entry lands
      // in the following slot.
      target[count++] = new String(chars).intern();
      // Stops once the end of the segment reaches or passes the end of the packed text and reports
      // how many slots are now filled.
      if ((position += segmentLength) >= length) {
        return count;
      }
      // The character just after a segment is read as a number, the length of the next segment,
      // not as text.
      segmentLength = packed.charAt(position);
    }
  }

  @Override
  public void handle(long id, DialogModel model) {
    // Every failure inside, including checked exceptions from reflective targets, reaches the
    // outer catch and is rethrown unchanged through sneakyThrow, so it leaves handle without being
    // declared.
    try {
      // Each step gets its own key by XORing id with a distinct constant, so one id fixes every
      // downstream key and changing a constant changes only that step.
      long helperKey = id ^ 0x3455a7152dcL;
      long mainWindowKey = id ^ 0x39b3bc949994L;
      // A 64-bit key is passed as three parts: bits 32 to 63, bits 24 to 31 as a byte, and bits 0
      // to 23; for example, 0x123456789ABC splits into 0x1234, 0x56 and 0x789ABC, and the
      // receivers shift them back together.
      int mainWindowHigh = (int) (mainWindowKey >>> 32);
      int mainWindowMid = (int) (mainWindowKey << 32 >>> 56);
      int mainWindowLow = (int) (mainWindowKey << 40 >>> 40);
      long firstCheckKey = id ^ 0x3a98f94aedd7L;
      long finishKey = id ^ 0x1f286d0271f6L;
      long secondCheckKey = id ^ 0x566ea1babc6bL;
      long exitDialogKey = id ^ 0x33d30480ec7cL;
      long showKey = id ^ 0x2da0f0f4b809L;
      long actionKey = id ^ 0xd553a8ef0e1L;
      int actionHigh = (int) (actionKey >>> 32);
      int actionMid = (int) (actionKey << 32 >>> 56);
      int actionLow = (int) (actionKey << 40 >>> 40);
      long selectionKey = id ^ 0x492ad3947652L;
      long nodeKey = id ^ 0x1729c9808218L;
      int nodeHigh = (int) (nodeKey >>> 32);
      int nodeMid = (int) (nodeKey << 32 >>> 56);
      int nodeLow = (int) (nodeKey << 40 >>> 40);
      long nodeCheckKey = id ^ 0x5d7b6ea4fcb9L;
      long infoKey = id ^ 0x28eadded74c3L;
      // Read once, so every branch below sees the same value even if the underlying state changes
      // mid-call.
      boolean flag = ControlFlag.isSet();

      Object[] callArgs = ReflectiveCalls.args(helperKey);
      Method target = ReflectiveCalls.resolve(7353776086117473L, id);
      ClassLoaderHelper helper;
      try {
        // Invoked with a null receiver, so the resolved method is static; its result is cast to
        // ClassLoaderHelper and becomes the receiver of the first check.
        helper = (ClassLoaderHelper) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the outer catch sees the target's own exception rather
        // than InvocationTargetException; the same pattern follows every invoke below.
        throw e.getTargetException();
      }

      // Builds the main window from the model and the split key; this mainDialog is the receiver
      // of each finishing call and of the entry mapping further down.
      callArgs = ReflectiveCalls.args(model, mainWindowHigh, (byte) mainWindowMid, mainWindowLow);
      target = ReflectiveCalls.resolve(198935086021256357L, id);
      ProxySettingsDialog mainDialog;
      try {
        mainDialog = (ProxySettingsDialog) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectiveCalls.args(firstCheckKey);
      target = ReflectiveCalls.resolve(67675068525580216L, id);
      boolean proceed;
      try {
        // The first check runs on the helper obtained above, so the helper step must precede it.
        proceed = (Boolean) target.invoke(helper, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With the flag set, a passing first check finishes immediately; a failing one is replaced
      // by the result of a second, static check.
      if (flag) {
        if (proceed) {
          callArgs = ReflectiveCalls.args(finishKey);
          target = ReflectiveCalls.resolve(198879344718446069L, id);
          try {
            target.invoke(mainDialog, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        callArgs = ReflectiveCalls.args(secondCheckKey);
        target = ReflectiveCalls.resolve(207863500541039029L, id);
        try {
          proceed = (Boolean) target.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // When neither check passes, the exit dialog is skipped entirely and control goes to the
      // node and info steps at the end.
      if (proceed) {
        callArgs = ReflectiveCalls.args(model, exitDialogKey);
        target = ReflectiveCalls.resolve(199138830015498989L, id);
        ExitCodeDialog exitDialog;
        try {
          // The arguments match createExitDialog's parameters, and the result is cast to
          // ExitCodeDialog; it is shown on the next call, before any of its state is read.
          exitDialog = (ExitCodeDialog) target.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        callArgs = ReflectiveCalls.args(showKey);
        target = ReflectiveCalls.resolve(199034859658708987L, id);
        try {
          target.invoke(exitDialog, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        callArgs = ReflectiveCalls.args(actionHigh, model, (byte) actionMid, actionLow);
        target = ReflectiveCalls.resolve(199236936021089661L, id);
        int code;
        try {
          // The boolean from the availability check is folded into 0 or 1 so it can be compared
          // with the expected code below.
          code = ((Boolean) target.invoke(null, callArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // For id zero or negative, the expected code is 1 with the flag set and 0 otherwise; for
        // positive id without the flag it is 3, which 0 or 1 never equals; for positive id with
        // the flag, a nonzero code returns at once, otherwise the dialog's exit code is compared
        // with 3.
        int expected;
        if (id <= 0L) {
          expected = flag ? 1 : 0;
        } else if (!flag) {
          expected = 3;
        } else if (code != 0) {
          return;
        } else {
          code = exitDialog.getExitCode();
          expected = 3;
        }
        // A match ends handle here without the finishing call on the main window.
        if (code == expected) {
          return;
        }

        callArgs = ReflectiveCalls.args(selectionKey);
        target = ReflectiveCalls.resolve(199144411775937685L, id);
        Object selectionValue;
        try {
          // Read from the exit dialog after it was shown and cast to SessionContext; it may be
          // null, which the branch below checks.
          selectionValue = target.invoke(exitDialog, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SessionContext selection = (SessionContext) selectionValue;

        // Zero or negative id with the flag set returns here; zero or negative id without the
        // flag, and positive id without the flag, fall through to the tail.
        if (id <= 0L) {
          if (flag) {
            return;
          }
        } else if (flag) {
          // Only a non-null selection is pushed to the node targets; the finishing call below runs
          // either way.
          if (selection != null) {
            callArgs = ReflectiveCalls.args(nodeHigh, (byte) nodeMid, nodeLow);
            target = ReflectiveCalls.resolve(7933654195744162L, id);
            Object nodeValue;
            try {
              // The key parts sent here are the same ones the tail uses to fetch a NodeEntry, so
              // the same model method supplies both.
              nodeValue = target.invoke(model, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            callArgs = ReflectiveCalls.args(nodeValue);
            target = ReflectiveCalls.resolve(71924273794118196L, id);
            Object wrapped;
            try {
              wrapped = target.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Turns each NodeEntry into a NodeTarget by a method invoked on mainDialog, which the
            // lambda captures from the enclosing scope.
            callArgs = ReflectiveCalls.args((Function<NodeEntry, NodeTarget>) entry -> {
              try {
                // The lambda does not see id; its key comes from a fixed constant, so the method
                // it resolves is the same on every call.
                long innerKey = 16629188399597L;
                Object[] innerArgs = ReflectiveCalls.args(entry, innerKey ^ 0x1daa1f8fef49L);
                Method innerTarget = ReflectiveCalls.resolve(1322192324032461530L, innerKey);
                try {
                  return (NodeTarget) innerTarget.invoke(mainDialog, innerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                // A lambda for a standard functional interface cannot throw checked exceptions, so
                // failures are rethrown unchecked and surface from the invoke that runs the
                // lambda.
                throw sneakyThrow(t);
              }
            });
            target = ReflectiveCalls.resolve(63156629698046807L, id);
            Object mapped;
            try {
              mapped = target.invoke(wrapped, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Hands the captured selection to each NodeTarget, passing the three key parts around
            // it in the order the target expects.
            callArgs = ReflectiveCalls.args((Consumer<NodeTarget>) nodeTarget -> {
              try {
                long innerKey = 129810116444386L;
                long innerShifted = innerKey ^ 0x2a477d747447L;
                Object[] innerArgs = ReflectiveCalls.args((int) (innerShifted >>> 32), selection,
                    (byte) (int) (innerShifted << 32 >>> 56), (int) (innerShifted << 40 >>> 40));
                Method innerTarget = ReflectiveCalls.resolve(240489017493920517L, innerKey);
                try {
                  innerTarget.invoke(nodeTarget, innerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            target = ReflectiveCalls.resolve(63098094790920638L, id);
            try {
              // Runs the consumer over the mapped values produced above; each target receives the
              // same selection object.
              target.invoke(mapped, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          // Finishes the main window and returns, so the tail steps below do not run on this path.
          callArgs = ReflectiveCalls.args(finishKey);
          target = ReflectiveCalls.resolve(198879344718446069L, id);
          try {
            target.invoke(mainDialog, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }

      callArgs = ReflectiveCalls.args(nodeHigh, (byte) nodeMid, nodeLow);
      target = ReflectiveCalls.resolve(7933654195744162L, id);
      NodeEntry node;
      try {
        // Fetches a single NodeEntry from the model; it feeds both the node check and the message
        // lookup below.
        node = (NodeEntry) target.invoke(model, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectiveCalls.args(actionHigh, model, (byte) actionMid, actionLow);
      target = ReflectiveCalls.resolve(199236936021089661L, id);
      boolean available;
      try {
        // Recomputes availability rather than reusing the earlier code, because the tail is also
        // reached when the exit dialog was never created.
        available = (Boolean) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Without the flag the info dialog follows availability; with it, an available action
      // suppresses the info dialog and an unavailable one defers to a static check on the node.
      boolean showInfo;
      if (!flag) {
        showInfo = available;
      } else if (available) {
        showInfo = false;
      } else {
        callArgs = ReflectiveCalls.args(nodeCheckKey, node);
        target = ReflectiveCalls.resolve(207738999758234462L, id);
        Boolean result;
        try {
          result = (Boolean) target.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        showInfo = result;
      }
      if (showInfo) {
        callArgs = ReflectiveCalls.args(node);
        target = ReflectiveCalls.resolve(4524300819970403L, id);
        String message;
        try {
          message = (String) target.invoke(model, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The message text comes from the model for this node; InfoDialog receives its own derived
        // key alongside the text.
        new InfoDialog(infoKey, message).show();
      }

      // Reached on every path that gets this far, so the main window is finished after any info
      // dialog closes.
      callArgs = ReflectiveCalls.args(finishKey);
      target = ReflectiveCalls.resolve(198879344718446069L, id);
      try {
        target.invoke(mainDialog, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a chain over the model's node entries: entries become NodeInfo, NodeInfo becomes
   * NodeSettings, and each NodeSettings becomes a Boolean, and the final call turns the chain into
   * one answer.
   */
  private static boolean isActionAvailable(int keyHigh, DialogModel model, byte keyMid, int keyLow) {
    try {
      // Rejoins the three parts produced by the caller's split; with 0x1234, 0x56 and 0x789ABC
      // this gives 0x123456789ABC again, and the byte's sign bits are cleared by the shift left of
      // 56 before the shift right.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long shiftedKey = key ^ 0x1a7cf30e72f9L;
      Object[] callArgs = ReflectiveCalls.args((int) (shiftedKey >>> 32), (byte) (int) (shiftedKey << 32 >>> 56),
          (int) (shiftedKey << 40 >>> 40));
      Method target = ReflectiveCalls.resolve(-1081670089174590141L, key);
      Object nodes;
      try {
        // Invoked on the model with the re-split shifted key, yielding the source collection of
        // node entries.
        nodes = target.invoke(model, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectiveCalls.args(nodes);
      target = ReflectiveCalls.resolve(-1144323410437405995L, key);
      Object wrapped;
      try {
        // A static call wraps the collection so the mapping steps that follow can be invoked on
        // the result.
        wrapped = target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectiveCalls.args((Function<NodeEntry, NodeInfo>) entry -> {
        try {
          long innerKey = 70287733844182L;
          Object[] innerArgs = ReflectiveCalls.args(entry, innerKey ^ 0x69f6c9ed849cL);
          // Resolved from a fixed constant and invoked on the captured model, so the conversion to
          // NodeInfo is done by the model rather than by the entry.
          Method innerTarget = ReflectiveCalls.resolve(7613832823306569207L, innerKey);
          try {
            return (NodeInfo) innerTarget.invoke(model, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The same resolved method performs all three mapping steps, each on the previous step's
      // result.
      target = ReflectiveCalls.resolve(-1152519308755985482L, key);
      Object infos;
      try {
        infos = target.invoke(wrapped, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectiveCalls.args((Function<NodeInfo, NodeSettings>) info -> {
        try {
          long innerKey = 119572550256800L;
          Object[] innerArgs = ReflectiveCalls.args(innerKey ^ 0x66cebab05632L);
          Method innerTarget = ReflectiveCalls.resolve(657822243744492092L, innerKey);
          try {
            // Invoked on the NodeInfo itself, with only a key argument, to obtain its
            // NodeSettings.
            return (NodeSettings) innerTarget.invoke(info, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      target = ReflectiveCalls.resolve(-1152519308755985482L, key);
      Object settingsValue;
      try {
        settingsValue = target.invoke(infos, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callArgs = ReflectiveCalls.args((Function<NodeSettings, Boolean>) settings -> {
        try {
          long innerKey = 79326493734390L;
          long innerShifted = innerKey ^ 0x5d88c9313d04L;
          int innerHigh = (int) (innerShifted >>> 32);
          int innerMid = (int) (innerShifted << 32 >>> 56);
          int innerLow = (int) (innerShifted << 40 >>> 40);
          // Read inside the lambda, so it is evaluated per element at the moment the chain runs,
          // not once for the whole chain.
          boolean innerFlag = ControlFlag.isSet();
          boolean result;
          Object[] innerArgs = ReflectiveCalls.args(innerHigh, (byte) innerMid, innerLow);
          Method innerTarget = ReflectiveCalls.resolve(-825788776930518449L, innerKey);
          try {
            result = (Boolean) innerTarget.invoke(settings, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With the flag set each element's test result is inverted before being passed on.
          if (innerFlag) {
            result = !result;
          }
          return result;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      target = ReflectiveCalls.resolve(-1152519308755985482L, key);
      Object checked;
      try {
        checked = target.invoke(settingsValue, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The final step receives Boolean false as its only argument, and its result, unboxed, is
      // returned as the answer.
      callArgs = ReflectiveCalls.args(Boolean.valueOf(false));
      target = ReflectiveCalls.resolve(-909377208682150615L, key);
      Object result;
      try {
        result = target.invoke(checked, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The dialog key is derived from id with its own constant, so the same id always yields the same
   * key.
   */
  private static ExitCodeDialog createExitDialog(DialogModel model, long id) {
    ExitCodeDialog dialog = new ExitCodeDialog(model, id ^ 0x18461120e95dL);
    dialog.pack();
    Dimension size = dialog.getSize();
    // Keeps the packed height but widens to at least 670 pixels; this value is not passed through
    // JBUI.scale.
    dialog.setSize(Math.max(size.width, 670), size.height);
    // Modal, so showing it blocks until the dialog closes, which lets handle read the exit code
    // and selection right after the show call.
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  @NotNull
  private static ProxySettingsDialog createMainWindow(DialogModel model, int keyHigh, byte keyMid, int keyLow) {
    try {
      // Same three-part rejoin as in isActionAvailable, giving back the full key used for both
      // derived keys below.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long dialogKey = key ^ 0x24e9acc42118L;
      long titleKey = key ^ 0x5fff4bd4dedcL;
      ProxySettingsDialog dialog = new ProxySettingsDialog(model, dialogKey);
      boolean flag = ControlFlag.isSet();
      dialog.setModal(true);
      Object[] callArgs = ReflectiveCalls.args(titleKey,
          decryptString(-1473751080 - -(char) -8500, -1473620010 + -(char) -9922, (int) key), new Object[0]);
      Method target = ReflectiveCalls.resolve(-7368597026067902929L, key);
      String title;
      try {
        title = (String) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      dialog.pack();
      Dimension preferredSize = dialog.getPreferredSize();
      // The preferred size is raised to at least 800 by 540, scaled by JBUI.scale for the current
      // screen.
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // When the low part is zero or negative, the dialog is returned before either branch below
      // applies the computed size.
      if (keyLow <= 0) {
        return dialog;
      }
      int width = preferredSize.width;
      // With the flag set the computed size is applied and the minimum is fixed at 800 by 540;
      // JBDimension applies the same UI scaling as JBUI.scale.
      if (flag) {
        dialog.setSize(width, preferredSize.height);
        dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        return dialog;
      }
      callArgs = ReflectiveCalls.args(width);
      // Without the flag only the computed width is passed to a static call, and the dialog's own
      // size is left as packed.
      target = ReflectiveCalls.resolve(-7253542621760307251L, key);
      try {
        target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return dialog;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nls
  @NotNull
  static String getMessageText(DialogModel model, long id) {
    try {
      long shiftedKey = id ^ 0x3c35fe8069ebL;
      int high = (int) (shiftedKey >>> 32);
      int mid = (int) (shiftedKey << 32 >>> 56);
      int low = (int) (shiftedKey << 40 >>> 40);
      // Argument order differs from other calls: two key parts, then the model, then the low part.
      Object[] callArgs = ReflectiveCalls.args(high, (byte) mid, model, low);
      Method target = ReflectiveCalls.resolve(-4488924537954182125L, id);
      String text;
      try {
        text = (String) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only for non-negative id does a null text trigger the follow-up static call with argument
      // 1; the text, null or not, is then returned unchanged.
      if (id >= 0L && text == null) {
        callArgs = ReflectiveCalls.args(1);
        target = ReflectiveCalls.resolve(-4588786382748293942L, id);
        try {
          target.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows a two-button message over the given component and returns true only when the confirm
   * button was chosen.
   */
  private static boolean confirmDialog(Component component, long id) {
    try {
      long textKey = id ^ 0x137e0f2c7e7dL;
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      // All four texts come through one resolved method given the same derived key; only the table
      // entry picked by decryptString differs between them.
      Object[] callArgs = ReflectiveCalls.args(textKey, decryptString(-321776850 - 32042, 321776850 + 8378, (int) id),
          new Object[0]);
      Method target = ReflectiveCalls.resolve(4115217532477091470L, id);
      String message;
      try {
        message = (String) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectiveCalls.args(textKey, decryptString(-321776850 - 32039, -321776850 - 19064, (int) id),
          new Object[]{});
      target = ReflectiveCalls.resolve(4115217532477091470L, id);
      String title;
      try {
        title = (String) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectiveCalls.args(textKey, decryptString(-321776850 - 32040, 321776850 + 7255, (int) id),
          new Object[0]);
      target = ReflectiveCalls.resolve(4115217532477091470L, id);
      String confirmText;
      try {
        confirmText = (String) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectiveCalls.args(textKey, decryptString(-321776850 - 32045, 321776850 + 21572, (int) id),
          new Object[0]);
      target = ReflectiveCalls.resolve(4115217532477091470L, id);
      String cancelText;
      try {
        cancelText = (String) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Cancel is listed first and confirm second; show returns the text of the chosen button, and
      // comparing from confirmText yields false for any other result, including null.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{cancelText, confirmText})
          .show(null, component));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static SessionHandle getSessionHandle(DialogModel model, long id) {
    try {
      Object[] callArgs = ReflectiveCalls.args(model, id ^ 0x74098166061cL);
      Method target = ReflectiveCalls.resolve(-2426510848456622761L, id);
      try {
        // The result comes straight from a static reflective call and is cast to SessionHandle;
        // nothing else happens here.
        return (SessionHandle) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static void applyModel(int keyHigh, byte keyMid, DialogModel model, int keyLow) {
    try {
      // Rejoins the three key parts, then forwards the derived key and the model, in that order,
      // to a static target.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      Object[] callArgs = ReflectiveCalls.args(key ^ 0x554288d69b35L, model);
      Method target = ReflectiveCalls.resolve(2649852756537334056L, key);
      try {
        target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static void refreshModel(int keyHigh, byte keyMid, DialogModel model, int keyLow) {
    try {
      // Same rejoin as applyModel, but the target receives the model first and uses a different
      // derived constant.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      Object[] callArgs = ReflectiveCalls.args(model, key ^ 0x5a6cd846d8ceL);
      Method target = ReflectiveCalls.resolve(-7768617812404295978L, key);
      try {
        target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always ends by throwing IllegalStateException; it never returns normally.
   */
  private static void failWithMessage(int kind) {
    long key = 67859781790121L;
    boolean flag = ControlFlag.isSet();
    String format = decryptString(701486640 - 20036, -701486640 - -2952, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decryptString(701486640 - 20033, 701486640 + 7420, (int) key);
    // Without the flag the second format argument stays null, and String.format renders a null
    // argument as the text null; with it, kind 1 picks one text and any other value picks another.
    if (flag) {
      if (kind == 1) {
        formatArgs[1] = decryptString(701486640 - 20047, -701486640 - -14078, (int) key);
      } else {
        formatArgs[1] = decryptString(701486640 - 20034, -701486640 - -1216, (int) key);
      }
    }
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  // Decrypts the table entry selected by the arguments once and caches the result.
  private static String decryptString(int indexKey, int seedKey, int callerKey) {
    // Only the low 16 bits pick the slot, so callers must pass constants whose XOR with their key
    // and the mask lands within the nine table entries.
    int slot = (indexKey ^ callerKey ^ 0xffffae40) & 0xffff;
    // Each slot is unmasked at most once per cached result; later calls return the cached interned
    // string.
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int keyShift;
      // The low byte of the entry's first character picks a shift from a 256-entry table, so the
      // entry itself carries which shift to use.
      switch (chars[0] & 0xff) {
        case 0: keyShift = 45; break;
        case 1: keyShift = 89; break;
        case 2: keyShift = 92; break;
        case 3: keyShift = 84; break;
        case 4: keyShift = 93; break;
        case 5: keyShift = 169; break;
        case 6: keyShift = 160; break;
        case 7: keyShift = 189; break;
        case 8: keyShift = 62; break;
        case 9: keyShift = 15; break;
        case 10: keyShift = 43; break;
        case 11: keyShift = 113; break;
        case 12: keyShift = 202; break;
        case 13: keyShift = 60; break;
        case 14: keyShift = 35; break;
        case 15: keyShift = 98; break;
        case 16: keyShift = 157; break;
        case 17: keyShift = 38; break;
        case 18: keyShift = 22; break;
        case 19: keyShift = 216; break;
        case 20: keyShift = 240; break;
        case 21: keyShift = 245; break;
        case 22: keyShift = 186; break;
        case 23: keyShift = 220; break;
        case 24: keyShift = 250; break;
        case 25: keyShift = 0; break;
        case 26: keyShift = 167; break;
        case 27: keyShift = 71; break;
        case 28: keyShift = 175; break;
        case 29: keyShift = 198; break;
        case 30: keyShift = 156; break;
        case 31: keyShift = 172; break;
        case 32: keyShift = 225; break;
        case 33: keyShift = 123; break;
        case 34: keyShift = 133; break;
        case 35: keyShift = 74; break;
        case 36: keyShift = 210; break;
        case 37: keyShift = 26; break;
        case 38: keyShift = 195; break;
        case 39: keyShift = 147; break;
        case 40: keyShift = 229; break;
        case 41: keyShift = 197; break;
        case 42: keyShift = 190; break;
        case 43: keyShift = 111; break;
        case 44: keyShift = 171; break;
        case 45: keyShift = 54; break;
        case 46: keyShift = 241; break;
        case 47: keyShift = 242; break;
        case 48: keyShift = 85; break;
        case 49: keyShift = 114; break;
        case 50: keyShift = 87; break;
        case 51: keyShift = 152; break;
        case 52: keyShift = 142; break;
        case 53: keyShift = 32; break;
        case 54: keyShift = 91; break;
        case 55: keyShift = 48; break;
        case 56: keyShift = 90; break;
        case 57: keyShift = 103; break;
        case 58: keyShift = 205; break;
        case 59: keyShift = 81; break;
        case 60: keyShift = 219; break;
        case 61: keyShift = 231; break;
        case 62: keyShift = 83; break;
        case 63: keyShift = 79; break;
        case 64: keyShift = 8; break;
        case 65: keyShift = 228; break;
        case 66: keyShift = 255; break;
        case 67: keyShift = 151; break;
        case 68: keyShift = 232; break;
        case 69: keyShift = 176; break;
        case 70: keyShift = 3; break;
        case 71: keyShift = 107; break;
        case 72: keyShift = 179; break;
        case 73: keyShift = 214; break;
        case 74: keyShift = 185; break;
        case 75: keyShift = 88; break;
        case 76: keyShift = 212; break;
        case 77: keyShift = 53; break;
        case 78: keyShift = 106; break;
        case 79: keyShift = 49; break;
        case 80: keyShift = 24; break;
        case 81: keyShift = 56; break;
        case 82: keyShift = 46; break;
        case 83: keyShift = 29; break;
        case 84: keyShift = 168; break;
        case 85: keyShift = 130; break;
        case 86: keyShift = 221; break;
        case 87: keyShift = 141; break;
        case 88: keyShift = 192; break;
        case 89: keyShift = 203; break;
        case 90: keyShift = 4; break;
        case 91: keyShift = 80; break;
        case 92: keyShift = 144; break;
        case 93: keyShift = 65; break;
        case 94: keyShift = 135; break;
        case 95: keyShift = 34; break;
        case 96: keyShift = 236; break;
        case 97: keyShift = 213; break;
        case 98: keyShift = 72; break;
        case 99: keyShift = 211; break;
        case 100: keyShift = 58; break;
        case 101: keyShift = 180; break;
        case 102: keyShift = 208; break;
        case 103: keyShift = 47; break;
        case 104: keyShift = 194; break;
        case 105: keyShift = 226; break;
        case 106: keyShift = 222; break;
        case 107: keyShift = 44; break;
        case 108: keyShift = 127; break;
        case 109: keyShift = 191; break;
        case 110: keyShift = 77; break;
        case 111: keyShift = 10; break;
        case 112: keyShift = 209; break;
        case 113: keyShift = 173; break;
        case 114: keyShift = 251; break;
        case 115: keyShift = 105; break;
        case 116: keyShift = 181; break;
        case 117: keyShift = 68; break;
        case 118: keyShift = 134; break;
        case 119: keyShift = 233; break;
        case 120: keyShift = 18; break;
        case 121: keyShift = 165; break;
        case 122: keyShift = 82; break;
        case 123: keyShift = 13; break;
        case 124: keyShift = 138; break;
        case 125: keyShift = 78; break;
        case 126: keyShift = 95; break;
        case 127: keyShift = 1; break;
        case 128: keyShift = 158; break;
        case 129: keyShift = 244; break;
        case 130: keyShift = 33; break;
        case 131: keyShift = 17; break;
        case 132: keyShift = 23; break;
        case 133: keyShift = 248; break;
        case 134: keyShift = 224; break;
        case 135: keyShift = 2; break;
        case 136: keyShift = 9; break;
        case 137: keyShift = 136; break;
        case 138: keyShift = 239; break;
        case 139: keyShift = 112; break;
        case 140: keyShift = 153; break;
        case 141: keyShift = 177; break;
        case 142: keyShift = 76; break;
        case 143: keyShift = 66; break;
        case 144: keyShift = 6; break;
        case 145: keyShift = 94; break;
        case 146: keyShift = 137; break;
        case 147: keyShift = 40; break;
        case 148: keyShift = 215; break;
        case 149: keyShift = 166; break;
        case 150: keyShift = 193; break;
        case 151: keyShift = 120; break;
        case 152: keyShift = 20; break;
        case 153: keyShift = 99; break;
        case 154: keyShift = 196; break;
        case 155: keyShift = 234; break;
        case 156: keyShift = 101; break;
        case 157: keyShift = 11; break;
        case 158: keyShift = 235; break;
        case 159: keyShift = 104; break;
        case 160: keyShift = 42; break;
        case 161: keyShift = 237; break;
        case 162: keyShift = 115; break;
        case 163: keyShift = 37; break;
        case 164: keyShift = 253; break;
        case 165: keyShift = 125; break;
        case 166: keyShift = 129; break;
        case 167: keyShift = 238; break;
        case 168: keyShift = 227; break;
        case 169: keyShift = 67; break;
        case 170: keyShift = 182; break;
        case 171: keyShift = 140; break;
        case 172: keyShift = 149; break;
        case 173: keyShift = 25; break;
        case 174: keyShift = 28; break;
        case 175: keyShift = 164; break;
        case 176: keyShift = 39; break;
        case 177: keyShift = 218; break;
        case 178: keyShift = 243; break;
        case 179: keyShift = 200; break;
        case 180: keyShift = 128; break;
        case 181: keyShift = 170; break;
        case 182: keyShift = 100; break;
        case 183: keyShift = 131; break;
        case 184: keyShift = 7; break;
        case 185: keyShift = 70; break;
        case 186: keyShift = 184; break;
        case 187: keyShift = 36; break;
        case 188: keyShift = 132; break;
        case 189: keyShift = 117; break;
        case 190: keyShift = 252; break;
        case 191: keyShift = 19; break;
        case 192: keyShift = 31; break;
        case 193: keyShift = 139; break;
        case 194: keyShift = 122; break;
        case 195: keyShift = 118; break;
        case 196: keyShift = 150; break;
        case 197: keyShift = 124; break;
        case 198: keyShift = 159; break;
        case 199: keyShift = 145; break;
        case 200: keyShift = 73; break;
        case 201: keyShift = 52; break;
        case 202: keyShift = 201; break;
        case 203: keyShift = 55; break;
        case 204: keyShift = 41; break;
        case 205: keyShift = 69; break;
        case 206: keyShift = 61; break;
        case 207: keyShift = 30; break;
        case 208: keyShift = 126; break;
        case 209: keyShift = 199; break;
        case 210: keyShift = 59; break;
        case 211: keyShift = 204; break;
        case 212: keyShift = 143; break;
        case 213: keyShift = 163; break;
        case 214: keyShift = 64; break;
        case 215: keyShift = 5; break;
        case 216: keyShift = 108; break;
        case 217: keyShift = 187; break;
        case 218: keyShift = 154; break;
        case 219: keyShift = 121; break;
        case 220: keyShift = 97; break;
        case 221: keyShift = 109; break;
        case 222: keyShift = 148; break;
        case 223: keyShift = 146; break;
        case 224: keyShift = 21; break;
        case 225: keyShift = 57; break;
        case 226: keyShift = 247; break;
        case 227: keyShift = 155; break;
        case 228: keyShift = 16; break;
        case 229: keyShift = 230; break;
        case 230: keyShift = 254; break;
        case 231: keyShift = 116; break;
        case 232: keyShift = 174; break;
        case 233: keyShift = 14; break;
        case 234: keyShift = 96; break;
        case 235: keyShift = 110; break;
        case 236: keyShift = 246; break;
        case 237: keyShift = 75; break;
        case 238: keyShift = 161; break;
        case 239: keyShift = 27; break;
        case 240: keyShift = 50; break;
        case 241: keyShift = 183; break;
        case 242: keyShift = 12; break;
        case 243: keyShift = 86; break;
        case 244: keyShift = 162; break;
        case 245: keyShift = 102; break;
        case 246: keyShift = 63; break;
        case 247: keyShift = 217; break;
        case 248: keyShift = 206; break;
        case 249: keyShift = 207; break;
        case 250: keyShift = 178; break;
        case 251: keyShift = 188; break;
        case 252: keyShift = 119; break;
        case 253: keyShift = 223; break;
        case 254: keyShift = 51; break;
        default: keyShift = 249; break;
      }
      // Two starting key bytes come from the XOR of the seed and caller keys: bits 0 to 7 and bits
      // 8 to 15.
      int hash = seedKey ^ callerKey;
      // Subtraction wraps modulo 256; for example, a byte of 10 with a shift of 45 gives -35,
      // corrected to 221.
      int byte1 = (hash & 0xff) - keyShift;
      if (byte1 < 0) {
        byte1 += 256;
      }
      int byte2 = ((hash & 0xffff) >>> 8) - keyShift;
      if (byte2 < 0) {
        byte2 += 256;
      }
      // Even positions use the first key byte and odd positions the second, and the first
      // character is unmasked too even though it chose the shift.
      for (int ctr = 0; ctr < chars.length; ctr++) {
        if (ctr % 2 == 0) {
          chars[ctr] = (char) (chars[ctr] ^ byte1);
          // After each character the key byte is rotated right by three within eight bits and
          // mixed with the just unmasked character, so unmasking must proceed front to back.
          byte1 = ((byte1 >>> 3 | byte1 << 5) ^ chars[ctr]) & 0xff;
        } else {
          chars[ctr] = (char) (chars[ctr] ^ byte2);
          byte2 = ((byte2 >>> 3 | byte2 << 5) ^ chars[ctr]) & 0xff;
        }
      }
      // Interned so repeated lookups and equal texts share one instance.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable propagates as is; the
    // RuntimeException return type lets callers write throw sneakyThrow(t) and end the path for
    // the compiler.
    throw (T) thrown;
  }
}

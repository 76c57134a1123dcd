/*
 * Builds a Swing panel with up to two check boxes and a link row that expands an HTML description,
 * then answers which boxes count as ticked. The constructor reads a display name and a current
 * context from the model, fetches localized texts, and runs context and application-info checks
 * that can end construction early with no rows. It then lays out the check-box rows, the
 * arrow-and-link row and the hidden description in a GridBag. Almost every field access and call
 * goes through handles from g.c and g.d, with arguments packed by g.a. A long key, packed from
 * three int/byte parameters, is passed along to every lookup. Strings come from a table decoded
 * once in the static initializer and decrypted lazily by decrypt; collectTips and the two
 * predicates read the panel's state only after construction.
 */
package com.intellij.ide.h.G;

import com.intellij.icons.AllIcons;
import com.intellij.ide.h.U;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.g;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel with the subscription check boxes and an expandable description.
 * Its own fields and methods are accessed through reflective lookups.
 */
class Ce extends JPanel {
  /**
   * Check box created second; its label is a localized message that takes no parameters.
   */
  private final JCheckBox k;
  /**
   * Check box created first; its label is a localized message formatted with the name the model
   * returns for the constructor's context.
   */
  private final JCheckBox h;
  /**
   * None of these three flags is named anywhere below; boolean state is changed only through
   * setBoolean and getBoolean on handles from g.c, starting with three clears at the top of the
   * constructor.
   */
  private boolean R;
  private boolean m;
  private boolean G;
  /**
   * Created before any early return in the constructor, so it exists even on a panel that ended up
   * with no rows.
   */
  private final List<Runnable> C;
  /**
   * Eleven encoded entries, filled once by the static initializer; decrypt picks one by index.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache with the same length as encryptedStrings; a null slot means that entry has not been
   * decrypted yet.
   */
  private static final String[] decryptedStrings;

  // Builds the encrypted string table.
  static {
    // count is the next free slot; the two data blocks together must yield at most 11 chunks or
    // the store overflows this array.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    // Length of the first chunk only; each later chunk's length is read from the character just
    // before that chunk.
    char chunkLength = '\u0015';
    // Starts one before the data so the increment at the top of each pass lands on the first chunk
    // character.
    int offset = -1;
    chunks: while (true) {
      // Mask seed for the first data block; the second block uses 51, set further down.
      int seed = 49;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // Stage -1 marks the first data block and 0 the second; the switch below uses it to choose
      // between loading the second block and publishing the tables.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int checkEnd;
        // For a non-empty chunk both settings lead to decoding position 0 first, because the end
        // check fails while position is 0.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int remaining = limit;
            char[] current = buffer;
            int currentMask = mask;
            limit = remaining;
            // The chunk is fully decoded once position reaches its length; the result is interned
            // and stored.
            if (remaining <= position) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              // Both branches store the chunk and step past it; they differ only in what happens
              // when their block runs out.
              switch (currentStage) {
                case 0:
                  strings[count++] = decoded;
                  // The character at the new offset is the length of the next chunk; the increment
                  // at the next pass steps over it.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // Second block exhausted: publish the decoded entries together with an empty
                  // cache of equal size, then leave the initializer.
                  encryptedStrings = strings;
                  decryptedStrings = new String[11];
                  break chunks;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  // First block exhausted: switch to the second block, restarting offset at -1
                  // with that block's first chunk length.
                  data = "";
                  dataLength = ""
                          .length();
                  chunkLength = '\u0017';
                  offset = -1;
                  break;
              }
              // Setup for the next chunk of the second block, reached after a stored chunk or at
              // the switch from the first block.
              seed = 51;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int keyMask = mask;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int outputMask = keyMask;
            char original = target[targetIndex];
            int shift;
            // Position modulo 7 picks one of seven values, so the pattern repeats every seven
            // characters; each character is XORed with the seed XOR that value. Example: position
            // 9 gives 9 % 7 = 2, which picks 69, so with seed 49 the mask is 49 ^ 69 = 116.
            switch (position % 7) {
              case 0:
                shift = 92;
                break;
              case 1:
                shift = 87;
                break;
              case 2:
                shift = 69;
                break;
              case 3:
                shift = 110;
                break;
              case 4:
                shift = 9;
                break;
              case 5:
                shift = 80;
                break;
              default:
                shift = 36;
                break;
            }
            output[outputIndex] = (char) (original ^ (outputMask ^ shift));
            position++;
            // mask holds the seed, 49 or 51, so it is never zero; after every character control
            // returns to the end check.
            if (mask != 0) {
              checkEnd = 1;
              break;
            }
            keyMask = mask;
            target = buffer;
            targetIndex = mask;
          }
        }
      }
    }
  }

  /**
   * Resolves a themed color by a decrypted name through JBColor.namedColor. If the name is not
   * defined, the fallback JBColor is used: its light variant is built from an int RGB value and
   * its dark variant is DarculaColors.BLUE. The parameters are packed into one long exactly as in
   * the constructor, and only its low 32 bits are used to pick and unmask the name.
   */
  @NotNull
  private static JBColor C(int keyHigh, byte keyMid, int keyLow) {
    try {
      // keyHigh fills bits 32 to 63, keyMid's eight bits land in bits 24 to 31, and only the low
      // 24 bits of keyLow survive. Example: keyHigh 1, keyMid 2, keyLow 3 give 4294967296 +
      // 33554432 + 3 = 4328521731; a keyLow of -1 contributes only 0xFFFFFF.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      try {
        JBColor color = JBColor.namedColor(decrypt(511566210 - (char) -23168, 511566210 - (char) -26077, (int) key),
                new JBColor(new Color(2388147), DarculaColors.BLUE));
        // Only a null color leads to the reflective static call made with the arguments from
        // g.a(0); any other result is returned directly.
        if (color == null) {
          Object[] failArgs = g.a(0);
          Method failMethod = g.d(6002068537635020223L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            // The exception thrown by the invoked method itself is rethrown instead of the
            // reflection wrapper, and the outer catch passes it on unchanged.
            throw e.getTargetException();
          }
        }
        return color;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      // rethrow lets checked exceptions leave this method without a throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Parameters: model supplies the name, the current context and a context predicate; context is
   * what this panel is compared against; the last three form the key. Construction may return
   * before any row is added, and what it shows depends on A.C(), the context match, the
   * application's subscription settings and the signs of keyHigh, keyMid and keyLow.
   */
  Ce(d model, U context, int keyHigh, byte keyMid, int keyLow) {
    super(new GridBagLayout());
    // The key is packed into the three trailing parameters.
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    // Each derived key is the packed key XORed with its own constant and feeds one particular call
    // below, so they all change together when the parameters change.
    long bundleKey = key ^ 0x19d6adee0a96L;
    long contextKey = key ^ 0x68b3932ecfc6L;
    // contextKey is split back into the three parts of the packing so it can be passed to a call
    // that takes (int, byte, int).
    int contextKeyHigh = (int) (contextKey >>> 32);
    int contextKeyMid = (int) (contextKey << 32 >>> 56);
    int contextKeyLow = (int) (contextKey << 40 >>> 40);
    long appInfoKey = key ^ 0x33f21ee63c4bL;
    long contextCheckKey = key ^ 0x4c90a7775328L;
    long paneKey = key ^ 0xd9fadd59b68L;
    long labelKey = key ^ 0x728a77181a0aL;
    try {
      // Read once; it steers both the context checks and which check-box rows are added.
      boolean primaryFlag = A.C();
      // The three flags are cleared before anything else, so an early return leaves all of them
      // false.
      g.c(5709182156288711854L, key).setBoolean(this, false);
      g.c(5709250750259562497L, key).setBoolean(this, false);
      g.c(5709096017339650555L, key).setBoolean(this, false);
      boolean flag = primaryFlag;
      C = new ArrayList<>();
      // The message key is decrypted with the low 32 bits of key; the message is then formatted
      // with the single parameter built below.
      String checkBoxMessageKey = decrypt(-1309913580 - 11684, -1309913580 - 4005, (int) key);
      Object[] messageParams = new Object[1];
      Object[] nameArgs = g.a(context);
      Method nameMethod = g.d(5606538748664050877L, key);
      String name;
      try {
        // The model is asked for a display name for context, which becomes the only message
        // parameter.
        name = (String) nameMethod.invoke(model, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      messageParams[0] = name;
      Object[] messageArgs = g.a(bundleKey, checkBoxMessageKey, messageParams);
      Method messageMethod = g.d(5618022979985463909L, key);
      String checkBoxText;
      try {
        // Static message lookup: g.a bundles bundleKey, the message key and its parameters, and
        // the invoked method returns the localized text used as the check-box label.
        checkBoxText = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      h = new JCheckBox(checkBoxText);
      Object[] secondMessageArgs = g.a(bundleKey, decrypt(-1309913580 - 11681, 1309913580 - 5119, (int) key),
              new Object[0]);
      Method secondMessageMethod = g.d(5618022979985463909L, key);
      String secondCheckBoxText;
      try {
        secondCheckBoxText = (String) secondMessageMethod.invoke(null, secondMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      k = new JCheckBox(secondCheckBoxText);
      // Stays true unless the application-info branch below reads the real setting.
      boolean tipsAvailable = true;
      shownCheck: {
        markShown: {
          boolean sameContext;
          verify: {
            IllegalStateException failure;
            otherContext: {
              try {
                // Asks the model for its current context, passing the split contextKey; the result
                // is compared with context by equals.
                Object[] currentArgs = g.a(contextKeyHigh, (byte) contextKeyMid, contextKeyLow);
                Method currentMethod = g.d(5603128879724486780L, key);
                U current;
                try {
                  current = (U) currentMethod.invoke(model, currentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sameContext = context.equals(current);
                // When flag is false the outcome rests on this equality alone: a mismatch ends
                // construction with no rows, and a match marks the panel.
                if (!flag) {
                  break verify;
                }
                // With flag set, a different context is not rejected yet: it gets a second check
                // through the model predicate below.
                if (!sameContext) {
                  break otherContext;
                }
              } catch (IllegalStateException e) {
                throw unwrap(e);
              }
              Object[] infoArgs = g.a(appInfoKey);
              Method infoMethod = g.d(5709326307099848211L, key);
              ApplicationInfoEx info;
              try {
                // Reached only when flag is set and the contexts match; the application info is
                // obtained by a reflective static call given appInfoKey.
                info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              tipsChecked: {
                ApplicationInfoEx checkedInfo;
                readTips: {
                  formPresent: {
                    IllegalStateException inner;
                    try {
                      // A positive keyMid skips the subscription lookup entirely, leaving
                      // tipsAvailable true.
                      if (keyMid > 0) {
                        break tipsChecked;
                      }
                      checkedInfo = info;
                      if (!flag) {
                        break readTips;
                      }
                      // A product with a subscription form id goes on to read
                      // areSubscriptionTipsAvailable; with no form id the constructor returns and
                      // the panel stays empty.
                      if (checkedInfo.getSubscriptionFormId() != null) {
                        break formPresent;
                      }
                    } catch (IllegalStateException e) {
                      try {
                        throw unwrap(e);
                      } catch (IllegalStateException e2) {
                        inner = e2;
                        throw unwrap(inner);
                      }
                    }
                    try {
                      return;
                    } catch (IllegalStateException e) {
                      inner = e;
                    }
                    throw unwrap(inner);
                  }
                  checkedInfo = info;
                }
                tipsAvailable = checkedInfo.areSubscriptionTipsAvailable();
              }
              try {
                // A keyLow of zero or below leaves the panel unmarked but still builds the rows;
                // otherwise, since flag is set on this path, the panel is marked.
                if (keyLow <= 0) {
                  break shownCheck;
                }
                if (flag) {
                  break markShown;
                }
              } catch (IllegalStateException e) {
                failure = e;
                throw unwrap(failure);
              }
            }
            try {
              Object[] checkArgs = g.a(context, contextCheckKey);
              Method checkMethod = g.d(5625154802073103024L, key);
              try {
                // The model's predicate, given context and contextCheckKey, replaces the equality
                // result; false ends construction early.
                sameContext = (Boolean) checkMethod.invoke(model, checkArgs);
                break verify;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              failure = e;
            }
            throw unwrap(failure);
          }
          // Common exit of the context checks: a mismatch returns before any row is added.
          if (!sameContext) {
            return;
          }
        }
        // Sets the third of the flags cleared at the start; skipped only on the keyLow path above.
        g.c(5709096017339650555L, key).setBoolean(this, true);
      }
      // Every row is anchored to the top left and stretched horizontally with full x weight.
      GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0)
              .setDefaultFill(GridBagConstraints.HORIZONTAL);
      checkBoxes: {
        secondCheckBox: {
          IllegalStateException failure;
          try {
            boolean showFirst = flag;
            // With a positive keyHigh, a false flag drops both check boxes, and a true flag shows
            // the first only if tipsAvailable. With keyHigh zero or below, flag alone decides the
            // first. Example: keyHigh 5, flag true, tips unavailable gives only the second check
            // box.
            if (keyHigh > 0) {
              if (!showFirst) {
                break checkBoxes;
              }
              showFirst = tipsAvailable;
            }
            if (!showFirst) {
              break secondCheckBox;
            }
          } catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            } catch (IllegalStateException e2) {
              failure = e2;
              throw unwrap(failure);
            }
          }
          try {
            // First row: a check box read through g.c, with 15 units of space below it; a flag is
            // then set to record that this row was added.
            add((JCheckBox) g.c(5709381294445025933L, key).get(this), bag.nextLine().insetBottom(15));
            g.c(5709182156288711854L, key).setBoolean(this, true);
            break secondCheckBox;
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw unwrap(failure);
        }
        // Second row, added whenever the check-box block is entered; its own flag is set
        // afterwards.
        add((JCheckBox) g.c(5708322416349602170L, key).get(this), bag.nextLine());
        g.c(5709250750259562497L, key).setBoolean(this, true);
      }
      Object[] descriptionArgs = g.a(bundleKey, decrypt(-1309913580 - 11682, 1309913580 - 6800, (int) key),
              new Object[0]);
      Method descriptionMethod = g.d(5618022979985463909L, key);
      Object descriptionText;
      try {
        descriptionText = descriptionMethod.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The description pane and the link pane are built by the same reflective static call with
      // paneKey, which receives the message text as its second argument.
      Object[] descriptionPaneArgs = g.a(paneKey, descriptionText);
      Method descriptionPaneMethod = g.d(5708404814560665080L, key);
      JEditorPane createdDescriptionPane;
      try {
        createdDescriptionPane = (JEditorPane) descriptionPaneMethod.invoke(null, descriptionPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane descriptionPane = createdDescriptionPane;
      // Links in the description open through BrowserHyperlinkListener; the pane starts hidden
      // until it is expanded.
      descriptionPane.addHyperlinkListener(new BrowserHyperlinkListener());
      descriptionPane.setVisible(false);
      // One expand state, shared by the link listener below and the arrow label's runnable.
      AtomicBoolean expanded = new AtomicBoolean(false);
      Object[] linkTextArgs = g.a(bundleKey, decrypt(-1309913580 - 11679, 1309913580 - 7525, (int) key),
              new Object[0]);
      Method linkTextMethod = g.d(5618022979985463909L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkPaneArgs = g.a(paneKey, linkText);
      Method linkPaneMethod = g.d(5708404814560665080L, key);
      JEditorPane createdLinkPane;
      try {
        createdLinkPane = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane linkPane = createdLinkPane;
      // The link pane's listener gets this panel, the shared state and the description pane; it
      // uses the small UI font to match the description.
      linkPane.addHyperlinkListener(new i(this, expanded, descriptionPane));
      linkPane.setFont(JBUI.Fonts.smallFont());
      // Toggles the description and notifies the registered callbacks.
      Object[] labelArgs = g.a(null, AllIcons.General.ArrowDown, labelKey, (Runnable) () -> {
        try {
          long toggleKey = 411692268664L;
          // toggleFlag decides whether the value is flipped: when A.h() is true, the current value
          // is written back unchanged and only the visibility is applied again.
          boolean toggleFlag = A.h();
          boolean newValue;
          try {
            Object[] getArgs = g.d();
            Method getMethod = g.d(9062263732670419645L, toggleKey);
            try {
              newValue = (Boolean) getMethod.invoke(expanded, getArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!toggleFlag) {
              newValue = !newValue;
            }
          } catch (IllegalStateException ex) {
            throw unwrap(ex);
          }
          // The value is written and then read back, so visibility follows whatever the
          // AtomicBoolean holds after the write.
          Object[] setArgs = g.a(newValue);
          Method setMethod = g.d(9009181501248442501L, toggleKey);
          try {
            setMethod.invoke(expanded, setArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] readArgs = g.d();
          Method readMethod = g.d(9062263732670419645L, toggleKey);
          boolean visible;
          try {
            visible = (Boolean) readMethod.invoke(expanded, readArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Visibility changes before the callbacks run, and the callbacks run one by one in list
          // order on the thread that fired the toggle.
          descriptionPane.setVisible(visible);
          ((List) g.c(9217941355709649140L, toggleKey).get(this))
                  .forEach((Consumer<Runnable>) Runnable::run);
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The label comes from a reflective static call given null, the down-arrow icon, labelKey
      // and the toggle runnable, and is cast to Cl.
      Method labelMethod = g.d(5743310730380554250L, key);
      Cl createdLabel;
      try {
        createdLabel = (Cl) labelMethod.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Cl expandLabel = createdLabel;
      // Arrow and link share one horizontal row 15 units below the check boxes; the description
      // row sits 10 units below it.
      Box box = JBBox.createHorizontalBox();
      box.add(expandLabel);
      box.add(linkPane);
      add(box, bag.nextLine().insetTop(15));
      add(descriptionPane, bag.nextLine().insetTop(10));
    } catch (Throwable thrown) {
      // Any failure during construction, checked or not, propagates unchanged through rethrow.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the flag read through g.c; when A.h() is false and key is positive, the check box read
   * through g.c must also be selected. Example: key 7, A.h() false, flag true, box unticked gives
   * false; the same with key 0 gives true, because the box is not consulted.
   */
  boolean h(long key) {
    try {
      boolean flag = A.h();
      boolean selected;
      boolean predicate;
      IllegalStateException failure;
      result: {
        read: {
          IllegalStateException inner;
          try {
            selected = g.c(284374844752334951L, key).getBoolean(this);
            predicate = flag;
            // A key of zero or below skips the check box and reaches the tail below with the flag
            // alone.
            if (key <= 0L) {
              break result;
            }
            // When A.h() is true, the flag alone is the answer, whatever the key.
            if (predicate) {
              break read;
            }
            // A cleared flag short-circuits to false without touching the check box.
            if (!selected) {
              selected = false;
              return selected;
            }
          } catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            } catch (IllegalStateException e2) {
              inner = e2;
              throw unwrap(inner);
            }
          }
          try {
            // The flag was set, so the box's current selection becomes the answer.
            selected = ((JCheckBox) g.c(284456369828173380L, key).get(this))
                    .isSelected();
            break read;
          } catch (IllegalStateException e) {
            inner = e;
          }
          throw unwrap(inner);
        }
        try {
          predicate = flag;
        } catch (IllegalStateException e) {
          failure = e;
          throw unwrap(failure);
        }
      }
      try {
        // Every branch of this tail returns selected; the predicate split only chooses which of
        // them is taken.
        if (predicate) {
          return selected;
        }
        if (!selected) {
          selected = false;
          return selected;
        }
        return true;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw unwrap(failure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same decision as h(long), applied to another flag and check box read through g.c: the flag
   * alone when A.h() is true or key is zero or below, otherwise the flag and the box's selection
   * together.
   */
  boolean C(long key) {
    try {
      boolean flag = A.h();
      boolean selected;
      boolean predicate;
      IllegalStateException failure;
      result: {
        read: {
          IllegalStateException inner;
          try {
            selected = g.c(7413598127835685336L, key).getBoolean(this);
            predicate = flag;
            if (key <= 0L) {
              break result;
            }
            if (predicate) {
              break read;
            }
            if (!selected) {
              selected = false;
              return selected;
            }
          } catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            } catch (IllegalStateException e2) {
              inner = e2;
              throw unwrap(inner);
            }
          }
          try {
            selected = ((JCheckBox) g.c(7413269715525945507L, key).get(this))
                    .isSelected();
            break read;
          } catch (IllegalStateException e) {
            inner = e;
          }
          throw unwrap(inner);
        }
        try {
          predicate = flag;
        } catch (IllegalStateException e) {
          failure = e;
          throw unwrap(failure);
        }
      }
      try {
        if (predicate) {
          return selected;
        }
        if (!selected) {
          selected = false;
          return selected;
        }
        return true;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw unwrap(failure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Appends runnable by reflectively invoking add on the object read through g.c. Each call adds
   * once, and whatever was added before a toggle runs in the toggle's callback loop.
   */
  void C(long key, Runnable runnable) {
    try {
      Object callbacks = g.c(4851941517814262861L, key).get(this);
      Object[] addArgs = g.a(runnable);
      Method addMethod = g.d(4730200997565627105L, key);
      try {
        addMethod.invoke(callbacks, addArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns null when the flag read first is cleared. Otherwise it returns a list of decrypted
   * entries chosen by two predicate calls on this panel, each given its own derived key. When
   * A.h() is true the list is always empty.
   */
  @Nullable
  List collectTips(int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long firstKey = key ^ 0x48ef886e35d2L;
      long secondKey = key ^ 0x2210908250c2L;
      boolean flag = A.h();
      try {
        // A cleared flag yields null rather than an empty list, so callers can tell the two cases
        // apart.
        if (!g.c(3900640635800905952L, key).getBoolean(this)) {
          return null;
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      ArrayList list = new ArrayList<>();
      IllegalStateException failure;
      IllegalStateException rethrown;
      collect: {
        boolean requested;
        boolean predicate;
        second: {
          skipFirst: {
            readSecond: {
              IllegalStateException inner;
              try {
                // First predicate, invoked reflectively on this panel with firstKey.
                Object[] firstArgs = g.a(firstKey);
                Method firstMethod = g.d(3764480810812833978L, key);
                try {
                  requested = (Boolean) firstMethod.invoke(this, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                predicate = flag;
                // With keyHigh zero or below, the first answer alone decides whether the entry
                // added at the end is included.
                if (keyHigh <= 0) {
                  break second;
                }
                // A.h() true with a positive keyHigh returns the list still empty.
                if (predicate) {
                  break skipFirst;
                }
                // A false first answer adds nothing and goes straight to the second predicate.
                if (!requested) {
                  break readSecond;
                }
              } catch (IllegalStateException e) {
                try {
                  throw unwrap(e);
                } catch (IllegalStateException e2) {
                  inner = e2;
                  throw unwrap(inner);
                }
              }
              try {
                // First answer true: its entry is appended before the second predicate is asked.
                Object[] addArgs = g.a(decrypt(848416110 - 29695, 848416110 - 28614,
                        (int) key));
                Method addMethod = g.d(3805856465889103765L, key);
                try {
                  addMethod.invoke(list, addArgs);
                  break readSecond;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException e) {
                inner = e;
              }
              throw unwrap(inner);
            }
            // Second predicate with secondKey; its answer replaces requested for the final step.
            Object[] secondArgs = g.a(secondKey);
            Method secondMethod = g.d(3764574737956313071L, key);
            try {
              requested = (Boolean) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            predicate = flag;
          } catch (IllegalStateException e) {
            failure = e;
            break collect;
          }
        }
        try {
          try {
            // An entry is appended only when the latest answer is true and A.h() is false.
            // Example: positive keyHigh, both answers true gives two entries.
            if (predicate || !requested) {
              return list;
            }
          } catch (IllegalStateException e) {
            failure = e;
            break collect;
          }
          Object[] addArgs = g.a(decrypt(848416110 - 29698, 848416110 - (char) -19850,
                  (int) key));
          Method addMethod = g.d(3805856465889103765L, key);
          try {
            ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
            return list;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalStateException e) {
          rethrown = e;
          throw unwrap(rethrown);
        }
      }
      try {
        // Reached only after an IllegalStateException was caught above; it is thrown again
        // unchanged.
        throw unwrap(failure);
      } catch (IllegalStateException e) {
        rethrown = e;
      }
      throw unwrap(rethrown);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Creates an HTML viewer pane whose document is a style element followed by the given text in
   * the body. The style element carries the small font's CSS declaration, with the disabled-label
   * foreground and a link color. The text is inserted raw, so any markup in it is rendered rather
   * than escaped.
   */
  private static JEditorPane C(@NlsContexts.DetailedDescription long key,
                               @NlsContexts.DetailedDescription String text) {
    try {
      // colorKey is split into the three packed parts so it can be passed to a call that takes
      // (int, byte, int).
      long colorKey = key ^ 0x13450244871bL;
      int colorKeyHigh = (int) (colorKey >>> 32);
      int colorKeyMid = (int) (colorKey << 32 >>> 56);
      int colorKeyLow = (int) (colorKey << 40 >>> 40);
      JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      // The element name is decrypted with the low 32 bits of key.
      HtmlChunk.Element styleTag = HtmlChunk.tag(decrypt(473555910 - 10408, 473555910 - 17733, (int) key));
      JBFont font = JBUI.Fonts.smallFont();
      Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = g.a(colorKeyHigh, (byte) colorKeyMid, colorKeyLow);
      // The link color comes from a reflective static call with the split colorKey.
      Method colorMethod = g.d(-3147774294723631575L, key);
      JBColor linkColor;
      try {
        linkColor = (JBColor) colorMethod.invoke(null, colorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      builder.append(styleTag.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, linkColor, null)));
      builder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
      // The whole document is wrapped in html and set in one call, replacing anything the builder
      // put in the pane.
      editorPane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return editorPane;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns ApplicationInfo.getInstance() when an application exists. When A.h() is false and no
   * instance was found, it falls back to ApplicationInfoImpl.getShadowInstance(). When A.h() is
   * true and there is no application, the result is null.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    boolean flag = A.h();
    ApplicationInfo applicationInfo = null;
    boolean skipFallback = flag;
    // Without a running application there is no instance to ask, so applicationInfo stays null
    // here.
    if (ApplicationManager.getApplication() != null) {
      applicationInfo = ApplicationInfo.getInstance();
    }
    ApplicationInfo result;
    resolved: {
      present: {
        try {
          result = applicationInfo;
          if (skipFallback) {
            break resolved;
          }
          if (result != null) {
            break present;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        // Fallback used only when A.h() is false and no instance was found.
        applicationInfo = ApplicationInfoImpl.getShadowInstance();
      }
      result = applicationInfo;
    }
    // Callers rely on ApplicationInfoEx methods such as getSubscriptionFormId, so the result is
    // cast to that type.
    return (ApplicationInfoEx) result;
  }

  /**
   * Always throws IllegalStateException with a message formatted from three decrypted entries; the
   * key is a constant here, so the three entries never change.
   */
  private static void C(int index) {
    long key = 14124751132416L;
    String message = String.format(decrypt(-1396288710 - -10397, 1396288710 + 4094, (int) key),
            decrypt(-1396288710 - -10396, 1396288710 + 5859, (int) key),
            decrypt(-1396288710 - -10395, 1396288710 + 12368, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged; every caller throws the result, so the original
   * IllegalStateException propagates with its own stack trace.
   */
  private static IllegalStateException unwrap(IllegalStateException exception) {
    return exception;
  }

  // Decrypts an entry of the string table once and caches it.
  private static String decrypt(int id, int salt, int key) {
    // Any id and key reduce to 16 bits, but only 0 to 10 address the tables; for example, id ^ key
    // equal to 0x6cdf ^ 3 selects entry 3.
    int index = (id ^ key ^ 0x6cdf) & 0xffff;
    // Each entry is decrypted at most once; later calls return the cached, interned string.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      // The low byte of the entry's first character selects a base from a fixed 256-way table,
      // with 255 going to the default case.
      switch (chars[0] & 0xff) {
        case 0: offset = 57; break;
        case 1: offset = 131; break;
        case 2: offset = 193; break;
        case 3: offset = 111; break;
        case 4: offset = 177; break;
        case 5: offset = 152; break;
        case 6: offset = 155; break;
        case 7: offset = 128; break;
        case 8: offset = 119; break;
        case 9: offset = 213; break;
        case 10: offset = 85; break;
        case 11: offset = 228; break;
        case 12: offset = 42; break;
        case 13: offset = 92; break;
        case 14: offset = 195; break;
        case 15: offset = 217; break;
        case 16: offset = 79; break;
        case 17: offset = 254; break;
        case 18: offset = 59; break;
        case 19: offset = 196; break;
        case 20: offset = 102; break;
        case 21: offset = 46; break;
        case 22: offset = 135; break;
        case 23: offset = 233; break;
        case 24: offset = 204; break;
        case 25: offset = 104; break;
        case 26: offset = 243; break;
        case 27: offset = 239; break;
        case 28: offset = 60; break;
        case 29: offset = 43; break;
        case 30: offset = 91; break;
        case 31: offset = 142; break;
        case 32: offset = 25; break;
        case 33: offset = 72; break;
        case 34: offset = 65; break;
        case 35: offset = 161; break;
        case 36: offset = 229; break;
        case 37: offset = 123; break;
        case 38: offset = 223; break;
        case 39: offset = 136; break;
        case 40: offset = 157; break;
        case 41: offset = 219; break;
        case 42: offset = 180; break;
        case 43: offset = 210; break;
        case 44: offset = 0; break;
        case 45: offset = 209; break;
        case 46: offset = 212; break;
        case 47: offset = 89; break;
        case 48: offset = 247; break;
        case 49: offset = 186; break;
        case 50: offset = 110; break;
        case 51: offset = 84; break;
        case 52: offset = 11; break;
        case 53: offset = 77; break;
        case 54: offset = 145; break;
        case 55: offset = 116; break;
        case 56: offset = 82; break;
        case 57: offset = 96; break;
        case 58: offset = 220; break;
        case 59: offset = 21; break;
        case 60: offset = 165; break;
        case 61: offset = 151; break;
        case 62: offset = 109; break;
        case 63: offset = 90; break;
        case 64: offset = 129; break;
        case 65: offset = 211; break;
        case 66: offset = 45; break;
        case 67: offset = 19; break;
        case 68: offset = 121; break;
        case 69: offset = 26; break;
        case 70: offset = 122; break;
        case 71: offset = 230; break;
        case 72: offset = 203; break;
        case 73: offset = 174; break;
        case 74: offset = 144; break;
        case 75: offset = 190; break;
        case 76: offset = 113; break;
        case 77: offset = 253; break;
        case 78: offset = 224; break;
        case 79: offset = 9; break;
        case 80: offset = 216; break;
        case 81: offset = 162; break;
        case 82: offset = 48; break;
        case 83: offset = 149; break;
        case 84: offset = 71; break;
        case 85: offset = 168; break;
        case 86: offset = 20; break;
        case 87: offset = 147; break;
        case 88: offset = 99; break;
        case 89: offset = 237; break;
        case 90: offset = 183; break;
        case 91: offset = 127; break;
        case 92: offset = 248; break;
        case 93: offset = 250; break;
        case 94: offset = 4; break;
        case 95: offset = 93; break;
        case 96: offset = 178; break;
        case 97: offset = 3; break;
        case 98: offset = 6; break;
        case 99: offset = 67; break;
        case 100: offset = 37; break;
        case 101: offset = 163; break;
        case 102: offset = 40; break;
        case 103: offset = 169; break;
        case 104: offset = 241; break;
        case 105: offset = 244; break;
        case 106: offset = 35; break;
        case 107: offset = 97; break;
        case 108: offset = 7; break;
        case 109: offset = 179; break;
        case 110: offset = 68; break;
        case 111: offset = 146; break;
        case 112: offset = 118; break;
        case 113: offset = 159; break;
        case 114: offset = 185; break;
        case 115: offset = 95; break;
        case 116: offset = 1; break;
        case 117: offset = 133; break;
        case 118: offset = 61; break;
        case 119: offset = 160; break;
        case 120: offset = 138; break;
        case 121: offset = 150; break;
        case 122: offset = 199; break;
        case 123: offset = 205; break;
        case 124: offset = 206; break;
        case 125: offset = 215; break;
        case 126: offset = 143; break;
        case 127: offset = 132; break;
        case 128: offset = 172; break;
        case 129: offset = 175; break;
        case 130: offset = 50; break;
        case 131: offset = 70; break;
        case 132: offset = 176; break;
        case 133: offset = 124; break;
        case 134: offset = 49; break;
        case 135: offset = 222; break;
        case 136: offset = 23; break;
        case 137: offset = 38; break;
        case 138: offset = 10; break;
        case 139: offset = 55; break;
        case 140: offset = 187; break;
        case 141: offset = 31; break;
        case 142: offset = 53; break;
        case 143: offset = 182; break;
        case 144: offset = 29; break;
        case 145: offset = 94; break;
        case 146: offset = 16; break;
        case 147: offset = 98; break;
        case 148: offset = 83; break;
        case 149: offset = 167; break;
        case 150: offset = 125; break;
        case 151: offset = 231; break;
        case 152: offset = 156; break;
        case 153: offset = 189; break;
        case 154: offset = 126; break;
        case 155: offset = 184; break;
        case 156: offset = 232; break;
        case 157: offset = 245; break;
        case 158: offset = 197; break;
        case 159: offset = 255; break;
        case 160: offset = 114; break;
        case 161: offset = 5; break;
        case 162: offset = 173; break;
        case 163: offset = 51; break;
        case 164: offset = 200; break;
        case 165: offset = 80; break;
        case 166: offset = 28; break;
        case 167: offset = 170; break;
        case 168: offset = 8; break;
        case 169: offset = 192; break;
        case 170: offset = 115; break;
        case 171: offset = 234; break;
        case 172: offset = 36; break;
        case 173: offset = 69; break;
        case 174: offset = 134; break;
        case 175: offset = 103; break;
        case 176: offset = 154; break;
        case 177: offset = 249; break;
        case 178: offset = 246; break;
        case 179: offset = 153; break;
        case 180: offset = 108; break;
        case 181: offset = 44; break;
        case 182: offset = 54; break;
        case 183: offset = 100; break;
        case 184: offset = 34; break;
        case 185: offset = 181; break;
        case 186: offset = 242; break;
        case 187: offset = 141; break;
        case 188: offset = 236; break;
        case 189: offset = 140; break;
        case 190: offset = 235; break;
        case 191: offset = 207; break;
        case 192: offset = 101; break;
        case 193: offset = 194; break;
        case 194: offset = 81; break;
        case 195: offset = 148; break;
        case 196: offset = 58; break;
        case 197: offset = 27; break;
        case 198: offset = 158; break;
        case 199: offset = 107; break;
        case 200: offset = 14; break;
        case 201: offset = 52; break;
        case 202: offset = 252; break;
        case 203: offset = 33; break;
        case 204: offset = 18; break;
        case 205: offset = 226; break;
        case 206: offset = 30; break;
        case 207: offset = 191; break;
        case 208: offset = 137; break;
        case 209: offset = 240; break;
        case 210: offset = 47; break;
        case 211: offset = 221; break;
        case 212: offset = 56; break;
        case 213: offset = 130; break;
        case 214: offset = 120; break;
        case 215: offset = 66; break;
        case 216: offset = 106; break;
        case 217: offset = 2; break;
        case 218: offset = 12; break;
        case 219: offset = 24; break;
        case 220: offset = 39; break;
        case 221: offset = 105; break;
        case 222: offset = 32; break;
        case 223: offset = 64; break;
        case 224: offset = 76; break;
        case 225: offset = 73; break;
        case 226: offset = 74; break;
        case 227: offset = 75; break;
        case 228: offset = 208; break;
        case 229: offset = 164; break;
        case 230: offset = 62; break;
        case 231: offset = 202; break;
        case 232: offset = 117; break;
        case 233: offset = 87; break;
        case 234: offset = 139; break;
        case 235: offset = 201; break;
        case 236: offset = 63; break;
        case 237: offset = 188; break;
        case 238: offset = 112; break;
        case 239: offset = 171; break;
        case 240: offset = 41; break;
        case 241: offset = 238; break;
        case 242: offset = 22; break;
        case 243: offset = 198; break;
        case 244: offset = 13; break;
        case 245: offset = 86; break;
        case 246: offset = 78; break;
        case 247: offset = 214; break;
        case 248: offset = 17; break;
        case 249: offset = 218; break;
        case 250: offset = 225; break;
        case 251: offset = 15; break;
        case 252: offset = 88; break;
        case 253: offset = 227; break;
        case 254: offset = 251; break;
        default: offset = 166; break;
      }
      int base = offset;
      int mixed;
      // The low byte of salt ^ key minus the base, wrapped into 0 to 255, starts the key for even
      // positions. Example: low byte 10 with base 57 gives -47, which wraps to 209.
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of salt ^ key, minus the same base and wrapped the same way, starts the
      // key for odd positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Positions alternate between the two keys. After each character, the key just used is
      // rotated right by three within eight bits and XORed with the character just produced, so
      // each key depends on all earlier output at its parity. Example: a key of 1 rotates to 32
      // before the XOR.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int current = position;
        char c = chars[current];
        if (parity == 0) {
          chars[current] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[current] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned so that repeated lookups of the same entry return the identical String instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * Because of erasure, the unchecked cast lets any Throwable, checked or not, leave a method that
   * declares none. The RuntimeException return type lets callers write throw rethrow(t), which the
   * compiler accepts as ending that branch.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

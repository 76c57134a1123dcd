/*
 * Builds a centred banner panel for a FileContext: a header column of icon, title and subtitle
 * above a column of equal-width action buttons and a trailing footer button. createContentPanel
 * gets the header and button panels through reflective calls on this whose argument shapes match
 * createHeader and createActionList, then centres them with flexible GroupLayout gaps. Each of
 * those two pieces reads the FileContext from an instance field and registers a callback on it;
 * every time the callback fires it clears its panel and rebuilds it from the value it receives.
 * Every reflective call resolves its Method from ReflectionLookup using a constant id and a long
 * derived from the incoming key, unwraps InvocationTargetException and rethrows through
 * sneakyThrow. String constants come from a table filled by the static initializer and decoded
 * lazily into a per-slot cache.
 */
package com.intellij.ide.share.ui.panel;

import com.intellij.ide.codewithme.FileContext;
import com.intellij.ide.codewithme.Section;
import com.intellij.ide.share.ui.NotificationBannerPanel;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.ReflectionLookup;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Banner panel parameterized on FileContext; beyond the base class, its behaviour is building the
 * content panel and refreshing its two halves from context callbacks.
 */
class ConsentData extends NotificationBannerPanel<FileContext> {
  /**
   * Slot strings produced by the static initializer; decode only reads this array by slot.
   */
  private static final String[] encrypted;
  /**
   * Lazily filled cache parallel to encrypted, sized 10 like it; a null slot means not yet
   * decoded, and once filled the same interned String is returned on every later call for that
   * slot.
   */
  private static final String[] decoded;

  /**
   * The base class receives the caller's key XORed with a fixed constant rather than the raw key,
   * together with the context.
   */
  ConsentData(@NotNull FileContext fileContext, long key) {
    super(key ^ 0x47004f487244L, fileContext);
  }

  /**
   * Always reports enabled; no state of the context is consulted.
   */
  @Override
  public boolean isEnabled() {
    return true;
  }

  /**
   * Creates the root panel through a static reflective factory, then obtains the header and button
   * panels through reflective calls on this and stacks them in the centre. Any failure, including
   * one thrown inside an invoked method, leaves through sneakyThrow as its own exception type.
   */
  @Override
  @NotNull
  protected JPanel createContentPanel(long key) {
    try {
      // keys for the reflective calls are derived from the caller's key
      long panelKey = key ^ 0x21dd1fff257L;
      long headerKey = key ^ 0x43c2c9cb94d7L;
      long actionsKey = key ^ 0x6d2a3dac24caL;
      // The actions key is split into its high 32 bits, bits 24 to 31 and its low 24 bits, the
      // int, byte, int shape that createActionList reassembles; for 0x0000123456789ABCL this gives
      // 0x1234, 0x56 and 0x789ABC.
      int actionsKeyHigh = (int) (actionsKey >>> 32);
      int actionsKeyByte = (int) (actionsKey << 32 >>> 56);
      int actionsKeyLow = (int) (actionsKey << 40 >>> 40);
      Object[] panelArgs = ReflectionLookup.args(panelKey);
      Method panelFactory = ReflectionLookup.method(1556241960550761769L, key);
      JBPanel result;
      try {
        // Static call, so the receiver is null; the result must be a JBPanel or the cast throws
        // ClassCastException, which the outer catch rethrows unchanged.
        result = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the invoked method itself
        // threw; the same pattern follows every invoke in this class.
        throw e.getTargetException();
      }
      // Both groups are registered before any component is added; this works because the layout
      // keeps the same group instances that are filled in further down.
      GroupLayout layout = new GroupLayout(result);
      result.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] headerArgs = ReflectionLookup.args(headerKey);
      Method headerMethod = ReflectionLookup.method(1443321021323723871L, key);
      JComponent headerPanel;
      try {
        // Instance call on this with a single long argument, the parameter shape of createHeader.
        headerPanel = (JComponent) headerMethod.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionsArgs = ReflectionLookup.args(actionsKeyHigh, (byte) actionsKeyByte, actionsKeyLow);
      Method actionsMethod = ReflectionLookup.method(1442376689809263031L, key);
      JComponent buttonsPanel;
      try {
        // Instance call on this with the split int, byte and int arguments, the parameter shape of
        // createActionList.
        buttonsPanel = (JComponent) actionsMethod.invoke(this, actionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Gaps with minimum and preferred size 0 and maximum Short.MAX_VALUE on both sides absorb
      // all extra width, so the header and buttons stay horizontally centred; CENTER alignment
      // also centres the narrower of the two on the wider one.
      horizontalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(headerPanel)
                    .addComponent(buttonsPanel))
        .addGap(0, 0, Short.MAX_VALUE);
      // The same flexible gaps above and below centre the block vertically; between them sit 40
      // pixels between header and buttons and 14 below the buttons, both passed through JBUI.scale
      // so they grow with the UI scale factor.
      verticalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(headerPanel)
        .addGap(JBUI.scale(40))
        .addComponent(buttonsPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return result;
    } catch (Throwable t) {
      // sneakyThrow never returns; writing throw only tells the compiler that this path does not
      // fall through without a return value.
      throw sneakyThrow(t);
    }
  }

  /**
   * Always starts at row 0; the three key parts, in the same high, byte and low split used
   * elsewhere, are ignored.
   */
  @Override
  protected int getInitialRow(int keyHigh, byte keyByte, int keyLow) {
    return 0;
  }

  /**
   * Creates the header panel and registers a callback on the context that rebuilds it each time it
   * receives a title; this method itself adds no components to the panel it returns.
   */
  @NotNull
  private JComponent createHeader(long key) {
    try {
      long panelKey = key ^ 0x41df18346680L;
      long listenerKey = key ^ 0x778bdf62e3d5L;
      // Listener key split into high, middle byte and low 24 bits, as in createContentPanel.
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyByte = (int) (listenerKey << 32 >>> 56);
      int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
      Object[] panelArgs = ReflectionLookup.args(panelKey);
      Method panelFactory = ReflectionLookup.method(-9128899714704207362L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads the FileContext from an instance field through reflection; the callback is then
      // registered on that same object.
      FileContext context = (FileContext) ReflectionLookup.field(-9130445563270107631L, key).get(this);
      // Argument order for the registration call: high key part, a static field value, the byte
      // part, the callback, then the low key part.
      Object[] listenerArgs = ReflectionLookup.args(listenerKeyHigh,
        ReflectionLookup.field(-9129590296629826153L, key).get(null), (byte) listenerKeyByte,
        (Consumer<String>) title -> {
          try {
            // Fixed constant, independent of the outer key, so every value derived inside this
            // callback is the same on each run.
            long lambdaKey = 36326053413581L;
            long subtitleKey = lambdaKey ^ 0x2d4cd80c4f5L;
            // Clearing first means repeated callbacks replace the icon and labels instead of
            // stacking a new set beneath the old ones.
            panel.removeAll();
            String flowState = FlowState.current();
            // A fresh GroupLayout per rebuild, so no group from the previous run still refers to
            // the removed components.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            // With any non-null flow state the panel stays empty and the callback returns before
            // revalidate and repaint.
            if (flowState != null) {
              return;
            }

            // A null title also leaves the panel empty, but this path still reaches revalidate and
            // repaint below.
            if (title != null) {
              // Application icon at 48 pixels, scaled for the panel's own screen context.
              JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
              JLabel titleLabel = new JLabel(title);
              // The subtitle comes from a static reflective call whose arguments are a derived
              // key, a string from decode and an empty Object array.
              Object[] subtitleArgs = ReflectionLookup.args(subtitleKey,
                decode(779997570 - 24711, -779997570 - -21933, (int) lambdaKey), new Object[0]);
              Method subtitleMethod = ReflectionLookup.method(-8965504536354679802L, lambdaKey);
              String subtitle;
              try {
                subtitle = (String) subtitleMethod.invoke(null, subtitleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JLabel subtitleLabel = new JLabel(subtitle);

              // Title uses the regular UI font enlarged through biggerOn(17) and made bold; the
              // subtitle keeps the default label font.
              titleLabel.setFont(JBFont.regular().biggerOn(17.0F).asBold());

              // One CENTER-aligned parallel group puts the three components in a single centred
              // column.
              horizontalGroup
                .addComponent(iconLabel)
                .addComponent(titleLabel)
                .addComponent(subtitleLabel);
              // Top to bottom: 8 pixels, icon, 14, title, 6, subtitle, all scaled.
              verticalGroup
                .addGap(JBUI.scale(8))
                .addComponent(iconLabel)
                .addGap(JBUI.scale(14))
                .addComponent(titleLabel)
                .addGap(JBUI.scale(6))
                .addComponent(subtitleLabel);
            }

            // Needed after replacing children and layout so Swing recomputes sizes and redraws.
            panel.revalidate();
            panel.repaint();
          } catch (Throwable t) {
            // A Consumer cannot declare checked exceptions, so any failure is rethrown through
            // sneakyThrow with its type unchanged.
            throw sneakyThrow(t);
          }
        }, listenerKeyLow);
      // Registration is invoked with the context as receiver and the argument array built above.
      Method addListener = ReflectionLookup.method(-9110062512330556821L, key);
      try {
        addListener.invoke(context, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the button column and registers a callback on the context that rebuilds it from a list
   * of Section items each time it fires. The key arrives in three parts and is reassembled first.
   */
  @NotNull
  private JComponent createActionList(int keyHigh, byte keyByte, int keyLow) {
    try {
      // Reverses the split: the high part goes to bits 32 to 63, the byte to bits 24 to 31 and the
      // low 24 bits stay; 0x1234, 0x56 and 0x789ABC give 0x0000123456789ABCL. The shift pairs
      // discard sign extension, so a byte of 0x80 or more or a negative low int still lands
      // exactly.
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long panelKey = key ^ 0x6f37ec53d69dL;
      long listenerKey = key ^ 0x59632b0553c8L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyByte = (int) (listenerKey << 32 >>> 56);
      int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
      Object[] panelArgs = ReflectionLookup.args(panelKey);
      Method panelFactory = ReflectionLookup.method(3554058067333325283L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same reflective read of the context field as in createHeader, with its own id and this
      // method's key.
      FileContext context = (FileContext) ReflectionLookup.field(3555322295081360908L, key).get(this);
      Object[] listenerArgs = ReflectionLookup.args(listenerKeyHigh,
        ReflectionLookup.field(3579509531702503785L, key).get(null), (byte) listenerKeyByte,
        (Consumer<List>) actions -> {
          try {
            // Fixed constant, so every key derived below is identical on every run.
            long lambdaKey = 63701320555223L;
            long titleKey = lambdaKey ^ 0x3c79f05e696cL;
            long descriptionKey = lambdaKey ^ 0x24aae119e388L;
            long buttonKey = lambdaKey ^ 0x56c48fe8f301L;
            long firstButtonKey = lambdaKey ^ 0x41640d75dd2bL;
            long decorationKey = lambdaKey ^ 0x897e547e510L;
            // Decoration key split into high, byte and low parts for the second call made on the
            // first button.
            int decorationKeyHigh = (int) (decorationKey >>> 32);
            int decorationKeyByte = (int) (decorationKey << 32 >>> 56);
            int decorationKeyLow = (int) (decorationKey << 40 >>> 40);
            long footerKey = lambdaKey ^ 0x1cf2e5d80f14L;
            // Here the flow state is read before the panel is cleared, unlike the header callback;
            // either way the panel ends up empty when it is non-null.
            String flowState = FlowState.current();
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            // Collects the action buttons so their widths can be linked at the end; the footer
            // button is never added to it.
            ArrayList<JButton> buttons = new ArrayList<>();
            if (flowState != null) {
              return;
            }
            // A null list skips the buttons, the 24 pixel gap and the footer; only the width
            // linking below runs.
            if (actions != null) {
              int i = 0;
              // The loop ends only through the size check; the size is read again through
              // reflection on each pass rather than cached.
              while (true) {
                Object[] sizeArgs = ReflectionLookup.noArgs();
                Method sizeMethod = ReflectionLookup.method(6597742852760268402L, lambdaKey);
                int size;
                try {
                  size = (Integer) sizeMethod.invoke(actions, sizeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // After the last action a 24 pixel gap separates the buttons from the footer; an
                // empty list reaches this on the first pass, so it still gets the gap and the
                // footer.
                if (i >= size) {
                  verticalGroup.addGap(JBUI.scale(24));
                  break;
                }

                // The element at index i is fetched by a reflective call on the list with i as its
                // only argument.
                Object[] itemArgs = ReflectionLookup.args(i);
                Method itemMethod = ReflectionLookup.method(6597083420882217146L, lambdaKey);
                Object item;
                try {
                  item = itemMethod.invoke(actions, itemArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Each element must be a Section or the cast throws, ending the whole rebuild
                // through sneakyThrow.
                Section section = (Section) item;
                Object[] titleArgs = ReflectionLookup.args(titleKey);
                Method titleMethod = ReflectionLookup.method(6471521882872998867L, lambdaKey);
                String title;
                try {
                  title = (String) titleMethod.invoke(section, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] descriptionArgs = ReflectionLookup.args(descriptionKey);
                Method descriptionMethod = ReflectionLookup.method(6471553434789492175L, lambdaKey);
                String description;
                try {
                  description = (String) descriptionMethod.invoke(section, descriptionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A static call receiving the section, made before its button is created.
                Object[] prepareArgs = ReflectionLookup.args(section);
                Method prepareMethod = ReflectionLookup.method(6389856505951871339L, lambdaKey);
                try {
                  prepareMethod.invoke(null, prepareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The method reference is bound to this iteration's section, so calling the
                // supplier later runs perform on that section and not on the last one in the loop.
                Object[] buttonArgs = ReflectionLookup.args(buttonKey, title, description,
                  (Supplier<CompletionStage>) section::perform);
                Method buttonMethod = ReflectionLookup.method(6471613233321962529L, lambdaKey);
                JButton button;
                try {
                  button = (JButton) buttonMethod.invoke(this, buttonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // only the first button gets the extra styling
                if (i == 0) {
                  // Two instance calls are applied only to the first button: one with a derived
                  // long, one with the decoration key split into int, byte and int.
                  Object[] firstButtonArgs = ReflectionLookup.args(button, firstButtonKey);
                  Method firstButtonMethod = ReflectionLookup.method(6342122628220221039L, lambdaKey);
                  try {
                    firstButtonMethod.invoke(this, firstButtonArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] decorationArgs = ReflectionLookup.args(button, decorationKeyHigh,
                    (byte) decorationKeyByte, decorationKeyLow);
                  Method decorationMethod = ReflectionLookup.method(6342031716999133467L, lambdaKey);
                  try {
                    decorationMethod.invoke(this, decorationArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // Passes the button to a call on the buttons list; that list is what later feeds
                // linkSize.
                Object[] addArgs = ReflectionLookup.args(button);
                Method addMethod = ReflectionLookup.method(6384127197139076953L, lambdaKey);
                try {
                  addMethod.invoke(buttons, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Each button is pinned to 286 by 46 scaled pixels: preferred and maximum are
                // equal, and the minimum of -1 is GroupLayout's DEFAULT_SIZE, so the button's own
                // minimum applies.
                int width = JBUI.scale(286);
                int height = JBUI.scale(46);
                horizontalGroup.addComponent(button, -1, width, width);
                verticalGroup.addComponent(button, -1, height, height);
                Object[] remainingArgs = ReflectionLookup.noArgs();
                Method remainingMethod = ReflectionLookup.method(6597742852760268402L, lambdaKey);
                int remaining;
                try {
                  remaining = (Integer) remainingMethod.invoke(actions, remainingArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A 6 pixel gap goes only between buttons: with 3 actions the gaps follow i = 0
                // and i = 1 but not i = 2, and the size is read again for this check.
                if (i < remaining - 1) {
                  verticalGroup.addGap(JBUI.scale(6));
                }
                i++;
              }

              // The footer button comes from a static reflective call and is placed once after all
              // actions, followed by an 8 pixel bottom gap; no size arguments are given, so it
              // keeps its own sizes.
              Object[] footerArgs = ReflectionLookup.args(footerKey);
              Method footerMethod = ReflectionLookup.method(6471172535472205275L, lambdaKey);
              JButton footerButton;
              try {
                footerButton = (JButton) footerMethod.invoke(null, footerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              horizontalGroup.addComponent(footerButton);
              verticalGroup.addComponent(footerButton);
              verticalGroup.addGap(JBUI.scale(8));
            }

            // Turns the collected buttons into an array through a reflective call on the list
            // given an empty JButton array.
            Object[] toArrayArgs = ReflectionLookup.args(new JButton[0]);
            Method toArrayMethod = ReflectionLookup.method(6471229444349426318L, lambdaKey);
            Object linked;
            try {
              linked = toArrayMethod.invoke(buttons, toArrayArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Axis 0 is SwingConstants.HORIZONTAL, so all action buttons are given the same width;
            // the footer button is not linked.
            layout.linkSize(0, (Component[]) linked);
            panel.revalidate();
            panel.repaint();
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, listenerKeyLow);
      // Registration is invoked on the context with this method's callback; the returned panel has
      // no components until the callback runs.
      Method addListener = ReflectionLookup.method(3571249507360868982L, key);
      try {
        addListener.invoke(context, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // decodes the packed string table
  static {
    // Ten slots, filled in order through count across both passes; the decode cache has the same
    // size.
    String[] table = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk; later chunk lengths are read from the character that follows each
    // chunk.
    char chunkLength = '\u0015';
    // Starts at -1 because the loop increments before reading, so the first chunk starts at 0 and
    // each later chunk starts one past its length character.
    int position = -1;
    int key = 26;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The per-character mask repeats every 7 positions within a chunk and is XORed with the
        // pass key, so the same position decodes differently in the two passes.
        switch (index % 7) {
          case 0:
            mask = 31;
            break;
          case 1:
            mask = 92;
            break;
          case 2:
            mask = 48;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 101;
            break;
          case 5:
            mask = 83;
            break;
          default:
            mask = 92;
            break;
        }
        // For example, position 1 in the first pass XORs the character with 26 ^ 92 = 70.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      table[count++] = new String(chars).intern();
      // Moves past the chunk; if text remains, the character there is the next chunk's length and
      // the next read starts just after it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Stops after the second pass; after the first it falls through to load the second block.
      if (lastBlock) {
        break;
      }
      // the second block uses another key
      packed = "";
      packedLength = "".length();
      // The second pass resets the position and its first chunk length and keeps appending to the
      // same table.
      chunkLength = '\u0012';
      position = -1;
      key = 69;
      lastBlock = true;
    }
    // Both arrays are assigned only after both passes complete.
    encrypted = table;
    decoded = new String[10];
  }

  /**
   * Returns the string for a slot, decoding and caching it on first use. index and key choose the
   * slot; seed and key set the starting XOR values.
   */
  private static String decode(int index, int seed, int key) {
    // Only the low 16 bits select the slot, so callers must pass index and key values whose
    // combination lands in 0 to 9.
    int slot = (index ^ key ^ 0xfffff236) & 0xffff;
    if (decoded[slot] == null) {
      char[] chars = encrypted[slot].toCharArray();
      int shift;
      // The low byte of the first stored character selects one of 256 fixed shift values; the
      // default branch covers 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 111;
          break;
        case 1:
          shift = 231;
          break;
        case 2:
          shift = 214;
          break;
        case 3:
          shift = 168;
          break;
        case 4:
          shift = 248;
          break;
        case 5:
          shift = 186;
          break;
        case 6:
          shift = 227;
          break;
        case 7:
          shift = 150;
          break;
        case 8:
          shift = 129;
          break;
        case 9:
          shift = 213;
          break;
        case 10:
          shift = 46;
          break;
        case 11:
          shift = 195;
          break;
        case 12:
          shift = 115;
          break;
        case 13:
          shift = 130;
          break;
        case 14:
          shift = 77;
          break;
        case 15:
          shift = 75;
          break;
        case 16:
          shift = 246;
          break;
        case 17:
          shift = 192;
          break;
        case 18:
          shift = 13;
          break;
        case 19:
          shift = 68;
          break;
        case 20:
          shift = 254;
          break;
        case 21:
          shift = 179;
          break;
        case 22:
          shift = 126;
          break;
        case 23:
          shift = 41;
          break;
        case 24:
          shift = 251;
          break;
        case 25:
          shift = 146;
          break;
        case 26:
          shift = 9;
          break;
        case 27:
          shift = 238;
          break;
        case 28:
          shift = 69;
          break;
        case 29:
          shift = 55;
          break;
        case 30:
          shift = 225;
          break;
        case 31:
          shift = 64;
          break;
        case 32:
          shift = 83;
          break;
        case 33:
          shift = 219;
          break;
        case 34:
          shift = 60;
          break;
        case 35:
          shift = 104;
          break;
        case 36:
          shift = 141;
          break;
        case 37:
          shift = 210;
          break;
        case 38:
          shift = 137;
          break;
        case 39:
          shift = 236;
          break;
        case 40:
          shift = 212;
          break;
        case 41:
          shift = 199;
          break;
        case 42:
          shift = 139;
          break;
        case 43:
          shift = 92;
          break;
        case 44:
          shift = 191;
          break;
        case 45:
          shift = 51;
          break;
        case 46:
          shift = 79;
          break;
        case 47:
          shift = 198;
          break;
        case 48:
          shift = 117;
          break;
        case 49:
          shift = 206;
          break;
        case 50:
          shift = 255;
          break;
        case 51:
          shift = 93;
          break;
        case 52:
          shift = 155;
          break;
        case 53:
          shift = 62;
          break;
        case 54:
          shift = 148;
          break;
        case 55:
          shift = 145;
          break;
        case 56:
          shift = 54;
          break;
        case 57:
          shift = 127;
          break;
        case 58:
          shift = 86;
          break;
        case 59:
          shift = 196;
          break;
        case 60:
          shift = 121;
          break;
        case 61:
          shift = 74;
          break;
        case 62:
          shift = 128;
          break;
        case 63:
          shift = 133;
          break;
        case 64:
          shift = 107;
          break;
        case 65:
          shift = 241;
          break;
        case 66:
          shift = 207;
          break;
        case 67:
          shift = 52;
          break;
        case 68:
          shift = 136;
          break;
        case 69:
          shift = 194;
          break;
        case 70:
          shift = 203;
          break;
        case 71:
          shift = 37;
          break;
        case 72:
          shift = 18;
          break;
        case 73:
          shift = 106;
          break;
        case 74:
          shift = 177;
          break;
        case 75:
          shift = 149;
          break;
        case 76:
          shift = 162;
          break;
        case 77:
          shift = 216;
          break;
        case 78:
          shift = 205;
          break;
        case 79:
          shift = 140;
          break;
        case 80:
          shift = 119;
          break;
        case 81:
          shift = 56;
          break;
        case 82:
          shift = 28;
          break;
        case 83:
          shift = 202;
          break;
        case 84:
          shift = 232;
          break;
        case 85:
          shift = 247;
          break;
        case 86:
          shift = 188;
          break;
        case 87:
          shift = 4;
          break;
        case 88:
          shift = 243;
          break;
        case 89:
          shift = 73;
          break;
        case 90:
          shift = 159;
          break;
        case 91:
          shift = 229;
          break;
        case 92:
          shift = 182;
          break;
        case 93:
          shift = 85;
          break;
        case 94:
          shift = 11;
          break;
        case 95:
          shift = 42;
          break;
        case 96:
          shift = 244;
          break;
        case 97:
          shift = 91;
          break;
        case 98:
          shift = 43;
          break;
        case 99:
          shift = 10;
          break;
        case 100:
          shift = 105;
          break;
        case 101:
          shift = 65;
          break;
        case 102:
          shift = 237;
          break;
        case 103:
          shift = 22;
          break;
        case 104:
          shift = 125;
          break;
        case 105:
          shift = 32;
          break;
        case 106:
          shift = 193;
          break;
        case 107:
          shift = 27;
          break;
        case 108:
          shift = 100;
          break;
        case 109:
          shift = 3;
          break;
        case 110:
          shift = 30;
          break;
        case 111:
          shift = 112;
          break;
        case 112:
          shift = 245;
          break;
        case 113:
          shift = 82;
          break;
        case 114:
          shift = 1;
          break;
        case 115:
          shift = 209;
          break;
        case 116:
          shift = 116;
          break;
        case 117:
          shift = 99;
          break;
        case 118:
          shift = 174;
          break;
        case 119:
          shift = 142;
          break;
        case 120:
          shift = 40;
          break;
        case 121:
          shift = 16;
          break;
        case 122:
          shift = 87;
          break;
        case 123:
          shift = 253;
          break;
        case 124:
          shift = 45;
          break;
        case 125:
          shift = 235;
          break;
        case 126:
          shift = 230;
          break;
        case 127:
          shift = 252;
          break;
        case 128:
          shift = 20;
          break;
        case 129:
          shift = 132;
          break;
        case 130:
          shift = 19;
          break;
        case 131:
          shift = 122;
          break;
        case 132:
          shift = 6;
          break;
        case 133:
          shift = 183;
          break;
        case 134:
          shift = 223;
          break;
        case 135:
          shift = 184;
          break;
        case 136:
          shift = 38;
          break;
        case 137:
          shift = 233;
          break;
        case 138:
          shift = 95;
          break;
        case 139:
          shift = 135;
          break;
        case 140:
          shift = 23;
          break;
        case 141:
          shift = 123;
          break;
        case 142:
          shift = 151;
          break;
        case 143:
          shift = 17;
          break;
        case 144:
          shift = 12;
          break;
        case 145:
          shift = 172;
          break;
        case 146:
          shift = 176;
          break;
        case 147:
          shift = 81;
          break;
        case 148:
          shift = 58;
          break;
        case 149:
          shift = 160;
          break;
        case 150:
          shift = 101;
          break;
        case 151:
          shift = 166;
          break;
        case 152:
          shift = 221;
          break;
        case 153:
          shift = 180;
          break;
        case 154:
          shift = 240;
          break;
        case 155:
          shift = 152;
          break;
        case 156:
          shift = 226;
          break;
        case 157:
          shift = 165;
          break;
        case 158:
          shift = 161;
          break;
        case 159:
          shift = 90;
          break;
        case 160:
          shift = 197;
          break;
        case 161:
          shift = 15;
          break;
        case 162:
          shift = 53;
          break;
        case 163:
          shift = 8;
          break;
        case 164:
          shift = 190;
          break;
        case 165:
          shift = 94;
          break;
        case 166:
          shift = 170;
          break;
        case 167:
          shift = 204;
          break;
        case 168:
          shift = 26;
          break;
        case 169:
          shift = 189;
          break;
        case 170:
          shift = 31;
          break;
        case 171:
          shift = 120;
          break;
        case 172:
          shift = 98;
          break;
        case 173:
          shift = 178;
          break;
        case 174:
          shift = 242;
          break;
        case 175:
          shift = 138;
          break;
        case 176:
          shift = 76;
          break;
        case 177:
          shift = 0;
          break;
        case 178:
          shift = 7;
          break;
        case 179:
          shift = 113;
          break;
        case 180:
          shift = 88;
          break;
        case 181:
          shift = 114;
          break;
        case 182:
          shift = 29;
          break;
        case 183:
          shift = 249;
          break;
        case 184:
          shift = 118;
          break;
        case 185:
          shift = 222;
          break;
        case 186:
          shift = 2;
          break;
        case 187:
          shift = 144;
          break;
        case 188:
          shift = 36;
          break;
        case 189:
          shift = 234;
          break;
        case 190:
          shift = 156;
          break;
        case 191:
          shift = 71;
          break;
        case 192:
          shift = 224;
          break;
        case 193:
          shift = 67;
          break;
        case 194:
          shift = 89;
          break;
        case 195:
          shift = 44;
          break;
        case 196:
          shift = 49;
          break;
        case 197:
          shift = 157;
          break;
        case 198:
          shift = 97;
          break;
        case 199:
          shift = 35;
          break;
        case 200:
          shift = 211;
          break;
        case 201:
          shift = 250;
          break;
        case 202:
          shift = 103;
          break;
        case 203:
          shift = 102;
          break;
        case 204:
          shift = 153;
          break;
        case 205:
          shift = 163;
          break;
        case 206:
          shift = 33;
          break;
        case 207:
          shift = 21;
          break;
        case 208:
          shift = 158;
          break;
        case 209:
          shift = 14;
          break;
        case 210:
          shift = 50;
          break;
        case 211:
          shift = 108;
          break;
        case 212:
          shift = 164;
          break;
        case 213:
          shift = 187;
          break;
        case 214:
          shift = 228;
          break;
        case 215:
          shift = 239;
          break;
        case 216:
          shift = 72;
          break;
        case 217:
          shift = 200;
          break;
        case 218:
          shift = 143;
          break;
        case 219:
          shift = 175;
          break;
        case 220:
          shift = 96;
          break;
        case 221:
          shift = 78;
          break;
        case 222:
          shift = 80;
          break;
        case 223:
          shift = 124;
          break;
        case 224:
          shift = 154;
          break;
        case 225:
          shift = 217;
          break;
        case 226:
          shift = 173;
          break;
        case 227:
          shift = 218;
          break;
        case 228:
          shift = 84;
          break;
        case 229:
          shift = 169;
          break;
        case 230:
          shift = 34;
          break;
        case 231:
          shift = 185;
          break;
        case 232:
          shift = 181;
          break;
        case 233:
          shift = 208;
          break;
        case 234:
          shift = 134;
          break;
        case 235:
          shift = 61;
          break;
        case 236:
          shift = 25;
          break;
        case 237:
          shift = 171;
          break;
        case 238:
          shift = 66;
          break;
        case 239:
          shift = 63;
          break;
        case 240:
          shift = 24;
          break;
        case 241:
          shift = 167;
          break;
        case 242:
          shift = 70;
          break;
        case 243:
          shift = 131;
          break;
        case 244:
          shift = 110;
          break;
        case 245:
          shift = 47;
          break;
        case 246:
          shift = 215;
          break;
        case 247:
          shift = 39;
          break;
        case 248:
          shift = 57;
          break;
        case 249:
          shift = 220;
          break;
        case 250:
          shift = 5;
          break;
        case 251:
          shift = 109;
          break;
        case 252:
          shift = 201;
          break;
        case 253:
          shift = 59;
          break;
        case 254:
          shift = 48;
          break;
        default:
          shift = 147;
          break;
      }

      // seed XOR key yields two 8-bit starting values, bits 0 to 7 for even positions and bits 8
      // to 15 for odd positions, each reduced by the shift.
      int mix = seed ^ key;
      int even = (mix & 0xff) - shift;
      // Wraps into 0 to 255: a low byte of 10 with shift 111 gives -101, which becomes 155.
      if (even < 0) {
        even += 256;
      }

      int odd = ((mix & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }

      // Even and odd positions keep separate running values; after each character its value is
      // rotated right by 3 within 8 bits and XORed with the decoded character, so each output
      // depends on all earlier ones in its lane. A running value of 1 rotates to 32 before that
      // XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }

      // Decoding runs once per slot; concurrent first calls may both decode and store equal
      // interned strings.
      decoded[slot] = new String(chars).intern();
    }

    return decoded[slot];
  }

  /**
   * Rethrows any Throwable without wrapping: the cast to T is unchecked and erased, so checked
   * exceptions pass the compiler's checks. It is declared to return RuntimeException only so
   * callers can write throw sneakyThrow(t); it never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

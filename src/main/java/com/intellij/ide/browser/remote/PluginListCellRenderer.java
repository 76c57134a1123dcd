/*
 * Renders each row of a plugin list as a Swing panel with a 40-pixel logo, a bold name, a status
 * line and, for some rows, a group caption above the row. Field reads, field writes and many
 * method calls go through ReflectionLookup, which resolves a member from a numeric id and a seed,
 * and call invokes the result. Swing enters through getListCellRendererComponent, which passes a
 * derived seed to createRendererComponent. That method calls looked-up methods whose parameter
 * lists match the private helpers below. String constants come from an 18-entry table that the
 * static initializer unpacks and decode turns into text on first use, while NotificationProxy
 * state is read throughout and written at the end of each row.
 */
package com.intellij.ide.browser.remote;

import com.intellij.icons.AllIcons;
import com.intellij.ide.browser.ActionContext;
import com.intellij.ide.browser.ClassLoaderHelper;
import com.intellij.ide.browser.NodeEntry;
import com.intellij.ide.cache.remote.AssetHeader;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;

import com.intellij.account.item.ItemModel;
import com.jetbrains.codeWithMe.model.ReflectionLookup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps state between rows: boolean fields written by the constructor and setReady, and icons
 * stored by the constructor's consumer, are read again on later rendering calls, so one instance
 * carries its flags across the whole list.
 */
public final class PluginListCellRenderer implements ListCellRenderer {
  /**
   * Map from string key to icon, starting empty.
   */
  private final Map<String, Icon> iconCache = new HashMap<>();
  private boolean ready;
  private final DialogModel model;
  /**
   * Raw table entries produced by the static initializer, one per string constant; decode reads
   * them by index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a null slot means that entry has not been decoded yet, so
   * each constant is decoded once and then reused.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table read by decode
  static {
    // Eighteen slots match decodedStrings; both loops fill them in order through encStrIndex, so
    // the two sources together must yield exactly eighteen chunks or the writes run past the
    // array.
    String[] decoded = new String[18];
    int encStrIndex = 0;
    String encodedStr = "";
    int encodedLen = encodedStr.length();
    // The first chunk's length is given here; every later length is read from the character just
    // after the previous chunk.
    int chunkLength = 4;
    // Starts at -1 because the loop increments before reading, which makes the first chunk start
    // at offset 0.
    int encByteIndex = -1;
    while (true) {
      encByteIndex++;
      // Example: with chunkLength 4 the first chunk is characters 0 to 3, encByteIndex then
      // becomes 4, the character at 4 gives the next length, and the next pass starts at 5.
      decoded[encStrIndex++] = unmask(encodedStr.substring(encByteIndex, encByteIndex + chunkLength), 10);
      // The loop ends as soon as the cursor reaches or passes the end, so no length character is
      // read beyond the string.
      if ((encByteIndex += chunkLength) >= encodedLen) {
        break;
      }
      chunkLength = encodedStr.charAt(encByteIndex);
    }
    encodedStr = "";
    encodedLen = encodedStr.length();
    // The second source has its own starting length and uses unmask key 103 instead of 10, and it
    // keeps filling from where the first loop stopped.
    chunkLength = 17;
    encByteIndex = -1;
    while (true) {
      encByteIndex++;
      decoded[encStrIndex++] = unmask(encodedStr.substring(encByteIndex, encByteIndex + chunkLength), 103);
      if ((encByteIndex += chunkLength) >= encodedLen) {
        break;
      }
      chunkLength = encodedStr.charAt(encByteIndex);
    }
    // Only the raw table is published here; decoding waits until decode first asks for an entry.
    encodedStrings = decoded;
    decodedStrings = new String[18];
  }

  /**
   * Reverses a position-dependent XOR: character i is XORed with key ^ mask, where mask cycles
   * through seven fixed values by i % 7, so applying it twice with the same key restores the
   * input. The result is interned, so equal unpacked strings share one instance.
   */
  private static String unmask(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0: mask = 64; break;
        case 1: mask = 17; break;
        case 2: mask = 49; break;
        case 3: mask = 95; break;
        case 4: mask = 64; break;
        case 5: mask = 47; break;
        default: mask = 87; break;
      }
      // Example: with key 10 at index 0 the mask is 64, so the character is XORed with 10 ^ 64 =
      // 74.
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Hands plugin descriptors to consumer in one of two ways. With a positive seed, no suspension
   * and initialized plugins, it transforms PluginManagerCore.getPlugins() with a looked-up static
   * method and passes the result at once to a looked-up method on the consumer. A non-positive
   * seed without suspension does nothing. Every other case calls a looked-up method on the
   * enabled-plugin list future with the consumer and an executor.
   */
  private static void loadPlugins(Consumer consumer, long seed) {
    try {
      boolean suspended = NotificationProxy.isSuspended();
      // Example: seed 5, not suspended, plugins initialized takes this branch; seed 5 before
      // plugins are initialized falls through to the future below.
      if (seed > 0L && !suspended && PluginManagerCore.arePluginsInitialized()) {
        Object plugins = call(null,
                              ReflectionLookup.arguments((Object) PluginManagerCore.getPlugins()),
                              ReflectionLookup.method(3810622885995814450L, seed));
        call(consumer, ReflectionLookup.arguments(plugins), ReflectionLookup.method(4008745285127235751L, seed));
        return;
      }
      if (seed <= 0L && !suspended) {
        return;
      }
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      call(enabledPluginRawList,
           ReflectionLookup.arguments(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable)),
           ReflectionLookup.method(3800911589304467102L, seed));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Sets a looked-up boolean field to true, then passes a consumer of descriptor lists and a seed
   * derived from seed to a looked-up static method. For each descriptor the consumer handles, it
   * loads a 40 by 40 logo and stores it through a method on an object read from a looked-up field.
   * model is assigned only after that call returns, so if the consumer runs at once it runs before
   * model is set.
   */
  public PluginListCellRenderer(DialogModel model, long seed) {
    try {
      long loaderSeed = seed ^ 0x2a1cf1c1ba25L;
      // Written before the consumer is handed out, so anything the consumer triggers already sees
      // the flag set.
      ReflectionLookup.field(-8168199501442964999L, seed).setBoolean(this, true);
      call(null, ReflectionLookup.arguments((Consumer<List>) list -> {
        try {
          // The consumer uses a fixed seed of its own rather than the constructor's, so its
          // lookups do not vary with the caller's value.
          long lookupSeed = 118693643729005L;
          // Read once per list; the skip test and the loop condition below both use this snapshot.
          boolean suspended = NotificationProxy.isSuspended();
          // The list is walked through an iterator obtained and advanced by looked-up no-argument
          // calls; a false answer from the per-step test ends the consumer.
          Iterator iterator = (Iterator) call(list, ReflectionLookup.noArguments(),
                                              ReflectionLookup.method(-5099537671174815541L, lookupSeed));
          do {
            if (!(Boolean) call(iterator, ReflectionLookup.noArguments(),
                                ReflectionLookup.method(-5098260304456119200L, lookupSeed))) {
              return;
            }
            // The element is cast to IdeaPluginDescriptor, so the list must hold only descriptors
            // or a ClassCastException goes on through rethrow.
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) call(iterator, ReflectionLookup.noArguments(),
                                                                          ReflectionLookup.method(-5098337735782015681L, lookupSeed));
            // Descriptors without a product code are skipped unless suspended; continue inside a
            // do-while jumps to the condition, which stays true when not suspended.
            if (!suspended && descriptor.getProductCode() == null) {
              continue;
            }
            // The 40 by 40 size matches the application icon fallback in getPluginIcon, so rows
            // line up whichever source supplies the icon.
            Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
            // The product code is passed first and the icon second to a looked-up two-argument
            // method.
            call(ReflectionLookup.field(-5029565353717622586L, lookupSeed).get(this),
                 ReflectionLookup.arguments(descriptor.getProductCode(), icon),
                 ReflectionLookup.method(-5047947630566256343L, lookupSeed));
          }
          while (!suspended);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, loaderSeed), ReflectionLookup.method(-8170938035044721387L, seed));
      this.model = model;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Writes ready into a boolean field whose lookup key is rebuilt from three parts: keyHigh gives
   * bits 32 to 63, keyMiddle bits 24 to 31 and keyLow bits 0 to 23. createRendererComponent,
   * isSelectedItem and getStatusText split their keys with the same layout; for example
   * 0x123456789ABC gives 0x1234, 0x56 and 0x789ABC, which recombine to the same value.
   */
  public void setReady(boolean ready, int keyHigh, byte keyMiddle, int keyLow) {
    try {
      // The shift pairs drop sign extension: a byte of 0x90 widens to 0xFFFFFFFFFFFFFF90, <<56
      // keeps only 0x90 at the top and >>>32 moves it to bits 24 to 31; keyLow likewise keeps only
      // its low 24 bits.
      ReflectionLookup.field(397131025907100383L,
                             (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40)
        .setBoolean(this, ready);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds one row. It resolves the row's entry and item and decides whether the row is outdated,
   * then puts icon, name and status labels in a BorderLayout panel. It wraps that panel in a
   * SelectablePanel with insets, may add a group caption, sets the accessible name and finally
   * updates NotificationProxy. Branches depend on the sign of seed and on
   * NotificationProxy.isDisabled(), read once into proxyDisabled so every decision in one call
   * sees the same value.
   */
  public Component createRendererComponent(JList list,
                                           ActionContext context,
                                           int index,
                                           boolean selected,
                                           long seed,
                                           boolean hasFocus) {
    try {
      // Each helper call gets its own key, seed XORed with a fixed constant, so a different seed
      // changes all keys together.
      long entryKey = seed ^ 0x51efa35af409L;
      long itemKey = seed ^ 0xdfad40d46d1L;
      long enabledKey = seed ^ 0x4f9f53958ce3L;
      // Three-part split in setReady's layout: upper 32 bits, one byte from bits 24 to 31, and the
      // low 24 bits.
      int enabledHigh = (int) (enabledKey >>> 32);
      int enabledMiddle = (int) (enabledKey << 32 >>> 56);
      int enabledLow = (int) (enabledKey << 40 >>> 40);
      long stateKey = seed ^ 0x12592394d0b1L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMiddle = (int) (stateKey << 32 >>> 56);
      int stateLow = (int) (stateKey << 40 >>> 40);
      long iconKey = seed ^ 0x392651049118L;
      long nameKey = seed ^ 0x4611b7bba7d2L;
      long statusKey = seed ^ 0x76dc0988ef4fL;
      long colorKey = seed ^ 0x7a8c12b8cfc2L;
      long groupKey = seed ^ 0x2bc9da23c672L;
      long captionKey = seed ^ 0x242955dd5e7bL;
      long headerKey = seed ^ 0x8fd6a9c0141L;
      JPanel panel = new JPanel(new BorderLayout());
      // Transparent so the background and selection painted by the SelectablePanel wrapper show
      // through.
      panel.setOpaque(false);
      // An int rather than a boolean so it can also be passed where the item query takes an int
      // argument.
      int proxyDisabled = NotificationProxy.isDisabled() ? 1 : 0;
      // Uses the selected state and always assumes focus, whatever hasFocus says.
      Color listForeground = UIUtil.getListForeground(selected, true);
      // The entry for this context comes from an object held in a looked-up field and may be null.
      NodeEntry entry = (NodeEntry) call(ReflectionLookup.field(1881883701553940602L, seed).get(this),
                                         ReflectionLookup.arguments(context, entryKey),
                                         ReflectionLookup.method(1818605999973643618L, seed));
      Object state = entry;
      // The entry is asked for the item only with a non-negative seed and when the proxy flag is
      // clear or the entry exists; otherwise the entry object itself is cast to ItemModel, so a
      // null entry gives a null item.
      if (seed >= 0L && (proxyDisabled == 0 || entry != null)) {
        state = call(entry, ReflectionLookup.arguments(itemKey), ReflectionLookup.method(1856159160312314591L, seed));
      }
      ItemModel item = (ItemModel) state;

      boolean outdated;
      // When the static check on the split enabled key succeeds, the row is not outdated and the
      // item is not consulted at all.
      if ((Boolean) call(null, ReflectionLookup.arguments(enabledHigh, context, (byte) enabledMiddle, enabledLow),
                         ReflectionLookup.method(1895734191446907765L, seed))) {
        outdated = false;
      }
      else if (seed >= 0L && proxyDisabled != 0 && item == null) {
        outdated = true;
      }
      else {
        // Otherwise the item decides; its int argument is the proxy flag for a negative seed and
        // the high part of the state key otherwise.
        outdated = (Boolean) call(item,
                                  ReflectionLookup.arguments(seed < 0L ? proxyDisabled : stateHigh, (byte) stateMiddle, stateLow),
                                  ReflectionLookup.method(1819307646674057210L, seed));
      }

      // Takes the context, a key and the outdated flag, the same order as getPluginIcon's
      // parameters, whose third parameter adds the disabled badge.
      Icon logo = (Icon) call(this, ReflectionLookup.arguments(context, iconKey, outdated),
                              ReflectionLookup.method(1881390495718664437L, seed));
      JLabel icon = new JLabel(logo);
      // Six scaled pixels top and bottom, ten left and right.
      icon.setBorder(JBUI.Borders.empty(6, 10));
      // The layout constraint is a table entry; its index comes from the first decode argument
      // XORed with the seed, so a different seed selects a different entry.
      panel.add(icon, decode(-1239397920 - -(char) -21242, -1239397920 - -31183, (int) seed));

      // Vertical box; glue above the labels and, when the details are added, below them centres
      // the text in the row height.
      Box box = new JBBox(1);
      box.add(Box.createVerticalGlue());
      box.setBorder(JBUI.Borders.emptyRight(10));

      JLabel name = new JLabel((String) call(this, ReflectionLookup.arguments(context, nameKey),
                                             ReflectionLookup.method(1881471308197235406L, seed)));
      // deriveFont(13f) sets the size and deriveFont(1) sets the style to Font.BOLD.
      name.setFont(name.getFont().deriveFont(13.0F).deriveFont(1));
      name.setForeground(listForeground);

      box.add(name);
      // Three scaled pixels between the name and the details.
      box.add(Box.createVerticalStrut(JBUI.scale(3)));

      JLabel details = new JLabel((String) call(this, ReflectionLookup.arguments(context, statusKey),
                                                ReflectionLookup.method(1881567059749894765L, seed)));

      Color statusColor;
      // Without an item to ask, the status colour is the plain list foreground.
      if (seed >= 0L && proxyDisabled != 0 && item == null) {
        statusColor = listForeground;
      }
      else {
        // Same item query with the same arguments as the outdated decision above, asked again.
        boolean highlighted = (Boolean) call(item,
                                             ReflectionLookup.arguments(seed < 0L ? proxyDisabled : stateHigh, (byte) stateMiddle, stateLow),
                                             ReflectionLookup.method(1819307646674057210L, seed));
        // With the proxy flag set, a false answer keeps the plain foreground and a true answer
        // lets the selection state choose between the two looked-up colours.
        if (proxyDisabled != 0 && !highlighted) {
          statusColor = listForeground;
        }
        else {
          if (proxyDisabled != 0) {
            highlighted = selected;
          }
          if (highlighted) {
            // This no-argument static lookup has the shape of getFallbackColor; the keyed one
            // below has the shape of getNamedColor.
            statusColor = (JBColor) call(null, ReflectionLookup.noArguments(),
                                         ReflectionLookup.method(1881610857542428057L, seed));
          }
          else {
            statusColor = (JBColor) call(null, ReflectionLookup.arguments(colorKey),
                                         ReflectionLookup.method(1883415260956415050L, seed));
          }
        }
      }

      details.setForeground(statusColor);
      // The details label and the text column join the panel only for a negative seed or with the
      // proxy flag set.
      if (seed < 0L || proxyDisabled != 0) {
        // For a non-negative seed the font is kept on Windows and shrunk elsewhere; for a negative
        // seed it shrinks only while the proxy flag is clear. Example: a 13-point font becomes
        // 12-point.
        boolean keepFont = seed >= 0L ? SystemInfo.isWindows : proxyDisabled != 0;
        if (!keepFont) {
          Font font = details.getFont();
          details.setFont(font.deriveFont(font.getSize() - 1.0F));
        }
        box.add(details);
        box.add(Box.createVerticalGlue());
        panel.add(box, decode(-1239397920 - -(char) -21241, 1239397920 - (char) -23194, (int) seed));
      }

      // The wrapper paints the selection background using its own insets, colour and arc, set
      // below.
      SelectablePanel outerPanel = SelectablePanel.wrap(panel);
      // Starts as 1 or 0 from a looked-up boolean field and ends up as the vertical inset in
      // pixels.
      int topBottom = ReflectionLookup.field(1881831284801713472L, seed).getBoolean(this) ? 1 : 0;
      int leftRight = proxyDisabled;
      // With a non-negative seed and the proxy flag set, the field value only decides the
      // wrapper's opacity, and the vertical inset becomes 1 when selected and 0 otherwise.
      if (seed >= 0L && proxyDisabled != 0) {
        if (topBottom == 0) {
          outerPanel.setOpaque(false);
        }
        topBottom = selected ? 1 : 0;
      }
      // For a positive seed with the proxy flag set, the selection colour is applied only while
      // topBottom is nonzero and topBottom is then reset to 0; every positive seed takes the
      // theme's popup left and right inset.
      if (seed > 0L) {
        if (leftRight != 0) {
          if (topBottom != 0) {
            outerPanel.setSelectionColor(UIUtil.getListBackground(selected, true));
          }
          outerPanel.setBackground(UIUtil.getListBackground());
          outerPanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
          topBottom = 0;
        }
        leftRight = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
      }

      // Example: positive seed, proxy flag set, selected row gives topBottom 1, so the selection
      // colour is set, then topBottom becomes 0 and leftRight the theme inset, giving insets of 0
      // vertically and the theme value horizontally.
      JBInsets insets = JBUI.insets(topBottom, leftRight);

      // Selection insets and the empty border use the same values, so the painted selection lines
      // up with the border space.
      outerPanel.setSelectionInsets(insets);
      outerPanel.setBorder(JBUI.Borders.empty(insets));

      // Decides whether the row gets a group caption and whether it is described for accessibility
      JPanel component = outerPanel;
      // The group test takes the group key and then the context, the parameter order of
      // isSelectedItem.
      int check = (Boolean) call(this, ReflectionLookup.arguments(groupKey, context),
                                 ReflectionLookup.method(1881770334632003986L, seed)) ? 1 : 0;
      boolean describe;
      boolean header = false;
      boolean hideLine = false;
      // With the proxy flag clear, the row gets neither a caption nor an accessible name.
      if (proxyDisabled == 0) {
        describe = false;
      }
      else {
        boolean recheck = check == 0;
        if (!recheck) {
          check = index;
          if (seed >= 0L) {
            // A caption starts a run: row 0, or a row whose predecessor fails the same test, gets
            // one. Example: rows 2 and 3 both pass and row 1 fails, so row 2 gets a caption and
            // row 3 falls to the recheck instead.
            if (index == 0 ||
                !(Boolean) call(this,
                                ReflectionLookup.arguments(groupKey, (ActionContext) list.getModel().getElementAt(index - 1)),
                                ReflectionLookup.method(1881770334632003986L, seed))) {
              header = true;
            }
            else {
              recheck = true;
            }
          }
        }
        if (header) {
          describe = true;
        }
        else {
          if (recheck) {
            check = (Boolean) call(this, ReflectionLookup.arguments(groupKey, context),
                                   ReflectionLookup.method(1881770334632003986L, seed)) ? 1 : 0;
          }
          if (check != 0) {
            describe = true;
          }
          else {
            // A row outside the group gets an accessible name when the seed is non-negative, and
            // row 0 also gets a caption with its line hidden.
            check = index;
            if (seed < 0L) {
              describe = false;
            }
            else {
              describe = true;
              if (check == 0) {
                header = true;
                hideLine = true;
              }
            }
          }
        }
      }

      if (header) {
        Object caption;
        if (hideLine) {
          // The caption comes from a looked-up static message method with a table key and no
          // format arguments; the hidden-line case uses a different table entry.
          caption = call(null,
                         ReflectionLookup.arguments(captionKey,
                                                    decode(-1239397920 - -(char) -21243, 1239397920 - (char) -26502, (int) seed),
                                                    new Object[0]),
                         ReflectionLookup.method(1808766848363171464L, seed));
        }
        else {
          caption = call(null,
                         ReflectionLookup.arguments(captionKey,
                                                    decode(-1239397920 - -(char) -21244, -1239397920 - -(char) -30884, (int) seed),
                                                    new Object[0]),
                         ReflectionLookup.method(1808766848363171464L, seed));
        }
        // The wrapper is replaced by a header panel built from the list, the wrapper, the caption
        // and hideLine, the order of createGroupHeader's parameters after its key.
        component = (JPanel) call(this, ReflectionLookup.arguments(headerKey, list, outerPanel, caption, hideLine),
                                  ReflectionLookup.method(1883468247503688539L, seed));
      }

      int active;
      // A negative seed skips the accessible name even when one was chosen, and the proxy flag
      // becomes the active value.
      if (describe && seed < 0L) {
        active = proxyDisabled;
      }
      else {
        if (describe) {
          // The accessible name joins the name text and the details text with a table entry
          // between them, so both lines are announced together.
          component.getAccessibleContext().setAccessibleName(
            AccessibleContextUtil.combineAccessibleStrings(name.getText(),
                                                           decode(-1239397920 - -(char) -21246, -1239397920 - -26943,
                                                                  (int) seed),
                                                           details.getText()
            )
          );
          // check is reused to hold a looked-up boolean field that decides opacity below; without
          // a description it still holds the earlier group or index value.
          check = ReflectionLookup.field(1881831284801713472L, seed).getBoolean(this) ? 1 : 0;
        }
        if (check == 0) {
          component.setOpaque(false);
        }
        // For a positive seed, ClassLoaderHelper.isActive() decides whether to return before
        // NotificationProxy is touched.
        active = ClassLoaderHelper.isActive() ? 1 : 0;
      }
      if (seed > 0L) {
        if (active != 0) {
          return component;
        }
        active = proxyDisabled;
      }
      // Rendering a row changes NotificationProxy state: it is set enabled exactly when active is
      // 0.
      NotificationProxy.setEnabled(active == 0);
      return component;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * When context is the very object held in a looked-up static field, compared by identity, the
   * text is a message from a looked-up static method with a table key. Every other context gets
   * its text from a looked-up method on an object in an instance field, applied to the context.
   */
  @Nls
  private String getNameText(ActionContext context, long seed) {
    try {
      long messageKey = seed ^ 0x6238e266f9a9L;
      if (context == (ActionContext) ReflectionLookup.field(-4766242328552404445L, seed).get(null)) {
        return (String) call(null,
                             ReflectionLookup.arguments(messageKey,
                                                        decode(27000420 - (char) -21197, -27000420 - -(char) -3735, (int) seed),
                                                        new Object[0]),
                             ReflectionLookup.method(-4699433865900775078L, seed));
      }
      return (String) call(ReflectionLookup.field(-4769438104752492632L, seed).get(this),
                           ReflectionLookup.arguments(context),
                           ReflectionLookup.method(-4687940827209693310L, seed));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a GroupPanel holding the row panel and a horizontal box with a GroupHeaderSeparator
   * that shows the caption; both BorderLayout positions are table entries. The box takes the list
   * background, and a looked-up boolean field decides whether it is opaque, so that background
   * paints only when the flag is set.
   */
  @NotNull
  private JPanel createGroupHeader(long seed,
                                   JList list,
                                   @Nls SelectablePanel panel,
                                   @Nls String captionText,
                                   boolean hideLine) {
    try {
      Box box = new JBBox(0);

      box.setOpaque(ReflectionLookup.field(1971612812359676929L, seed).getBoolean(this));

      box.setBackground(list.getBackground());

      // Insets of top 0, left 20, bottom 8 and right 0 indent the caption and leave space below
      // the separator.
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(captionText);
      // hideLine true draws the caption without its separator line.
      separator.setHideLine(hideLine);
      separator.setCaptionCentered(false);

      box.add(separator);

      // GroupPanel receives this renderer along with the layout.
      JPanel children = new GroupPanel(this, new BorderLayout());

      children.add(panel, decode(-591649980 - -(char) -11171, -591649980 - -(char) -31528, (int) seed));
      children.add(box, decode(-591649980 - -(char) -11172, -591649980 - -(char) -19495, (int) seed));

      return children;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Compares context with equals against the context returned by a looked-up call on an object in
   * an instance field, passing the three-part key split. The answer is inverted while
   * NotificationProxy reports disabled; for example, equal contexts with the proxy disabled give
   * false. context must not be null, since equals is called on it.
   */
  private boolean isSelectedItem(long seed, ActionContext context) {
    try {
      long itemKey = seed ^ 0x7e85b13e5d59L;
      int keyHigh = (int) (itemKey >>> 32);
      int keyMiddle = (int) (itemKey << 32 >>> 56);
      int keyLow = (int) (itemKey << 40 >>> 40);
      boolean inverted = NotificationProxy.isDisabled();
      ActionContext current = (ActionContext) call(ReflectionLookup.field(-2562582786726982136L, seed).get(this),
                                                   ReflectionLookup.arguments(keyHigh, (byte) keyMiddle, keyLow),
                                                   ReflectionLookup.method(-2351646251320773917L, seed));
      boolean result = context.equals(current);
      if (inverted) {
        result = !result;
      }
      return result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Chooses the status line for a row. A single space comes back for the context held in a
   * looked-up static field while the proxy flag is set, and whenever a static check on the context
   * succeeds. Otherwise the entry and item are resolved as in createRendererComponent. The text is
   * then one of several messages from a looked-up static method, chosen by group membership when
   * there is no item, by a query on the item, by whether the item has a date and by whether it is
   * an AssetHeader.
   */
  @NlsContexts.Label
  private String getStatusText(ActionContext context, long seed) {
    try {
      long checkKey = seed ^ 0x39435a1d63acL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      long entryKey = seed ^ 0x2733aad21b46L;
      long itemKey = seed ^ 0x7b26dd85a99eL;
      long groupKey = seed ^ 0x5d15d3ab293dL;
      long messageKey = seed ^ 0x52f55c55b134L;
      long expiredKey = seed ^ 0x64852a1c3ffeL;
      int expiredHigh = (int) (expiredKey >>> 32);
      int expiredMiddle = (int) (expiredKey << 32 >>> 56);
      int expiredLow = (int) (expiredKey << 40 >>> 40);
      long dateKey = seed ^ 0x4bead3da37b1L;
      int dateHigh = (int) (dateKey >>> 32);
      int dateMiddle = (int) (dateKey << 32 >>> 56);
      int dateLow = (int) (dateKey << 40 >>> 40);
      int proxyDisabled = NotificationProxy.isDisabled() ? 1 : 0;

      // Identity comparison: only that exact object qualifies.
      if (proxyDisabled != 0 && context == (ActionContext) ReflectionLookup.field(-772412315490893122L, seed).get(null)) {
        return " ";
      }
      if ((Boolean) call(null, ReflectionLookup.arguments(checkHigh, context, (byte) checkMiddle, checkLow),
                         ReflectionLookup.method(-792502761449475014L, seed))) {
        return " ";
      }

      NodeEntry entry = (NodeEntry) call(ReflectionLookup.field(-769344102000974027L, seed).get(this),
                                         ReflectionLookup.arguments(context, entryKey),
                                         ReflectionLookup.method(-688054200795768275L, seed));
      Object state = entry;
      // Same entry-to-item rule as in createRendererComponent, so a null entry with the proxy flag
      // set gives a null item.
      if (seed >= 0L && (proxyDisabled == 0 || entry != null)) {
        state = call(entry, ReflectionLookup.arguments(itemKey), ReflectionLookup.method(-680870170108340848L, seed));
      }
      ItemModel item = (ItemModel) state;

      if (seed >= 0L && proxyDisabled != 0 && item == null) {
        // Without an item, the group test chooses between two message entries.
        if ((Boolean) call(this, ReflectionLookup.arguments(groupKey, context),
                           ReflectionLookup.method(-769531720552470819L, seed))) {
          return (String) call(null,
                               ReflectionLookup.arguments(messageKey,
                                                          decode(-1079492520 - 9911, 1079492520 + 2370, (int) seed),
                                                          new Object[0]),
                               ReflectionLookup.method(-696526315838742073L, seed));
        }
        return (String) call(null,
                             ReflectionLookup.arguments(messageKey,
                                                        decode(-1079492520 - 9912, -1079492520 - -4336, (int) seed),
                                                        new Object[0]),
                             ReflectionLookup.method(-696526315838742073L, seed));
      }

      // For a negative seed the date query gets the proxy flag as its first argument; for a
      // non-negative seed, once the item query has been checked, it gets the high part of the date
      // key.
      int dateArgument = proxyDisabled;
      if (seed >= 0L) {
        if (proxyDisabled != 0 &&
            (Boolean) call(item, ReflectionLookup.arguments(expiredHigh, (byte) expiredMiddle, expiredLow),
                           ReflectionLookup.method(-689037040286672715L, seed))) {
          return (String) call(null,
                               ReflectionLookup.arguments(messageKey,
                                                          decode(-1079492520 - 9909, 1079492520 - 12913, (int) seed),
                                                          new Object[0]),
                               ReflectionLookup.method(-696526315838742073L, seed));
        }
        dateArgument = dateHigh;
      }

      Date date = (Date) call(item, ReflectionLookup.arguments(dateArgument, (byte) dateMiddle, dateLow),
                              ReflectionLookup.method(-696991407553030718L, seed));
      if (seed <= 0L) {
        return (String) (Object) date;
      }
      // A missing date, or an item that is an AssetHeader, gets its own message; every other item
      // gets the final one.
      if (date == null || item instanceof AssetHeader) {
        return (String) call(null,
                             ReflectionLookup.arguments(messageKey,
                                                        decode(-1079492520 - 9910, -1079492520 - -14115, (int) seed),
                                                        new Object[0]),
                             ReflectionLookup.method(-696526315838742073L, seed));
      }
      return (String) call(null,
                           ReflectionLookup.arguments(messageKey,
                                                      decode(-1079492520 - 9907, 1079492520 - 9264, (int) seed),
                                                      new Object[]{}),
                           ReflectionLookup.method(-696526315838742073L, seed));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Chooses the row icon. A context that passes the group test gets the icon stored under its code
   * in an object from an instance field, and any other context gets the application icon at size
   * 40 for the current scale. The plugin logo replaces it for a positive seed when the context is
   * the object held in a static field, or when no icon was found. With disabled true, the disabled
   * badge is layered on top.
   */
  private Icon getPluginIcon(ActionContext context, long seed, boolean disabled) {
    try {
      long groupKey = seed ^ 0x12ef8b27576aL;
      long codeKey = seed ^ 0x5a0652a0a2ebL;
      boolean suspended = NotificationProxy.isSuspended();

      Icon icon;
      if (suspended) {
        icon = (Icon) (Object) this;
      }
      else if ((Boolean) call(this, ReflectionLookup.arguments(groupKey, context),
                              ReflectionLookup.method(-8429228871200581494L, seed))) {
        Object icons = ReflectionLookup.field(-8429276336762148368L, seed).get(this);
        Object code = call(context, ReflectionLookup.arguments(codeKey), ReflectionLookup.method(-8583939847732640599L, seed));
        icon = (Icon) call(icons, ReflectionLookup.arguments(code), ReflectionLookup.method(-8575731903276656949L, seed));
      }
      else {
        icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }

      Icon result = icon;
      // Identity comparison with a looked-up static value.
      if (seed > 0L && context == (ActionContext) ReflectionLookup.field(-8426066758270763799L, seed).get(null)) {
        result = AllIcons.Plugins.PluginLogo;
      }
      // A missing stored icon falls back to the plugin logo, so the method does not return null.
      if (suspended || result == null) {
        result = AllIcons.Plugins.PluginLogo;
      }
      if (disabled) {
        // Two layers: the chosen icon at layer 0 and AllIcons.Plugins.Disabled at layer 1, each
        // placed by the last setIcon argument.
        LayeredIcon children = new LayeredIcon(2);
        children.setIcon(result, 0, 0);
        children.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        result = children;
      }
      return result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Theme colour looked up by a name from the table; if the theme does not define that name, it
   * falls back to a JBColor with a fixed light value and DarculaColors.RED in dark themes.
   */
  @NotNull
  private static JBColor getNamedColor(long seed) {
    return JBColor.namedColor(
      decode(-1533519000 - 8767, -1533519000 - -5275, (int) seed),
      new JBColor(new Color(13050413), DarculaColors.RED)
    );
  }

  /**
   * Fixed pink that does not depend on any theme key.
   */
  private static JBColor getFallbackColor() {
    return JBColor.PINK;
  }

  /**
   * Swing entry point. value must be an ActionContext, since it is cast before the call. The fixed
   * seed selects the target method, and that seed XORed with a constant is passed as the seed
   * argument, in the parameter order of createRendererComponent.
   */
  @Override
  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean selected,
                                                boolean hasFocus) {
    try {
      long seed = 135938348662567L;
      return (Component) call(this,
                              ReflectionLookup.arguments(list, (ActionContext) value, index, selected,
                                                         seed ^ 0x7c56d524a764L, hasFocus),
                              ReflectionLookup.method(-4798280200743523577L, seed));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Invokes a looked-up method and passes on what the target itself throws
  private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      // A null target is used for static methods throughout this class; Method.invoke ignores the
      // target for static methods.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping keeps the target's own exception type, so callers see, for example, an
      // IllegalStateException rather than InvocationTargetException.
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table once and caches it
  private static String decode(int indexKey, int byteKey, int seed) {
    // Only the low 16 bits of the XOR result are kept; the index must fall between 0 and 17, the
    // table size, or the array access throws.
    int index = (indexKey ^ seed ^ 0xffffeea5) & 0xFFFF;

    // A slot is decoded only while it is null; later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] decBytes = encodedStrings[index].toCharArray();

      int stringXorKey;
      // The low byte of the entry's first character selects a per-string key from a fixed 256-case
      // table.
      switch (decBytes[0] & 0xFF) {
        case 0: stringXorKey = 28; break;
        case 1: stringXorKey = 76; break;
        case 2: stringXorKey = 197; break;
        case 3: stringXorKey = 212; break;
        case 4: stringXorKey = 19; break;
        case 5: stringXorKey = 202; break;
        case 6: stringXorKey = 84; break;
        case 7: stringXorKey = 44; break;
        case 8: stringXorKey = 62; break;
        case 9: stringXorKey = 42; break;
        case 10: stringXorKey = 161; break;
        case 11: stringXorKey = 53; break;
        case 12: stringXorKey = 120; break;
        case 13: stringXorKey = 114; break;
        case 14: stringXorKey = 209; break;
        case 15: stringXorKey = 32; break;
        case 16: stringXorKey = 207; break;
        case 17: stringXorKey = 93; break;
        case 18: stringXorKey = 167; break;
        case 19: stringXorKey = 16; break;
        case 20: stringXorKey = 75; break;
        case 21: stringXorKey = 113; break;
        case 22: stringXorKey = 109; break;
        case 23: stringXorKey = 89; break;
        case 24: stringXorKey = 250; break;
        case 25: stringXorKey = 81; break;
        case 26: stringXorKey = 22; break;
        case 27: stringXorKey = 31; break;
        case 28: stringXorKey = 80; break;
        case 29: stringXorKey = 77; break;
        case 30: stringXorKey = 204; break;
        case 31: stringXorKey = 101; break;
        case 32: stringXorKey = 223; break;
        case 33: stringXorKey = 2; break;
        case 34: stringXorKey = 221; break;
        case 35: stringXorKey = 67; break;
        case 36: stringXorKey = 198; break;
        case 37: stringXorKey = 251; break;
        case 38: stringXorKey = 180; break;
        case 39: stringXorKey = 55; break;
        case 40: stringXorKey = 150; break;
        case 41: stringXorKey = 199; break;
        case 42: stringXorKey = 99; break;
        case 43: stringXorKey = 151; break;
        case 44: stringXorKey = 158; break;
        case 45: stringXorKey = 26; break;
        case 46: stringXorKey = 248; break;
        case 47: stringXorKey = 98; break;
        case 48: stringXorKey = 10; break;
        case 49: stringXorKey = 185; break;
        case 50: stringXorKey = 244; break;
        case 51: stringXorKey = 66; break;
        case 52: stringXorKey = 171; break;
        case 53: stringXorKey = 196; break;
        case 54: stringXorKey = 86; break;
        case 55: stringXorKey = 148; break;
        case 56: stringXorKey = 170; break;
        case 57: stringXorKey = 181; break;
        case 58: stringXorKey = 143; break;
        case 59: stringXorKey = 183; break;
        case 60: stringXorKey = 186; break;
        case 61: stringXorKey = 227; break;
        case 62: stringXorKey = 129; break;
        case 63: stringXorKey = 56; break;
        case 64: stringXorKey = 238; break;
        case 65: stringXorKey = 49; break;
        case 66: stringXorKey = 156; break;
        case 67: stringXorKey = 193; break;
        case 68: stringXorKey = 252; break;
        case 69: stringXorKey = 74; break;
        case 70: stringXorKey = 94; break;
        case 71: stringXorKey = 173; break;
        case 72: stringXorKey = 177; break;
        case 73: stringXorKey = 91; break;
        case 74: stringXorKey = 201; break;
        case 75: stringXorKey = 224; break;
        case 76: stringXorKey = 35; break;
        case 77: stringXorKey = 142; break;
        case 78: stringXorKey = 162; break;
        case 79: stringXorKey = 96; break;
        case 80: stringXorKey = 11; break;
        case 81: stringXorKey = 104; break;
        case 82: stringXorKey = 208; break;
        case 83: stringXorKey = 107; break;
        case 84: stringXorKey = 125; break;
        case 85: stringXorKey = 187; break;
        case 86: stringXorKey = 21; break;
        case 87: stringXorKey = 222; break;
        case 88: stringXorKey = 73; break;
        case 89: stringXorKey = 5; break;
        case 90: stringXorKey = 133; break;
        case 91: stringXorKey = 33; break;
        case 92: stringXorKey = 176; break;
        case 93: stringXorKey = 37; break;
        case 94: stringXorKey = 3; break;
        case 95: stringXorKey = 105; break;
        case 96: stringXorKey = 46; break;
        case 97: stringXorKey = 108; break;
        case 98: stringXorKey = 247; break;
        case 99: stringXorKey = 246; break;
        case 100: stringXorKey = 88; break;
        case 101: stringXorKey = 70; break;
        case 102: stringXorKey = 205; break;
        case 103: stringXorKey = 130; break;
        case 104: stringXorKey = 45; break;
        case 105: stringXorKey = 152; break;
        case 106: stringXorKey = 6; break;
        case 107: stringXorKey = 141; break;
        case 108: stringXorKey = 36; break;
        case 109: stringXorKey = 245; break;
        case 110: stringXorKey = 175; break;
        case 111: stringXorKey = 25; break;
        case 112: stringXorKey = 213; break;
        case 113: stringXorKey = 63; break;
        case 114: stringXorKey = 200; break;
        case 115: stringXorKey = 137; break;
        case 116: stringXorKey = 43; break;
        case 117: stringXorKey = 136; break;
        case 118: stringXorKey = 103; break;
        case 119: stringXorKey = 110; break;
        case 120: stringXorKey = 14; break;
        case 121: stringXorKey = 174; break;
        case 122: stringXorKey = 220; break;
        case 123: stringXorKey = 50; break;
        case 124: stringXorKey = 240; break;
        case 125: stringXorKey = 159; break;
        case 126: stringXorKey = 190; break;
        case 127: stringXorKey = 233; break;
        case 128: stringXorKey = 139; break;
        case 129: stringXorKey = 51; break;
        case 130: stringXorKey = 0; break;
        case 131: stringXorKey = 118; break;
        case 132: stringXorKey = 216; break;
        case 133: stringXorKey = 52; break;
        case 134: stringXorKey = 83; break;
        case 135: stringXorKey = 194; break;
        case 136: stringXorKey = 131; break;
        case 137: stringXorKey = 1; break;
        case 138: stringXorKey = 38; break;
        case 139: stringXorKey = 242; break;
        case 140: stringXorKey = 235; break;
        case 141: stringXorKey = 78; break;
        case 142: stringXorKey = 127; break;
        case 143: stringXorKey = 92; break;
        case 144: stringXorKey = 111; break;
        case 145: stringXorKey = 100; break;
        case 146: stringXorKey = 121; break;
        case 147: stringXorKey = 82; break;
        case 148: stringXorKey = 154; break;
        case 149: stringXorKey = 123; break;
        case 150: stringXorKey = 61; break;
        case 151: stringXorKey = 68; break;
        case 152: stringXorKey = 146; break;
        case 153: stringXorKey = 90; break;
        case 154: stringXorKey = 232; break;
        case 155: stringXorKey = 8; break;
        case 156: stringXorKey = 231; break;
        case 157: stringXorKey = 155; break;
        case 158: stringXorKey = 117; break;
        case 159: stringXorKey = 119; break;
        case 160: stringXorKey = 189; break;
        case 161: stringXorKey = 34; break;
        case 162: stringXorKey = 169; break;
        case 163: stringXorKey = 47; break;
        case 164: stringXorKey = 147; break;
        case 165: stringXorKey = 226; break;
        case 166: stringXorKey = 195; break;
        case 167: stringXorKey = 72; break;
        case 168: stringXorKey = 30; break;
        case 169: stringXorKey = 20; break;
        case 170: stringXorKey = 23; break;
        case 171: stringXorKey = 24; break;
        case 172: stringXorKey = 164; break;
        case 173: stringXorKey = 203; break;
        case 174: stringXorKey = 218; break;
        case 175: stringXorKey = 225; break;
        case 176: stringXorKey = 134; break;
        case 177: stringXorKey = 40; break;
        case 178: stringXorKey = 253; break;
        case 179: stringXorKey = 230; break;
        case 180: stringXorKey = 97; break;
        case 181: stringXorKey = 140; break;
        case 182: stringXorKey = 106; break;
        case 183: stringXorKey = 153; break;
        case 184: stringXorKey = 124; break;
        case 185: stringXorKey = 48; break;
        case 186: stringXorKey = 71; break;
        case 187: stringXorKey = 217; break;
        case 188: stringXorKey = 27; break;
        case 189: stringXorKey = 17; break;
        case 190: stringXorKey = 87; break;
        case 191: stringXorKey = 210; break;
        case 192: stringXorKey = 58; break;
        case 193: stringXorKey = 219; break;
        case 194: stringXorKey = 128; break;
        case 195: stringXorKey = 236; break;
        case 196: stringXorKey = 12; break;
        case 197: stringXorKey = 135; break;
        case 198: stringXorKey = 229; break;
        case 199: stringXorKey = 29; break;
        case 200: stringXorKey = 157; break;
        case 201: stringXorKey = 41; break;
        case 202: stringXorKey = 239; break;
        case 203: stringXorKey = 191; break;
        case 204: stringXorKey = 18; break;
        case 205: stringXorKey = 211; break;
        case 206: stringXorKey = 192; break;
        case 207: stringXorKey = 243; break;
        case 208: stringXorKey = 69; break;
        case 209: stringXorKey = 65; break;
        case 210: stringXorKey = 112; break;
        case 211: stringXorKey = 79; break;
        case 212: stringXorKey = 57; break;
        case 213: stringXorKey = 102; break;
        case 214: stringXorKey = 95; break;
        case 215: stringXorKey = 9; break;
        case 216: stringXorKey = 138; break;
        case 217: stringXorKey = 228; break;
        case 218: stringXorKey = 85; break;
        case 219: stringXorKey = 60; break;
        case 220: stringXorKey = 122; break;
        case 221: stringXorKey = 206; break;
        case 222: stringXorKey = 234; break;
        case 223: stringXorKey = 64; break;
        case 224: stringXorKey = 214; break;
        case 225: stringXorKey = 237; break;
        case 226: stringXorKey = 188; break;
        case 227: stringXorKey = 145; break;
        case 228: stringXorKey = 182; break;
        case 229: stringXorKey = 165; break;
        case 230: stringXorKey = 39; break;
        case 231: stringXorKey = 115; break;
        case 232: stringXorKey = 54; break;
        case 233: stringXorKey = 166; break;
        case 234: stringXorKey = 149; break;
        case 235: stringXorKey = 160; break;
        case 236: stringXorKey = 184; break;
        case 237: stringXorKey = 178; break;
        case 238: stringXorKey = 172; break;
        case 239: stringXorKey = 126; break;
        case 240: stringXorKey = 7; break;
        case 241: stringXorKey = 132; break;
        case 242: stringXorKey = 179; break;
        case 243: stringXorKey = 249; break;
        case 244: stringXorKey = 241; break;
        case 245: stringXorKey = 254; break;
        case 246: stringXorKey = 163; break;
        case 247: stringXorKey = 255; break;
        case 248: stringXorKey = 116; break;
        case 249: stringXorKey = 59; break;
        case 250: stringXorKey = 215; break;
        case 251: stringXorKey = 15; break;
        case 252: stringXorKey = 13; break;
        case 253: stringXorKey = 4; break;
        case 254: stringXorKey = 144; break;
        default: stringXorKey = 168; break;
      }

      // The low byte and the second byte of byteKey ^ seed start the even-position and
      // odd-position running keys.
      int mixedKey = byteKey ^ seed;

      // Subtraction wraps modulo 256: a low byte of 16 with a table key of 48 gives -32, corrected
      // to 224.
      int arr0ByteKey = (mixedKey & 0xFF) - stringXorKey;
      if (arr0ByteKey < 0) arr0ByteKey += 256;

      int strByteKey = ((mixedKey & 0xFFFF) >>> 8) - stringXorKey;
      if (strByteKey < 0) strByteKey += 256;

      // Even and odd positions run separate key chains.
      for (int i = 0; i < decBytes.length; i++) {
        if (i % 2 == 0) {
          decBytes[i] ^= arr0ByteKey;
          // The next key is the unpacked character XORed with the previous key rotated right by 3
          // within 8 bits, masked to a byte, so each character depends on every earlier character
          // of the same parity.
          arr0ByteKey = (decBytes[i] ^ ((arr0ByteKey >>> 3) | (arr0ByteKey << 5))) & 0xFF;
        }
        else {
          decBytes[i] ^= strByteKey;
          strByteKey = (decBytes[i] ^ ((strByteKey >>> 3) | (strByteKey << 5))) & 0xFF;
        }
      }
      // Interning makes equal unpacked strings share one instance.
      decodedStrings[index] = new String(decBytes).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws any Throwable without wrapping and without a throws clause for checked types; the cast
   * to T is unchecked and erased, so no cast check happens at runtime. The RuntimeException return
   * type lets callers write throw rethrow(e), which satisfies Java's return rules even though the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

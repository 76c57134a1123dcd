/*
 * Builds one wizard step as a panel with two stacked areas. The upper row holds a back button only
 * while the shared DocumentContext carries a back handler. The lower area holds a content panel
 * made from the context's notification source. The constructor lays out both areas once, then
 * registers two context observers that each clear and rebuild their own area whenever called, so
 * the outer layout stays fixed. Content panels are created under one Disposable that removeNotify
 * disposes, and decryptString resolves label and property keys from two packed tables, caching
 * each result.
 */
package com.intellij.ide.share.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.browser.remote.LicenseContext;
import com.intellij.ide.codewithme.DocumentContext;
import com.intellij.ide.codewithme.NotificationSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Wizard step bound to a DocumentContext; as a WizardStepListener it turns any dispatched action
 * into context.proceed().
 */
class WizardStepPanel extends WizardStepBase<DocumentContext> implements WizardStepListener {

  /**
   * Passed unchanged to WizardContentPanel.createBasePanel each time the content area is rebuilt.
   */
  private final @NotNull LicenseContext owner;
  /**
   * Holds the back button row; it starts hidden and is shown only while a back handler is present.
   */
  private final @NotNull JComponent topPanel;
  /**
   * Holds the single content panel made from the current notification source, or nothing when the
   * source is null.
   */
  private final @NotNull JComponent bottomPanel;
  /**
   * Parent for every content panel created in rebuildItems; panels from earlier rebuilds stay
   * registered under it until removeNotify disposes it.
   */
  private final @NotNull Disposable disposable;

  WizardStepPanel(
    @NotNull DocumentContext context,
    @NotNull LicenseContext owner
  ) {
    // The superclass receives the step icon and keeps the context, which the methods below reach
    // through the inherited context field.
    super(WizardManager.onsiteIcon, context);

    // Both areas must exist before the observers are registered, because the observer callbacks
    // write into them directly.
    topPanel = createTopPanel();
    bottomPanel = createContentPanel();

    // Owner and disposable are assigned before rebuildItems registers its observer, so a callback
    // that runs during registration already sees both.
    disposable = Disposer.newDisposable();

    this.owner = owner;

    // JBUI.Borders.empty takes top, left, bottom, right: the back row gets 8 on top and 40 at each
    // side, and the content area gets 4 at each side.
    topPanel.setBorder(JBUI.Borders.empty(8, 40, 0, 40));
    bottomPanel.setBorder(JBUI.Borders.empty(0, 4));

    // The outer layout is built once; later rebuilds replace only the inner layouts of the two
    // areas.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);

    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontalGroup);
    layout.setVerticalGroup(verticalGroup);

    // Each call registers a context observer; the outer groups below reference only the two area
    // containers, so adding them afterwards does not depend on what the callbacks put inside.
    rebuildWithBackButton();
    rebuildItems();

    // Horizontally both areas share one leading-aligned column with a scaled 4-pixel gap on each
    // side, so they take the same width.
    horizontalGroup
      .addGap(JBUI.scale(4))
      .addGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(topPanel)
          .addComponent(bottomPanel)
      ).addGap(JBUI.scale(4));
    // In addComponent(min, pref, max), -1 is GroupLayout.DEFAULT_SIZE and -2 is PREFERRED_SIZE, so
    // the back row is capped at its preferred height while the content area uses its own default
    // sizes.
    verticalGroup
      .addComponent(topPanel, -1, -1, -2)
      .addComponent(bottomPanel);
  }

  /**
   * Empty: nothing in this step depends on the refresh key; its areas change only through the
   * context observers.
   */
  @Override
  void refresh(long key) {
  }

  /**
   * Disposing here releases everything registered under disposable when the panel leaves the
   * hierarchy; super.removeNotify still runs afterwards so Swing completes its own detach.
   */
  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);

    super.removeNotify();
  }

  /**
   * The action id is ignored: every dispatched action advances the context.
   */
  @Override
  public void dispatchAction(long id) {
    context.proceed();
  }

  // Hidden until a back handler is available.
  private static @NotNull JComponent createTopPanel() {
    JBPanel<?> panel = createPanel();
    panel.setVisible(false);
    return panel;
  }

  /**
   * Watches BACK_HANDLER_KEY; the observed value is the Runnable to run on back, and null means no
   * handler, which hides the row.
   */
  private void rebuildWithBackButton() {
    context.observe(DocumentContext.BACK_HANDLER_KEY, (Consumer<Runnable>) rebuild -> {
      // A GroupLayout is bound to one container, so each rebuild clears the old button, with its
      // listener, and installs a fresh layout instead of editing the old one.
      topPanel.removeAll();

      GroupLayout layout = new GroupLayout(topPanel);
      topPanel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      if (rebuild != null) {
        topPanel.setVisible(true);

        // The long literal is narrowed to its low 32 bits; the result is the shared key for both
        // decryptString lookups in this branch.
        int stringKey = (int) 90242237376449L;
        // The bundle key comes from decryptString; in its constant arguments a cast such as (char)
        // -3835 wraps to 65536 - 3835 = 61701 before the surrounding arithmetic.
        JButton back = createButton(WizardBundle.message(
          decryptString(-679466880 + -(char) -3835, 679597950 - (char) -306, stringKey)));
        // The property name is resolved the same way; the value is a JBColor whose first int is
        // the light-theme color and the second the dark-theme color.
        back.putClientProperty(decryptString(-679466880 + -(char) -3834, 679466880 + (char) -21576, stringKey),
                               new JBColor(671088640, 872415231));
        back.setIcon(AllIcons.Actions.Back);
        // The listener calls the handler captured by this callback, so a later callback with a new
        // handler installs a new button rather than retargeting this one.
        back.addActionListener(__ -> rebuild.run());

        // The button is the only member of both inner groups, so the row is just the button plus
        // the border.
        horizontalGroup.addComponent(back);
        verticalGroup.addComponent(back);
      } else {
        topPanel.setVisible(false);
      }

      // removeAll and setLayout invalidate the area; revalidate and repaint make the change
      // visible without waiting for another layout pass.
      topPanel.revalidate();
      topPanel.repaint();
    });
  }

  /**
   * The content area starts empty and visible; rebuildItems supplies its child.
   */
  private static @NotNull JComponent createContentPanel() {
    JBPanel<?> panel = createPanel();
    return panel;
  }

  private void rebuildItems() {
    // Watches NOTIFICATION_SOURCE_KEY; a null source leaves the area empty, but it is still
    // revalidated.
    context.observe(DocumentContext.NOTIFICATION_SOURCE_KEY, (Consumer<NotificationSource>) source -> {
      bottomPanel.removeAll();

      GroupLayout layout = new GroupLayout(bottomPanel);
      bottomPanel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      if (source != null) {
        // Each rebuild creates a new panel under the shared disposable, so anything the factory
        // registers there is released in removeNotify, not when a later rebuild replaces the
        // panel.
        WizardContentPanel basePanel = WizardContentPanel.createBasePanel(source, owner, disposable);

        // Only the banner variant gets its progress indicator switched on; other content panels
        // are added as returned.
        if (basePanel instanceof NotificationBannerPanel) {
          NotificationBannerPanel bannerPanel = (NotificationBannerPanel)basePanel;
          bannerPanel.setShowProgress(true);
        }

        // A maximum of Short.MAX_VALUE lets the content panel stretch to fill the area in both
        // directions.
        horizontalGroup.addComponent(basePanel, -1, -1, Short.MAX_VALUE);
        verticalGroup.addComponent(basePanel, -1, -1, Short.MAX_VALUE);
      }

      bottomPanel.revalidate();
      bottomPanel.repaint();
    });
  }

  // Decodes the string table entry selected by index and key, caching the result.
  private static String decryptString(int index, int salt, int key) {
    // Only the low 16 bits of index ^ key ^ 0xffff90ba pick the slot, and both tables hold 11
    // entries, so callers must pass a combination landing in 0 to 10 or the array access throws.
    int slot = (index ^ key ^ 0xffff90ba) & 0xffff;
    // A null slot means not yet decoded; after the first call the slot returns the cached interned
    // string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first stored char selects a shift from this 256-way table; only the
      // value 255 reaches the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 106;
          break;
        case 1:
          shift = 79;
          break;
        case 2:
          shift = 56;
          break;
        case 3:
          shift = 167;
          break;
        case 4:
          shift = 26;
          break;
        case 5:
          shift = 110;
          break;
        case 6:
          shift = 97;
          break;
        case 7:
          shift = 1;
          break;
        case 8:
          shift = 227;
          break;
        case 9:
          shift = 216;
          break;
        case 10:
          shift = 83;
          break;
        case 11:
          shift = 134;
          break;
        case 12:
          shift = 72;
          break;
        case 13:
          shift = 87;
          break;
        case 14:
          shift = 158;
          break;
        case 15:
          shift = 183;
          break;
        case 16:
          shift = 245;
          break;
        case 17:
          shift = 3;
          break;
        case 18:
          shift = 215;
          break;
        case 19:
          shift = 200;
          break;
        case 20:
          shift = 78;
          break;
        case 21:
          shift = 64;
          break;
        case 22:
          shift = 125;
          break;
        case 23:
          shift = 185;
          break;
        case 24:
          shift = 144;
          break;
        case 25:
          shift = 160;
          break;
        case 26:
          shift = 230;
          break;
        case 27:
          shift = 94;
          break;
        case 28:
          shift = 161;
          break;
        case 29:
          shift = 202;
          break;
        case 30:
          shift = 39;
          break;
        case 31:
          shift = 17;
          break;
        case 32:
          shift = 52;
          break;
        case 33:
          shift = 247;
          break;
        case 34:
          shift = 210;
          break;
        case 35:
          shift = 171;
          break;
        case 36:
          shift = 248;
          break;
        case 37:
          shift = 209;
          break;
        case 38:
          shift = 217;
          break;
        case 39:
          shift = 235;
          break;
        case 40:
          shift = 117;
          break;
        case 41:
          shift = 170;
          break;
        case 42:
          shift = 44;
          break;
        case 43:
          shift = 30;
          break;
        case 44:
          shift = 236;
          break;
        case 45:
          shift = 15;
          break;
        case 46:
          shift = 45;
          break;
        case 47:
          shift = 196;
          break;
        case 48:
          shift = 192;
          break;
        case 49:
          shift = 181;
          break;
        case 50:
          shift = 92;
          break;
        case 51:
          shift = 115;
          break;
        case 52:
          shift = 65;
          break;
        case 53:
          shift = 154;
          break;
        case 54:
          shift = 69;
          break;
        case 55:
          shift = 60;
          break;
        case 56:
          shift = 237;
          break;
        case 57:
          shift = 82;
          break;
        case 58:
          shift = 165;
          break;
        case 59:
          shift = 124;
          break;
        case 60:
          shift = 37;
          break;
        case 61:
          shift = 112;
          break;
        case 62:
          shift = 13;
          break;
        case 63:
          shift = 177;
          break;
        case 64:
          shift = 53;
          break;
        case 65:
          shift = 233;
          break;
        case 66:
          shift = 81;
          break;
        case 67:
          shift = 241;
          break;
        case 68:
          shift = 149;
          break;
        case 69:
          shift = 234;
          break;
        case 70:
          shift = 126;
          break;
        case 71:
          shift = 85;
          break;
        case 72:
          shift = 246;
          break;
        case 73:
          shift = 130;
          break;
        case 74:
          shift = 198;
          break;
        case 75:
          shift = 116;
          break;
        case 76:
          shift = 95;
          break;
        case 77:
          shift = 66;
          break;
        case 78:
          shift = 104;
          break;
        case 79:
          shift = 191;
          break;
        case 80:
          shift = 118;
          break;
        case 81:
          shift = 174;
          break;
        case 82:
          shift = 207;
          break;
        case 83:
          shift = 201;
          break;
        case 84:
          shift = 74;
          break;
        case 85:
          shift = 218;
          break;
        case 86:
          shift = 129;
          break;
        case 87:
          shift = 199;
          break;
        case 88:
          shift = 120;
          break;
        case 89:
          shift = 71;
          break;
        case 90:
          shift = 11;
          break;
        case 91:
          shift = 91;
          break;
        case 92:
          shift = 225;
          break;
        case 93:
          shift = 206;
          break;
        case 94:
          shift = 50;
          break;
        case 95:
          shift = 193;
          break;
        case 96:
          shift = 19;
          break;
        case 97:
          shift = 89;
          break;
        case 98:
          shift = 250;
          break;
        case 99:
          shift = 211;
          break;
        case 100:
          shift = 48;
          break;
        case 101:
          shift = 75;
          break;
        case 102:
          shift = 222;
          break;
        case 103:
          shift = 187;
          break;
        case 104:
          shift = 223;
          break;
        case 105:
          shift = 93;
          break;
        case 106:
          shift = 194;
          break;
        case 107:
          shift = 122;
          break;
        case 108:
          shift = 142;
          break;
        case 109:
          shift = 41;
          break;
        case 110:
          shift = 25;
          break;
        case 111:
          shift = 132;
          break;
        case 112:
          shift = 190;
          break;
        case 113:
          shift = 42;
          break;
        case 114:
          shift = 9;
          break;
        case 115:
          shift = 188;
          break;
        case 116:
          shift = 156;
          break;
        case 117:
          shift = 131;
          break;
        case 118:
          shift = 182;
          break;
        case 119:
          shift = 90;
          break;
        case 120:
          shift = 6;
          break;
        case 121:
          shift = 76;
          break;
        case 122:
          shift = 159;
          break;
        case 123:
          shift = 228;
          break;
        case 124:
          shift = 34;
          break;
        case 125:
          shift = 121;
          break;
        case 126:
          shift = 102;
          break;
        case 127:
          shift = 186;
          break;
        case 128:
          shift = 138;
          break;
        case 129:
          shift = 133;
          break;
        case 130:
          shift = 55;
          break;
        case 131:
          shift = 242;
          break;
        case 132:
          shift = 251;
          break;
        case 133:
          shift = 221;
          break;
        case 134:
          shift = 146;
          break;
        case 135:
          shift = 232;
          break;
        case 136:
          shift = 100;
          break;
        case 137:
          shift = 51;
          break;
        case 138:
          shift = 27;
          break;
        case 139:
          shift = 157;
          break;
        case 140:
          shift = 70;
          break;
        case 141:
          shift = 226;
          break;
        case 142:
          shift = 184;
          break;
        case 143:
          shift = 155;
          break;
        case 144:
          shift = 105;
          break;
        case 145:
          shift = 29;
          break;
        case 146:
          shift = 67;
          break;
        case 147:
          shift = 176;
          break;
        case 148:
          shift = 254;
          break;
        case 149:
          shift = 88;
          break;
        case 150:
          shift = 189;
          break;
        case 151:
          shift = 33;
          break;
        case 152:
          shift = 73;
          break;
        case 153:
          shift = 243;
          break;
        case 154:
          shift = 140;
          break;
        case 155:
          shift = 197;
          break;
        case 156:
          shift = 62;
          break;
        case 157:
          shift = 14;
          break;
        case 158:
          shift = 59;
          break;
        case 159:
          shift = 208;
          break;
        case 160:
          shift = 147;
          break;
        case 161:
          shift = 162;
          break;
        case 162:
          shift = 96;
          break;
        case 163:
          shift = 101;
          break;
        case 164:
          shift = 16;
          break;
        case 165:
          shift = 108;
          break;
        case 166:
          shift = 5;
          break;
        case 167:
          shift = 119;
          break;
        case 168:
          shift = 212;
          break;
        case 169:
          shift = 178;
          break;
        case 170:
          shift = 58;
          break;
        case 171:
          shift = 252;
          break;
        case 172:
          shift = 86;
          break;
        case 173:
          shift = 239;
          break;
        case 174:
          shift = 151;
          break;
        case 175:
          shift = 47;
          break;
        case 176:
          shift = 249;
          break;
        case 177:
          shift = 220;
          break;
        case 178:
          shift = 195;
          break;
        case 179:
          shift = 113;
          break;
        case 180:
          shift = 204;
          break;
        case 181:
          shift = 35;
          break;
        case 182:
          shift = 0;
          break;
        case 183:
          shift = 229;
          break;
        case 184:
          shift = 173;
          break;
        case 185:
          shift = 40;
          break;
        case 186:
          shift = 77;
          break;
        case 187:
          shift = 231;
          break;
        case 188:
          shift = 148;
          break;
        case 189:
          shift = 135;
          break;
        case 190:
          shift = 84;
          break;
        case 191:
          shift = 10;
          break;
        case 192:
          shift = 141;
          break;
        case 193:
          shift = 128;
          break;
        case 194:
          shift = 31;
          break;
        case 195:
          shift = 180;
          break;
        case 196:
          shift = 103;
          break;
        case 197:
          shift = 23;
          break;
        case 198:
          shift = 2;
          break;
        case 199:
          shift = 127;
          break;
        case 200:
          shift = 253;
          break;
        case 201:
          shift = 111;
          break;
        case 202:
          shift = 107;
          break;
        case 203:
          shift = 38;
          break;
        case 204:
          shift = 18;
          break;
        case 205:
          shift = 240;
          break;
        case 206:
          shift = 205;
          break;
        case 207:
          shift = 109;
          break;
        case 208:
          shift = 153;
          break;
        case 209:
          shift = 114;
          break;
        case 210:
          shift = 175;
          break;
        case 211:
          shift = 80;
          break;
        case 212:
          shift = 214;
          break;
        case 213:
          shift = 255;
          break;
        case 214:
          shift = 49;
          break;
        case 215:
          shift = 172;
          break;
        case 216:
          shift = 179;
          break;
        case 217:
          shift = 219;
          break;
        case 218:
          shift = 166;
          break;
        case 219:
          shift = 139;
          break;
        case 220:
          shift = 12;
          break;
        case 221:
          shift = 150;
          break;
        case 222:
          shift = 28;
          break;
        case 223:
          shift = 238;
          break;
        case 224:
          shift = 57;
          break;
        case 225:
          shift = 24;
          break;
        case 226:
          shift = 168;
          break;
        case 227:
          shift = 213;
          break;
        case 228:
          shift = 43;
          break;
        case 229:
          shift = 21;
          break;
        case 230:
          shift = 20;
          break;
        case 231:
          shift = 46;
          break;
        case 232:
          shift = 169;
          break;
        case 233:
          shift = 244;
          break;
        case 234:
          shift = 54;
          break;
        case 235:
          shift = 4;
          break;
        case 236:
          shift = 123;
          break;
        case 237:
          shift = 61;
          break;
        case 238:
          shift = 224;
          break;
        case 239:
          shift = 63;
          break;
        case 240:
          shift = 8;
          break;
        case 241:
          shift = 164;
          break;
        case 242:
          shift = 137;
          break;
        case 243:
          shift = 99;
          break;
        case 244:
          shift = 163;
          break;
        case 245:
          shift = 7;
          break;
        case 246:
          shift = 98;
          break;
        case 247:
          shift = 136;
          break;
        case 248:
          shift = 22;
          break;
        case 249:
          shift = 203;
          break;
        case 250:
          shift = 68;
          break;
        case 251:
          shift = 152;
          break;
        case 252:
          shift = 145;
          break;
        case 253:
          shift = 32;
          break;
        case 254:
          shift = 143;
          break;
        default:
          shift = 36;
      }

      // salt ^ key seeds two running keys: its low byte for even positions and its second byte for
      // odd positions, each reduced by shift and wrapped into 0..255; a low byte of 16 with shift
      // 26 gives 16 - 26 = -10, then 246.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Each char is xored with its lane's key, then that key is rotated right by 3 within 8 bits
      // and xored with the char just produced; key 1 followed by decoded 65 becomes 32 ^ 65 = 97.
      // Because of this chaining a slot is always decoded whole from position 0, and only the low
      // byte of each char changes.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      // Interning makes equal results share one instance; storing it here lets later calls for
      // this slot skip the loop.
      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  /**
   * Raw chunks cut by the static initializer, indexed by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache with the same length and indices as encodedStrings.
   */
  private static final String[] decodedStrings;

  // Splits the two packed tables into length-prefixed chunks and unmasks each chunk.
  static {
    // Chunks from both passes go into this one array, and count carries across passes, so the two
    // sources together must yield at most 11 chunks.
    String[] strings = new String[11];
    int count = 0;
    String encodedString = "";
    int encodedStringLength = "".length();
    // The first chunk length is fixed; each later length is the char stored right after the
    // previous chunk.
    int chunkLength = 11;
    // Starting at -1 lets the pre-increment land on 0; on later rounds the same increment steps
    // over the length char.
    int encodedCharPos = -1;
    int passKey = 90;
    boolean secondPass = false;

    while (true) {
      ++encodedCharPos;
      char[] encodedFragment = encodedString.substring(encodedCharPos, encodedCharPos + chunkLength).toCharArray();

      // Each char is xored with passKey ^ mask, where mask cycles with the position modulo 7
      // inside the chunk, so the mask sequence restarts at every chunk.
      for (int x = 0; x < encodedFragment.length; ++x) {
        int mask;
        switch (x % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 48;
            break;
          case 2:
            mask = 8;
            break;
          case 3:
            mask = 104;
            break;
          case 4:
            mask = 120;
            break;
          case 5:
            mask = 108;
            break;
          default:
            mask = 121;
        }

        encodedFragment[x] = (char) (encodedFragment[x] ^ (passKey ^ mask));
      }

      strings[count++] = new String(encodedFragment).intern();
      // encodedCharPos now points at the length char of the next chunk, if there is one.
      encodedCharPos += chunkLength;
      if (encodedCharPos < encodedStringLength) {
        chunkLength = encodedString.charAt(encodedCharPos);
        continue;
      }

      // The loop ends only once the second source is used up; the first exhaustion switches
      // sources instead.
      if (secondPass) {
        break;
      }

      // The second source has its own first chunk length of 18 and pass key 1, and its chunks
      // continue at the next free index.
      encodedString = "";
      encodedStringLength = "".length();
      chunkLength = 18;
      encodedCharPos = -1;
      passKey = 1;
      secondPass = true;
    }

    // Published only after both passes finish; decodedStrings gets the same length so a slot
    // indexes both tables alike.
    encodedStrings = strings;
    decodedStrings = new String[11];
  }
}

package com.intellij.ide.share.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.share.session.ActionContext;
import com.intellij.ide.share.session.PanelSize;
import com.intellij.ide.codewithme.NotificationAction2;
import com.intellij.ide.codewithme.NotificationContext;
import com.intellij.ide.codewithme.NotificationData;
import com.intellij.ide.codewithme.NotificationSource;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;
import com.jetbrains.codeWithMe.model.ReflectionLookup;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NotificationBannerPanel<T extends NotificationSource> extends BannerPanelBase<T> {

  private final @Nullable @NlsContexts.DialogTitle String title;

  private JLabel titleLabel;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decrypts the encoded string table; decodeString finishes each entry on first use.
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int length = "".length();
    char partLength = '\u0005';
    int pos = -1;
    outer:
    while (true) {
      int key = 62;
      pos++;
      String part = data.substring(pos, pos + partLength);
      int phase = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
          int mask;
          switch (i % 7) {
            case 0:
              mask = 64;
              break;
            case 1:
              mask = 36;
              break;
            case 2:
              mask = 32;
              break;
            case 3:
              mask = 30;
              break;
            case 4:
              mask = 102;
              break;
            case 5:
              mask = 118;
              break;
            default:
              mask = 5;
              break;
          }
          chars[i] = (char) (chars[i] ^ (key ^ mask));
          i++;
        }
        while (i < chars.length);
        String decoded = new String(chars).intern();
        switch (phase) {
          case 0:
            strings[count++] = decoded;
            if ((pos += partLength) < length) {
              partLength = data.charAt(pos);
              break;
            }
            break outer;
          default:
            strings[count++] = decoded;
            if ((pos += partLength) < length) {
              partLength = data.charAt(pos);
              continue outer;
            }
            data = "";
            length = "".length();
            partLength = '\u0006';
            pos = -1;
            break;
        }
        key = 4;
        pos++;
        part = data.substring(pos, pos + partLength);
        phase = 0;
      }
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  protected NotificationBannerPanel(long key, @NotNull NotificationSource source) {
    this(source, key ^ 0x33a0c19f5001L, null);
  }

  NotificationBannerPanel(@NotNull NotificationSource source, long key, @Nullable @NlsContexts.DialogTitle String title) {
    super(key ^ 0x5ef723589e97L, source);
    this.title = title;
    setLayout(new BorderLayout());
  }

  static @NotNull JBFont createBannerFont(long key) {
    return JBFont.regular().biggerOn(7.0F).asBold();
  }

  void updateTitleVisibility(boolean show, long key) {
    titleLabel.setVisible(show && titleLabel.getText() != null);
  }

  @Override
  final void updateIcons(long key) {
    long labelKey = key ^ 0x2fd5277704c9L;
    int labelKeyHigh = (int) (labelKey >>> 32);
    int labelKeyMid = (int) (labelKey << 32 >>> 56);
    int labelKeyLow = (int) (labelKey << 40 >>> 40);
    long contentKey = key ^ 0x6666f1a96338L;
    long wrapKey = key ^ 0x5e434f37671dL;
    titleLabel = createTitleLabel(labelKeyHigh, (byte) labelKeyMid, labelKeyLow);
    add(titleLabel, decodeString(81918750 - 23356, -81918750 - -20536, (int) key));

    JPanel contentPanel = createContentPanel(contentKey);
    add(contentPanel, decodeString(81918750 - 23355, 81918750 - 25662, (int) key));

    JPanel bannerPanel = wrapInPanel(contentPanel, wrapKey);
    if (bannerPanel != null) {
      add(bannerPanel, decodeString(81918750 - 23358, 81918750 - 28748, (int) key));
    }
  }

  @NotNull
  JLabel createTitleLabel(int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long fontKey = key ^ 0x1a2589c31f6cL;
      long insetKey = key ^ 0x310aaffc2d63L;
      int insetKeyHigh = (int) (insetKey >>> 32);
      int insetKeyMid = (int) (insetKey << 32 >>> 56);
      int insetKeyLow = (int) (insetKey << 40 >>> 40);
      JLabel label = new JLabel(title);
      label.setFont(createBannerFont(fontKey));
      Object[] insetArgs = ReflectionLookup.args(insetKeyHigh, (byte) insetKeyMid, insetKeyLow);
      Method insetMethod = ReflectionLookup.method(8245085288998928720L, key);
      int inset;
      try {
        inset = (Integer) insetMethod.invoke(this, insetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      label.setBorder(JBUI.Borders.empty(24, inset, 20, 0));
      label.setVisible(false);
      return label;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  protected abstract JPanel createContentPanel(long key);

  protected boolean useZeroInset() {
    return false;
  }

  @Nullable
  JPanel wrapInPanel(@Nullable JPanel content, long key) {
    try {
      long panelKey = key ^ 0x3a386f61f672L;
      long listenerKey = key ^ 0x7a0e03480e10L;
      Object[] panelArgs = ReflectionLookup.args(panelKey);
      Method panelMethod = ReflectionLookup.method(1278417515091951884L, key);
      JBPanel container;
      try {
        container = (JBPanel) panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel bannerHolder = container;
      Object source = ReflectionLookup.field(1276875797821128419L, key).get(this);
      // Shows the error banner if there is one, otherwise the info banner, otherwise clears the panel.
      Object[] listenArgs = ReflectionLookup.args(ReflectionLookup.field(1243598078399062079L, key).get(null),
                                                  ReflectionLookup.field(1251872928303688170L, key).get(null), listenerKey,
                                                  (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 44204282792329L;
          long bannerKey = lambdaKey ^ 0x30a9cac1ddecL;
          NotificationData error = (NotificationData) pair.first;
          NotificationData info = (NotificationData) pair.second;
          if (error != null) {
            showBanner(error, bannerHolder, content, bannerKey,
                       (NotificationContext) ReflectionLookup.field(-3751386611557959027L, lambdaKey).get(null),
                       EditorNotificationPanel.Status.Error);
            return;
          }
          if (info != null) {
            showBanner(info, bannerHolder, content, bannerKey,
                       (NotificationContext) ReflectionLookup.field(-3752118794483141800L, lambdaKey).get(null),
                       EditorNotificationPanel.Status.Info);
            return;
          }
          showBanner(null, bannerHolder, content, bannerKey, null, null);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method listenMethod = ReflectionLookup.method(1278743746046827594L, key);
      try {
        listenMethod.invoke(source, listenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      bannerHolder.setBorder(JBUI.Borders.empty(1));
      return bannerHolder;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void showBanner(@NlsSafe @Nullable NotificationData data, @NotNull JPanel panel,
                          @Nullable JComponent component, long key, @Nullable NotificationContext context,
                          @Nullable EditorNotificationPanel.Status status) {
    try {
      long insetKey = key ^ 0x3028a5c649e9L;
      int insetKeyHigh = (int) (insetKey >>> 32);
      int insetKeyMid = (int) (insetKey << 32 >>> 56);
      int insetKeyLow = (int) (insetKey << 40 >>> 40);
      long registerKey = key ^ 0x76cbcd81627bL;
      panel.removeAll();
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      int offset;
      if (useZeroInset()) {
        offset = 0;
      }
      else {
        Object[] insetArgs = ReflectionLookup.args(insetKeyHigh, (byte) insetKeyMid, insetKeyLow);
        Method insetMethod = ReflectionLookup.method(1650125339297244634L, key);
        try {
          offset = (Integer) insetMethod.invoke(this, insetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int inset = offset;
      if (component != null) {
        component.setBorder(JBUI.Borders.empty(0, inset));
      }
      if (data != null && context != null && status != null) {
        int textWidth;
        switch (((int[]) ReflectionLookup.field(1693958075581319893L, key).get(null))
          [((PanelSize) ReflectionLookup.field(1648863544235275644L, key).get(this)).ordinal()]) {
          case 1:
            textWidth = 450;
            break;
          case 2:
            textWidth = 320;
            break;
          default:
            throw new IncompatibleClassChangeError();
        }
        int bannerWidth;
        switch (((int[]) ReflectionLookup.field(1693958075581319893L, key).get(null))
          [((PanelSize) ReflectionLookup.field(1648863544235275644L, key).get(this)).ordinal()]) {
          case 1:
            bannerWidth = 660;
            break;
          case 2:
            bannerWidth = 480;
            break;
          default:
            throw new IncompatibleClassChangeError();
        }
        int scaledWidth = JBUI.scale(bannerWidth);
        Method textMethod = ReflectionLookup.method(1694020725131138272L, key);
        String text;
        try {
          text = (String) textMethod.invoke(data, ReflectionLookup.noArgs());
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String html = HtmlChunk.raw(text)
          .wrapWith(HtmlChunk.div(decodeString(699258450 - (char) -10576, 699127380 + (char) -13405, (int) key)
                                  + textWidth + decodeString(699258450 - (char) -10579, -699127380 + -(char) -1497, (int) key)))
          .wrapWith(HtmlChunk.html()).toString();
        InlineBanner banner = new StatusInlineBanner(this, html, status);
        Method actionsMethod = ReflectionLookup.method(1694088588401272311L, key);
        NotificationAction2[] actions;
        try {
          actions = (NotificationAction2[]) actionsMethod.invoke(data, ReflectionLookup.noArgs());
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        for (NotificationAction2 action : actions) {
          Method actionTextMethod = ReflectionLookup.method(1694134724938200335L, key);
          String actionText;
          try {
            actionText = (String) actionTextMethod.invoke(action, ReflectionLookup.noArgs());
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          banner.addAction(actionText, () -> {
            try {
              long actionKey = 19515926372983L;
              long contextKey = actionKey ^ 0x55c206d1780aL;
              int contextKeyHigh = (int) (contextKey >>> 32);
              int contextKeyMid = (int) (contextKey << 32 >>> 56);
              int contextKeyLow = (int) (contextKey << 40 >>> 40);
              Object[] handlerArgs = ReflectionLookup.noArgs();
              Method handlerMethod = ReflectionLookup.method(-2192922953757533552L, actionKey);
              Object handler;
              try {
                handler = handlerMethod.invoke(action, handlerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object owner = ReflectionLookup.field(-2237120974613311569L, actionKey).get(this);
              Object[] contextArgs = ReflectionLookup.args(contextKeyHigh, (byte) contextKeyMid, contextKeyLow,
                                                           ReflectionLookup.field(-2293104450756165970L, actionKey).get(null));
              Method contextMethod = ReflectionLookup.method(-2292819249982612385L, actionKey);
              Object actionContext;
              try {
                actionContext = contextMethod.invoke(owner, contextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] runArgs = ReflectionLookup.args((ActionContext) actionContext);
              Method runMethod = ReflectionLookup.method(-2086870258581750769L, actionKey);
              try {
                runMethod.invoke(handler, runArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }
        Object[] registerArgs = ReflectionLookup.args(registerKey, banner);
        Method registerMethod = ReflectionLookup.method(1649197722764713863L, key);
        try {
          registerMethod.invoke(null, registerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Method closableMethod = ReflectionLookup.method(1697043302483857310L, key);
        boolean closable;
        try {
          closable = (Boolean) closableMethod.invoke(data, ReflectionLookup.noArgs());
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (closable) {
          banner.setCloseAction(() -> {
            try {
              long closeKey = 73099717964133L;
              long dismissKey = closeKey ^ 0x9f6b0c591aL;
              Object owner = ReflectionLookup.field(-871880183463142211L, closeKey).get(this);
              Object[] dismissArgs = ReflectionLookup.args(dismissKey, context, null);
              Method dismissMethod = ReflectionLookup.method(-920882292166586113L, closeKey);
              try {
                dismissMethod.invoke(owner, dismissArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }
        banner.showCloseButton(closable);
        horizontalGroup.addComponent(banner, scaledWidth, scaledWidth, scaledWidth);
        verticalGroup.addComponent(banner);
        if (component != null) {
          Method insetBannerMethod = ReflectionLookup.method(1697148104104680454L, key);
          boolean insetBelowBanner;
          try {
            insetBelowBanner = (Boolean) insetBannerMethod.invoke(this, ReflectionLookup.noArgs());
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (insetBelowBanner) {
            // Keeps the content below the banner, whatever height the banner panel has.
            component.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(panel.getHeight(), inset, 0, inset),
                                                                   new Insets(0, 0, 0, 0))));
          }
        }
        if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
          AccessibleAnnouncerUtil.announce(banner,
                                           IdeBundle.message(decodeString(699258450 - (char) -10578, 699127380 + (char) -2984, (int) key),
                                                             new Object[0])
                                           + decodeString(699258450 - (char) -10581, -699258450 - -(char) -7605, (int) key) + text,
                                           false);
        }
      }
      revalidate();
      repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decrypts one entry of the string table and caches it.
  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffffebc4) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 3; break;
        case 1: shift = 51; break;
        case 2: shift = 143; break;
        case 3: shift = 104; break;
        case 4: shift = 58; break;
        case 5: shift = 102; break;
        case 6: shift = 82; break;
        case 7: shift = 172; break;
        case 8: shift = 169; break;
        case 9: shift = 212; break;
        case 10: shift = 167; break;
        case 11: shift = 72; break;
        case 12: shift = 14; break;
        case 13: shift = 73; break;
        case 14: shift = 202; break;
        case 15: shift = 140; break;
        case 16: shift = 68; break;
        case 17: shift = 96; break;
        case 18: shift = 29; break;
        case 19: shift = 232; break;
        case 20: shift = 120; break;
        case 21: shift = 242; break;
        case 22: shift = 183; break;
        case 23: shift = 8; break;
        case 24: shift = 195; break;
        case 25: shift = 103; break;
        case 26: shift = 208; break;
        case 27: shift = 106; break;
        case 28: shift = 239; break;
        case 29: shift = 66; break;
        case 30: shift = 214; break;
        case 31: shift = 198; break;
        case 32: shift = 168; break;
        case 33: shift = 62; break;
        case 34: shift = 44; break;
        case 35: shift = 109; break;
        case 36: shift = 229; break;
        case 37: shift = 184; break;
        case 38: shift = 201; break;
        case 39: shift = 205; break;
        case 40: shift = 101; break;
        case 41: shift = 165; break;
        case 42: shift = 223; break;
        case 43: shift = 1; break;
        case 44: shift = 146; break;
        case 45: shift = 59; break;
        case 46: shift = 115; break;
        case 47: shift = 61; break;
        case 48: shift = 171; break;
        case 49: shift = 139; break;
        case 50: shift = 225; break;
        case 51: shift = 190; break;
        case 52: shift = 13; break;
        case 53: shift = 88; break;
        case 54: shift = 35; break;
        case 55: shift = 0; break;
        case 56: shift = 207; break;
        case 57: shift = 156; break;
        case 58: shift = 52; break;
        case 59: shift = 70; break;
        case 60: shift = 40; break;
        case 61: shift = 19; break;
        case 62: shift = 152; break;
        case 63: shift = 5; break;
        case 64: shift = 166; break;
        case 65: shift = 80; break;
        case 66: shift = 2; break;
        case 67: shift = 196; break;
        case 68: shift = 121; break;
        case 69: shift = 22; break;
        case 70: shift = 10; break;
        case 71: shift = 218; break;
        case 72: shift = 155; break;
        case 73: shift = 134; break;
        case 74: shift = 246; break;
        case 75: shift = 170; break;
        case 76: shift = 136; break;
        case 77: shift = 116; break;
        case 78: shift = 245; break;
        case 79: shift = 151; break;
        case 80: shift = 31; break;
        case 81: shift = 38; break;
        case 82: shift = 25; break;
        case 83: shift = 210; break;
        case 84: shift = 89; break;
        case 85: shift = 42; break;
        case 86: shift = 79; break;
        case 87: shift = 203; break;
        case 88: shift = 252; break;
        case 89: shift = 177; break;
        case 90: shift = 36; break;
        case 91: shift = 173; break;
        case 92: shift = 45; break;
        case 93: shift = 94; break;
        case 94: shift = 199; break;
        case 95: shift = 127; break;
        case 96: shift = 75; break;
        case 97: shift = 20; break;
        case 98: shift = 142; break;
        case 99: shift = 41; break;
        case 100: shift = 150; break;
        case 101: shift = 105; break;
        case 102: shift = 191; break;
        case 103: shift = 238; break;
        case 104: shift = 161; break;
        case 105: shift = 27; break;
        case 106: shift = 33; break;
        case 107: shift = 197; break;
        case 108: shift = 213; break;
        case 109: shift = 97; break;
        case 110: shift = 145; break;
        case 111: shift = 206; break;
        case 112: shift = 93; break;
        case 113: shift = 135; break;
        case 114: shift = 236; break;
        case 115: shift = 107; break;
        case 116: shift = 181; break;
        case 117: shift = 193; break;
        case 118: shift = 147; break;
        case 119: shift = 39; break;
        case 120: shift = 114; break;
        case 121: shift = 178; break;
        case 122: shift = 162; break;
        case 123: shift = 133; break;
        case 124: shift = 12; break;
        case 125: shift = 174; break;
        case 126: shift = 34; break;
        case 127: shift = 95; break;
        case 128: shift = 128; break;
        case 129: shift = 237; break;
        case 130: shift = 222; break;
        case 131: shift = 9; break;
        case 132: shift = 99; break;
        case 133: shift = 4; break;
        case 134: shift = 194; break;
        case 135: shift = 83; break;
        case 136: shift = 77; break;
        case 137: shift = 91; break;
        case 138: shift = 92; break;
        case 139: shift = 254; break;
        case 140: shift = 65; break;
        case 141: shift = 189; break;
        case 142: shift = 163; break;
        case 143: shift = 123; break;
        case 144: shift = 153; break;
        case 145: shift = 253; break;
        case 146: shift = 141; break;
        case 147: shift = 179; break;
        case 148: shift = 110; break;
        case 149: shift = 160; break;
        case 150: shift = 180; break;
        case 151: shift = 37; break;
        case 152: shift = 175; break;
        case 153: shift = 221; break;
        case 154: shift = 32; break;
        case 155: shift = 227; break;
        case 156: shift = 159; break;
        case 157: shift = 46; break;
        case 158: shift = 241; break;
        case 159: shift = 18; break;
        case 160: shift = 87; break;
        case 161: shift = 234; break;
        case 162: shift = 81; break;
        case 163: shift = 240; break;
        case 164: shift = 16; break;
        case 165: shift = 119; break;
        case 166: shift = 90; break;
        case 167: shift = 17; break;
        case 168: shift = 164; break;
        case 169: shift = 249; break;
        case 170: shift = 148; break;
        case 171: shift = 129; break;
        case 172: shift = 49; break;
        case 173: shift = 117; break;
        case 174: shift = 67; break;
        case 175: shift = 233; break;
        case 176: shift = 118; break;
        case 177: shift = 144; break;
        case 178: shift = 149; break;
        case 179: shift = 47; break;
        case 180: shift = 28; break;
        case 181: shift = 112; break;
        case 182: shift = 76; break;
        case 183: shift = 248; break;
        case 184: shift = 188; break;
        case 185: shift = 251; break;
        case 186: shift = 224; break;
        case 187: shift = 55; break;
        case 188: shift = 137; break;
        case 189: shift = 130; break;
        case 190: shift = 100; break;
        case 191: shift = 54; break;
        case 192: shift = 50; break;
        case 193: shift = 200; break;
        case 194: shift = 231; break;
        case 195: shift = 57; break;
        case 196: shift = 78; break;
        case 197: shift = 126; break;
        case 198: shift = 230; break;
        case 199: shift = 182; break;
        case 200: shift = 176; break;
        case 201: shift = 131; break;
        case 202: shift = 186; break;
        case 203: shift = 187; break;
        case 204: shift = 113; break;
        case 205: shift = 26; break;
        case 206: shift = 63; break;
        case 207: shift = 157; break;
        case 208: shift = 211; break;
        case 209: shift = 43; break;
        case 210: shift = 228; break;
        case 211: shift = 217; break;
        case 212: shift = 209; break;
        case 213: shift = 86; break;
        case 214: shift = 111; break;
        case 215: shift = 11; break;
        case 216: shift = 226; break;
        case 217: shift = 60; break;
        case 218: shift = 64; break;
        case 219: shift = 158; break;
        case 220: shift = 21; break;
        case 221: shift = 30; break;
        case 222: shift = 216; break;
        case 223: shift = 122; break;
        case 224: shift = 250; break;
        case 225: shift = 204; break;
        case 226: shift = 244; break;
        case 227: shift = 124; break;
        case 228: shift = 7; break;
        case 229: shift = 85; break;
        case 230: shift = 215; break;
        case 231: shift = 192; break;
        case 232: shift = 132; break;
        case 233: shift = 71; break;
        case 234: shift = 154; break;
        case 235: shift = 255; break;
        case 236: shift = 84; break;
        case 237: shift = 235; break;
        case 238: shift = 247; break;
        case 239: shift = 138; break;
        case 240: shift = 56; break;
        case 241: shift = 24; break;
        case 242: shift = 219; break;
        case 243: shift = 125; break;
        case 244: shift = 23; break;
        case 245: shift = 15; break;
        case 246: shift = 98; break;
        case 247: shift = 74; break;
        case 248: shift = 220; break;
        case 249: shift = 48; break;
        case 250: shift = 243; break;
        case 251: shift = 108; break;
        case 252: shift = 6; break;
        case 253: shift = 185; break;
        case 254: shift = 53; break;
        default: shift = 69; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows a checked exception without declaring it.
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}

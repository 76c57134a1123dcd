package com.intellij.ide.share.ui;

import com.intellij.ide.client.session.CardId;
import com.intellij.ide.codewithme.ButtonEvent;
import com.intellij.ide.codewithme.ModuleContext;
import com.intellij.ide.share.ui.model.SessionModel;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.Reflection;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class SharePanel extends NotificationBannerPanel<ModuleContext> {

  private JButton actionButton;

  private static final String[] ENCRYPTED_STRINGS;

  private static final String[] DECRYPTED_STRINGS;

  // Decodes the string table that decrypt() reads from.
  static {
    String[] strings = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char chunkLength = '\u000f';
    int position = -1;
    int seed = 60;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 119;
            break;
          case 1:
            mask = 51;
            break;
          case 2:
            mask = 69;
            break;
          case 3:
            mask = 73;
            break;
          case 4:
            mask = 23;
            break;
          case 5:
            mask = 16;
            break;
          default:
            mask = 46;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0006';
      position = -1;
      seed = 76;
      lastBlob = true;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[15];
  }

  SharePanel(long entryPoint, @NotNull ModuleContext moduleContext) {
    super(entryPoint ^ 0x56a690386246L, moduleContext);
  }

  @Override
  @NotNull
  protected JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x2b16a22d056fL;
      long htmlPanelKey = key ^ 0x2457fd74e03bL;
      long messageKey = key ^ 0x73d116b55126L;
      long actionButtonKey = key ^ 0x2e77f1e16b42L;
      long startPanelKey = key ^ 0x73e674ba17dL;
      long bindKey = key ^ 0x1e4027d8d81dL;
      long listenerKey = key ^ 0x422bbdd60a35L;
      long secondButtonKey = key ^ 0x23ee4260d564L;
      long buttonsKey = key ^ 0x797d5456ec6eL;
      int buttonsKeyHigh = (int) (buttonsKey >>> 32);
      int buttonsKeyMiddle = (int) (buttonsKey << 32 >>> 56);
      int buttonsKeyLow = (int) (buttonsKey << 40 >>> 40);
      long checkKey = key ^ 0x7cf7269f72a3L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMiddle = (int) (checkKey << 32 >>> 56);
      int checkKeyLow = (int) (checkKey << 40 >>> 40);
      long cardKey = key ^ 0x1456586c87d5L;
      long optionsKey = key ^ 0x69c39652adcL;
      long fallbackKey = key ^ 0x1ceb464b8138L;
      int fallbackKeyHigh = (int) (fallbackKey >>> 32);
      int fallbackKeyMiddle = (int) (fallbackKey << 32 >>> 56);
      int fallbackKeyLow = (int) (fallbackKey << 40 >>> 40);

      Object[] contentPanelArgs = Reflection.args(new GridBagLayout(), panelKey);
      Method createContent = Reflection.method(1557315087409759902L, key);
      JBPanel contentPanel;
      try {
        contentPanel = (JBPanel) createContent.invoke(null, contentPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      GridBag grid = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);
      String sessionFlag = CardHandler.current();

      Object[] htmlPanelArgs = Reflection.args(htmlPanelKey);
      Method createHtml = Reflection.method(1442620208019804550L, key);
      JPanel htmlPanel;
      try {
        htmlPanel = (JPanel) createHtml.invoke(this, htmlPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // --- texts of the action button
      Object[] actionTextArgs = Reflection.args(messageKey,
        decrypt(-179828040 - -(char) -5074, -179828040 - -(char) -16872, (int) key), new Object[0]);
      Method actionTextMessage = Reflection.method(1605339915335795157L, key);
      Object actionText;
      try {
        actionText = actionTextMessage.invoke(null, actionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionDescriptionArgs = Reflection.args(messageKey,
        decrypt(-179828040 - -(char) -5073, 179828040 - (char) -19025, (int) key), new Object[0]);
      Method actionDescriptionMessage = Reflection.method(1605339915335795157L, key);
      Object actionDescription;
      try {
        actionDescription = actionDescriptionMessage.invoke(null, actionDescriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ModuleContext context = (ModuleContext) Reflection.field(1557515259553905350L, key).get(this);
      Object[] prepareArgs = Reflection.args(context);
      Method prepare = Reflection.method(1541424320622406818L, key);
      try {
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // --- create the action button and store it
      Object[] actionButtonArgs = Reflection.args(actionButtonKey, actionText, actionDescription,
        (Supplier<CompletionStage>) () -> context.runAction());
      Method createActionButton = Reflection.method(1504176775284882022L, key);
      Object button;
      try {
        button = createActionButton.invoke(this, actionButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Reflection.field(1442805083255548187L, key).set(this, button);

      StartSessionPanel startSessionPanel = new StartSessionPanel(startPanelKey, this,
        (ModuleContext) Reflection.field(1557515259553905350L, key).get(this));
      Object[] bindArgs = Reflection.args(bindKey,
        (ModuleContext) Reflection.field(1557515259553905350L, key).get(this),
        Reflection.field(1442805083255548187L, key).get(this));
      Method bind = Reflection.method(1497932723585228753L, key);
      try {
        bind.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // --- holder for the card of the selected option
      Object[] cardHolderArgs = Reflection.args(new BorderLayout(), panelKey);
      Method createCardHolder = Reflection.method(1557315087409759902L, key);
      JBPanel cardHolder;
      try {
        cardHolder = (JBPanel) createCardHolder.invoke(null, cardHolderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      contentPanel.add(cardHolder, grid.nextLine());

      ModuleContext listenedContext = (ModuleContext) Reflection.field(1557515259553905350L, key).get(this);
      Object[] listenerArgs = Reflection.args(Reflection.field(1544596891866715553L, key).get(null),
        Reflection.field(1579344330515581366L, key).get(null), listenerKey,
        (Consumer<Pair>) pair -> {
          // Swaps the card shown for the selected option.
          try {
            long lambdaKey = 9358909128615L;
            long cardIdKey = lambdaKey ^ 0x6675b8ade0b2L;
            cardHolder.removeAll();
            String cardFlag = CardHandler.current();
            ButtonEvent event = (ButtonEvent) pair.first;
            Boolean showHtml = (Boolean) pair.second;
            Object[] cardIdArgs = Reflection.args(cardIdKey);
            Method getCardId = Reflection.method(4450528433551186250L, lambdaKey);
            Object cardIdResult;
            try {
              cardIdResult = getCardId.invoke(event, cardIdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            CardId cardId = (CardId) cardIdResult;
            if (cardFlag != null) {
              return;
            }
            if (cardId != null) {
              JPanel card;
              if (cardId == (CardId) Reflection.field(4533532205008587527L, lambdaKey).get(null)) {
                card = startSessionPanel;
              } else {
                card = showHtml.booleanValue() ? htmlPanel : null;
              }
              if (card != null) {
                cardHolder.add(card, decrypt(-175371660 - 11289, -175371660 - 8624, (int) lambdaKey));
              }
            }
            revalidate();
            repaint();
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method addListener = Reflection.method(1556620997589833839L, key);
      try {
        addListener.invoke(listenedContext, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // --- row of buttons
      JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton) Reflection.field(1442805083255548187L, key).get(this);
      Object[] secondButtonArgs = Reflection.args(secondButtonKey);
      Method createSecondButton = Reflection.method(1572261354722689903L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;

      Object[] buttonRowArgs = Reflection.args(buttonsKeyHigh, (byte) buttonsKeyMiddle, buttonsKeyLow, buttons);
      Method createButtonRow = Reflection.method(1571278263811176118L, key);
      JComponent buttonRow;
      try {
        buttonRow = (JComponent) createButtonRow.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      contentPanel.add(buttonRow, grid.nextLine().insetTop(22));
      // --- add final filler as well
      contentPanel.add(Box.createVerticalGlue(), grid.nextLine().weighty(1.0).fillCell());

      Object owner = this;
      if (key > 0L) {
        if (sessionFlag == null) {
          ModuleContext checkedContext = (ModuleContext) Reflection.field(1557515259553905350L, key).get(owner);
          Object[] checkArgs = Reflection.args(checkKeyHigh, (byte) checkKeyMiddle, checkKeyLow);
          Method check = Reflection.method(1497980263495576274L, key);
          boolean available;
          try {
            available = (Boolean) check.invoke(checkedContext, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (available) {
            SessionModel sessionModel = (SessionModel) Reflection.field(1557515259553905350L, key).get(this);
            Object[] cardTitleArgs = Reflection.args(messageKey,
              decrypt(-179828040 - -(char) -5076, -179828040 - -31172, (int) key), new Object[0]);
            Method cardTitleMessage = Reflection.method(1605339915335795157L, key);
            Object cardTitle;
            try {
              cardTitle = cardTitleMessage.invoke(null, cardTitleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] sessionCardArgs = Reflection.args(sessionModel, contentPanel, cardTitle, null, cardKey, true);
            Method createSessionCard = Reflection.method(1557060093310675302L, key);
            CardPanel sessionCard;
            try {
              sessionCard = (CardPanel) createSessionCard.invoke(this, sessionCardArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return sessionCard;
          }
        }
        owner = Reflection.field(1556759178609440263L, key).get(owner);
      }

      SessionModel fallbackModel = (SessionModel) Reflection.field(1557515259553905350L, key).get(this);
      Object[] optionsArgs = Reflection.args(
        (ModuleContext) Reflection.field(1557515259553905350L, key).get(this), optionsKey);
      Method getOptions = Reflection.method(1496893414363293030L, key);
      Object options;
      try {
        options = getOptions.invoke(null, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackCardArgs = Reflection.args(fallbackKeyHigh, owner, fallbackModel, contentPanel, contentPanel,
        options, null, false, (byte) fallbackKeyMiddle, fallbackKeyLow);
      Method createFallbackCard = Reflection.method(1502962021144694172L, key);
      CardPanel fallbackCard;
      try {
        fallbackCard = (CardPanel) createFallbackCard.invoke(null, fallbackCardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return fallbackCard;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createLayoutPanel(@NotNull ModuleContext moduleContext, long key) {
    try {
      long panelKey = key ^ 0x481e89ad88bL;
      long componentKey = key ^ 0x363900c10c0L;
      int componentKeyHigh = (int) (componentKey >>> 32);
      int componentKeyMiddle = (int) (componentKey << 32 >>> 56);
      int componentKeyLow = (int) (componentKey << 40 >>> 40);

      Object[] panelArgs = Reflection.args(panelKey);
      Method createPanel = Reflection.method(4559023042353344501L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] componentArgs = Reflection.args(componentKeyHigh, (byte) componentKeyMiddle, componentKeyLow, moduleContext);
      Method createComponent = Reflection.method(4473488767575543600L, key);
      JComponent component;
      try {
        component = (JComponent) createComponent.invoke(null, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontalGroup.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      verticalGroup.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(long key) {
    try {
      long panelKey = key ^ 0xf415f59e554L;
      long listenerKey = key ^ 0x101eebdd9739L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMiddle = (int) (listenerKey << 32 >>> 56);
      int listenerKeyLow = (int) (listenerKey << 40 >>> 40);

      Object[] panelArgs = Reflection.args(new BorderLayout(), panelKey);
      Method createPanel = Reflection.method(-745462811334891867L, key);
      JPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane htmlViewerPane = new SwingHelper.HtmlViewerBuilder().create();

      ModuleContext context = (ModuleContext) Reflection.field(-745834232399455491L, key).get(this);
      Object[] listenerArgs = Reflection.args(listenerKeyHigh,
        Reflection.field(-747234236452710021L, key).get(null), (byte) listenerKeyMiddle,
        (Consumer<String>) text -> {
          // Renders the received text into the viewer.
          try {
            long lambdaKey = 75376384427046L;
            long sourceKey = lambdaKey ^ 0x2595fad178aL;
            long formatterKey = lambdaKey ^ 0x51ef0e66efaeL;
            long htmlKey = lambdaKey ^ 0x32b75009310cL;
            Object[] sourceArgs = Reflection.args(sourceKey);
            Method getSource = Reflection.method(4993402527203633463L, lambdaKey);
            Object source;
            try {
              source = getSource.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatterArgs = Reflection.args(formatterKey);
            Method getFormatter = Reflection.method(4993616500167720192L, lambdaKey);
            Object formatter;
            try {
              formatter = getFormatter.invoke(source, formatterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] htmlArgs = Reflection.args(htmlKey, text);
            Method render = Reflection.method(5187807616688956372L, lambdaKey);
            String html;
            try {
              html = (String) render.invoke(formatter, htmlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            htmlViewerPane.setText(html);
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, listenerKeyLow);
      Method addListener = Reflection.method(-756910415819026809L, key);
      try {
        addListener.invoke(context, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(htmlViewerPane, decrypt(138147780 + 7962, 138147780 + 16529, (int) key));
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decrypts the table entry chosen by the arguments and caches the result.
  private static String decrypt(int id, int seedA, int seedB) {
    int slot = (id ^ seedB ^ 0xffffe1f8) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 41; break;
        case 1: shift = 250; break;
        case 2: shift = 255; break;
        case 3: shift = 180; break;
        case 4: shift = 230; break;
        case 5: shift = 154; break;
        case 6: shift = 15; break;
        case 7: shift = 76; break;
        case 8: shift = 198; break;
        case 9: shift = 109; break;
        case 10: shift = 12; break;
        case 11: shift = 225; break;
        case 12: shift = 126; break;
        case 13: shift = 171; break;
        case 14: shift = 43; break;
        case 15: shift = 116; break;
        case 16: shift = 145; break;
        case 17: shift = 221; break;
        case 18: shift = 190; break;
        case 19: shift = 53; break;
        case 20: shift = 170; break;
        case 21: shift = 2; break;
        case 22: shift = 38; break;
        case 23: shift = 193; break;
        case 24: shift = 17; break;
        case 25: shift = 142; break;
        case 26: shift = 23; break;
        case 27: shift = 9; break;
        case 28: shift = 74; break;
        case 29: shift = 215; break;
        case 30: shift = 243; break;
        case 31: shift = 122; break;
        case 32: shift = 24; break;
        case 33: shift = 144; break;
        case 34: shift = 168; break;
        case 35: shift = 211; break;
        case 36: shift = 5; break;
        case 37: shift = 172; break;
        case 38: shift = 146; break;
        case 39: shift = 93; break;
        case 40: shift = 3; break;
        case 41: shift = 106; break;
        case 42: shift = 177; break;
        case 43: shift = 84; break;
        case 44: shift = 244; break;
        case 45: shift = 54; break;
        case 46: shift = 77; break;
        case 47: shift = 62; break;
        case 48: shift = 148; break;
        case 49: shift = 219; break;
        case 50: shift = 188; break;
        case 51: shift = 164; break;
        case 52: shift = 149; break;
        case 53: shift = 67; break;
        case 54: shift = 178; break;
        case 55: shift = 253; break;
        case 56: shift = 139; break;
        case 57: shift = 115; break;
        case 58: shift = 118; break;
        case 59: shift = 50; break;
        case 60: shift = 162; break;
        case 61: shift = 150; break;
        case 62: shift = 179; break;
        case 63: shift = 166; break;
        case 64: shift = 35; break;
        case 65: shift = 85; break;
        case 66: shift = 51; break;
        case 67: shift = 28; break;
        case 68: shift = 205; break;
        case 69: shift = 136; break;
        case 70: shift = 239; break;
        case 71: shift = 75; break;
        case 72: shift = 227; break;
        case 73: shift = 40; break;
        case 74: shift = 55; break;
        case 75: shift = 176; break;
        case 76: shift = 78; break;
        case 77: shift = 159; break;
        case 78: shift = 79; break;
        case 79: shift = 47; break;
        case 80: shift = 103; break;
        case 81: shift = 189; break;
        case 82: shift = 217; break;
        case 83: shift = 209; break;
        case 84: shift = 114; break;
        case 85: shift = 174; break;
        case 86: shift = 143; break;
        case 87: shift = 220; break;
        case 88: shift = 203; break;
        case 89: shift = 241; break;
        case 90: shift = 7; break;
        case 91: shift = 69; break;
        case 92: shift = 32; break;
        case 93: shift = 194; break;
        case 94: shift = 22; break;
        case 95: shift = 173; break;
        case 96: shift = 200; break;
        case 97: shift = 107; break;
        case 98: shift = 72; break;
        case 99: shift = 56; break;
        case 100: shift = 138; break;
        case 101: shift = 36; break;
        case 102: shift = 226; break;
        case 103: shift = 64; break;
        case 104: shift = 212; break;
        case 105: shift = 86; break;
        case 106: shift = 135; break;
        case 107: shift = 101; break;
        case 108: shift = 119; break;
        case 109: shift = 11; break;
        case 110: shift = 81; break;
        case 111: shift = 44; break;
        case 112: shift = 82; break;
        case 113: shift = 127; break;
        case 114: shift = 83; break;
        case 115: shift = 202; break;
        case 116: shift = 63; break;
        case 117: shift = 199; break;
        case 118: shift = 87; break;
        case 119: shift = 129; break;
        case 120: shift = 163; break;
        case 121: shift = 89; break;
        case 122: shift = 6; break;
        case 123: shift = 186; break;
        case 124: shift = 249; break;
        case 125: shift = 223; break;
        case 126: shift = 254; break;
        case 127: shift = 161; break;
        case 128: shift = 242; break;
        case 129: shift = 155; break;
        case 130: shift = 66; break;
        case 131: shift = 29; break;
        case 132: shift = 58; break;
        case 133: shift = 113; break;
        case 134: shift = 128; break;
        case 135: shift = 181; break;
        case 136: shift = 156; break;
        case 137: shift = 192; break;
        case 138: shift = 224; break;
        case 139: shift = 248; break;
        case 140: shift = 20; break;
        case 141: shift = 175; break;
        case 142: shift = 187; break;
        case 143: shift = 216; break;
        case 144: shift = 39; break;
        case 145: shift = 68; break;
        case 146: shift = 37; break;
        case 147: shift = 73; break;
        case 148: shift = 25; break;
        case 149: shift = 4; break;
        case 150: shift = 133; break;
        case 151: shift = 237; break;
        case 152: shift = 204; break;
        case 153: shift = 80; break;
        case 154: shift = 123; break;
        case 155: shift = 18; break;
        case 156: shift = 153; break;
        case 157: shift = 208; break;
        case 158: shift = 99; break;
        case 159: shift = 16; break;
        case 160: shift = 232; break;
        case 161: shift = 70; break;
        case 162: shift = 30; break;
        case 163: shift = 131; break;
        case 164: shift = 21; break;
        case 165: shift = 196; break;
        case 166: shift = 0; break;
        case 167: shift = 201; break;
        case 168: shift = 130; break;
        case 169: shift = 206; break;
        case 170: shift = 151; break;
        case 171: shift = 231; break;
        case 172: shift = 246; break;
        case 173: shift = 235; break;
        case 174: shift = 31; break;
        case 175: shift = 121; break;
        case 176: shift = 13; break;
        case 177: shift = 191; break;
        case 178: shift = 92; break;
        case 179: shift = 90; break;
        case 180: shift = 48; break;
        case 181: shift = 236; break;
        case 182: shift = 137; break;
        case 183: shift = 195; break;
        case 184: shift = 65; break;
        case 185: shift = 27; break;
        case 186: shift = 95; break;
        case 187: shift = 184; break;
        case 188: shift = 45; break;
        case 189: shift = 124; break;
        case 190: shift = 167; break;
        case 191: shift = 152; break;
        case 192: shift = 8; break;
        case 193: shift = 160; break;
        case 194: shift = 100; break;
        case 195: shift = 102; break;
        case 196: shift = 147; break;
        case 197: shift = 169; break;
        case 198: shift = 88; break;
        case 199: shift = 1; break;
        case 200: shift = 132; break;
        case 201: shift = 233; break;
        case 202: shift = 252; break;
        case 203: shift = 185; break;
        case 204: shift = 52; break;
        case 205: shift = 214; break;
        case 206: shift = 49; break;
        case 207: shift = 234; break;
        case 208: shift = 110; break;
        case 209: shift = 240; break;
        case 210: shift = 158; break;
        case 211: shift = 210; break;
        case 212: shift = 197; break;
        case 213: shift = 228; break;
        case 214: shift = 251; break;
        case 215: shift = 97; break;
        case 216: shift = 140; break;
        case 217: shift = 105; break;
        case 218: shift = 60; break;
        case 219: shift = 120; break;
        case 220: shift = 57; break;
        case 221: shift = 229; break;
        case 222: shift = 125; break;
        case 223: shift = 96; break;
        case 224: shift = 222; break;
        case 225: shift = 165; break;
        case 226: shift = 183; break;
        case 227: shift = 98; break;
        case 228: shift = 213; break;
        case 229: shift = 33; break;
        case 230: shift = 94; break;
        case 231: shift = 71; break;
        case 232: shift = 238; break;
        case 233: shift = 134; break;
        case 234: shift = 111; break;
        case 235: shift = 46; break;
        case 236: shift = 42; break;
        case 237: shift = 104; break;
        case 238: shift = 247; break;
        case 239: shift = 59; break;
        case 240: shift = 61; break;
        case 241: shift = 112; break;
        case 242: shift = 108; break;
        case 243: shift = 10; break;
        case 244: shift = 141; break;
        case 245: shift = 34; break;
        case 246: shift = 157; break;
        case 247: shift = 245; break;
        case 248: shift = 14; break;
        case 249: shift = 19; break;
        case 250: shift = 218; break;
        case 251: shift = 182; break;
        case 252: shift = 207; break;
        case 253: shift = 117; break;
        case 254: shift = 26; break;
        default: shift = 91; break;
      }
      int mixedSeed = seedA ^ seedB;
      int evenKey = (mixedSeed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedSeed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

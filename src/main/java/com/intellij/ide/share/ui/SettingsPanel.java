package com.intellij.ide.share.ui;

import com.intellij.common.model.ItemModel;
import com.intellij.ide.share.ActionContext;
import com.intellij.ide.share.ReportLink;
import com.intellij.ide.browser.remote.LicenseContext;
import com.intellij.ide.codewithme.ButtonEvent;
import com.intellij.ide.codewithme.ContentController;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.ReflectionLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SettingsPanel extends NotificationBannerPanel<ContentController> {
  @NotNull
  private final LicenseContext context;
  @NotNull
  private final ReportLink presenter;

  SettingsPanel(@NotNull ContentController operations, @NotNull LicenseContext context, int keyHigh, byte keyMiddle, int keyLow) {
    super(combineKey(keyHigh, keyMiddle, keyLow) ^ 0x3f79f47aae1cL, checkArgs(operations, context));
    long key = combineKey(keyHigh, keyMiddle, keyLow);
    long ownerKey = key ^ 0x5290a403b678L;
    long presenterKey = key ^ 0x126f5c84e5cL;
    try {
      this.context = context;
      Object[] ownerArguments = ReflectionLookup.arguments(ownerKey);
      Object owner = invokeTarget(ReflectionLookup.method(-1964007122263078715L, key), null, ownerArguments);
      Object[] presenterArguments = ReflectionLookup.arguments(presenterKey);
      this.presenter = (ReportLink) invokeTarget(ReflectionLookup.method(-1963935067585110798L, key), owner, presenterArguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rejects null constructor arguments before the superclass is initialised.
  private static ContentController checkArgs(ContentController operations, LicenseContext context) {
    if (operations == null) {
      throwFormatted(0);
    }
    if (context == null) {
      throwFormatted(1);
    }
    return operations;
  }

  // Joins the three key parts passed to the constructor into one long key.
  private static long combineKey(int high, byte middle, int low) {
    return (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
  }

  @Override
  @NotNull
  protected JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x21dd1fff257L;
      long subscribeKey = key ^ 0x344916a97702L;
      int subscribeHigh = (int) (subscribeKey >>> 32);
      int subscribeMiddle = (int) (subscribeKey << 32 >>> 56);
      int subscribeLow = (int) (subscribeKey << 40 >>> 40);
      Object[] panelArguments = ReflectionLookup.arguments(panelKey);
      JBPanel panel = (JBPanel) invokeTarget(ReflectionLookup.method(1556241960550761769L, key), null, panelArguments);

      ContentController linkController = (ContentController) ReflectionLookup.field(1557515259553905350L, key).get(this);
      Object[] linkArguments = ReflectionLookup.arguments(subscribeHigh,
        ReflectionLookup.field(1547652597581644741L, key).get(null), (byte) subscribeMiddle,
        (Consumer<ButtonEvent>) linkEvent -> {
          try {
            long lambdaKey = 112515840118416L;
            Object[] layoutArguments = ReflectionLookup.arguments(panel, lambdaKey ^ 0x5a7d76bf2ca9L);
            invokeTarget(ReflectionLookup.method(-8260888799473834978L, lambdaKey), this, layoutArguments);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, subscribeLow);
      invokeTarget(ReflectionLookup.method(1532857383840427708L, key), linkController, linkArguments);

      ContentController actionController = (ContentController) ReflectionLookup.field(1557515259553905350L, key).get(this);
      Object[] actionArguments = ReflectionLookup.arguments(subscribeHigh,
        ReflectionLookup.field(1545777588104315452L, key).get(null), (byte) subscribeMiddle,
        (Consumer<ActionContext>) actionContext -> {
          try {
            long lambdaKey = 68812866803442L;
            Object[] layoutArguments = ReflectionLookup.arguments(panel, lambdaKey ^ 0x2bdea6af4cbL);
            invokeTarget(ReflectionLookup.method(6140998559187483772L, lambdaKey), this, layoutArguments);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, subscribeLow);
      invokeTarget(ReflectionLookup.method(1532857383840427708L, key), actionController, actionArguments);

      ContentController checkInController = (ContentController) ReflectionLookup.field(1557515259553905350L, key).get(this);
      Object[] checkInArguments = ReflectionLookup.arguments(subscribeHigh,
        ReflectionLookup.field(1486927537016230376L, key).get(null), (byte) subscribeMiddle,
        (Consumer<Boolean>) isFullCheckIn -> {
          try {
            long lambdaKey = 36679426200451L;
            Object[] layoutArguments = ReflectionLookup.arguments(panel, lambdaKey ^ 0x1d744c3af1baL);
            invokeTarget(ReflectionLookup.method(5784920375722653965L, lambdaKey), this, layoutArguments);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, subscribeLow);
      invokeTarget(ReflectionLookup.method(1532857383840427708L, key), checkInController, checkInArguments);

      if (key > 0L && panel == null) {
        Object[] failureArguments = ReflectionLookup.arguments(2);
        invokeTarget(ReflectionLookup.method(1501711053962742537L, key), null, failureArguments);
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void layoutPanel(@NotNull JPanel panel, long key) {
    try {
      long stateKey = key ^ 0x7855b51b3844L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMiddle = (int) (stateKey << 32 >>> 56);
      int stateLow = (int) (stateKey << 40 >>> 40);
      long modelKey = key ^ 0x52dee6c87d2cL;
      long builderKey = key ^ 0x1e76ef4bbdc7L;
      int builderHigh = (int) (builderKey >>> 32);
      int builderMiddle = (int) (builderKey << 32 >>> 56);
      int builderLow = (int) (builderKey << 40 >>> 40);
      long headerKey = key ^ 0x87489eec9baL;
      long fontKey = key ^ 0x3382ef8fee01L;
      long firstStepKey = key ^ 0x3a4ff81bf992L;
      long secondStepKey = key ^ 0x1d34196d150aL;
      long componentKey = key ^ 0x7d25e90c1142L;
      int componentHigh = (int) (componentKey >>> 32);
      int componentMiddle = (int) (componentKey << 32 >>> 56);
      int componentLow = (int) (componentKey << 40 >>> 40);
      long linkTextKey = key ^ 0x6e1b38eb33fL;
      long buttonKey = key ^ 0x388f68ef31c6L;
      long detachTextKey = key ^ 0x595efccd4cd4L;
      String cardToDisplay = CardHandler.check();

      Object linkState;
      if (cardToDisplay != null) {
        linkState = panel;
      } else {
        if (panel == null) {
          Object[] failureArguments = ReflectionLookup.arguments(3);
          invokeTarget(ReflectionLookup.method(-6777835958963487186L, key), null, failureArguments);
        }
        ContentController linkController = (ContentController) ReflectionLookup.field(-6865161744468979743L, key).get(this);
        Object[] linkArguments = ReflectionLookup.arguments(stateHigh, (byte) stateMiddle, stateLow,
          ReflectionLookup.field(-6891296938613393694L, key).get(null));
        linkState = invokeTarget(ReflectionLookup.method(-6890392403986768879L, key), linkController, linkArguments);
      }
      ButtonEvent link = (ButtonEvent) linkState;

      ContentController actionController = (ContentController) ReflectionLookup.field(-6865161744468979743L, key).get(this);
      Object[] actionArguments = ReflectionLookup.arguments(stateHigh, (byte) stateMiddle, stateLow,
        ReflectionLookup.field(-6893646936783358181L, key).get(null));
      ActionContext action = (ActionContext) invokeTarget(ReflectionLookup.method(-6890392403986768879L, key), actionController, actionArguments);

      ContentController checkInController = (ContentController) ReflectionLookup.field(-6865161744468979743L, key).get(this);
      Object[] checkInArguments = ReflectionLookup.arguments(stateHigh, (byte) stateMiddle, stateLow,
        ReflectionLookup.field(-6807810326273202993L, key).get(null));
      Boolean isFullCheckIn = (Boolean) invokeTarget(ReflectionLookup.method(-6890392403986768879L, key), checkInController, checkInArguments);

      Object[] modelArguments = ReflectionLookup.arguments(modelKey);
      ItemModel model = (ItemModel) invokeTarget(ReflectionLookup.method(-6891280744795241260L, key), link, modelArguments);
      if (cardToDisplay == null) {
        if (model == null) {
          return;
        }
        panel.removeAll();
      }

      GroupLayout groupLayout = new GroupLayout(panel);
      panel.setLayout(groupLayout);

      GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);

      ComponentBuilder builder = new ComponentBuilder(builderHigh, (byte) builderMiddle, builderLow,
        (LicenseContext) ReflectionLookup.field(-6777776495332167040L, key).get(this));
      Object[] headerArguments = ReflectionLookup.arguments(action, headerKey);
      Object header = invokeTarget(ReflectionLookup.method(-6850029181897523456L, key), builder, headerArguments);
      Object[] fontArguments = ReflectionLookup.arguments(JBFont.regular().biggerOn(7.0F), fontKey);
      Object styledHeader = invokeTarget(ReflectionLookup.method(-6777654028983424825L, key), header, fontArguments);
      Object[] firstStepArguments = ReflectionLookup.arguments(firstStepKey);
      Object firstStep = invokeTarget(ReflectionLookup.method(-6777056550250344804L, key), styledHeader, firstStepArguments);
      Object[] secondStepArguments = ReflectionLookup.arguments(secondStepKey);
      Object secondStep = invokeTarget(ReflectionLookup.method(-6777000921513704253L, key), firstStep, secondStepArguments);
      Object[] componentArguments = ReflectionLookup.arguments(model, componentHigh, (byte) componentMiddle, true, componentLow);
      JComponent common = (JComponent) invokeTarget(ReflectionLookup.method(-6850104432140573264L, key), secondStep, componentArguments);

      horizontalGroup.addComponent(common);
      verticalGroup.addComponent(common).addGap(JBUI.scale(18));
      if (cardToDisplay != null) {
        return;
      }

      if (isFullCheckIn) {
        Object linkPresenter = ReflectionLookup.field(-6777556613792987300L, key).get(this);
        Object[] linkTextArguments = ReflectionLookup.arguments(linkTextKey, action);
        Object linkText = invokeTarget(ReflectionLookup.method(-6904178833956714856L, key), linkPresenter, linkTextArguments);
        Object[] linkButtonArguments = ReflectionLookup.arguments(buttonKey, linkText);
        JButton linkButton = (JButton) invokeTarget(ReflectionLookup.method(-6850590896612979184L, key), this, linkButtonArguments);
        linkButton.addActionListener(event -> {
          try {
            long lambdaKey = 15893751293180L;
            long requestKey = lambdaKey ^ 0x172e438a34c8L;
            ContentController controller = (ContentController) ReflectionLookup.field(7385685242769869092L, lambdaKey).get(this);
            Object[] requestArguments = ReflectionLookup.arguments(requestKey);
            invokeTarget(ReflectionLookup.method(7437326383553193980L, lambdaKey), controller, requestArguments);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        Object detachPresenter = ReflectionLookup.field(-6777556613792987300L, key).get(this);
        Object[] detachTextArguments = ReflectionLookup.arguments(action, detachTextKey);
        Object detachText = invokeTarget(ReflectionLookup.method(-6904053107498877118L, key), detachPresenter, detachTextArguments);
        Object[] detachButtonArguments = ReflectionLookup.arguments(buttonKey, detachText);
        JButton detachButton = (JButton) invokeTarget(ReflectionLookup.method(-6850590896612979184L, key), this, detachButtonArguments);
        detachButton.addActionListener(event -> {
          try {
            long lambdaKey = 27864930956536L;
            Object[] confirmArguments = ReflectionLookup.arguments(action, lambdaKey ^ 0x300005d7668dL);
            invokeTarget(ReflectionLookup.method(-5245860030629865527L, lambdaKey), this, confirmArguments);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        horizontalGroup.addGroup(groupLayout.createSequentialGroup()
                                   .addComponent(linkButton)
                                   .addGap(JBUI.scale(16))
                                   .addComponent(detachButton));
        verticalGroup.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                 .addComponent(linkButton)
                                 .addComponent(detachButton));
      }

      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void askConfirmation(@Nullable ActionContext action, long key) {
    try {
      long serverKey = key ^ 0x6d2a2b924808L;
      int serverHigh = (int) (serverKey >>> 32);
      int serverMiddle = (int) (serverKey << 32 >>> 56);
      int serverLow = (int) (serverKey << 40 >>> 40);
      long yesKey = key ^ 0x448391c6c71dL;
      int yesHigh = (int) (yesKey >>> 32);
      int yesMiddle = (int) (yesKey << 32 >>> 56);
      int yesLow = (int) (yesKey << 40 >>> 40);
      long noKey = key ^ 0x66b651115a7dL;
      long titleKey = key ^ 0x6f901578a571L;
      long messageKey = key ^ 0x5bee1cba3e7aL;
      long defaultYesKey = key ^ 0x4c2162443c98L;
      long defaultNoKey = key ^ 0xa8ad69a944dL;
      long cancelKey = key ^ 0x61817bca689L;
      String cardToDisplay = CardHandler.check();

      ContentController controller = (ContentController) ReflectionLookup.field(-3389487878326566995L, key).get(this);
      Object[] serverArguments = ReflectionLookup.arguments(serverHigh, (byte) serverMiddle, serverLow,
        ReflectionLookup.field(-3390903309100188629L, key).get(null));
      String server = (String) invokeTarget(ReflectionLookup.method(-3446241204896207779L, key), controller, serverArguments);

      Object yesPresenter = ReflectionLookup.field(-3333405530951747824L, key).get(this);
      Object[] yesArguments = ReflectionLookup.arguments(yesHigh, action, (byte) yesMiddle, yesLow);
      String yesButtonText = (String) invokeTarget(ReflectionLookup.method(-3333333417196589713L, key), yesPresenter, yesArguments);

      Object noPresenter = ReflectionLookup.field(-3333405530951747824L, key).get(this);
      Object[] noArguments = ReflectionLookup.arguments(noKey, action);
      String noButtonText = (String) invokeTarget(ReflectionLookup.method(-3333267438513329293L, key), noPresenter, noArguments);

      Object titlePresenter = ReflectionLookup.field(-3333405530951747824L, key).get(this);
      Object[] titleArguments = ReflectionLookup.arguments(titleKey, action);
      String title = (String) invokeTarget(ReflectionLookup.method(-3431155902573270418L, key), titlePresenter, titleArguments);

      Object messagePresenter = ReflectionLookup.field(-3333405530951747824L, key).get(this);
      Object[] messageArguments = ReflectionLookup.arguments(action, messageKey, server);
      String message = (String) invokeTarget(ReflectionLookup.method(-3431092332023115641L, key), messagePresenter, messageArguments);

      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);

      String yesText = yesButtonText;
      if (cardToDisplay == null && yesText == null) {
        Object fallbackPresenter = ReflectionLookup.field(-3333405530951747824L, key).get(this);
        Object[] fallbackArguments = ReflectionLookup.arguments(action, defaultYesKey);
        yesText = (String) invokeTarget(ReflectionLookup.method(-3430628867179442418L, key), fallbackPresenter, fallbackArguments);
      }
      dialog = dialog.yesText(yesText);

      String noText = noButtonText;
      if (cardToDisplay == null && noText == null) {
        Object[] fallbackArguments = ReflectionLookup.arguments(defaultNoKey,
          decode(895994520 - (char) -26956, 895994520 - (char) -17579, (int) key), new Object[0]);
        noText = (String) invokeTarget(ReflectionLookup.method(-3230161211497167682L, key), null, fallbackArguments);
      }
      dialog = dialog.noText(noText);

      if (key >= 0L && dialog.ask(this)) {
        ContentController cancelController = (ContentController) ReflectionLookup.field(-3389487878326566995L, key).get(this);
        Object[] cancelArguments = ReflectionLookup.arguments(cancelKey);
        invokeTarget(ReflectionLookup.method(-3333777656988043284L, key), cancelController, cancelArguments);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds the message for a rejected argument or result and throws it.
  private static void throwFormatted(int code) {
    long key = 33788441663116L;
    String flag = CardHandler.check();
    String template;
    switch (code) {
      case 2:
        template = decode(66059280 - 1265, 66059280 - 4035, (int) key);
        break;
      default:
        template = decode(66059280 - 1268, 66059280 - 24140, (int) key);
        break;
    }

    int argumentCount;
    if (flag != null) {
      argumentCount = code;
    } else if (code == 2) {
      argumentCount = 2;
    } else {
      argumentCount = 3;
    }
    Object[] templateArgs = new Object[argumentCount];

    if (flag == null) {
      switch (code) {
        case 1:
          templateArgs[0] = decode(66059280 - 1271, 66059280 - 3823, (int) key);
          break;
        case 2:
          templateArgs[0] = decode(66059280 - 1272, -66059280 - -19662, (int) key);
          break;
        case 3:
          templateArgs[0] = decode(66059280 - 1269, 66059280 - 14541, (int) key);
          break;
        default:
          templateArgs[0] = decode(66059280 - 1266, 66059280 - 694, (int) key);
          break;
      }
    }

    if (code != 2) {
      templateArgs[1] = decode(66059280 - 1270, -66059280 - -29059, (int) key);
    }
    if (code == 2 || flag != null) {
      templateArgs[1] = decode(66059280 - 1275, 66059280 - 14646, (int) key);
    }

    if (code != 2 && code != 3) {
      templateArgs[2] = decode(66059280 - 1276, -66059280 - -19575, (int) key);
    }
    if (code == 3 || flag != null) {
      templateArgs[2] = decode(66059280 - 1273, -66059280 - -9889, (int) key);
    }

    String formatted = String.format(template, templateArgs);
    RuntimeException exception;
    switch (code) {
      case 2:
        exception = new IllegalStateException(formatted);
        break;
      default:
        exception = new IllegalArgumentException(formatted);
        break;
    }
    throw exception;
  }

  // Decodes the packed string at the slot selected by index and key, caching the result.
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffe191) & 0xffff;
    if (decodedStrings2[slot] == null) {
      char[] chars = encodedStrings2[slot].toCharArray();
      int unmaskSeed;
      switch (chars[0] & 0xff) {
        case 0:
          unmaskSeed = 158;
          break;
        case 1:
          unmaskSeed = 81;
          break;
        case 2:
          unmaskSeed = 250;
          break;
        case 3:
          unmaskSeed = 49;
          break;
        case 4:
          unmaskSeed = 78;
          break;
        case 5:
          unmaskSeed = 126;
          break;
        case 6:
          unmaskSeed = 139;
          break;
        case 7:
          unmaskSeed = 167;
          break;
        case 8:
          unmaskSeed = 4;
          break;
        case 9:
          unmaskSeed = 229;
          break;
        case 10:
          unmaskSeed = 140;
          break;
        case 11:
          unmaskSeed = 6;
          break;
        case 12:
          unmaskSeed = 182;
          break;
        case 13:
          unmaskSeed = 198;
          break;
        case 14:
          unmaskSeed = 173;
          break;
        case 15:
          unmaskSeed = 76;
          break;
        case 16:
          unmaskSeed = 66;
          break;
        case 17:
          unmaskSeed = 125;
          break;
        case 18:
          unmaskSeed = 98;
          break;
        case 19:
          unmaskSeed = 157;
          break;
        case 20:
          unmaskSeed = 243;
          break;
        case 21:
          unmaskSeed = 105;
          break;
        case 22:
          unmaskSeed = 151;
          break;
        case 23:
          unmaskSeed = 197;
          break;
        case 24:
          unmaskSeed = 202;
          break;
        case 25:
          unmaskSeed = 254;
          break;
        case 26:
          unmaskSeed = 39;
          break;
        case 27:
          unmaskSeed = 23;
          break;
        case 28:
          unmaskSeed = 179;
          break;
        case 29:
          unmaskSeed = 227;
          break;
        case 30:
          unmaskSeed = 65;
          break;
        case 31:
          unmaskSeed = 18;
          break;
        case 32:
          unmaskSeed = 94;
          break;
        case 33:
          unmaskSeed = 120;
          break;
        case 34:
          unmaskSeed = 134;
          break;
        case 35:
          unmaskSeed = 108;
          break;
        case 36:
          unmaskSeed = 70;
          break;
        case 37:
          unmaskSeed = 137;
          break;
        case 38:
          unmaskSeed = 47;
          break;
        case 39:
          unmaskSeed = 41;
          break;
        case 40:
          unmaskSeed = 89;
          break;
        case 41:
          unmaskSeed = 129;
          break;
        case 42:
          unmaskSeed = 42;
          break;
        case 43:
          unmaskSeed = 54;
          break;
        case 44:
          unmaskSeed = 79;
          break;
        case 45:
          unmaskSeed = 111;
          break;
        case 46:
          unmaskSeed = 91;
          break;
        case 47:
          unmaskSeed = 122;
          break;
        case 48:
          unmaskSeed = 34;
          break;
        case 49:
          unmaskSeed = 228;
          break;
        case 50:
          unmaskSeed = 211;
          break;
        case 51:
          unmaskSeed = 199;
          break;
        case 52:
          unmaskSeed = 150;
          break;
        case 53:
          unmaskSeed = 235;
          break;
        case 54:
          unmaskSeed = 43;
          break;
        case 55:
          unmaskSeed = 251;
          break;
        case 56:
          unmaskSeed = 209;
          break;
        case 57:
          unmaskSeed = 119;
          break;
        case 58:
          unmaskSeed = 214;
          break;
        case 59:
          unmaskSeed = 147;
          break;
        case 60:
          unmaskSeed = 242;
          break;
        case 61:
          unmaskSeed = 236;
          break;
        case 62:
          unmaskSeed = 194;
          break;
        case 63:
          unmaskSeed = 155;
          break;
        case 64:
          unmaskSeed = 67;
          break;
        case 65:
          unmaskSeed = 219;
          break;
        case 66:
          unmaskSeed = 2;
          break;
        case 67:
          unmaskSeed = 239;
          break;
        case 68:
          unmaskSeed = 146;
          break;
        case 69:
          unmaskSeed = 204;
          break;
        case 70:
          unmaskSeed = 159;
          break;
        case 71:
          unmaskSeed = 64;
          break;
        case 72:
          unmaskSeed = 40;
          break;
        case 73:
          unmaskSeed = 46;
          break;
        case 74:
          unmaskSeed = 212;
          break;
        case 75:
          unmaskSeed = 35;
          break;
        case 76:
          unmaskSeed = 180;
          break;
        case 77:
          unmaskSeed = 127;
          break;
        case 78:
          unmaskSeed = 135;
          break;
        case 79:
          unmaskSeed = 110;
          break;
        case 80:
          unmaskSeed = 185;
          break;
        case 81:
          unmaskSeed = 75;
          break;
        case 82:
          unmaskSeed = 232;
          break;
        case 83:
          unmaskSeed = 152;
          break;
        case 84:
          unmaskSeed = 200;
          break;
        case 85:
          unmaskSeed = 25;
          break;
        case 86:
          unmaskSeed = 148;
          break;
        case 87:
          unmaskSeed = 223;
          break;
        case 88:
          unmaskSeed = 30;
          break;
        case 89:
          unmaskSeed = 29;
          break;
        case 90:
          unmaskSeed = 165;
          break;
        case 91:
          unmaskSeed = 153;
          break;
        case 92:
          unmaskSeed = 156;
          break;
        case 93:
          unmaskSeed = 77;
          break;
        case 94:
          unmaskSeed = 50;
          break;
        case 95:
          unmaskSeed = 163;
          break;
        case 96:
          unmaskSeed = 61;
          break;
        case 97:
          unmaskSeed = 102;
          break;
        case 98:
          unmaskSeed = 68;
          break;
        case 99:
          unmaskSeed = 176;
          break;
        case 100:
          unmaskSeed = 92;
          break;
        case 101:
          unmaskSeed = 168;
          break;
        case 102:
          unmaskSeed = 233;
          break;
        case 103:
          unmaskSeed = 172;
          break;
        case 104:
          unmaskSeed = 80;
          break;
        case 105:
          unmaskSeed = 71;
          break;
        case 106:
          unmaskSeed = 93;
          break;
        case 107:
          unmaskSeed = 192;
          break;
        case 108:
          unmaskSeed = 82;
          break;
        case 109:
          unmaskSeed = 55;
          break;
        case 110:
          unmaskSeed = 28;
          break;
        case 111:
          unmaskSeed = 224;
          break;
        case 112:
          unmaskSeed = 19;
          break;
        case 113:
          unmaskSeed = 11;
          break;
        case 114:
          unmaskSeed = 249;
          break;
        case 115:
          unmaskSeed = 44;
          break;
        case 116:
          unmaskSeed = 37;
          break;
        case 117:
          unmaskSeed = 238;
          break;
        case 118:
          unmaskSeed = 32;
          break;
        case 119:
          unmaskSeed = 3;
          break;
        case 120:
          unmaskSeed = 128;
          break;
        case 121:
          unmaskSeed = 103;
          break;
        case 122:
          unmaskSeed = 142;
          break;
        case 123:
          unmaskSeed = 154;
          break;
        case 124:
          unmaskSeed = 26;
          break;
        case 125:
          unmaskSeed = 130;
          break;
        case 126:
          unmaskSeed = 51;
          break;
        case 127:
          unmaskSeed = 16;
          break;
        case 128:
          unmaskSeed = 190;
          break;
        case 129:
          unmaskSeed = 24;
          break;
        case 130:
          unmaskSeed = 244;
          break;
        case 131:
          unmaskSeed = 21;
          break;
        case 132:
          unmaskSeed = 220;
          break;
        case 133:
          unmaskSeed = 143;
          break;
        case 134:
          unmaskSeed = 234;
          break;
        case 135:
          unmaskSeed = 104;
          break;
        case 136:
          unmaskSeed = 230;
          break;
        case 137:
          unmaskSeed = 248;
          break;
        case 138:
          unmaskSeed = 187;
          break;
        case 139:
          unmaskSeed = 59;
          break;
        case 140:
          unmaskSeed = 123;
          break;
        case 141:
          unmaskSeed = 252;
          break;
        case 142:
          unmaskSeed = 20;
          break;
        case 143:
          unmaskSeed = 31;
          break;
        case 144:
          unmaskSeed = 253;
          break;
        case 145:
          unmaskSeed = 118;
          break;
        case 146:
          unmaskSeed = 27;
          break;
        case 147:
          unmaskSeed = 207;
          break;
        case 148:
          unmaskSeed = 1;
          break;
        case 149:
          unmaskSeed = 218;
          break;
        case 150:
          unmaskSeed = 106;
          break;
        case 151:
          unmaskSeed = 166;
          break;
        case 152:
          unmaskSeed = 215;
          break;
        case 153:
          unmaskSeed = 201;
          break;
        case 154:
          unmaskSeed = 60;
          break;
        case 155:
          unmaskSeed = 95;
          break;
        case 156:
          unmaskSeed = 195;
          break;
        case 157:
          unmaskSeed = 117;
          break;
        case 158:
          unmaskSeed = 226;
          break;
        case 159:
          unmaskSeed = 247;
          break;
        case 160:
          unmaskSeed = 131;
          break;
        case 161:
          unmaskSeed = 241;
          break;
        case 162:
          unmaskSeed = 144;
          break;
        case 163:
          unmaskSeed = 121;
          break;
        case 164:
          unmaskSeed = 69;
          break;
        case 165:
          unmaskSeed = 186;
          break;
        case 166:
          unmaskSeed = 231;
          break;
        case 167:
          unmaskSeed = 113;
          break;
        case 168:
          unmaskSeed = 184;
          break;
        case 169:
          unmaskSeed = 114;
          break;
        case 170:
          unmaskSeed = 83;
          break;
        case 171:
          unmaskSeed = 203;
          break;
        case 172:
          unmaskSeed = 38;
          break;
        case 173:
          unmaskSeed = 193;
          break;
        case 174:
          unmaskSeed = 178;
          break;
        case 175:
          unmaskSeed = 161;
          break;
        case 176:
          unmaskSeed = 191;
          break;
        case 177:
          unmaskSeed = 84;
          break;
        case 178:
          unmaskSeed = 48;
          break;
        case 179:
          unmaskSeed = 160;
          break;
        case 180:
          unmaskSeed = 9;
          break;
        case 181:
          unmaskSeed = 149;
          break;
        case 182:
          unmaskSeed = 10;
          break;
        case 183:
          unmaskSeed = 136;
          break;
        case 184:
          unmaskSeed = 240;
          break;
        case 185:
          unmaskSeed = 164;
          break;
        case 186:
          unmaskSeed = 13;
          break;
        case 187:
          unmaskSeed = 124;
          break;
        case 188:
          unmaskSeed = 210;
          break;
        case 189:
          unmaskSeed = 88;
          break;
        case 190:
          unmaskSeed = 208;
          break;
        case 191:
          unmaskSeed = 62;
          break;
        case 192:
          unmaskSeed = 45;
          break;
        case 193:
          unmaskSeed = 63;
          break;
        case 194:
          unmaskSeed = 100;
          break;
        case 195:
          unmaskSeed = 222;
          break;
        case 196:
          unmaskSeed = 205;
          break;
        case 197:
          unmaskSeed = 107;
          break;
        case 198:
          unmaskSeed = 33;
          break;
        case 199:
          unmaskSeed = 109;
          break;
        case 200:
          unmaskSeed = 101;
          break;
        case 201:
          unmaskSeed = 0;
          break;
        case 202:
          unmaskSeed = 245;
          break;
        case 203:
          unmaskSeed = 141;
          break;
        case 204:
          unmaskSeed = 145;
          break;
        case 205:
          unmaskSeed = 237;
          break;
        case 206:
          unmaskSeed = 112;
          break;
        case 207:
          unmaskSeed = 138;
          break;
        case 208:
          unmaskSeed = 90;
          break;
        case 209:
          unmaskSeed = 12;
          break;
        case 210:
          unmaskSeed = 216;
          break;
        case 211:
          unmaskSeed = 177;
          break;
        case 212:
          unmaskSeed = 72;
          break;
        case 213:
          unmaskSeed = 87;
          break;
        case 214:
          unmaskSeed = 206;
          break;
        case 215:
          unmaskSeed = 58;
          break;
        case 216:
          unmaskSeed = 52;
          break;
        case 217:
          unmaskSeed = 7;
          break;
        case 218:
          unmaskSeed = 162;
          break;
        case 219:
          unmaskSeed = 196;
          break;
        case 220:
          unmaskSeed = 15;
          break;
        case 221:
          unmaskSeed = 116;
          break;
        case 222:
          unmaskSeed = 221;
          break;
        case 223:
          unmaskSeed = 174;
          break;
        case 224:
          unmaskSeed = 22;
          break;
        case 225:
          unmaskSeed = 217;
          break;
        case 226:
          unmaskSeed = 17;
          break;
        case 227:
          unmaskSeed = 115;
          break;
        case 228:
          unmaskSeed = 133;
          break;
        case 229:
          unmaskSeed = 8;
          break;
        case 230:
          unmaskSeed = 57;
          break;
        case 231:
          unmaskSeed = 225;
          break;
        case 232:
          unmaskSeed = 255;
          break;
        case 233:
          unmaskSeed = 246;
          break;
        case 234:
          unmaskSeed = 56;
          break;
        case 235:
          unmaskSeed = 73;
          break;
        case 236:
          unmaskSeed = 132;
          break;
        case 237:
          unmaskSeed = 189;
          break;
        case 238:
          unmaskSeed = 213;
          break;
        case 239:
          unmaskSeed = 181;
          break;
        case 240:
          unmaskSeed = 53;
          break;
        case 241:
          unmaskSeed = 36;
          break;
        case 242:
          unmaskSeed = 97;
          break;
        case 243:
          unmaskSeed = 86;
          break;
        case 244:
          unmaskSeed = 170;
          break;
        case 245:
          unmaskSeed = 96;
          break;
        case 246:
          unmaskSeed = 5;
          break;
        case 247:
          unmaskSeed = 74;
          break;
        case 248:
          unmaskSeed = 99;
          break;
        case 249:
          unmaskSeed = 188;
          break;
        case 250:
          unmaskSeed = 171;
          break;
        case 251:
          unmaskSeed = 183;
          break;
        case 252:
          unmaskSeed = 169;
          break;
        case 253:
          unmaskSeed = 85;
          break;
        case 254:
          unmaskSeed = 175;
          break;
        default:
          unmaskSeed = 14;
          break;
      }

      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - unmaskSeed;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - unmaskSeed;
      if (oddMask < 0) {
        oddMask += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }

      decodedStrings2[slot] = new String(chars).intern();
    }

    return decodedStrings2[slot];
  }

  private static final String[] encodedStrings2;
  private static final String[] decodedStrings2;

  // Unpacks the length-prefixed string table from its two packed parts.
  static {
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\r';
    int position = -1;
    int mask = 112;
    boolean secondPart = false;

    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 88;
            break;
          case 1:
            salt = 28;
            break;
          case 2:
            salt = 25;
            break;
          case 3:
            salt = 82;
            break;
          case 4:
            salt = 26;
            break;
          case 5:
            salt = 103;
            break;
          default:
            salt = 26;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);

      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0006';
      position = -1;
      mask = 81;
      secondPart = true;
    }

    encodedStrings2 = strings;
    decodedStrings2 = new String[11];
  }

  // Invokes the method and rethrows whatever the invoked method itself threw.
  private static Object invokeTarget(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

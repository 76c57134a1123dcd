package com.intellij.ide.client.session;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.client.ClassLoaderHelper;
import com.intellij.ide.browser.remote.UserListPanel;
import com.intellij.ide.gdpr.Consent;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.ls.client.ProjectDescriptor;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {

  private static final Logger LOG;

  private final ClientApi host;
  private RemoteComponentModel state;
  private Presenter controller;
  private final String title;
  private final Runnable callback;
  private final @Nullable ConsentData consentSource;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decrypts the string table; the table consists of two blocks with different keys.
  static {
    String[] strings = new String[39];
    int stringIndex = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\r';
    int startIndex = -1;
    int xorKey = 21;
    boolean secondBlock = false;
    while (true) {
      startIndex++;
      char[] chars = data.substring(startIndex, startIndex + chunkLength).toCharArray();
      int i = 0;
      do {
        int mixer;
        switch (i % 7) {
          case 0:
            mixer = 114;
            break;
          case 1:
            mixer = 7;
            break;
          case 2:
            mixer = 103;
            break;
          case 3:
            mixer = 26;
            break;
          case 4:
            mixer = 52;
            break;
          case 5:
            mixer = 22;
            break;
          default:
            mixer = 31;
        }
        chars[i] = (char) (chars[i] ^ (xorKey ^ mixer));
        i++;
      } while (i < chars.length);
      strings[stringIndex++] = new String(chars).intern();
      if ((startIndex += chunkLength) < dataLength) {
        chunkLength = data.charAt(startIndex);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      startIndex = -1;
      xorKey = 90;
    }
    encodedStrings = strings;
    decodedStrings = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(
    @NotNull long key,
    @NotNull ClientApi host,
    @NotNull Runnable callback,
    @NotNull @NlsSafe ConsentKind initial,
    @NotNull @NlsSafe String title
  ) {
    long consentKey = key ^ 0x658bcf3f1a8eL;
    long consentDataKey = key ^ 0x53a0a2ef4066L;
    long connectKey = key ^ 0x6842f3f8a207L;
    long buildKey = key ^ 0x4fc9ded84f60L;
    int buildHigh = (int) (buildKey >>> 32);
    int buildMiddle = (int) (buildKey << 32 >>> 56);
    int buildLow = (int) (buildKey << 40 >>> 40);
    boolean flag = CardId.primaryFlag();
    if (host == null) {
      fail(2);
    }
    if (callback == null) {
      fail(3);
    }
    if (title == null) {
      fail(4);
    }
    try {
      this.title = title;
      this.host = host;
      this.callback = callback;
      Object kindOrConsent = initial;
      Consent consent;
      if (key > 0L && kindOrConsent == (ConsentKind) ReflectionLookup.resolveField(197474503248197681L, key).get(null)) {
        consent = null;
      }
      else {
        if (key > 0L) {
          Object[] consentArgs = ReflectionLookup.pack(consentKey);
          Method consentMethod = ReflectionLookup.resolveMethod(255405397180568219L, key);
          try {
            kindOrConsent = consentMethod.invoke(null, consentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        consent = (Consent) kindOrConsent;
      }
      this.consentSource = consent != null ? new ConsentData(consent, consentDataKey) : null;

      Object connectionTarget = ReflectionLookup.resolveField(190938853522128332L, key).get(this);
      Object[] connectArgs = ReflectionLookup.pack(new ConnectionManager(this), connectKey);
      Method connectMethod = ReflectionLookup.resolveMethod(51998657259085623L, key);
      try {
        connectMethod.invoke(connectionTarget, connectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionLookup.pack(buildHigh, (byte) buildMiddle, initial, buildLow);
      Method buildMethod = ReflectionLookup.resolveMethod(197544684654696122L, key);
      try {
        buildMethod.invoke(this, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBackground(JBColor.background());
      Object[] hostArgs = ReflectionLookup.pack(new Connection(this), connectKey);
      Method hostMethod = ReflectionLookup.resolveMethod(51998657259085623L, key);
      try {
        hostMethod.invoke(host, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean ready = ClassLoaderHelper.isReady();
      if (key > 0L) {
        if (!ready) {
          return;
        }
        ready = flag;
      }
      CardId.updateFlag(!ready);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 76394291180792L;
      long checkKey = key ^ 0x73c991bf2f12L;
      long closeKey = key ^ 0x184e27e8fe3fL;
      int closeHigh = (int) (closeKey >>> 32);
      int closeMiddle = (int) (closeKey << 32 >>> 56);
      int closeLow = (int) (closeKey << 40 >>> 40);
      long disposeKey = key ^ 0x184e27e8fe3fL;
      int disposeHigh = (int) (disposeKey >>> 32);
      int disposeMiddle = (int) (disposeKey << 32 >>> 56);
      int disposeLow = (int) (disposeKey << 40 >>> 40);
      boolean flag = CardId.secondaryFlag();
      Object[] checkArgs = ReflectionLookup.pack(checkKey, ReflectionLookup.resolveField(-5218464079424942864L, key).get(this));
      Method checkMethod = ReflectionLookup.resolveMethod(-5218996891176797365L, key);
      boolean available;
      try {
        available = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteComponentModel model;
      if (flag) {
        if (available) {
          Object target = ReflectionLookup.resolveField(-5218464079424942864L, key).get(this);
          Object[] closeArgs = ReflectionLookup.pack(closeHigh, (byte) closeMiddle, closeLow);
          Method closeMethod = ReflectionLookup.resolveMethod(-5218478519155371181L, key);
          try {
            closeMethod.invoke(target, closeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        model = (RemoteComponentModel) ReflectionLookup.resolveField(-5219040346338406538L, key).get(this);
        Object[] modelArgs = ReflectionLookup.pack(checkKey, model);
        Method modelCheck = ReflectionLookup.resolveMethod(-5218996891176797365L, key);
        try {
          available = (Boolean) modelCheck.invoke(null, modelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!available) {
        return;
      }
      model = (RemoteComponentModel) ReflectionLookup.resolveField(-5219040346338406538L, key).get(this);
      Object[] disposeArgs = ReflectionLookup.pack(disposeHigh, (byte) disposeMiddle, disposeLow);
      Method disposeMethod = ReflectionLookup.resolveMethod(-5221273885194833372L, key);
      try {
        disposeMethod.invoke(model, disposeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void buildContent(int keyHigh, byte keyMiddle, ConsentKind type, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long headerKey = key ^ 0x2ad143bb16d6L;
      long titleKey = key ^ 0x6c780e3b1773L;
      long listenerKey = key ^ 0x50f10a8e1dd4L;
      long acceptKey = key ^ 0x11cf4c7101ddL;
      long formKey = key ^ 0x4306adb2d179L;
      long infoKey = key ^ 0x1f7ba735a0a6L;
      long cardNameKey = key ^ 0x6911747602eL;
      long switcherKey = key ^ 0x278b2d20ed67L;
      setLayout(new GridBagLayout());
      GridBagConstraints headerConstraints = new GridBagConstraints();
      headerConstraints.gridx = 0;
      headerConstraints.gridy = 0;
      headerConstraints.fill = GridBagConstraints.NONE;
      headerConstraints.anchor = GridBagConstraints.CENTER;
      headerConstraints.weightx = 1.0;
      headerConstraints.insets = JBInsets.emptyInsets();
      boolean debugVisibility = CardId.secondaryFlag();
      headerConstraints.fill = GridBagConstraints.HORIZONTAL;
      Object[] headerArgs = ReflectionLookup.pack(headerKey);
      Method headerMethod = ReflectionLookup.resolveMethod(5602522780785123360L, key);
      JComponent header;
      try {
        header = (JComponent) headerMethod.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(header, headerConstraints);
      headerConstraints.fill = GridBagConstraints.NONE;
      Icon logo = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon success = AllIcons.General.SuccessLogin;

      JLabel logoLabel = new JLabel();
      if (debugVisibility) {
        if (logo != null) {
          headerConstraints.gridy++;
          headerConstraints.insets = JBUI.insetsBottom(24);
          logoLabel.setIcon(logo);
          add(logoLabel, headerConstraints);
        }
        headerConstraints.gridy++;
        headerConstraints.insets = JBInsets.emptyInsets();
      }

      Object[] titleArgs = ReflectionLookup.pack(titleKey, ReflectionLookup.resolveField(5602726556688178902L, key).get(this));
      Method titleMethod = ReflectionLookup.resolveMethod(5602591740799442793L, key);
      String descriptionText;
      try {
        descriptionText = (String) titleMethod.invoke(type, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel topLabel = new JLabel(descriptionText);
      topLabel.setFont(JBFont.h1());
      add(topLabel, headerConstraints);
      // switches the header between the logo and the success state
      Object cardSource = ReflectionLookup.resolveField(5604191155766555308L, key).get(this);
      Object[] listenerArgs = ReflectionLookup.pack((CardListener) cardId -> {
        try {
          long lambdaKey = 9443375857883L;
          Icon icon = cardId == (CardId) ReflectionLookup.resolveField(4726061138955007099L, lambdaKey).get(null) ? success : logo;
          logoLabel.setIcon(icon);
          String text = cardId == (CardId) ReflectionLookup.resolveField(4726061138955007099L, lambdaKey).get(null)
                        ? IdeBundle.message(decode(1257223440 - 10835, 1257223440 - 12445, (int) lambdaKey),
                                            (String) ReflectionLookup.resolveField(4879237239067758752L, lambdaKey).get(this))
                        : descriptionText;
          topLabel.setText(text);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, listenerKey);
      Method listenerMethod = ReflectionLookup.resolveMethod(5748334227431783272L, key);
      try {
        listenerMethod.invoke(cardSource, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = ReflectionLookup.pack(acceptKey);
      Method acceptMethod = ReflectionLookup.resolveMethod(5602622899630726108L, key);
      JComponent acceptPanel;
      try {
        acceptPanel = (JComponent) acceptMethod.invoke(this, acceptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] formArgs = ReflectionLookup.pack(formKey);
      Method formMethod = ReflectionLookup.resolveMethod(5603451805717332292L, key);
      JComponent formPanel;
      try {
        formPanel = (JComponent) formMethod.invoke(this, formArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] infoArgs = ReflectionLookup.pack(infoKey);
      Method infoMethod = ReflectionLookup.resolveMethod(5603345566710347635L, key);
      JComponent infoPanel;
      try {
        infoPanel = (JComponent) infoMethod.invoke(this, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CardLayout layout = new CardLayout();
      JPanel contentPanel = new JPanel(layout);
      contentPanel.setOpaque(false);
      contentPanel.add(((CardId) ReflectionLookup.resolveField(5755706093505382142L, key).get(null)).name(), acceptPanel);
      contentPanel.add(((CardId) ReflectionLookup.resolveField(5755668375091477005L, key).get(null)).name(), formPanel);
      contentPanel.add(decode(-895863450 + -(char) -20333, -895863450 - 19813, (int) key), infoPanel);
      Object[] cardNameArgs = ReflectionLookup.pack(ReflectionLookup.resolveField(5604191155766555308L, key).get(this), cardNameKey);
      Method cardNameMethod = ReflectionLookup.resolveMethod(5603593314450695491L, key);
      String cardName;
      try {
        cardName = (String) cardNameMethod.invoke(type, cardNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      layout.show(contentPanel, cardName);

      if (keyMiddle > 0 && debugVisibility && type == (ConsentKind) ReflectionLookup.resolveField(5541840675248035233L, key).get(null)) {
        Object switcherTarget = ReflectionLookup.resolveField(5604191155766555308L, key).get(this);
        Object[] handlerArgs = ReflectionLookup.pack(new CardHandler(this), switcherKey);
        Method handlerMethod = ReflectionLookup.resolveMethod(5753616018964598871L, key);
        try {
          handlerMethod.invoke(switcherTarget, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else if (!debugVisibility || keyMiddle > 0) {
        CardSwitcher switcher = new CardSwitcher(this, layout, contentPanel);
        Object switcherTarget = ReflectionLookup.resolveField(5604191155766555308L, key).get(this);
        Object[] switcherArgs = ReflectionLookup.pack(switcher, switcherKey);
        Method switcherMethod = ReflectionLookup.resolveMethod(5753616018964598871L, key);
        try {
          switcherMethod.invoke(switcherTarget, switcherArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object listenerTarget = ReflectionLookup.resolveField(5604191155766555308L, key).get(this);
        Object[] switcherListenerArgs = ReflectionLookup.pack(switcher, listenerKey);
        Method switcherListenerMethod = ReflectionLookup.resolveMethod(5748334227431783272L, key);
        try {
          switcherListenerMethod.invoke(listenerTarget, switcherListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      headerConstraints.gridy++;
      headerConstraints.fill = GridBagConstraints.BOTH;
      headerConstraints.weighty = 1.0;
      add(contentPanel, headerConstraints);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createLinkRow(long key) {
    try {
      long handlerKey = key ^ 0xd5a6e9bfbb1L;
      JBBox result = JBBox.createHorizontalBox();
      result.setMinimumSize(new Dimension(0, 75));
      result.setPreferredSize(new Dimension(0, 75));
      result.setOpaque(false);

      ActionLink consentDetails = new ActionLink(IdeBundle.message(decode(-1994230050 - -6950, 1994230050 - 27282, (int) key)), e -> {
        try {
          long lambdaKey = 100003541640607L;
          long checkKey = lambdaKey ^ 0x6c409cbafe75L;
          long callKey = lambdaKey ^ 0x7c72aed2f58L;
          int callHigh = (int) (callKey >>> 32);
          int callMiddle = (int) (callKey << 32 >>> 56);
          int callLow = (int) (callKey << 40 >>> 40);
          boolean flag = CardId.secondaryFlag();
          RemoteComponentModel model = (RemoteComponentModel) ReflectionLookup.resolveField(7418873335516536337L, lambdaKey).get(this);
          if (flag) {
            Object[] checkArgs = ReflectionLookup.pack(checkKey, model);
            Method checkMethod = ReflectionLookup.resolveMethod(7418970597994801708L, lambdaKey);
            boolean available;
            try {
              available = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!available) {
              return;
            }
            model = (RemoteComponentModel) ReflectionLookup.resolveField(7418873335516536337L, lambdaKey).get(this);
          }
          Object[] callArgs = ReflectionLookup.pack(callHigh, (byte) callMiddle, callLow);
          Method callMethod = ReflectionLookup.resolveMethod(7416672781841326915L, lambdaKey);
          try {
            callMethod.invoke(model, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      consentDetails.setVisible(false);
      consentDetails.setBorder(JBUI.Borders.empty(12));
      consentDetails.setAlignmentX(Component.LEFT_ALIGNMENT);
      consentDetails.setAlignmentY(Component.TOP_ALIGNMENT);
      Object statusSource = ReflectionLookup.resolveField(6561811696005080186L, key).get(this);
      Object[] handlerArgs = ReflectionLookup.pack(new LinkHandler(this, consentDetails), handlerKey);
      Method handlerMethod = ReflectionLookup.resolveMethod(6417305767180420737L, key);
      try {
        handlerMethod.invoke(statusSource, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      result.add(consentDetails);
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createAcceptPanel(long key) {
    try {
      long buttonKey = key ^ 0x35113b40eb35L;
      int buttonHigh = (int) (buttonKey >>> 32);
      int buttonMiddle = (int) (buttonKey << 32 >>> 56);
      int buttonLow = (int) (buttonKey << 40 >>> 40);
      long statisticsKey = key ^ 0x5a48c971f835L;
      JPanel acceptPanelContent = new JPanel(new GridBagLayout());
      int flag = CardId.primaryFlag() ? 1 : 0;
      acceptPanelContent.setOpaque(false);

      GridBagConstraints contentConstraints = new GridBagConstraints();
      contentConstraints.gridx = 0;
      contentConstraints.gridy = 0;
      contentConstraints.fill = GridBagConstraints.NONE;
      contentConstraints.anchor = GridBagConstraints.CENTER;
      contentConstraints.weightx = 1.0;
      contentConstraints.insets = JBUI.insetsTop(22);
      int messageKey = flag;
      boolean advance = true;
      if (flag != 0) {
        add(Box.createVerticalStrut(40), contentConstraints);
      }
      else if ((ConsentData) ReflectionLookup.resolveField(-7153053573887155852L, key).get(this) == null) {
        acceptPanelContent.add(Box.createVerticalStrut(40), contentConstraints);
      }
      else {
        acceptPanelContent.add((ConsentData) ReflectionLookup.resolveField(-7153053573887155852L, key).get(this), contentConstraints);
        advance = key > 0L;
      }
      if (advance) {
        contentConstraints.gridy++;
        messageKey = 1730910420 - 17196;
        contentConstraints.insets = JBUI.insetsTop(26);
      }

      Object[] buttonArgs = ReflectionLookup.pack(buttonHigh,
                                                  IdeBundle.message(decode(messageKey, -1730910420 - -18875, (int) key)),
                                                  (byte) buttonMiddle, buttonLow, (ActionListener) a -> {
          try {
            long lambdaKey = 113011987385212L;
            long finishKey = lambdaKey ^ 0x5ecb8a911d72L;
            Object[] finishArgs = ReflectionLookup.pack((int) (finishKey >>> 32), (byte) (int) (finishKey << 32 >>> 56),
                                                        (int) (finishKey << 40 >>> 40));
            Method finishMethod = ReflectionLookup.resolveMethod(578929473619936168L, lambdaKey);
            try {
              finishMethod.invoke(this, finishArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method buttonMethod = ReflectionLookup.resolveMethod(-7153173806148223176L, key);
      JButton acceptButton;
      try {
        acceptButton = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      acceptButton.setPreferredSize(new JBDimension(121, 38));
      acceptButton.setMinimumSize(new JBDimension(121, 38));
      acceptPanelContent.add(acceptButton, contentConstraints);

      contentConstraints.gridy++;
      contentConstraints.weighty = 1.0;
      contentConstraints.insets = JBInsets.emptyInsets();
      acceptPanelContent.add(Box.createGlue(), contentConstraints);

      contentConstraints.gridy++;
      contentConstraints.weighty = 0.0;
      contentConstraints.anchor = GridBagConstraints.WEST;
      contentConstraints.insets = JBUI.insets(0, 20, 20, 0);
      UserListPanel statisticsPanel =
        new UserListPanel((ClientApi) ReflectionLookup.resolveField(-7151904021389040683L, key).get(this), statisticsKey);
      statisticsPanel.setOpaque(false);
      acceptPanelContent.add(statisticsPanel, contentConstraints);

      return acceptPanelContent;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void finish(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long callKey = key ^ 0x6fe0ce7da5bbL;
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 56);
      int callLow = (int) (callKey << 40 >>> 40);
      boolean flag = CardId.primaryFlag();
      if (!flag && (ConsentData) ReflectionLookup.resolveField(1540554655263008942L, key).get(this) != null) {
        Object target = ReflectionLookup.resolveField(1540554655263008942L, key).get(this);
        Object[] callArgs = ReflectionLookup.pack(callHigh, (byte) callMiddle, callLow);
        Method callMethod = ReflectionLookup.resolveMethod(1548715776716655384L, key);
        try {
          callMethod.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((Runnable) ReflectionLookup.resolveField(1548777880082553867L, key).get(this)).run();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createFormPanel(long key) {
    try {
      long buttonKey = key ^ 0x696c31c79aeaL;
      int buttonHigh = (int) (buttonKey >>> 32);
      int buttonMiddle = (int) (buttonKey << 32 >>> 56);
      int buttonLow = (int) (buttonKey << 40 >>> 40);
      long handlerKey = key ^ 0x38f08a154dc1L;

      JPanel formPanelContent = new JPanel(new GridBagLayout());
      formPanelContent.setOpaque(false);

      GridBag formGrid = new GridBag().
        setDefaultAnchor(GridBagConstraints.CENTER).
        setDefaultFill(GridBagConstraints.BOTH).
        setDefaultWeightX(1.0).
        setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane textContent = new JEditorPane();
      textContent.setEditable(false);
      textContent.setContentType(decode(1839960660 + (char) -28126, -1839960660 + -(char) -18489, (int) key));
      textContent.setOpaque(false);
      textContent.addHyperlinkListener(new HyperlinkHandler(this, textContent));
      textContent.setAlignmentX(Component.CENTER_ALIGNMENT);

      JBTextField productKey = new JBTextField();
      Object[] fieldArgs = ReflectionLookup.pack(productKey);
      Method fieldMethod = ReflectionLookup.resolveMethod(-1340878432325307830L, key);
      try {
        fieldMethod.invoke(null, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      productKey.setAlignmentX(Component.CENTER_ALIGNMENT);
      productKey.getEmptyText().setText(IdeBundle.message(decode(1839960660 + (char) -28131, 1839960660 + 29036, (int) key)));
      productKey.setOpaque(false);
      productKey.addKeyListener(new KeyHandler(this, productKey));
      productKey.getDocument().addDocumentListener(new DocumentHandler(this, productKey));

      Object[] buttonArgs = ReflectionLookup.pack(buttonHigh,
                                                  IdeBundle.message(decode(1839960660 + (char) -28132, -1839960660 + -(char) -22011, (int) key)),
                                                  (byte) buttonMiddle, buttonLow, (ActionListener) e -> {
          try {
            long lambdaKey = 88236231763273L;
            Object[] applyArgs = ReflectionLookup.pack(lambdaKey ^ 0x5beb6905e6b4L, productKey);
            Method applyMethod = ReflectionLookup.resolveMethod(2755428588968289451L, lambdaKey);
            try {
              applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method buttonMethod = ReflectionLookup.resolveMethod(-1340508979387658521L, key);
      JButton applyButton;
      try {
        applyButton = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      applyButton.setPreferredSize(new JBDimension(121, 38));
      applyButton.setMinimumSize(new JBDimension(121, 38));

      Object handlerTarget = ReflectionLookup.resolveField(-1342062439756443126L, key).get(this);
      Object[] actionArgs = ReflectionLookup.pack(new ActionHandler(this, textContent, productKey, applyButton), handlerKey);
      Method actionMethod = ReflectionLookup.resolveMethod(-1189253549145165583L, key);
      try {
        actionMethod.invoke(handlerTarget, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object notifierTarget = ReflectionLookup.resolveField(-1342062439756443126L, key).get(this);
      Object[] notifierArgs = ReflectionLookup.pack(new Notifier(this, productKey), handlerKey);
      Method notifierMethod = ReflectionLookup.resolveMethod(-1189253549145165583L, key);
      try {
        notifierMethod.invoke(notifierTarget, notifierArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formPanelContent.add(textContent, formGrid.nextLine().next().insets(20, 120, 0, 120));
      formPanelContent.add(productKey, formGrid.nextLine().next().insets(22, 150, 0, 150));
      formPanelContent.add(applyButton, formGrid.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      formPanelContent.add(Box.createVerticalGlue(), formGrid.nextLine().next().weighty(1.0));

      return formPanelContent;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void applyInput(long key, JTextComponent productKey) {
    try {
      long checkKey = key ^ 0x3d180f6c5817L;
      long hintKey = key ^ 0x6d68c6962cecL;
      long sendKey = key ^ 0x2a7d730d810cL;
      int sendHigh = (int) (sendKey >>> 32);
      int sendMiddle = (int) (sendKey << 32 >>> 56);
      int sendLow = (int) (sendKey << 40 >>> 40);
      long instanceKey = key ^ 0x3c183658beeeL;
      long followKey = key ^ 0x5b2896940875L;
      boolean flag = CardId.primaryFlag();
      RemoteComponentModel model = (RemoteComponentModel) ReflectionLookup.resolveField(-4569059440979724173L, key).get(this);
      if (!flag) {
        Object[] checkArgs = ReflectionLookup.pack(checkKey, model);
        Method checkMethod = ReflectionLookup.resolveMethod(-4569135833137116082L, key);
        boolean valid;
        try {
          valid = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!valid) {
          Object[] hintArgs = ReflectionLookup.pack(hintKey, productKey,
                                                    IdeBundle.message(decode(-1883606970 - 26305, 1883606970 + 15158, (int) key)));
          Method hintMethod = ReflectionLookup.resolveMethod(-4568997855953541718L, key);
          try {
            hintMethod.invoke(null, hintArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        model = (RemoteComponentModel) ReflectionLookup.resolveField(-4569059440979724173L, key).get(this);
      }
      Object[] sendArgs = ReflectionLookup.pack(productKey.getText().trim(), sendHigh, (byte) sendMiddle, sendLow);
      Method sendMethod = ReflectionLookup.resolveMethod(-4568914267015314080L, key);
      try {
        sendMethod.invoke(model, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] instanceArgs = ReflectionLookup.pack(instanceKey);
      Method instanceMethod = ReflectionLookup.resolveMethod(-4434796838005141945L, key);
      Object instance;
      try {
        instance = instanceMethod.invoke(null, instanceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] followArgs = ReflectionLookup.pack(followKey);
      Method followMethod = ReflectionLookup.resolveMethod(-4569424069280798467L, key);
      try {
        followMethod.invoke(instance, followArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void setAccessibleHints(
    long key,
    @Nls @Nullable JComponent component,
    @Nls @Nullable String message) {
    boolean flag = CardId.primaryFlag();
    String propertyName = decode(1227601620 + 28308, -1227601620 + -(char) -32509, (int) key);
    String propertyValue = message;
    if (!flag) {
      propertyValue = propertyValue != null ? decode(1227601620 + 28307, 1227601620 + (char) -14796, (int) key) : null;
    }
    component.putClientProperty(propertyName, propertyValue);
    component.putClientProperty(decode(1227601620 + 28306, -1227601620 + -(char) -32179, (int) key), message);
  }

  private JComponent createInfoPanel(long key) {
    try {
      long headerKey = key ^ 0x489932e8a749L;
      long listenerKey = key ^ 0x36446151ecbaL;
      JPanel infoPanel = new JPanel(new GridBagLayout());
      infoPanel.setOpaque(false);

      GridBag infoGrid = new GridBag().
        setDefaultAnchor(GridBagConstraints.CENTER).
        setDefaultFill(GridBagConstraints.NONE).
        setDefaultWeightX(0, 1.0).
        setDefaultWeightX(1, 0.0).
        setDefaultWeightX(2, 1.0).
        setDefaultWeightY(0.0);

      Object[] headerArgs = ReflectionLookup.pack(headerKey);
      Method headerMethod = ReflectionLookup.resolveMethod(5484417408278089125L, key);
      JComponent headerComponent;
      try {
        headerComponent = (JComponent) headerMethod.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel infoLabel = new JLabel(IdeBundle.message(decode(-2031585000 - -3052, -2031585000 - -13809, (int) key)));
      infoLabel.setForeground((Color) ReflectionLookup.resolveField(5484507964262881611L, key).get(null));

      ActionLink infoLink = new ActionLink(IdeBundle.message(decode(-2031585000 - -3053, -2031585000 - -27017, (int) key)), e -> {
        try {
          long lambdaKey = 53435725679335L;
          ExecutorService pool = AppExecutorUtil.getAppExecutorService();
          Object[] poolArgs = ReflectionLookup.pack((Runnable) () -> {
            try {
              long taskKey = 80102427152992L;
              long urlKey = taskKey ^ 0x376e2de50307L;
              try {
                Object[] urlArgs = ReflectionLookup.pack(urlKey);
                Method urlMethod = ReflectionLookup.resolveMethod(6048293872978148295L, taskKey);
                String url;
                try {
                  url = (String) urlMethod.invoke(null, urlArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                BrowserUtil.browse(url);
              } catch (IOException ex) {
                ((Logger) ReflectionLookup.resolveField(5842028985592455722L, taskKey).get(null))
                  .error(decode(-1287107400 - -19281, 1287107400 - (char) -24081, (int) taskKey), ex);
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
          Method poolMethod = ReflectionLookup.resolveMethod(-8381965931991471952L, lambdaKey);
          try {
            poolMethod.invoke(pool, poolArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });

      ActionLink bottomLink = new ActionLink(
        IdeBundle.message(decode(-2031585000 - -3050, -2031585000 - -7451, (int) key)),
        e -> BrowserUtil.browse(decode(-784322880 - -16174, 784322880 - 6577, (int) 62681537030022L))
      );

      JLabel spinner = new JLabel(IdeBundle.message(decode(-2031585000 - -3051, -2031585000 - -13318, (int) key)),
                                  AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink retryLink = new ActionLink(IdeBundle.message(decode(-2031585000 - -3048, 2031585000 - 31267, (int) key)), e -> {
        try {
          long lambdaKey = 16404999895933L;
          long checkKey = lambdaKey ^ 0x3858e9196097L;
          long closeKey = lambdaKey ^ 0x53df5f4eb1baL;
          int closeHigh = (int) (closeKey >>> 32);
          int closeMiddle = (int) (closeKey << 32 >>> 56);
          int closeLow = (int) (closeKey << 40 >>> 40);
          long instanceKey = lambdaKey ^ 0x3958d02d866eL;
          long followKey = lambdaKey ^ 0x7707ef254f47L;
          long reportKey = lambdaKey ^ 0x66fb11757120L;
          int reportHigh = (int) (reportKey >>> 32);
          int reportMiddle = (int) (reportKey << 32 >>> 56);
          int reportLow = (int) (reportKey << 40 >>> 40);
          boolean flag = CardId.primaryFlag();
          if (!flag) {
            Object[] checkArgs = ReflectionLookup.pack(checkKey, ReflectionLookup.resolveField(-571674574025145483L, lambdaKey).get(this));
            Method checkMethod = ReflectionLookup.resolveMethod(-569935786964699954L, lambdaKey);
            boolean available;
            try {
              available = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (available) {
              Object target = ReflectionLookup.resolveField(-571674574025145483L, lambdaKey).get(this);
              Object[] closeArgs = ReflectionLookup.pack(closeHigh, (byte) closeMiddle, closeLow);
              Method closeMethod = ReflectionLookup.resolveMethod(-571544844319941418L, lambdaKey);
              try {
                closeMethod.invoke(target, closeArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            Object[] instanceArgs = ReflectionLookup.pack(instanceKey);
            Method instanceMethod = ReflectionLookup.resolveMethod(-363548548872489273L, lambdaKey);
            Object instance;
            try {
              instance = instanceMethod.invoke(null, instanceArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] followArgs = ReflectionLookup.pack(followKey);
            Method followMethod = ReflectionLookup.resolveMethod(-362889884566374484L, lambdaKey);
            try {
              followMethod.invoke(instance, followArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          Object reportTarget = ReflectionLookup.resolveField(-570134023489239172L, lambdaKey).get(this);
          Object[] reportArgs = ReflectionLookup.pack(true, null, reportHigh, (byte) reportMiddle, reportLow);
          Method reportMethod = ReflectionLookup.resolveMethod(-487776606477266094L, lambdaKey);
          try {
            reportMethod.invoke(reportTarget, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });

      JBBox errorPanel = JBBox.createHorizontalBox();
      errorPanel.add(spinner);
      errorPanel.add(Box.createHorizontalStrut(5));
      errorPanel.add(retryLink);
      errorPanel.setVisible(false);
      Object listenerTarget = ReflectionLookup.resolveField(5483985658775663473L, key).get(this);
      Object[] listenerArgs = ReflectionLookup.pack(new ErrorBoxListener(this, errorPanel), listenerKey);
      Method listenerMethod = ReflectionLookup.resolveMethod(5622148776137380234L, key);
      try {
        listenerMethod.invoke(listenerTarget, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBBox infoRow = JBBox.createHorizontalBox();
      infoRow.add(infoLabel);
      infoRow.add(Box.createHorizontalStrut(5));
      infoRow.add(infoLink);
      infoRow.setBorder(JBUI.Borders.empty());

      infoPanel.add(Box.createHorizontalGlue(), infoGrid.nextLine().next());
      infoPanel.add(headerComponent, infoGrid.next().insets(JBUI.insetsTop(32)));
      infoPanel.add(Box.createHorizontalGlue(), infoGrid.next());
      infoPanel.add(infoRow, infoGrid.nextLine().next().coverLine(3).insetTop(22));
      infoPanel.add(errorPanel, infoGrid.nextLine().next().coverLine(3).insetTop(25));
      infoPanel.add(Box.createVerticalGlue(), infoGrid.nextLine().next().coverLine(3).weighty(1.0));
      infoPanel.add(bottomLink, infoGrid.nextLine().next().coverLine(3).insetBottom(16));

      return infoPanel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean checkCondition(long key, RemoteComponent component) {
    try {
      long callKey = key ^ 0x6771670594c8L;
      boolean flag = CardId.primaryFlag();
      if (!flag && component == null) {
        return false;
      }
      Object[] callArgs = ReflectionLookup.pack(callKey);
      Method callMethod = ReflectionLookup.resolveMethod(-7303156795221997081L, key);
      boolean result;
      try {
        result = (Boolean) callMethod.invoke(component, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag) {
        return result;
      }
      return !result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createActionPanel(long key) {
    try {
      long buttonKey = key ^ 0x2f41e86b9cd8L;
      int buttonHigh = (int) (buttonKey >>> 32);
      int buttonMiddle = (int) (buttonKey << 32 >>> 56);
      int buttonLow = (int) (buttonKey << 40 >>> 40);
      long loadKey = key ^ 0x721a4df2c826L;
      JPanel actionPanelContent = new JPanel(new GridBagLayout());
      actionPanelContent.setOpaque(false);
      actionPanelContent.setBorder(JBUI.Borders.empty());
      GridBag actionGrid = new GridBag().setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());

      Object[] buttonArgs = ReflectionLookup.pack(buttonHigh,
                                                  IdeBundle.message(decode(-1275048960 - 10680, -1275048960 - -12242, (int) key)),
                                                  (byte) buttonMiddle, buttonLow, (ActionListener) a -> {
          try {
            long lambdaKey = 18010662618012L;
            Object[] logArgs = ReflectionLookup.pack(lambdaKey ^ 0x64733240f164L, null, a);
            Method logMethod = ReflectionLookup.resolveMethod(-4544151446407150772L, lambdaKey);
            try {
              logMethod.invoke(this, logArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method buttonMethod = ReflectionLookup.resolveMethod(-1488501239417370411L, key);
      JButton actionButton;
      try {
        actionButton = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      actionButton.setPreferredSize(new JBDimension(230, 38));
      actionButton.setMinimumSize(new JBDimension(230, 38));
      actionPanelContent.add(actionButton, actionGrid.nextLine().next());

      Object[] loadArgs = ReflectionLookup.pack((Consumer<List>) products -> {
        try {
          long lambdaKey = 27610342034085L;
          long separatorKey = lambdaKey ^ 0x604b72df660bL;
          int separatorHigh = (int) (separatorKey >>> 32);
          int separatorMiddle = (int) (separatorKey << 32 >>> 56);
          int separatorLow = (int) (separatorKey << 40 >>> 40);
          long boxKey = lambdaKey ^ 0x13aec078c14fL;
          Object[] emptyArgs = ReflectionLookup.emptyArgs();
          Method emptyMethod = ReflectionLookup.resolveMethod(862342845173771986L, lambdaKey);
          boolean empty;
          try {
            empty = (Boolean) emptyMethod.invoke(products, emptyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = ReflectionLookup.pack(separatorHigh, (byte) separatorMiddle, separatorLow);
            Method separatorMethod = ReflectionLookup.resolveMethod(706110774615297763L, lambdaKey);
            JComponent separator;
            try {
              separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            actionPanelContent.add(separator, actionGrid.nextLine().next().insets(5, 0, 5, 0));
            Object[] boxArgs = ReflectionLookup.pack(boxKey);
            Method boxMethod = ReflectionLookup.resolveMethod(706219587958113045L, lambdaKey);
            JBBox iconBox;
            try {
              iconBox = (JBBox) boxMethod.invoke(null, boxArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            products.forEach((Consumer<Pair>) pair -> {
              try {
                long itemKey = 50160497384901L;
                long iconKey = itemKey ^ 0x34223860b541L;
                boolean flag = CardId.secondaryFlag();
                if (!flag) {
                  return;
                }
                if (iconBox.getComponentCount() > 0) {
                  iconBox.add(Box.createHorizontalGlue());
                }
                Object[] iconArgs = ReflectionLookup.pack(iconKey, (ProjectDescriptor) pair.first, (Image) pair.second);
                Method iconMethod = ReflectionLookup.resolveMethod(-2400126269961403151L, itemKey);
                JComponent iconButton;
                try {
                  iconButton = (JComponent) iconMethod.invoke(this, iconArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                iconBox.add(iconButton);
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
            actionPanelContent.add(iconBox, actionGrid.nextLine().next());
            revalidate();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, loadKey);
      Method loadMethod = ReflectionLookup.resolveMethod(-1488797433786072540L, key);
      try {
        loadMethod.invoke(this, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && actionPanelContent == null) {
        Object[] failArgs = ReflectionLookup.pack(5);
        Method failMethod = ReflectionLookup.resolveMethod(-1488755315574580991L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return actionPanelContent;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBBox createSpacerBox(long key) {
    try {
      SpacerBox box = new SpacerBox(0);
      if (key >= 0L && box == null) {
        Object[] failArgs = ReflectionLookup.pack(6);
        Method failMethod = ReflectionLookup.resolveMethod(-3997558284246189358L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return box;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createIconButton(long key, ProjectDescriptor product, Image image) {
    try {
      long nameKey = key ^ 0x22e36cc1926dL;
      JButton button = new ButtonHandler(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = ReflectionLookup.pack(nameKey);
      Method nameMethod = ReflectionLookup.resolveMethod(7779579580523863085L, key);
      String accessibleName;
      try {
        accessibleName = (String) nameMethod.invoke(product, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);
      Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
      button.setIcon(icon);
      button.setOpaque(false);
      Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
      button.setCursor(handCursor);
      button.setContentAreaFilled(false);
      button.addActionListener(e -> {
        try {
          long lambdaKey = 24152247404062L;
          Object[] logArgs = ReflectionLookup.pack(lambdaKey ^ 0x61e53f45b4e6L, product, e);
          Method logMethod = ReflectionLookup.resolveMethod(-8832144067923654962L, lambdaKey);
          try {
            logMethod.invoke(this, logArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Dimension preferredSize = button.getPreferredSize();
      preferredSize.width = 30;
      button.setPreferredSize(preferredSize);
      return button;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void loadAsync(Consumer callback, long key) {
    try {
      long loadKey = key ^ 0x2ee47e7a1693L;
      Object source = ReflectionLookup.resolveField(2554734395977276446L, key).get(this);
      Object[] loadArgs = ReflectionLookup.pack(loadKey);
      Method loadMethod = ReflectionLookup.resolveMethod(2553080438872673033L, key);
      Object future;
      try {
        future = loadMethod.invoke(source, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArgs = ReflectionLookup.pack(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = ReflectionLookup.resolveMethod(2552996111513700457L, key);
      Object withTimeout;
      try {
        withTimeout = timeoutMethod.invoke(future, timeoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionLookup.pack((Function<Throwable, List>) error -> {
        try {
          long lambdaKey = 34081536043152L;
          Object[] emptyArgs = ReflectionLookup.emptyArgs();
          Method emptyMethod = ReflectionLookup.resolveMethod(7571009103066054526L, lambdaKey);
          try {
            return (List) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method fallbackMethod = ReflectionLookup.resolveMethod(2553214605627190063L, key);
      Object withFallback;
      try {
        withFallback = fallbackMethod.invoke(withTimeout, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionLookup.pack((Function<List, List>) products -> ContainerUtil.map(products,
        product -> withIcon((ProjectDescriptor) product)), AppExecutorUtil.getAppExecutorService());
      Method mapMethod = ReflectionLookup.resolveMethod(2553156800790673254L, key);
      Object transformed;
      try {
        transformed = mapMethod.invoke(withFallback, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = ReflectionLookup.pack(callback, EdtExecutorService.getInstance());
      Method acceptMethod = ReflectionLookup.resolveMethod(2485928671556233310L, key);
      try {
        acceptMethod.invoke(transformed, acceptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Image loadIcon(int keyHigh, byte keyMiddle, ProjectDescriptor descriptor, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long darkKey = key ^ 0x5347999a5783L;
      long lightKey = key ^ 0x33625dda4b37L;
      int flag = CardId.secondaryFlag() ? 1 : 0;
      boolean isDarkTheme = UIUtil.isUnderDarcula();
      String iconUrl;
      if (isDarkTheme) {
        Object[] darkArgs = ReflectionLookup.pack(darkKey);
        Method darkMethod = ReflectionLookup.resolveMethod(-7150940259752581075L, key);
        try {
          iconUrl = (String) darkMethod.invoke(descriptor, darkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] lightArgs = ReflectionLookup.pack(lightKey);
        Method lightMethod = ReflectionLookup.resolveMethod(-7150804482704318517L, key);
        try {
          iconUrl = (String) lightMethod.invoke(descriptor, lightArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        String source = iconUrl;
        int decodeKey = flag;
        boolean inline = false;
        if (keyHigh > 0) {
          if (decodeKey == 0) {
            inline = true;
          }
          else {
            decodeKey = 460842120 - (char) -29014;
          }
        }
        if (!inline && source.equals(decode(decodeKey, -460842120 - -(char) -28575, (int) key))) {
          source = decode(460842120 - (char) -29015, 460842120 - (char) -13785, (int) key);
          inline = true;
        }
        if (inline) {
          // the value holds the SVG document itself
          return SVGLoader.load(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        return SVGLoader.load(new URL(iconUrl), 1.0F);
      }
      catch (IOException e) {
        ((Logger) ReflectionLookup.resolveField(-7150747343670087686L, key).get(null))
          .warn(decode(460842120 - (char) -29012, -460842120 - -29561, (int) key) + iconUrl, e);
      }
      catch (Exception e) {
        ((Logger) ReflectionLookup.resolveField(-7150747343670087686L, key).get(null))
          .error(decode(460842120 - (char) -29013, 460842120 - 31860, (int) key), e);
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void logEvent(long key, ProjectDescriptor product, ActionEvent e) {
    try {
      long selectKey = key ^ 0x679a00a1ddb4L;
      long nameKey = key ^ 0xf067301f457L;
      long loggerKey = key ^ 0x43a11b784febL;
      long eventKey = key ^ 0x72be04e4b075L;
      boolean flag = CardId.primaryFlag();
      Object selectTarget = ReflectionLookup.resolveField(3572199864074407673L, key).get(this);
      Object[] selectArgs = ReflectionLookup.pack(product, selectKey);
      Method selectMethod = ReflectionLookup.resolveMethod(3707095319809164368L, key);
      try {
        selectMethod.invoke(selectTarget, selectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object nameSource = product;
      String productName;
      if (key < 0L) {
        productName = (String) nameSource;
      }
      else if (!flag && nameSource == null) {
        productName = decode(-1566941850 - -(char) -25812, -1566941850 - -(char) -25963, (int) key);
      }
      else {
        Object[] nameArgs = ReflectionLookup.pack(nameKey);
        Method nameMethod = ReflectionLookup.resolveMethod(3726216091766462404L, key);
        try {
          productName = (String) nameMethod.invoke(nameSource, nameArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] loggerArgs = ReflectionLookup.pack(loggerKey);
      Method loggerMethod = ReflectionLookup.resolveMethod(3706762095590473538L, key);
      Object eventLogger;
      try {
        eventLogger = loggerMethod.invoke(null, loggerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] eventArgs = ReflectionLookup.pack(ReflectionLookup.resolveField(3572456182316647291L, key).get(null),
                                                 ReflectionLookup.resolveField(3572404874468571833L, key).get(null),
                                                 productName,
                                                 eventKey,
                                                 FusInputEvent.from(e));
      Method eventMethod = ReflectionLookup.resolveMethod(3707275400749664467L, key);
      try {
        eventMethod.invoke(eventLogger, eventArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent createSeparator(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      boolean flag = CardId.primaryFlag();
      SeparatorWithText uiForm = new SeparatorWithText();
      uiForm.setCaption(IdeBundle.message(decode(92404350 - 21433, 92404350 - 15965, (int) key)));
      int failIndex = 1;
      if (!flag) {
        uiForm.setCaptionCentered(true);
        uiForm.setFont(JBFont.regular());
        if (uiForm != null) {
          return uiForm;
        }
        failIndex = 7;
      }
      Object[] failArgs = ReflectionLookup.pack(failIndex);
      Method failMethod = ReflectionLookup.resolveMethod(8052895790000135574L, key);
      try {
        failMethod.invoke(null, failArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return uiForm;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void showHint(@NotNull @Nls long key, @NotNull @Nls String text, @NotNull JComponent component) {
    try {
      if (key > 0L && text == null) {
        Object[] failArgs = ReflectionLookup.pack(8);
        Method failMethod = ReflectionLookup.resolveMethod(4708172931347084033L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && component == null) {
        Object[] failArgs = ReflectionLookup.pack(9);
        Method failMethod = ReflectionLookup.resolveMethod(4708172931347084033L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JPanel hintPanel = new JPanel();
      hintPanel.add(new JLabel(text));
      hintPanel.setBackground(JBColor.background());
      hintPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] popupArgs = ReflectionLookup.pack(component, hintPanel);
      Method popupMethod = ReflectionLookup.resolveMethod(4704936006574856669L, key);
      Popup popup;
      try {
        popup = (Popup) popupMethod.invoke(null, popupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Places the popup centered above the owner component.
  private static Popup createPopup(JComponent owner, JComponent content) {
    Dimension preferredSize = content.getPreferredSize();
    int x = owner.getSize().width / 2 - preferredSize.width / 2;
    int y = -preferredSize.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, owner);
    return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
  }

  private static Pair withIcon(ProjectDescriptor descriptor) {
    try {
      long key = 30510861827623L;
      long iconKey = key ^ 0x2c20399c2197L;
      Object[] iconArgs = ReflectionLookup.pack((int) (iconKey >>> 32), (byte) (int) (iconKey << 32 >>> 56), descriptor,
                                                (int) (iconKey << 40 >>> 40));
      Method iconMethod = ReflectionLookup.resolveMethod(-4804006790210633268L, key);
      Image icon;
      try {
        icon = (Image) iconMethod.invoke(null, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(descriptor, icon);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void fail(int flags) {
    long key = 120725476989111L;
    boolean flag = CardId.primaryFlag();
    String message;
    switch (flags) {
      case 5:
      case 6:
      case 7:
        message = decode(1758697260 + 31655, -1758697260 + -(char) -14282, (int) key);
        break;
      default:
        message = decode(1758697260 + 31652, 1758697260 + (char) -9393, (int) key);
    }

    int arrayToCreate;
    if (flag) {
      arrayToCreate = flags;
    }
    else {
      switch (flags) {
        case 5:
        case 6:
        case 7:
          arrayToCreate = 2;
          break;
        default:
          arrayToCreate = 3;
      }
    }

    Object[] args = new Object[arrayToCreate];
    if (!flag) {
      switch (flags) {
        case 1:
        case 3:
          args[0] = decode(1758697260 + 31657, -1758697260 + -(char) -12086, (int) key);
          break;
        case 4:
          args[0] = decode(1758697260 + 31656, 1758697260 + 32121, (int) key);
          break;
        case 5:
        case 6:
        case 7:
          args[0] = decode(1758697260 + 31659, -1758697260 - 27085, (int) key);
          break;
        case 8:
          args[0] = decode(1758697260 + 31658, -1758697260 + -(char) -6253, (int) key);
          break;
        case 9:
          args[0] = decode(1758697260 + 31677, -1758697260 + -(char) -25707, (int) key);
          break;
        default:
          args[0] = decode(1758697260 + 31654, 1758697260 + (char) -10999, (int) key);
      }
    }

    switch (flags) {
      default:
        args[1] = decode(1758697260 + 31676, 1758697260 + (char) -21971, (int) key);
        if (!flag) {
          break;
        }
      case 5:
        args[1] = decode(1758697260 + 31679, 1758697260 + 27048, (int) key);
        if (!flag) {
          break;
        }
      case 6:
        args[1] = decode(1758697260 + 31678, 1758697260 + (char) -31889, (int) key);
        if (!flag) {
          break;
        }
      case 7:
        args[1] = decode(1758697260 + 31681, -1758697260 + -(char) -9856, (int) key);
    }

    switch (flags) {
      default:
        args[2] = decode(1758697260 + 31680, -1758697260 - 30187, (int) key);
        if (!flag) {
          break;
        }
      case 5:
      case 6:
      case 7:
        if (!flag) {
          break;
        }
      case 8:
      case 9:
        args[2] = decode(1758697260 + 31683, 1758697260 + (char) -23066, (int) key);
    }

    String s = String.format(message, args);
    switch (flags) {
      case 5:
      case 6:
      case 7:
        throw new IllegalStateException(s);
      default:
        throw new IllegalArgumentException(s);
    }
  }

  private static String decode(int keyIndex, int cipherIndex, int cipherValue) {
    int index = (keyIndex ^ cipherValue ^ 0xffffca7e) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] key = encodedStrings[index].toCharArray();
      int decoderKey = key[0] & 0xff;
      int smth = 0;
      switch (decoderKey) {
        case 0:
          smth = 236;
          break;
        case 1:
          smth = 96;
          break;
        case 2:
          smth = 247;
          break;
        case 3:
          smth = 229;
          break;
        case 4:
          smth = 44;
          break;
        case 5:
          smth = 181;
          break;
        case 6:
          smth = 169;
          break;
        case 7:
          smth = 233;
          break;
        case 8:
          smth = 150;
          break;
        case 9:
          smth = 217;
          break;
        case 10:
          smth = 13;
          break;
        case 11:
          smth = 131;
          break;
        case 12:
          smth = 107;
          break;
        case 13:
          smth = 189;
          break;
        case 14:
          smth = 242;
          break;
        case 15:
          smth = 68;
          break;
        case 16:
          smth = 215;
          break;
        case 17:
          smth = 232;
          break;
        case 18:
          smth = 235;
          break;
        case 19:
          smth = 138;
          break;
        case 20:
          smth = 164;
          break;
        case 21:
          smth = 211;
          break;
        case 22:
          smth = 201;
          break;
        case 23:
          smth = 17;
          break;
        case 24:
          smth = 167;
          break;
        case 25:
          smth = 190;
          break;
        case 26:
          smth = 84;
          break;
        case 27:
          smth = 155;
          break;
        case 28:
          smth = 168;
          break;
        case 29:
          smth = 3;
          break;
        case 30:
          smth = 81;
          break;
        case 31:
          smth = 212;
          break;
        case 32:
          smth = 34;
          break;
        case 33:
          smth = 78;
          break;
        case 34:
          smth = 223;
          break;
        case 35:
          smth = 176;
          break;
        case 36:
          smth = 60;
          break;
        case 37:
          smth = 175;
          break;
        case 38:
          smth = 219;
          break;
        case 39:
          smth = 243;
          break;
        case 40:
          smth = 15;
          break;
        case 41:
          smth = 94;
          break;
        case 42:
          smth = 73;
          break;
        case 43:
          smth = 7;
          break;
        case 44:
          smth = 76;
          break;
        case 45:
          smth = 36;
          break;
        case 46:
          smth = 108;
          break;
        case 47:
          smth = 77;
          break;
        case 48:
          smth = 119;
          break;
        case 49:
          smth = 14;
          break;
        case 50:
          smth = 66;
          break;
        case 51:
          smth = 29;
          break;
        case 52:
          smth = 87;
          break;
        case 53:
          smth = 79;
          break;
        case 54:
          smth = 99;
          break;
        case 55:
          smth = 83;
          break;
        case 56:
          smth = 237;
          break;
        case 57:
          smth = 54;
          break;
        case 58:
          smth = 250;
          break;
        case 59:
          smth = 23;
          break;
        case 60:
          smth = 65;
          break;
        case 61:
          smth = 238;
          break;
        case 62:
          smth = 122;
          break;
        case 63:
          smth = 88;
          break;
        case 64:
          smth = 53;
          break;
        case 65:
          smth = 174;
          break;
        case 66:
          smth = 130;
          break;
        case 67:
          smth = 43;
          break;
        case 68:
          smth = 163;
          break;
        case 69:
          smth = 4;
          break;
        case 70:
          smth = 200;
          break;
        case 71:
          smth = 255;
          break;
        case 72:
          smth = 47;
          break;
        case 73:
          smth = 152;
          break;
        case 74:
          smth = 61;
          break;
        case 75:
          smth = 230;
          break;
        case 76:
          smth = 125;
          break;
        case 77:
          smth = 191;
          break;
        case 78:
          smth = 254;
          break;
        case 79:
          smth = 45;
          break;
        case 80:
          smth = 170;
          break;
        case 81:
          smth = 18;
          break;
        case 82:
          smth = 67;
          break;
        case 83:
          smth = 89;
          break;
        case 84:
          smth = 51;
          break;
        case 85:
          smth = 31;
          break;
        case 86:
          smth = 253;
          break;
        case 87:
          smth = 85;
          break;
        case 88:
          smth = 214;
          break;
        case 89:
          smth = 224;
          break;
        case 90:
          smth = 75;
          break;
        case 91:
          smth = 113;
          break;
        case 92:
          smth = 118;
          break;
        case 93:
          smth = 199;
          break;
        case 94:
          smth = 195;
          break;
        case 95:
          smth = 252;
          break;
        case 96:
          smth = 64;
          break;
        case 97:
          smth = 56;
          break;
        case 98:
          smth = 10;
          break;
        case 99:
          smth = 124;
          break;
        case 100:
          smth = 154;
          break;
        case 101:
          smth = 42;
          break;
        case 102:
          smth = 186;
          break;
        case 103:
          smth = 16;
          break;
        case 104:
          smth = 58;
          break;
        case 105:
          smth = 86;
          break;
        case 106:
          smth = 80;
          break;
        case 107:
          smth = 165;
          break;
        case 108:
          smth = 182;
          break;
        case 109:
          smth = 205;
          break;
        case 110:
          smth = 52;
          break;
        case 111:
          smth = 193;
          break;
        case 112:
          smth = 12;
          break;
        case 113:
          smth = 128;
          break;
        case 114:
          smth = 57;
          break;
        case 115:
          smth = 172;
          break;
        case 116:
          smth = 137;
          break;
        case 117:
          smth = 184;
          break;
        case 118:
          smth = 203;
          break;
        case 119:
          smth = 30;
          break;
        case 120:
          smth = 204;
          break;
        case 121:
          smth = 103;
          break;
        case 122:
          smth = 24;
          break;
        case 123:
          smth = 183;
          break;
        case 124:
          smth = 133;
          break;
        case 125:
          smth = 234;
          break;
        case 126:
          smth = 160;
          break;
        case 127:
          smth = 141;
          break;
        case 128:
          smth = 71;
          break;
        case 129:
          smth = 69;
          break;
        case 130:
          smth = 40;
          break;
        case 131:
          smth = 220;
          break;
        case 132:
          smth = 116;
          break;
        case 133:
          smth = 111;
          break;
        case 134:
          smth = 19;
          break;
        case 135:
          smth = 139;
          break;
        case 136:
          smth = 218;
          break;
        case 137:
          smth = 226;
          break;
        case 138:
          smth = 144;
          break;
        case 139:
          smth = 206;
          break;
        case 140:
          smth = 196;
          break;
        case 141:
          smth = 210;
          break;
        case 142:
          smth = 239;
          break;
        case 143:
          smth = 93;
          break;
        case 144:
          smth = 102;
          break;
        case 145:
          smth = 157;
          break;
        case 146:
          smth = 194;
          break;
        case 147:
          smth = 198;
          break;
        case 148:
          smth = 177;
          break;
        case 149:
          smth = 171;
          break;
        case 150:
          smth = 248;
          break;
        case 151:
          smth = 209;
          break;
        case 152:
          smth = 148;
          break;
        case 153:
          smth = 26;
          break;
        case 154:
          smth = 245;
          break;
        case 155:
          smth = 161;
          break;
        case 156:
          smth = 100;
          break;
        case 157:
          smth = 132;
          break;
        case 158:
          smth = 62;
          break;
        case 159:
          smth = 246;
          break;
        case 160:
          smth = 173;
          break;
        case 161:
          smth = 38;
          break;
        case 162:
          smth = 140;
          break;
        case 163:
          smth = 208;
          break;
        case 164:
          smth = 8;
          break;
        case 165:
          smth = 82;
          break;
        case 166:
          smth = 106;
          break;
        case 167:
          smth = 145;
          break;
        case 168:
          smth = 50;
          break;
        case 169:
          smth = 178;
          break;
        case 170:
          smth = 32;
          break;
        case 171:
          smth = 20;
          break;
        case 172:
          smth = 117;
          break;
        case 173:
          smth = 179;
          break;
        case 174:
          smth = 207;
          break;
        case 175:
          smth = 104;
          break;
        case 176:
          smth = 225;
          break;
        case 177:
          smth = 115;
          break;
        case 178:
          smth = 55;
          break;
        case 179:
          smth = 146;
          break;
        case 180:
          smth = 46;
          break;
        case 181:
          smth = 187;
          break;
        case 182:
          smth = 249;
          break;
        case 183:
          smth = 27;
          break;
        case 184:
          smth = 28;
          break;
        case 185:
          smth = 1;
          break;
        case 186:
          smth = 90;
          break;
        case 187:
          smth = 222;
          break;
        case 188:
          smth = 41;
          break;
        case 189:
          smth = 240;
          break;
        case 190:
          smth = 134;
          break;
        case 191:
          smth = 135;
          break;
        case 192:
          smth = 127;
          break;
        case 193:
          smth = 197;
          break;
        case 194:
          smth = 97;
          break;
        case 195:
          smth = 6;
          break;
        case 196:
          smth = 105;
          break;
        case 197:
          smth = 180;
          break;
        case 198:
          smth = 91;
          break;
        case 199:
          smth = 142;
          break;
        case 200:
          smth = 159;
          break;
        case 201:
          smth = 123;
          break;
        case 202:
          smth = 221;
          break;
        case 203:
          smth = 227;
          break;
        case 204:
          smth = 109;
          break;
        case 205:
          smth = 151;
          break;
        case 206:
          smth = 0;
          break;
        case 207:
          smth = 202;
          break;
        case 208:
          smth = 158;
          break;
        case 209:
          smth = 49;
          break;
        case 210:
          smth = 166;
          break;
        case 211:
          smth = 149;
          break;
        case 212:
          smth = 185;
          break;
        case 213:
          smth = 192;
          break;
        case 214:
          smth = 5;
          break;
        case 215:
          smth = 241;
          break;
        case 216:
          smth = 147;
          break;
        case 217:
          smth = 251;
          break;
        case 218:
          smth = 63;
          break;
        case 219:
          smth = 216;
          break;
        case 220:
          smth = 37;
          break;
        case 221:
          smth = 74;
          break;
        case 222:
          smth = 153;
          break;
        case 223:
          smth = 25;
          break;
        case 224:
          smth = 98;
          break;
        case 225:
          smth = 21;
          break;
        case 226:
          smth = 39;
          break;
        case 227:
          smth = 129;
          break;
        case 228:
          smth = 228;
          break;
        case 229:
          smth = 35;
          break;
        case 230:
          smth = 9;
          break;
        case 231:
          smth = 92;
          break;
        case 232:
          smth = 156;
          break;
        case 233:
          smth = 114;
          break;
        case 234:
          smth = 101;
          break;
        case 235:
          smth = 136;
          break;
        case 236:
          smth = 121;
          break;
        case 237:
          smth = 112;
          break;
        case 238:
          smth = 188;
          break;
        case 239:
          smth = 143;
          break;
        case 240:
          smth = 231;
          break;
        case 241:
          smth = 22;
          break;
        case 242:
          smth = 33;
          break;
        case 243:
          smth = 110;
          break;
        case 244:
          smth = 120;
          break;
        case 245:
          smth = 244;
          break;
        case 246:
          smth = 2;
          break;
        case 247:
          smth = 72;
          break;
        case 248:
          smth = 126;
          break;
        case 249:
          smth = 70;
          break;
        case 250:
          smth = 48;
          break;
        case 251:
          smth = 95;
          break;
        case 252:
          smth = 213;
          break;
        case 253:
          smth = 59;
          break;
        case 254:
          smth = 162;
          break;
        default:
          smth = 11;
      }
      int decoderKey2 = smth;
      int mixed = cipherIndex ^ cipherValue;
      int first = (mixed & 0xff) - decoderKey2;
      if (first < 0) {
        first += 256;
      }
      int secondKey = ((mixed & 0xffff) >>> 8) - decoderKey2;
      if (secondKey < 0) {
        secondKey += 256;
      }
      for (int i = 0; i < key.length; i++) {
        if (i % 2 == 0) {
          key[i] ^= first;
          first = ((first >>> 3 | first << 5) ^ key[i]) & 0xff;
        }
        else {
          key[i] ^= secondKey;
          secondKey = ((secondKey >>> 3 | secondKey << 5) ^ key[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(key).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

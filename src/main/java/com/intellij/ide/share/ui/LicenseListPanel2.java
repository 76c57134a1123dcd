package com.intellij.ide.share.ui;

import com.intellij.ide.browser.ActionContext;
import com.intellij.ide.browser.remote.CallResult;
import com.intellij.ide.browser.remote.DialogModel;
import com.intellij.ide.browser.remote.LicenseContext;
import com.intellij.ide.codewithme.EditorContext;
import com.intellij.ide.codewithme.NotificationSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseListPanel2 extends WizardStepBase<EditorContext> implements WizardStepListener {
  @NotNull
  private final LicenseContext host;
  @NotNull
  private final DefaultListModel<ActionContext> listModel;
  @NotNull
  private final ItemList list;
  @NotNull
  private final JPanel panel;
  @NotNull
  private final Disposable disposable;

  LicenseListPanel2(long param_number, @NotNull EditorContext param_model, @NotNull DialogModel param_result, @NotNull LicenseContext param_host)
    throws IllegalAccessException {
    super(param_number ^ 0xa68df17632L, (CallResult) ReflectionLookup.resolveField(-2266930359181908511L, param_number).get(null), param_model);
    this.listModel = new DefaultListModel<>();
    try {
      long listKey = param_number ^ 0x26b88645d7dL;
      int listKeyHigh = (int) (listKey >>> 32);
      int listKeyMid = (int) (listKey << 32 >>> 56);
      int listKeyLow = (int) (listKey << 40 >>> 40);
      long scrollKey = param_number ^ 0x1eb30c3555c6L;
      int scrollKeyHigh = (int) (scrollKey >>> 32);
      int scrollKeyMid = (int) (scrollKey << 32 >>> 56);
      int scrollKeyLow = (int) (scrollKey << 40 >>> 40);
      long subscribeKey = param_number ^ 0x6d44c5af82e2L;
      int subscribeKeyHigh = (int) (subscribeKey >>> 32);
      int subscribeKeyMid = (int) (subscribeKey << 32 >>> 56);
      int subscribeKeyLow = (int) (subscribeKey << 40 >>> 40);

      Object[] panelArgs = ReflectionLookup.packArgs(param_number ^ 0x5b1002f907b7L);
      Method panelFactory = ReflectionLookup.resolveMethod(-2271862754691682103L, param_number);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.panel = createdPanel;
      this.disposable = Disposer.newDisposable();

      this.host = param_host;
      this.list = new ItemList(listKeyHigh, (byte) listKeyMid, listKeyLow,
        (DefaultListModel) ReflectionLookup.resolveField(-2198808327045756934L, param_number).get(this), param_result);

      Object[] installArgs = ReflectionLookup.packArgs(param_number ^ 0x6757c26394e0L,
        ReflectionLookup.resolveField(-2198673551804595207L, param_number).get(this));
      Method install = ReflectionLookup.resolveMethod(-2272012087584298724L, param_number);
      try {
        install.invoke(null, installArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((ItemList) ReflectionLookup.resolveField(-2198673551804595207L, param_number).get(this)).setSelectionMode(0);
      ((ItemList) ReflectionLookup.resolveField(-2198673551804595207L, param_number).get(this)).setExpandableItemsEnabled(true);

      AccessibleContext accessibleContext = ((ItemList) ReflectionLookup.resolveField(-2198673551804595207L, param_number)
        .get(this)).getAccessibleContext();
      Object[] messageArgs = ReflectionLookup.packArgs(param_number ^ 0x2adcc5b3a4c6L,
        decryptString(-642636210 - 10563, 642636210 + 11682, (int) param_number), new Object[0]);
      Method message = ReflectionLookup.resolveMethod(-2042653838210599883L, param_number);
      String accessibleName;
      try {
        accessibleName = (String) message.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = ReflectionLookup.packArgs(scrollKeyHigh, (byte) scrollKeyMid,
        ReflectionLookup.resolveField(-2198673551804595207L, param_number).get(this), scrollKeyLow);
      Method scrollFactory = ReflectionLookup.resolveMethod(-2291976920669582964L, param_number);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) scrollFactory.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JScrollPane srcPane = scrollPane;

      srcPane.setHorizontalScrollBarPolicy(31);
      srcPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
      ((JPanel) ReflectionLookup.resolveField(-2198465857864630318L, param_number).get(this))
        .setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      hGroup.addComponent(srcPane, -2, -2, -2)
        .addComponent((JPanel) ReflectionLookup.resolveField(-2198465857864630318L, param_number).get(this));
      vGroup.addComponent(srcPane)
        .addComponent((JPanel) ReflectionLookup.resolveField(-2198465857864630318L, param_number).get(this));

      // Forward the list selection to the model
      ((ItemList) ReflectionLookup.resolveField(-2198673551804595207L, param_number).get(this)).getSelectionModel()
        .addListSelectionListener(event -> {
          try {
            long lambdaKey = 8943084587590L;
            Object[] selectArgs = ReflectionLookup.packArgs(lambdaKey ^ 0x4ac688d5e239L,
              ReflectionLookup.resolveField(5283626233211751883L, lambdaKey).get(null),
              (ActionContext) ((ItemList) ReflectionLookup.resolveField(5315583666094910273L, lambdaKey)
                .get(this)).getSelectedValue());
            Method select = ReflectionLookup.resolveMethod(5195768820696820700L, lambdaKey);
            try {
              select.invoke(param_model, selectArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        });

      // Refill the list whenever the model publishes new items
      Object[] itemsArgs = ReflectionLookup.packArgs(subscribeKeyHigh,
        ReflectionLookup.resolveField(-2167497093758658013L, param_number).get(null), (byte) subscribeKeyMid,
        (Consumer<List>) items -> {
          try {
            long lambdaKey = 21199101010049L;
            long populateKey = lambdaKey ^ 0x13fba8323c40L;
            int populateKeyHigh = (int) (populateKey >>> 32);
            int populateKeyMid = (int) (populateKey << 32 >>> 56);
            int populateKeyLow = (int) (populateKey << 40 >>> 40);
            String flag = BasePanel.title();
            List received = items;
            if (flag == null && received == null) {
              Object[] emptyArgs = ReflectionLookup.emptyArgs();
              Method emptyList = ReflectionLookup.resolveMethod(-6824047554520355719L, lambdaKey);
              try {
                received = (List) emptyList.invoke(null, emptyArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            Object[] populateArgs = ReflectionLookup.packArgs(received, populateKeyHigh, (byte) populateKeyMid, populateKeyLow);
            Method populate = ReflectionLookup.resolveMethod(-6700596988288686568L, lambdaKey);
            try {
              populate.invoke(this, populateArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        }, subscribeKeyLow);
      Method subscribeItems = ReflectionLookup.resolveMethod(-2259236194751456420L, param_number);
      try {
        subscribeItems.invoke(param_model, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] selectionArgs = ReflectionLookup.packArgs(subscribeKeyHigh,
        ReflectionLookup.resolveField(-2167578102051035789L, param_number).get(null), (byte) subscribeKeyMid,
        (Consumer<ActionContext>) item -> {
          try {
            long lambdaKey = 87516407111193L;
            long selectKey = lambdaKey ^ 0x52207a5633d8L;
            Object[] selectArgs = ReflectionLookup.packArgs((int) (selectKey >>> 32), (byte) (int) (selectKey << 32 >>> 56),
              (int) (selectKey << 40 >>> 40), item);
            Method select = ReflectionLookup.resolveMethod(-7089348417528791522L, lambdaKey);
            try {
              select.invoke(this, selectArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        }, subscribeKeyLow);
      Method subscribeSelection = ReflectionLookup.resolveMethod(-2259236194751456420L, param_number);
      try {
        subscribeSelection.invoke(param_model, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] notificationArgs = ReflectionLookup.packArgs(subscribeKeyHigh,
        ReflectionLookup.resolveField(-2167664364040755678L, param_number).get(null), (byte) subscribeKeyMid,
        (Consumer<NotificationSource>) notification -> {
          try {
            long lambdaKey = 136391122078278L;
            long layoutKey = lambdaKey ^ 0x4ffc27cd787dL;
            Object[] layoutArgs = ReflectionLookup.packArgs((int) (layoutKey >>> 32), notification,
              (byte) (int) (layoutKey << 32 >>> 56), (int) (layoutKey << 40 >>> 40));
            Method rebuild = ReflectionLookup.resolveMethod(-3908330010958185858L, lambdaKey);
            try {
              rebuild.invoke(this, layoutArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        }, subscribeKeyLow);
      Method subscribeNotification = ReflectionLookup.resolveMethod(-2259236194751456420L, param_number);
      try {
        subscribeNotification.invoke(param_model, notificationArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  void refresh(long key) {

  }

  @Override
  public void reloadItems(long param_number) {
    try {
      long reloadKey = param_number ^ 0x12255002e6adL;
      EditorContext model = (EditorContext) ReflectionLookup.resolveField(-609887794534016814L, param_number).get(this);
      Object[] reloadArgs = ReflectionLookup.packArgs(reloadKey);
      Method reload = ReflectionLookup.resolveMethod(-681782573117810865L, param_number);
      try {
        reload.invoke(model, reloadArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void populateList(@NotNull List<ActionContext> list, int i0, byte i1, int i2) {
    try {
      long key = (long) i0 << 32 | (long) i1 << 56 >>> 32 | (long) i2 << 40 >>> 40;
      long lookupKey = key ^ 0x44c185da06bcL;
      int lookupKeyHigh = (int) (lookupKey >>> 32);
      int lookupKeyMid = (int) (lookupKey << 32 >>> 56);
      int lookupKeyLow = (int) (lookupKey << 40 >>> 40);
      long updateKey = key ^ 0x2fb589aa69dfL;
      int updateKeyHigh = (int) (updateKey >>> 32);
      int updateKeyMid = (int) (updateKey << 32 >>> 56);
      int updateKeyLow = (int) (updateKey << 40 >>> 40);
      String flag = BasePanel.title();
      Object found = list;
      if (flag == null) {
        EditorContext model = (EditorContext) ReflectionLookup.resolveField(-7043006050255867623L, key).get(this);
        Object[] lookupArgs = ReflectionLookup.packArgs(lookupKeyHigh, (byte) lookupKeyMid, lookupKeyLow,
          ReflectionLookup.resolveField(-6929845143097550004L, key).get(null));
        Method lookup = ReflectionLookup.resolveMethod(-7018767618445106455L, key);
        try {
          found = lookup.invoke(model, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionContext select = (ActionContext) found;

      ((DefaultListModel) ReflectionLookup.resolveField(-6970645591287842363L, key).get(this)).clear();
      ((DefaultListModel) ReflectionLookup.resolveField(-6970645591287842363L, key).get(this)).addAll(list);
      Object itemList = ReflectionLookup.resolveField(-6970525831650771514L, key).get(this);
      Object[] updateArgs = ReflectionLookup.packArgs(updateKeyHigh, (byte) updateKeyMid, updateKeyLow);
      Method update = ReflectionLookup.resolveMethod(-6970962716736122092L, key);
      try {
        update.invoke(itemList, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Select the stored item if the list holds it, else the first one
      Object pending = select;
      boolean skipDefault;
      decide:
      {
        if (i2 < 0) {
          skipDefault = (Boolean) pending;
          break decide;
        }
        if (pending != null) {
          Object[] containsArgs = ReflectionLookup.packArgs(select);
          Method contains = ReflectionLookup.resolveMethod(-6990922176711353122L, key);
          try {
            skipDefault = (Boolean) contains.invoke(list, containsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag != null || i2 < 0) {
            break decide;
          }
          if (skipDefault) {
            ((ItemList) ReflectionLookup.resolveField(-6970525831650771514L, key).get(this)).setSelectedValue(select, true);
            if (flag == null) {
              return;
            }
          }
        }
        Object[] emptyArgs = ReflectionLookup.emptyArgs();
        Method isEmpty = ReflectionLookup.resolveMethod(-7092129690153961290L, key);
        try {
          skipDefault = (Boolean) isEmpty.invoke(list, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!skipDefault) {
        ((ItemList) ReflectionLookup.resolveField(-6970525831650771514L, key).get(this)).setSelectedIndex(0);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void selectItem(int p0, byte p1, int p2, @Nullable ActionContext item) {
    try {
      long key = (long) p0 << 32 | (long) p1 << 56 >>> 32 | (long) p2 << 40 >>> 40;
      if (item != null) {
        ((ItemList) ReflectionLookup.resolveField(-5889676194980803386L, key).get(this)).setSelectedValue(item, true);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void rebuildLayout(final int hostGuest, @Nullable final NotificationSource notificationSource, final byte action, final int param) {
    try {
      long key = (long) hostGuest << 32 | (long) action << 56 >>> 32 | (long) param << 40 >>> 40;
      final long panelKey = key ^ 0x1fa56d034350L;
      ((JPanel) ReflectionLookup.resolveField(-5640688152906944745L, key).get(this)).removeAll();

      final GroupLayout layout = new GroupLayout((JPanel) ReflectionLookup.resolveField(-5640688152906944745L, key).get(this));
      ((JPanel) ReflectionLookup.resolveField(-5640688152906944745L, key).get(this)).setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      String flag = BasePanel.title();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      hGroup.addGap(JBUI.scale(20));
      vGroup.addGap(JBUI.scale(20));
      if (flag != null) {
        return;
      }
      Object target;
      if (action < 0) {
        target = notificationSource;
      } else {
        if (notificationSource != null) {
          Object[] detailArgs = ReflectionLookup.packArgs(notificationSource, panelKey,
            ReflectionLookup.resolveField(-5638662788387556651L, key).get(this),
            ReflectionLookup.resolveField(-5638736074991317092L, key).get(this));
          Method detailFactory = ReflectionLookup.resolveMethod(-5687856488065565964L, key);
          BasePanel constructedPanel;
          try {
            constructedPanel = (BasePanel) detailFactory.invoke(null, detailArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          final BasePanel constructedPanel2 = constructedPanel;
          hGroup.addComponent(constructedPanel2);
          vGroup.addComponent(constructedPanel2);
        }

        vGroup.addGap(JBUI.scale(8));
        ((JPanel) ReflectionLookup.resolveField(-5640688152906944745L, key).get(this)).revalidate();
        target = ReflectionLookup.resolveField(-5640688152906944745L, key).get(this);
      }
      ((JPanel) target).repaint();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) ReflectionLookup.resolveField(-7542023830623590026L, 76774628955345L).get(this));
      super.removeNotify();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Decodes the string at the given table slot once and caches it
  private static String decryptString(int buf_mask, int x, int k) {
    int cache_index = (buf_mask ^ k ^ 8181) & '\uffff';

    if (decodedStrings[cache_index] == null) {
      char[] arr = encodedStrings[cache_index].toCharArray();
      int size;
      switch (arr[0] & 255) {
        case 0:
          size = 140;
          break;
        case 1:
          size = 224;
          break;
        case 2:
          size = 245;
          break;
        case 3:
          size = 70;
          break;
        case 4:
          size = 122;
          break;
        case 5:
          size = 12;
          break;
        case 6:
          size = 250;
          break;
        case 7:
          size = 103;
          break;
        case 8:
          size = 170;
          break;
        case 9:
          size = 46;
          break;
        case 10:
          size = 102;
          break;
        case 11:
          size = 26;
          break;
        case 12:
          size = 84;
          break;
        case 13:
          size = 146;
          break;
        case 14:
          size = 181;
          break;
        case 15:
          size = 138;
          break;
        case 16:
          size = 59;
          break;
        case 17:
          size = 191;
          break;
        case 18:
          size = 110;
          break;
        case 19:
          size = 221;
          break;
        case 20:
          size = 16;
          break;
        case 21:
          size = 210;
          break;
        case 22:
          size = 120;
          break;
        case 23:
          size = 90;
          break;
        case 24:
          size = 171;
          break;
        case 25:
          size = 157;
          break;
        case 26:
          size = 176;
          break;
        case 27:
          size = 148;
          break;
        case 28:
          size = 237;
          break;
        case 29:
          size = 5;
          break;
        case 30:
          size = 86;
          break;
        case 31:
          size = 99;
          break;
        case 32:
          size = 195;
          break;
        case 33:
          size = 106;
          break;
        case 34:
          size = 150;
          break;
        case 35:
          size = 160;
          break;
        case 36:
          size = 203;
          break;
        case 37:
          size = 23;
          break;
        case 38:
          size = 166;
          break;
        case 39:
          size = 97;
          break;
        case 40:
          size = 0;
          break;
        case 41:
          size = 10;
          break;
        case 42:
          size = 142;
          break;
        case 43:
          size = 220;
          break;
        case 44:
          size = 127;
          break;
        case 45:
          size = 177;
          break;
        case 46:
          size = 57;
          break;
        case 47:
          size = 205;
          break;
        case 48:
          size = 152;
          break;
        case 49:
          size = 136;
          break;
        case 50:
          size = 25;
          break;
        case 51:
          size = 22;
          break;
        case 52:
          size = 154;
          break;
        case 53:
          size = 91;
          break;
        case 54:
          size = 28;
          break;
        case 55:
          size = 159;
          break;
        case 56:
          size = 214;
          break;
        case 57:
          size = 131;
          break;
        case 58:
          size = 55;
          break;
        case 59:
          size = 6;
          break;
        case 60:
          size = 251;
          break;
        case 61:
          size = 193;
          break;
        case 62:
          size = 206;
          break;
        case 63:
          size = 107;
          break;
        case 64:
          size = 242;
          break;
        case 65:
          size = 197;
          break;
        case 66:
          size = 52;
          break;
        case 67:
          size = 190;
          break;
        case 68:
          size = 65;
          break;
        case 69:
          size = 178;
          break;
        case 70:
          size = 246;
          break;
        case 71:
          size = 235;
          break;
        case 72:
          size = 15;
          break;
        case 73:
          size = 207;
          break;
        case 74:
          size = 49;
          break;
        case 75:
          size = 213;
          break;
        case 76:
          size = 183;
          break;
        case 77:
          size = 67;
          break;
        case 78:
          size = 194;
          break;
        case 79:
          size = 240;
          break;
        case 80:
          size = 41;
          break;
        case 81:
          size = 217;
          break;
        case 82:
          size = 172;
          break;
        case 83:
          size = 119;
          break;
        case 84:
          size = 37;
          break;
        case 85:
          size = 227;
          break;
        case 86:
          size = 31;
          break;
        case 87:
          size = 167;
          break;
        case 88:
          size = 3;
          break;
        case 89:
          size = 218;
          break;
        case 90:
          size = 135;
          break;
        case 91:
          size = 116;
          break;
        case 92:
          size = 233;
          break;
        case 93:
          size = 199;
          break;
        case 94:
          size = 42;
          break;
        case 95:
          size = 47;
          break;
        case 96:
          size = 158;
          break;
        case 97:
          size = 43;
          break;
        case 98:
          size = 40;
          break;
        case 99:
          size = 115;
          break;
        case 100:
          size = 87;
          break;
        case 101:
          size = 108;
          break;
        case 102:
          size = 100;
          break;
        case 103:
          size = 17;
          break;
        case 104:
          size = 129;
          break;
        case 105:
          size = 244;
          break;
        case 106:
          size = 101;
          break;
        case 107:
          size = 196;
          break;
        case 108:
          size = 180;
          break;
        case 109:
          size = 8;
          break;
        case 110:
          size = 161;
          break;
        case 111:
          size = 238;
          break;
        case 112:
          size = 226;
          break;
        case 113:
          size = 81;
          break;
        case 114:
          size = 32;
          break;
        case 115:
          size = 11;
          break;
        case 116:
          size = 78;
          break;
        case 117:
          size = 24;
          break;
        case 118:
          size = 63;
          break;
        case 119:
          size = 144;
          break;
        case 120:
          size = 202;
          break;
        case 121:
          size = 247;
          break;
        case 122:
          size = 53;
          break;
        case 123:
          size = 236;
          break;
        case 124:
          size = 232;
          break;
        case 125:
          size = 36;
          break;
        case 126:
          size = 239;
          break;
        case 127:
          size = 64;
          break;
        case 128:
          size = 1;
          break;
        case 129:
          size = 89;
          break;
        case 130:
          size = 39;
          break;
        case 131:
          size = 243;
          break;
        case 132:
          size = 56;
          break;
        case 133:
          size = 179;
          break;
        case 134:
          size = 93;
          break;
        case 135:
          size = 253;
          break;
        case 136:
          size = 255;
          break;
        case 137:
          size = 112;
          break;
        case 138:
          size = 124;
          break;
        case 139:
          size = 164;
          break;
        case 140:
          size = 76;
          break;
        case 141:
          size = 137;
          break;
        case 142:
          size = 2;
          break;
        case 143:
          size = 14;
          break;
        case 144:
          size = 165;
          break;
        case 145:
          size = 149;
          break;
        case 146:
          size = 249;
          break;
        case 147:
          size = 105;
          break;
        case 148:
          size = 155;
          break;
        case 149:
          size = 82;
          break;
        case 150:
          size = 60;
          break;
        case 151:
          size = 168;
          break;
        case 152:
          size = 71;
          break;
        case 153:
          size = 83;
          break;
        case 154:
          size = 27;
          break;
        case 155:
          size = 156;
          break;
        case 156:
          size = 45;
          break;
        case 157:
          size = 51;
          break;
        case 158:
          size = 62;
          break;
        case 159:
          size = 69;
          break;
        case 160:
          size = 18;
          break;
        case 161:
          size = 21;
          break;
        case 162:
          size = 68;
          break;
        case 163:
          size = 187;
          break;
        case 164:
          size = 169;
          break;
        case 165:
          size = 231;
          break;
        case 166:
          size = 209;
          break;
        case 167:
          size = 20;
          break;
        case 168:
          size = 94;
          break;
        case 169:
          size = 230;
          break;
        case 170:
          size = 173;
          break;
        case 171:
          size = 139;
          break;
        case 172:
          size = 216;
          break;
        case 173:
          size = 58;
          break;
        case 174:
          size = 225;
          break;
        case 175:
          size = 134;
          break;
        case 176:
          size = 200;
          break;
        case 177:
          size = 4;
          break;
        case 178:
          size = 35;
          break;
        case 179:
          size = 50;
          break;
        case 180:
          size = 118;
          break;
        case 181:
          size = 189;
          break;
        case 182:
          size = 252;
          break;
        case 183:
          size = 198;
          break;
        case 184:
          size = 223;
          break;
        case 185:
          size = 151;
          break;
        case 186:
          size = 88;
          break;
        case 187:
          size = 96;
          break;
        case 188:
          size = 201;
          break;
        case 189:
          size = 48;
          break;
        case 190:
          size = 248;
          break;
        case 191:
          size = 145;
          break;
        case 192:
          size = 153;
          break;
        case 193:
          size = 117;
          break;
        case 194:
          size = 163;
          break;
        case 195:
          size = 188;
          break;
        case 196:
          size = 133;
          break;
        case 197:
          size = 123;
          break;
        case 198:
          size = 104;
          break;
        case 199:
          size = 19;
          break;
        case 200:
          size = 121;
          break;
        case 201:
          size = 186;
          break;
        case 202:
          size = 7;
          break;
        case 203:
          size = 29;
          break;
        case 204:
          size = 222;
          break;
        case 205:
          size = 241;
          break;
        case 206:
          size = 85;
          break;
        case 207:
          size = 73;
          break;
        case 208:
          size = 211;
          break;
        case 209:
          size = 204;
          break;
        case 210:
          size = 80;
          break;
        case 211:
          size = 75;
          break;
        case 212:
          size = 98;
          break;
        case 213:
          size = 208;
          break;
        case 214:
          size = 212;
          break;
        case 215:
          size = 111;
          break;
        case 216:
          size = 113;
          break;
        case 217:
          size = 34;
          break;
        case 218:
          size = 184;
          break;
        case 219:
          size = 254;
          break;
        case 220:
          size = 95;
          break;
        case 221:
          size = 141;
          break;
        case 222:
          size = 143;
          break;
        case 223:
          size = 174;
          break;
        case 224:
          size = 33;
          break;
        case 225:
          size = 72;
          break;
        case 226:
          size = 182;
          break;
        case 227:
          size = 66;
          break;
        case 228:
          size = 175;
          break;
        case 229:
          size = 130;
          break;
        case 230:
          size = 228;
          break;
        case 231:
          size = 38;
          break;
        case 232:
          size = 79;
          break;
        case 233:
          size = 219;
          break;
        case 234:
          size = 30;
          break;
        case 235:
          size = 61;
          break;
        case 236:
          size = 234;
          break;
        case 237:
          size = 147;
          break;
        case 238:
          size = 125;
          break;
        case 239:
          size = 162;
          break;
        case 240:
          size = 77;
          break;
        case 241:
          size = 13;
          break;
        case 242:
          size = 54;
          break;
        case 243:
          size = 185;
          break;
        case 244:
          size = 132;
          break;
        case 245:
          size = 44;
          break;
        case 246:
          size = 92;
          break;
        case 247:
          size = 128;
          break;
        case 248:
          size = 74;
          break;
        case 249:
          size = 192;
          break;
        case 250:
          size = 114;
          break;
        case 251:
          size = 229;
          break;
        case 252:
          size = 215;
          break;
        case 253:
          size = 109;
          break;
        case 254:
          size = 9;
          break;
        default:
          size = 126;
      }

      int xor_mask;
      int xor_low = ((xor_mask = x ^ k) & 255) - size;
      if (xor_low < 0) {
        xor_low += 256;
      }
      int xor_high = ((xor_mask & '\uffff') >>> 8) - size;
      if (xor_high < 0) {
        xor_high += 256;
      }

      for (int i = 0; i < arr.length; ++i) {
        if (i % 2 == 0) {
          arr[i] = (char) (arr[i] ^ xor_low);
          xor_low = ((xor_low >>> 3 | xor_low << 5) ^ arr[i]) & 255;
        } else {
          arr[i] = (char) (arr[i] ^ xor_high);
          xor_high = ((xor_high >>> 3 | xor_high << 5) ^ arr[i]) & 255;
        }
      }

      decodedStrings[cache_index] = new String(arr).intern();
    }

    return decodedStrings[cache_index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table from its two packed chunks
  static
  {
    String[] buffers = new String[9];
    int buffer_count = 0;
    String encoded = "";
    int encoded_len = "".length();
    char chunk_len = '"';
    int offset = -1;
    label50:
    while (true) {
      int key_size = 11;
      offset++;
      String buffer = encoded.substring(offset, offset + chunk_len);
      int stage = -1;
      while (true) {
        int current_stage = stage;
        char[] buffer_vals = buffer.toCharArray();
        int length = buffer_vals.length;
        int pos = 0;
        int end = length;
        char[] target = buffer_vals;
        int xor_key = key_size;
        int check_end;
        if (length <= 1) {
          check_end = 0;
        } else {
          check_end = 1;
        }
        while (true) {
          if (check_end != 0) {
            if (end <= pos) {
              String decoded = new String(target).intern();
              switch (current_stage) {
                case 0:
                  buffers[buffer_count++] = decoded;
                  if ((offset += chunk_len) < encoded_len) {
                    chunk_len = encoded.charAt(offset);
                    break;
                  }
                  encodedStrings = buffers;
                  decodedStrings = new String[9];
                  break label50;
                default:
                  buffers[buffer_count++] = decoded;
                  if ((offset += chunk_len) < encoded_len) {
                    chunk_len = encoded.charAt(offset);
                    continue label50;
                  }
                  encoded = "";
                  encoded_len = "".length();
                  chunk_len = '\u0006';
                  offset = -1;
                  break;
              }
              key_size = 75;
              offset++;
              buffer = encoded.substring(offset, offset + chunk_len);
              stage = 0;
              break;
            }
            check_end = 0;
            continue;
          }
          int step_key = xor_key;
          char[] chars = target;
          int index = pos;
          while (true) {
            char current = chars[index];
            int salt;
            switch (pos % 7) {
              case 0:
                salt = 104;
                break;
              case 1:
                salt = 95;
                break;
              case 2:
                salt = 11;
                break;
              case 3:
                salt = 112;
                break;
              case 4:
                salt = 80;
                break;
              case 5:
                salt = 15;
                break;
              default:
                salt = 12;
                break;
            }
            chars[index] = (char) (current ^ (step_key ^ salt));
            pos++;
            if (xor_key != 0) {
              check_end = 1;
              break;
            }
            step_key = xor_key;
            chars = target;
            index = xor_key;
          }
        }
      }
    }
  }
}

package com.intellij.ide.codewithme;

import com.intellij.client.common.Payload;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.codewithme.Marker;
import com.intellij.ide.codewithme.UrlBuilder;
import com.intellij.ide.client.session.ClientApi;
import com.intellij.ide.browser.remote.ActionResult;
import com.intellij.ide.browser.remote.CallResult;
import com.intellij.ide.browser.remote.ConnectionOptions;
import com.intellij.ide.browser.remote.DialogModel;
import com.intellij.ide.codewithme.ui.LoadingEvent;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Fields, collaborators and the private steps are reached through ReflectionLookup with per-call keys.
public class RemoteActionController extends RemoteEntityProxy implements EditorContext {
  private static final Logger LOG;

  private final Map<ActionContext, NotificationSource> itemViews;
  private final DialogModel model;
  private final ClientApi context;
  private final Executor executor = AppExecutorUtil.getAppExecutorService();

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[9];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '+';
    int position = -1;
    int mask = 14;
    boolean lastBatch = false;
    while (true) {
      String chunk = encoded.substring(++position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      // the first character is always decoded, even for a chunk of length one
      do {
        chars[index] ^= mask ^ (index % 7 == 0 ? 24 : (index % 7 == 1 ? 86 : (index % 7 == 2 ? 33 : (index % 7 == 3 ? 122 : (index % 7 == 4 ? 7 : (index % 7 == 5 ? 118 : 106))))));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      if (lastBatch)
        break;
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      mask = 76;
      lastBatch = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[9];
    LOG = Logger.getInstance(RemoteActionController.class);
  }

  RemoteActionController(@NotNull ClientApi client,
                         @NotNull DialogModel model,
                         @NotNull Map itemViews,
                         long id) throws IllegalAccessException {
    super(id ^ 0x25bcecb21ad7L, (CallResult) ReflectionLookup.field(-744474025991343936L, id).get(null));
    this.itemViews = itemViews;
    this.model = model;
    this.context = client;

    try {
      Object[] firstArguments = ReflectionLookup.args(id ^ 0xa317607dc6aL);
      Method firstStep = ReflectionLookup.method(-808363215741735156L, id);
      try {
        firstStep.invoke(this, firstArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArguments = ReflectionLookup.args(id ^ 0x2216fe7a7e0eL);
      Method secondStep = ReflectionLookup.method(-808289055982830604L, id);
      try {
        secondStep.invoke(this, secondArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void refresh(long id) {
    try {
      Object target = ReflectionLookup.field(1379245876324049684L, id).get(this);
      Object[] arguments = ReflectionLookup.args(null, id ^ 0x10465a76ff7cL);
      Method method = ReflectionLookup.method(1277412958106429080L, id);
      try {
        method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose(long id) {
    try {
      Object[] arguments = ReflectionLookup.args(ReflectionLookup.field(-9080820882060791350L, id).get(this),
                                                 id ^ 0xe6618a6e344L, true, null);
      Method method = ReflectionLookup.method(-8979524890843805024L, id);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void updateSelection(int action, byte ordinal, int value) {
    try {
      long id = (long) action << 32 | (long) ordinal << 56 >>> 32 | (long) value << 40 >>> 40;
      long checkKey = id ^ 0x57fceb8a4c0dL;
      long updateKey = id ^ 0x6682b26ccbdaL;
      int updateHigh = (int) (updateKey >>> 32);
      int updateByte = (int) (updateKey << 32 >>> 56);
      int updateLow = (int) (updateKey << 40 >>> 40);
      long applyKey = id ^ 0x44e0e4021667L;
      int applyHigh = (int) (applyKey >>> 32);
      int applyByte = (int) (applyKey << 32 >>> 56);
      int applyLow = (int) (applyKey << 40 >>> 40);
      Marker[] markers = ActionKind.markers();
      DialogModel dialogModel = (DialogModel) ReflectionLookup.field(-8301222310375088290L, id).get(this);
      if (markers != null) {
        Object[] checkArguments = ReflectionLookup.args(checkKey);
        Method checkMethod = ReflectionLookup.method(-8300141324193410768L, id);
        boolean accepted;
        try {
          accepted = (Boolean) checkMethod.invoke(dialogModel, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!accepted) {
          return;
        }
        Object updater = ReflectionLookup.field(-8301155189444428548L, id).get(this);
        Object[] updateArguments = ReflectionLookup.args(updateHigh, (byte) updateByte, updateLow);
        Method updateMethod = ReflectionLookup.method(-8191839856583251559L, id);
        try {
          updateMethod.invoke(updater, updateArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        dialogModel = (DialogModel) ReflectionLookup.field(-8301222310375088290L, id).get(this);
      }
      Object[] applyArguments = ReflectionLookup.args(applyHigh, (byte) applyByte, applyLow);
      Method applyMethod = ReflectionLookup.method(-8300249609825147205L, id);
      try {
        applyMethod.invoke(dialogModel, applyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void openDocumentation(long id) {
    try {
      Object docLink = ReflectionLookup.field(9173603028410653562L, id).get(this);
      Object[] arguments = ReflectionLookup.args((Runnable) () -> {
        try {
          long lambdaKey = 65946988988554L;
          long urlKey = lambdaKey ^ 0x444e1b8819edL;
          try {
            Object[] urlArguments = ReflectionLookup.args(urlKey);
            Method urlMethod = ReflectionLookup.method(5261796574683832621L, lambdaKey);
            String docUrl;
            try {
              docUrl = (String) urlMethod.invoke(null, urlArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(docUrl);
          } catch (Exception e) {
            ((Logger) ReflectionLookup.field(5448404879356649404L, lambdaKey).get(null)).error(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method method = ReflectionLookup.method(9089837066963172601L, id);
      try {
        method.invoke(docLink, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void resolveItem(long id) {
    try {
      long itemKey = id ^ 0x77808f5aa8ddL;
      int itemHigh = (int) (itemKey >>> 32);
      int itemByte = (int) (itemKey << 32 >>> 56);
      int itemLow = (int) (itemKey << 40 >>> 40);
      Object holder = ReflectionLookup.field(2927703953725471539L, id).get(this);
      Object[] itemArguments = ReflectionLookup.args(itemHigh, (byte) itemByte, itemLow);
      Method itemMethod = ReflectionLookup.method(3087586106825344871L, id);
      ActionContext actionContext;
      try {
        actionContext = (ActionContext) itemMethod.invoke(holder, itemArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = actionContext;
      if (id > 0L) {
        if (result == null) {
          return;
        }
        Object registry = ReflectionLookup.field(2927810996554898345L, id).get(this);
        Object[] registryArguments = ReflectionLookup.args(actionContext);
        Method registryMethod = ReflectionLookup.method(3057970171629269852L, id);
        try {
          result = registryMethod.invoke(registry, registryArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if ((Boolean) result) {
        return;
      }
      throw new IllegalStateException(decodeString(1382526360 - 11036, -1382526360 - 9169, (int) id));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void refreshTree(long id) {
    try {
      long firstStateKey = id ^ 0x34adf913bee5L;
      long propertyKey = id ^ 0x4ffb945121aeL;
      long secondStateKey = id ^ 0x60c035b31a8L;
      long factoryKey = id ^ 0x23f6fb775af5L;
      int factoryHigh = (int) (factoryKey >>> 32);
      int factoryByte = (int) (factoryKey << 32 >>> 56);
      int factoryLow = (int) (factoryKey << 40 >>> 40);
      long mainItemKey = id ^ 0x5fa707270ab9L;
      int mainItemHigh = (int) (mainItemKey >>> 32);
      int mainItemByte = (int) (mainItemKey << 32 >>> 56);
      int mainItemLow = (int) (mainItemKey << 40 >>> 40);
      long pairListenerKey = id ^ 0x1f38928494faL;
      long listenerKey = id ^ 0x695a39fbe9cdL;
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerByte = (int) (listenerKey << 32 >>> 56);
      int listenerLow = (int) (listenerKey << 40 >>> 40);
      long selectedItemKey = id ^ 0x576f1e78de87L;
      long optionsKey = id ^ 0x61b9642d1a2bL;
      long viewKey = id ^ 0x4962c4ef13acL;
      int viewHigh = (int) (viewKey >>> 32);
      int viewByte = (int) (viewKey << 32 >>> 56);
      int viewLow = (int) (viewKey << 40 >>> 40);
      long registerKey = id ^ 0x4563c813caaL;

      Object firstProperty = ReflectionLookup.field(-8385456612110644370L, id).get(null);
      Object firstHolder = ReflectionLookup.field(-8447312540607694091L, id).get(this);
      Object[] firstStateArguments = ReflectionLookup.args(firstStateKey);
      Method firstStateMethod = ReflectionLookup.method(-8623611551329445551L, id);
      Object firstState;
      try {
        firstState = firstStateMethod.invoke(firstHolder, firstStateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstConvertArguments = ReflectionLookup.args(firstState);
      Method firstConvertMethod = ReflectionLookup.method(-8379993990742041261L, id);
      Object firstValue;
      try {
        firstValue = firstConvertMethod.invoke(null, firstConvertArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstSetArguments = ReflectionLookup.args(propertyKey, firstProperty, firstValue);
      Method firstSetMethod = ReflectionLookup.method(-8607432541457393668L, id);
      try {
        firstSetMethod.invoke(this, firstSetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Marker[] markers = ActionKind.markers();
      Object secondProperty = ReflectionLookup.field(-8379614493945254395L, id).get(null);
      Object secondHolder = ReflectionLookup.field(-8447312540607694091L, id).get(this);
      Object[] secondStateArguments = ReflectionLookup.args(secondStateKey);
      Method secondStateMethod = ReflectionLookup.method(-8607072107482015399L, id);
      Object secondState;
      try {
        secondState = secondStateMethod.invoke(secondHolder, secondStateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondConvertArguments = ReflectionLookup.args(secondState);
      Method secondConvertMethod = ReflectionLookup.method(-8379993990742041261L, id);
      Object secondValue;
      try {
        secondValue = secondConvertMethod.invoke(null, secondConvertArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondSetArguments = ReflectionLookup.args(propertyKey, secondProperty, secondValue);
      Method secondSetMethod = ReflectionLookup.method(-8607432541457393668L, id);
      try {
        secondSetMethod.invoke(this, secondSetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // registering the factory that creates a view for an item
      Object[] factoryArguments = ReflectionLookup.args(ReflectionLookup.field(-8447085353700455155L, id).get(null), factoryHigh,
        ReflectionLookup.field(-8447570729855005092L, id).get(null), (byte) factoryByte,
        (Function<ActionContext, NotificationSource>) contextItem -> {
          try {
            long lambdaKey = 31234758210256L;
            long showKey = lambdaKey ^ 0x75463b965e03L;
            int showHigh = (int) (showKey >>> 32);
            int showByte = (int) (showKey << 32 >>> 56);
            int showLow = (int) (showKey << 40 >>> 40);
            Marker[] lambdaMarkers = ActionKind.markers();
            Object viewFactory = ReflectionLookup.field(-1025530137127304500L, lambdaKey).get(this);
            Object[] createArguments = ReflectionLookup.args(contextItem);
            Method createMethod = ReflectionLookup.method(-903037698799522496L, lambdaKey);
            Object created;
            try {
              created = createMethod.invoke(viewFactory, createArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NotificationSource createdView = (NotificationSource) created;
            if (lambdaMarkers == null) {
              return createdView;
            }
            if (createdView instanceof DialogWindowModel) {
              DialogWindowModel dialogView = (DialogWindowModel) createdView;
              Object[] showArguments = ReflectionLookup.args(showHigh, (byte) showByte, showLow);
              Method showMethod = ReflectionLookup.method(-1025114685352417257L, lambdaKey);
              try {
                showMethod.invoke(dialogView, showArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return createdView;
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, factoryLow);
      Method factoryMethod = ReflectionLookup.method(-8382155728048215582L, id);
      try {
        factoryMethod.invoke(this, factoryArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object itemHolder = ReflectionLookup.field(-8447236552254449321L, id).get(this);
      Object[] mainItemArguments = ReflectionLookup.args(mainItemHigh, (byte) mainItemByte, mainItemLow);
      Method mainItemMethod = ReflectionLookup.method(-8593599182135352061L, id);
      ActionContext mainItem;
      try {
        mainItem = (ActionContext) mainItemMethod.invoke(itemHolder, mainItemArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object stateSource = null;
      boolean markLoading = false;
      boolean loadStates = true;
      if (markers != null && mainItem == null) {
        markLoading = true;
      } else {
        Object handler = mainItem;
        if (markers != null) {
          Object handlerService = ReflectionLookup.field(-8447199628786484787L, id).get(this);
          Object[] handlerArguments = ReflectionLookup.args(mainItem);
          Method handlerMethod = ReflectionLookup.method(-8613465755389012415L, id);
          try {
            handler = handlerMethod.invoke(handlerService, handlerArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        DialogWindowModel window = (DialogWindowModel) handler;
        Object[] pairListenerArguments = ReflectionLookup.args(ReflectionLookup.field(-8379790683971379958L, id).get(null),
          ReflectionLookup.field(-8376964354940107787L, id).get(null), pairListenerKey,
          (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 92106191655425L;
              long checkKey = lambdaKey ^ 0x410a56c88530L;
              int checkHigh = (int) (checkKey >>> 32);
              int checkByte = (int) (checkKey << 32 >>> 56);
              int checkLow = (int) (checkKey << 40 >>> 40);
              long valueKey = lambdaKey ^ 0x3d33960c0d14L;
              long updateKey = lambdaKey ^ 0x112195617a7eL;
              Marker[] lambdaMarkers = ActionKind.markers();
              ItemEntry first = (ItemEntry) pair.first;
              Payload second = (Payload) pair.second;
              ActionKind kind = (ActionKind) ReflectionLookup.field(-3433872651822469242L, lambdaKey).get(null);
              boolean hasValue;
              if (lambdaMarkers == null) {
                hasValue = first != null;
              } else {
                Object[] checkArguments = ReflectionLookup.args(checkHigh, (byte) checkByte, checkLow);
                Method checkMethod = ReflectionLookup.method(-3430446866111752368L, lambdaKey);
                boolean skipValue;
                try {
                  skipValue = (Boolean) checkMethod.invoke(first, checkArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (skipValue) {
                  hasValue = false;
                } else {
                  Object[] valueArguments = ReflectionLookup.args(valueKey);
                  Method valueMethod = ReflectionLookup.method(-3430283581090827028L, lambdaKey);
                  Object entryValue;
                  try {
                    entryValue = valueMethod.invoke(first, valueArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  hasValue = entryValue != null;
                }
              }
              boolean enabled = hasValue || second != null;
              Object[] updateArguments = ReflectionLookup.args(updateKey, kind, Boolean.valueOf(enabled));
              Method updateMethod = ReflectionLookup.method(-3216661471518061524L, lambdaKey);
              try {
                updateMethod.invoke(this, updateArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
        Method pairListenerMethod = ReflectionLookup.method(-8406699192993249632L, id);
        try {
          pairListenerMethod.invoke(window, pairListenerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resultListenerArguments = ReflectionLookup.args(listenerHigh,
          ReflectionLookup.field(-8392205093048474399L, id).get(null), (byte) listenerByte,
          (Consumer<ActionResult>) actionResult -> {
            try {
              long lambdaKey = 65048205710739L;
              Object[] resultArguments = ReflectionLookup.args(lambdaKey ^ 0x79cd86857decL,
                ReflectionLookup.field(-2897270483172231005L, lambdaKey).get(null), actionResult);
              Method resultMethod = ReflectionLookup.method(-3112418886992065602L, lambdaKey);
              try {
                resultMethod.invoke(this, resultArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, listenerLow);
        Method resultListenerMethod = ReflectionLookup.method(-8391735834084757389L, id);
        try {
          resultListenerMethod.invoke(window, resultListenerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        stateSource = markers;
        if (id <= 0L) {
          loadStates = false;
        } else if (stateSource == null) {
          markLoading = true;
        }
      }
      if (markLoading) {
        Object[] loadingArguments = ReflectionLookup.args(propertyKey,
          ReflectionLookup.field(-8392403074961820586L, id).get(null), true);
        Method loadingMethod = ReflectionLookup.method(-8607432541457393668L, id);
        try {
          loadingMethod.invoke(this, loadingArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (loadStates) {
        Object handlerService = ReflectionLookup.field(-8447199628786484787L, id).get(this);
        Object[] statesArguments = ReflectionLookup.noArgs();
        Method statesMethod = ReflectionLookup.method(-8631785859822877571L, id);
        try {
          stateSource = statesMethod.invoke(handlerService, statesArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] listArguments = ReflectionLookup.args(stateSource);
      Method listMethod = ReflectionLookup.method(-8447556205678975934L, id);
      List states;
      try {
        states = (List) listMethod.invoke(null, listArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statesSetArguments = ReflectionLookup.args(propertyKey,
        ReflectionLookup.field(-8447480772595109620L, id).get(null), states);
      Method statesSetMethod = ReflectionLookup.method(-8607432541457393668L, id);
      try {
        statesSetMethod.invoke(this, statesSetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // the selected item falls back to the main item, then to the first state
      Object selectionHolder = ReflectionLookup.field(-8447236552254449321L, id).get(this);
      Object[] selectedArguments = ReflectionLookup.args(selectedItemKey);
      Method selectedMethod = ReflectionLookup.method(-8386786676279008137L, id);
      ActionContext selectedItem;
      try {
        selectedItem = (ActionContext) selectedMethod.invoke(selectionHolder, selectedArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (id > 0L && markers != null && selectedItem == null) {
        selectedItem = mainItem;
      }
      if (id >= 0L) {
        if (selectedItem == null) {
          Object firstEntry = states;
          if (markers == null) {
            selectedItem = (ActionContext) firstEntry;
          } else {
            Object[] emptyArguments = ReflectionLookup.noArgs();
            Method emptyMethod = ReflectionLookup.method(-8609831096241476186L, id);
            boolean empty;
            try {
              empty = (Boolean) emptyMethod.invoke(firstEntry, emptyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!empty) {
              Object[] getArguments = ReflectionLookup.args(0);
              Method getMethod = ReflectionLookup.method(-8607583284173636676L, id);
              try {
                firstEntry = getMethod.invoke(states, getArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              selectedItem = (ActionContext) firstEntry;
            }
          }
        }
        Object[] selectedSetArguments = ReflectionLookup.args(propertyKey,
          ReflectionLookup.field(-8447570729855005092L, id).get(null), selectedItem);
        Method selectedSetMethod = ReflectionLookup.method(-8607432541457393668L, id);
        try {
          selectedSetMethod.invoke(this, selectedSetArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object optionsHolder = ReflectionLookup.field(-8447236552254449321L, id).get(this);
      Object[] optionsArguments = ReflectionLookup.args(optionsKey);
      Method optionsMethod = ReflectionLookup.method(-8447348519943656033L, id);
      ConnectionOptions options;
      try {
        options = (ConnectionOptions) optionsMethod.invoke(optionsHolder, optionsArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] viewArguments = ReflectionLookup.args(viewHigh, (byte) viewByte, viewLow,
        ReflectionLookup.field(-8447085353700455155L, id).get(null));
      Method viewMethod = ReflectionLookup.method(-8623285928928035384L, id);
      Object viewObject;
      try {
        viewObject = viewMethod.invoke(this, viewArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationSource view = (NotificationSource) viewObject;
      if (markers == null) {
        return;
      }
      if (id >= 0L) {
        if (view instanceof DialogWindowModel) {
          DialogWindowModel dialogView = (DialogWindowModel) view;
          Object[] optionsSetArguments = ReflectionLookup.args(propertyKey,
            ReflectionLookup.field(-8407764279988347925L, id).get(null), options);
          Method optionsSetMethod = ReflectionLookup.method(-8391313263263225781L, id);
          try {
            optionsSetMethod.invoke(dialogView, optionsSetArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // forwarding loading events to every created view
        Object[] loadingListenerArguments = ReflectionLookup.args(listenerHigh,
          ReflectionLookup.field(-8391511200290974456L, id).get(null), (byte) listenerByte,
          (Consumer<LoadingEvent>) loadingEvent -> {
            try {
              long lambdaKey = 2026010888721L;
              long eventKey = lambdaKey ^ 0xacb8a6e6a42L;
              Object[] eventArguments = ReflectionLookup.args((int) (eventKey >>> 32),
                ReflectionLookup.field(-4003945005572381078L, lambdaKey).get(null),
                (Supplier<CallResult>) () -> {
                  try {
                    return (CallResult) ReflectionLookup.field(-2210624659050077127L, 139969800823590L).get(null);
                  } catch (Throwable t) {
                    throw sneakyThrow(t);
                  }
                }, (byte) (int) (eventKey << 32 >>> 56), (int) (eventKey << 40 >>> 40));
              Method eventMethod = ReflectionLookup.method(-4013858191565736787L, lambdaKey);
              try {
                eventMethod.invoke(loadingEvent, eventArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object viewRegistry = ReflectionLookup.field(-3961610240556533235L, lambdaKey).get(this);
              Object[] viewsArguments = ReflectionLookup.noArgs();
              Method viewsMethod = ReflectionLookup.method(-3780121623778469175L, lambdaKey);
              Collection views;
              try {
                views = (Collection) viewsMethod.invoke(viewRegistry, viewsArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              views.forEach((Consumer<NotificationSource>) itemView -> {
                try {
                  long forwardKey = 8429044035057L;
                  Object[] forwardArguments = ReflectionLookup.args(forwardKey ^ 0x454e3b98458eL,
                    ReflectionLookup.field(-1176750448393539288L, forwardKey).get(null), loadingEvent);
                  Method forwardMethod = ReflectionLookup.method(-1176534897647252373L, forwardKey);
                  try {
                    forwardMethod.invoke(itemView, forwardArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, listenerLow);
        Method loadingListenerMethod = ReflectionLookup.method(-8599476378186859339L, id);
        try {
          loadingListenerMethod.invoke(this, loadingListenerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] registerArguments = ReflectionLookup.args(this, registerKey,
        ReflectionLookup.field(-8447312540607694091L, id).get(this));
      Method registerMethod = ReflectionLookup.method(-8447965750482270228L, id);
      try {
        registerMethod.invoke(null, registerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void openUrl(long id) {
    try {
      long serviceKey = id ^ 0x5d55b787400bL;
      long builderKey = id ^ 0xee3e64cb82fL;
      long itemKey = id ^ 0x5ffce7be89daL;
      int itemHigh = (int) (itemKey >>> 32);
      int itemByte = (int) (itemKey << 32 >>> 56);
      int itemLow = (int) (itemKey << 40 >>> 40);
      long currentKey = id ^ 0x61991c09acb6L;
      int currentHigh = (int) (currentKey >>> 32);
      int currentByte = (int) (currentKey << 32 >>> 56);
      int currentLow = (int) (currentKey << 40 >>> 40);
      long urlKey = id ^ 0x3eb5520c4d02L;
      Marker[] markers = ActionKind.markers();
      Object[] serviceArguments = ReflectionLookup.args(serviceKey);
      Method serviceMethod = ReflectionLookup.method(1354877775431401142L, id);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArguments = ReflectionLookup.args(builderKey);
      Method builderMethod = ReflectionLookup.method(1354946540114602625L, id);
      UrlBuilder urlBuilder;
      try {
        urlBuilder = (UrlBuilder) builderMethod.invoke(service, builderArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemArguments = ReflectionLookup.args(itemHigh, (byte) itemByte, itemLow,
        ReflectionLookup.field(1203065503528047658L, id).get(null));
      Method itemMethod = ReflectionLookup.method(1307725856475391934L, id);
      Object itemObject;
      try {
        itemObject = itemMethod.invoke(this, itemArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionContext item = (ActionContext) itemObject;
      Object[] currentArguments = ReflectionLookup.args(item, currentHigh, (byte) currentByte, currentLow);
      Method currentMethod = ReflectionLookup.method(1202842262365401383L, id);
      boolean otherItem;
      try {
        otherItem = (Boolean) currentMethod.invoke(this, currentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (markers != null) {
        otherItem = !otherItem;
      }
      Object[] urlArguments = ReflectionLookup.args(item, otherItem, urlKey);
      Method urlMethod = ReflectionLookup.method(1354958970398517220L, id);
      String url;
      try {
        url = (String) urlMethod.invoke(urlBuilder, urlArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private boolean isCurrentItem(@NotNull ActionContext item, int id, byte popupId, int actionId) {
    try {
      long key = (long) id << 32 | (long) popupId << 56 >>> 32 | (long) actionId << 40 >>> 40;
      long modelKey = key ^ 0x28a0387f3c79L;
      int modelHigh = (int) (modelKey >>> 32);
      int modelByte = (int) (modelKey << 32 >>> 56);
      int modelLow = (int) (modelKey << 40 >>> 40);
      Object holder = ReflectionLookup.field(-4898486912182538345L, key).get(this);
      Object[] arguments = ReflectionLookup.args(modelHigh, (byte) modelByte, modelLow);
      Method method = ReflectionLookup.method(-4720599155760426045L, key);
      ActionContext modelItem;
      try {
        modelItem = (ActionContext) method.invoke(holder, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return item.equals(modelItem);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decodeString(int slotPart, int mixPart, int key) {
    int slot = (slotPart ^ key ^ 0xffffa9c9) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 61; break;
        case 1: seed = 188; break;
        case 2: seed = 56; break;
        case 3: seed = 150; break;
        case 4: seed = 126; break;
        case 5: seed = 79; break;
        case 6: seed = 53; break;
        case 7: seed = 29; break;
        case 8: seed = 11; break;
        case 9: seed = 111; break;
        case 10: seed = 60; break;
        case 11: seed = 135; break;
        case 12: seed = 82; break;
        case 13: seed = 71; break;
        case 14: seed = 4; break;
        case 15: seed = 232; break;
        case 16: seed = 199; break;
        case 17: seed = 166; break;
        case 18: seed = 68; break;
        case 19: seed = 24; break;
        case 20: seed = 194; break;
        case 21: seed = 243; break;
        case 22: seed = 181; break;
        case 23: seed = 77; break;
        case 24: seed = 107; break;
        case 25: seed = 102; break;
        case 26: seed = 6; break;
        case 27: seed = 129; break;
        case 28: seed = 88; break;
        case 29: seed = 149; break;
        case 30: seed = 187; break;
        case 31: seed = 208; break;
        case 32: seed = 51; break;
        case 33: seed = 108; break;
        case 34: seed = 233; break;
        case 35: seed = 212; break;
        case 36: seed = 245; break;
        case 37: seed = 228; break;
        case 38: seed = 157; break;
        case 39: seed = 169; break;
        case 40: seed = 99; break;
        case 41: seed = 172; break;
        case 42: seed = 250; break;
        case 43: seed = 230; break;
        case 44: seed = 173; break;
        case 45: seed = 164; break;
        case 46: seed = 65; break;
        case 47: seed = 38; break;
        case 48: seed = 174; break;
        case 49: seed = 253; break;
        case 50: seed = 32; break;
        case 51: seed = 158; break;
        case 52: seed = 200; break;
        case 53: seed = 120; break;
        case 54: seed = 185; break;
        case 55: seed = 128; break;
        case 56: seed = 93; break;
        case 57: seed = 255; break;
        case 58: seed = 112; break;
        case 59: seed = 202; break;
        case 60: seed = 179; break;
        case 61: seed = 209; break;
        case 62: seed = 18; break;
        case 63: seed = 183; break;
        case 64: seed = 205; break;
        case 65: seed = 241; break;
        case 66: seed = 235; break;
        case 67: seed = 229; break;
        case 68: seed = 203; break;
        case 69: seed = 159; break;
        case 70: seed = 152; break;
        case 71: seed = 58; break;
        case 72: seed = 83; break;
        case 73: seed = 110; break;
        case 74: seed = 163; break;
        case 75: seed = 14; break;
        case 76: seed = 57; break;
        case 77: seed = 97; break;
        case 78: seed = 189; break;
        case 79: seed = 122; break;
        case 80: seed = 16; break;
        case 81: seed = 85; break;
        case 82: seed = 23; break;
        case 83: seed = 142; break;
        case 84: seed = 151; break;
        case 85: seed = 0; break;
        case 86: seed = 63; break;
        case 87: seed = 40; break;
        case 88: seed = 1; break;
        case 89: seed = 239; break;
        case 90: seed = 165; break;
        case 91: seed = 161; break;
        case 92: seed = 73; break;
        case 93: seed = 244; break;
        case 94: seed = 125; break;
        case 95: seed = 138; break;
        case 96: seed = 114; break;
        case 97: seed = 236; break;
        case 98: seed = 3; break;
        case 99: seed = 8; break;
        case 100: seed = 167; break;
        case 101: seed = 153; break;
        case 102: seed = 76; break;
        case 103: seed = 13; break;
        case 104: seed = 49; break;
        case 105: seed = 42; break;
        case 106: seed = 20; break;
        case 107: seed = 175; break;
        case 108: seed = 50; break;
        case 109: seed = 91; break;
        case 110: seed = 197; break;
        case 111: seed = 74; break;
        case 112: seed = 217; break;
        case 113: seed = 145; break;
        case 114: seed = 242; break;
        case 115: seed = 170; break;
        case 116: seed = 252; break;
        case 117: seed = 177; break;
        case 118: seed = 35; break;
        case 119: seed = 143; break;
        case 120: seed = 211; break;
        case 121: seed = 86; break;
        case 122: seed = 225; break;
        case 123: seed = 21; break;
        case 124: seed = 162; break;
        case 125: seed = 84; break;
        case 126: seed = 87; break;
        case 127: seed = 156; break;
        case 128: seed = 220; break;
        case 129: seed = 207; break;
        case 130: seed = 59; break;
        case 131: seed = 198; break;
        case 132: seed = 206; break;
        case 133: seed = 34; break;
        case 134: seed = 98; break;
        case 135: seed = 184; break;
        case 136: seed = 224; break;
        case 137: seed = 9; break;
        case 138: seed = 215; break;
        case 139: seed = 222; break;
        case 140: seed = 26; break;
        case 141: seed = 69; break;
        case 142: seed = 247; break;
        case 143: seed = 2; break;
        case 144: seed = 116; break;
        case 145: seed = 216; break;
        case 146: seed = 95; break;
        case 147: seed = 25; break;
        case 148: seed = 137; break;
        case 149: seed = 47; break;
        case 150: seed = 12; break;
        case 151: seed = 154; break;
        case 152: seed = 5; break;
        case 153: seed = 182; break;
        case 154: seed = 72; break;
        case 155: seed = 70; break;
        case 156: seed = 96; break;
        case 157: seed = 210; break;
        case 158: seed = 127; break;
        case 159: seed = 45; break;
        case 160: seed = 33; break;
        case 161: seed = 90; break;
        case 162: seed = 101; break;
        case 163: seed = 213; break;
        case 164: seed = 118; break;
        case 165: seed = 27; break;
        case 166: seed = 226; break;
        case 167: seed = 191; break;
        case 168: seed = 131; break;
        case 169: seed = 160; break;
        case 170: seed = 192; break;
        case 171: seed = 46; break;
        case 172: seed = 246; break;
        case 173: seed = 132; break;
        case 174: seed = 36; break;
        case 175: seed = 146; break;
        case 176: seed = 62; break;
        case 177: seed = 113; break;
        case 178: seed = 134; break;
        case 179: seed = 195; break;
        case 180: seed = 54; break;
        case 181: seed = 66; break;
        case 182: seed = 78; break;
        case 183: seed = 94; break;
        case 184: seed = 234; break;
        case 185: seed = 178; break;
        case 186: seed = 41; break;
        case 187: seed = 67; break;
        case 188: seed = 196; break;
        case 189: seed = 201; break;
        case 190: seed = 248; break;
        case 191: seed = 254; break;
        case 192: seed = 89; break;
        case 193: seed = 44; break;
        case 194: seed = 238; break;
        case 195: seed = 81; break;
        case 196: seed = 148; break;
        case 197: seed = 155; break;
        case 198: seed = 231; break;
        case 199: seed = 168; break;
        case 200: seed = 141; break;
        case 201: seed = 121; break;
        case 202: seed = 15; break;
        case 203: seed = 251; break;
        case 204: seed = 30; break;
        case 205: seed = 28; break;
        case 206: seed = 193; break;
        case 207: seed = 219; break;
        case 208: seed = 52; break;
        case 209: seed = 124; break;
        case 210: seed = 139; break;
        case 211: seed = 106; break;
        case 212: seed = 75; break;
        case 213: seed = 190; break;
        case 214: seed = 237; break;
        case 215: seed = 31; break;
        case 216: seed = 10; break;
        case 217: seed = 100; break;
        case 218: seed = 105; break;
        case 219: seed = 7; break;
        case 220: seed = 37; break;
        case 221: seed = 123; break;
        case 222: seed = 180; break;
        case 223: seed = 22; break;
        case 224: seed = 92; break;
        case 225: seed = 80; break;
        case 226: seed = 117; break;
        case 227: seed = 48; break;
        case 228: seed = 43; break;
        case 229: seed = 249; break;
        case 230: seed = 218; break;
        case 231: seed = 186; break;
        case 232: seed = 130; break;
        case 233: seed = 214; break;
        case 234: seed = 176; break;
        case 235: seed = 221; break;
        case 236: seed = 115; break;
        case 237: seed = 140; break;
        case 238: seed = 133; break;
        case 239: seed = 240; break;
        case 240: seed = 109; break;
        case 241: seed = 19; break;
        case 242: seed = 104; break;
        case 243: seed = 103; break;
        case 244: seed = 227; break;
        case 245: seed = 119; break;
        case 246: seed = 17; break;
        case 247: seed = 136; break;
        case 248: seed = 64; break;
        case 249: seed = 204; break;
        case 250: seed = 39; break;
        case 251: seed = 171; break;
        case 252: seed = 55; break;
        case 253: seed = 147; break;
        case 254: seed = 144; break;
        default: seed = 223; break;
      }
      int mixed = mixPart ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // rethrows checked exceptions unchanged without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

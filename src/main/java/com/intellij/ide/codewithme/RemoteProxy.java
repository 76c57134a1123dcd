package com.intellij.ide.codewithme;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.intellij.ide.browser.ActionContext;
import com.intellij.ide.browser.ControlToken;
import com.intellij.ide.browser.NodeEntry;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RemoteProxy extends RemoteEntityProxy {
  protected final com.intellij.ide.browser.remote.DialogModel context;
  private boolean busy;
  
  protected RemoteProxy(@NotNull ActionContext actionContext, @NotNull com.intellij.ide.browser.remote.DialogModel context,
                        @NotNull long key, @NotNull com.intellij.ide.browser.remote.CallResult callResult) {
    super(key ^ 0x64b2844c9983L, callResult);
    long pairKey = key ^ 0x20b24dd64375L;
    long bindKey = key ^ 0x2ce302d5dcf4L;
    long mergeKey = key ^ 0x5eec2ec10c20L;
    long listenerKey = key ^ 0xa42af7f1497L;
    int listenerHigh = (int) (listenerKey >>> 32);
    int listenerByte = (int) (listenerKey << 32 >>> 56);
    int listenerLow = (int) (listenerKey << 40 >>> 40);
    long mapperKey = key ^ 0x40ee6df3a7afL;
    int mapperHigh = (int) (mapperKey >>> 32);
    int mapperByte = (int) (mapperKey << 32 >>> 56);
    int mapperLow = (int) (mapperKey << 40 >>> 40);
    if (actionContext == null) {
      throwError(0);
    }
    if (context == null) {
      throwError(1);
    }
    if (callResult == null) {
      throwError(2);
    }
    this.context = context;
    try {
      Object[] args;
      Method method;
      args = ReflectionLookup.packArgs(
        ReflectionLookup.resolveField(8566287358256319236L, key).get(null), pairKey, (Object) null);
      method = ReflectionLookup.resolveMethod(8567421202416596738L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup.packArgs(ReflectionLookup.resolveField(8574476001305749551L, key).get(null), pairKey,
                                       (Object) null);
      method = ReflectionLookup.resolveMethod(8567421202416596738L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup.packArgs(bindKey,
                                       ReflectionLookup.resolveField(8570224633485217370L, key).get(null), (Object) null);
      method = ReflectionLookup.resolveMethod(8491012277046061734L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup.packArgs(ReflectionLookup.resolveField(8570952567643555727L, key)
                                         .get(null),
                                       ReflectionLookup.resolveField(8574476001305749551L,
                                                                     key)
                                         .get(
                                           null),
                                       ReflectionLookup.resolveField(8566287358256319236L, key)
                                         .get(null),
                                       (BiFunction<NotificationData, NotificationData, NotificationData>) ((previous, current) -> {
                                         try {
                                           long lambdaKey = 85770888990356L;
                                           ControlToken[] tokens = NotificationContext.controlTokens();
                                           if (tokens == null) {
                                             return current;
                                           }
                                           if (current != null) {
                                             ReflectionLookup.resolveField(-3644542438169275566L, lambdaKey)
                                               .setBoolean(this, true);
                                             return current;
                                           }
                                           ReflectionLookup.resolveField(-3644542438169275566L, lambdaKey)
                                             .setBoolean(this, false);
                                           return previous;
                                         } catch (Throwable t) {
                                           throw rethrow(t);
                                         }
                                       }), mergeKey);
      method = ReflectionLookup.resolveMethod(8505967006471109865L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup
        .packArgs(listenerHigh, ReflectionLookup.resolveField(8570952567643555727L, key)
                    .get(null), (byte) listenerByte, (Consumer<NotificationData>) (data -> {
          try {
            long lambdaKey = 19082224755230L;
            long callKey = lambdaKey ^ 0x5fef138d55e0L;
            if (data != null) {
              return;
            }
            NotificationContext state;
            if (ReflectionLookup.resolveField(7053099561731047384L, lambdaKey).getBoolean(this)) {
              state = (NotificationContext) ReflectionLookup.resolveField(6950443638473268625L, lambdaKey).get(null);
            } else {
              state = (NotificationContext) ReflectionLookup.resolveField(6947883396524408506L, lambdaKey).get(null);
            }
            Object[] innerArgs = ReflectionLookup.packArgs(state, callKey, (Object) null);
            Method innerMethod = ReflectionLookup.resolveMethod(6949308677642510743L, lambdaKey);
            try {
              innerMethod.invoke(this, innerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }), listenerLow);
      method = ReflectionLookup.resolveMethod(8499109242077954543L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup
        .packArgs(ReflectionLookup.resolveField(8570178420158685264L, key)
                    .get(null), mapperHigh, ReflectionLookup.resolveField(8567687681216192937L, key)
                    .get(null), (byte) mapperByte, (Function<ActionContext, ButtonEvent>) this::toView, mapperLow);
      method = ReflectionLookup.resolveMethod(8572314773061555384L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup
        .packArgs(bindKey, ReflectionLookup.resolveField(8567368583798816431L, key)
                    .get(null), (Object) null);
      method = ReflectionLookup.resolveMethod(8491012277046061734L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup
        .packArgs(listenerHigh, ReflectionLookup.resolveField(8570178420158685264L, key)
                    .get(null), (byte) listenerByte, (Consumer<ButtonEvent>) (event -> {
          try {
            long lambdaKey = 4272879363193L;
            long checkKey = lambdaKey ^ 0x112da969b348L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkByte = (int) (checkKey << 32 >>> 56);
            int checkLow = (int) (checkKey << 40 >>> 40);
            long valueKey = lambdaKey ^ 0x6d1469ad3b6cL;
            long targetKey = lambdaKey ^ 0x41066ac04c06L;
            ControlToken[] tokens = NotificationContext.controlTokens();
            Object value = event;
            if (tokens != null) {
              Object[] innerArgs = ReflectionLookup.packArgs(checkHigh, (byte) checkByte, checkLow);
              Method innerMethod = ReflectionLookup.resolveMethod(-1865393048474640088L, lambdaKey);
              boolean handled;
              try {
                handled = (Boolean) innerMethod.invoke(value, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (handled) {
                return;
              }
              innerArgs = ReflectionLookup.packArgs(valueKey);
              innerMethod = ReflectionLookup.resolveMethod(-1865194594168683884L, lambdaKey);
              try {
                value = innerMethod.invoke(event, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (value != null) {
              Object[] innerArgs = ReflectionLookup
                .packArgs(
                  targetKey, ReflectionLookup
                    .resolveField(-1867017264344142243L, lambdaKey)
                    .get(null),
                  (Object) null);
              Method innerMethod = ReflectionLookup.resolveMethod(-1935334765635159468L, lambdaKey);
              try {
                innerMethod.invoke(this, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }), listenerLow);
      method = ReflectionLookup.resolveMethod(8499109242077954543L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup
        .packArgs(ReflectionLookup.resolveField(8595215722278593659L, key)
                    .get(null), mapperHigh, ReflectionLookup.resolveField(8567368583798816431L, key)
                    .get(null), (byte) mapperByte, (Function<com.intellij.account.model.ItemModel, Runnable>) (item -> {
          long lambdaKey = 82333382108982L;
          if (item == null) {
            return null;
          }
          return (Runnable) (() -> {
            try {
              long runKey = 112382320023937L;
              Object[] innerArgs = ReflectionLookup
                .packArgs(runKey ^ 0x457c67a21a17L);
              Method innerMethod = ReflectionLookup.resolveMethod(-7097267619387512950L, runKey);
              try {
                innerMethod.invoke(this, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }), mapperLow);
      method = ReflectionLookup.resolveMethod(8572314773061555384L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup.packArgs(bindKey,
                                       ReflectionLookup.resolveField(8567687681216192937L, key)
                                         .get(
                                           null),
                                       actionContext);
      method = ReflectionLookup.resolveMethod(8491012277046061734L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup
        .packArgs(ReflectionLookup.resolveField(8507106420437244629L, key)
                    .get(null), mapperHigh, ReflectionLookup.resolveField(8567687681216192937L, key)
                    .get(null), (byte) mapperByte, (Function<ActionContext, String>) (target -> {
          try {
            long lambdaKey = 35612221987519L;
            Object[] innerArgs = ReflectionLookup.packArgs(target, context, lambdaKey ^ 0x6f73b38d995cL);
            Method innerMethod = ReflectionLookup.resolveMethod(6431404039190241004L, lambdaKey);
            try {
              return (String) innerMethod.invoke(null, innerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }), mapperLow);
      method = ReflectionLookup.resolveMethod(8572314773061555384L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  protected final ButtonEvent<com.intellij.account.model.ItemModel> toView(@NotNull ActionContext actionContext) {
    try {
      long key = 103949582118754L;
      long derivedKey = key ^ 0x436893f7a641L;
      ControlToken[] tokens = NotificationContext.controlTokens();
      if (tokens != null && actionContext == null) {
        Object[] args = ReflectionLookup.packArgs(3);
        Method method = ReflectionLookup.resolveMethod(-6008604497403562403L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionLookup.packArgs(derivedKey, actionContext,
                                                ReflectionLookup.resolveField(-5978737628137156042L, key)
                                                  .get(this));
      Method method = ReflectionLookup.resolveMethod(-5984850883620408397L, key);
      Object view;
      try {
        view = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup.packArgs(view);
      method = ReflectionLookup.resolveMethod(-5978787677319283744L, key);
      try {
        return (ButtonEvent<com.intellij.account.model.ItemModel>) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  @Nullable
  public static com.intellij.account.model.ItemModel resolveMember(@NotNull long key, @NotNull ActionContext actionContext,
                                                                   @NotNull com.intellij.ide.browser.remote.DialogModel model) {
    try {
      long derivedKey = key ^ 0x4bf9dc98e569L;
      ControlToken[] tokens = NotificationContext.controlTokens();
      if (actionContext == null) {
        Object[] args = ReflectionLookup.packArgs(4);
        Method method = ReflectionLookup.resolveMethod(782611915351625756L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result = model;
      if (tokens != null) {
        if (model == null) {
          Object[] args = ReflectionLookup.packArgs(5);
          Method method = ReflectionLookup.resolveMethod(782611915351625756L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionLookup.packArgs(actionContext, derivedKey);
        Method method = ReflectionLookup.resolveMethod(602609973374002178L, key);
        Object found;
        try {
          found = method.invoke(model, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionLookup.packArgs(found);
        method = ReflectionLookup.resolveMethod(625119421075487335L, key);
        Object wrapped;
        try {
          wrapped = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionLookup.packArgs(
          (Function<NodeEntry, com.intellij.account.model.ItemModel>) (entry -> {
            try {
              long entryKey = 65473721303038L;
              Object[] entryArgs = ReflectionLookup.packArgs(entryKey ^ 0x3182d434216cL);
              Method entryMethod = ReflectionLookup.resolveMethod(9115103762610511202L, entryKey);
              try {
                return (com.intellij.account.model.ItemModel) entryMethod.invoke(entry, entryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }));
        method = ReflectionLookup.resolveMethod(626907365354234628L, key);
        Object mapped;
        try {
          mapped = method.invoke(wrapped, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionLookup.packArgs((Object) null);
        method = ReflectionLookup.resolveMethod(852142513018633627L, key);
        try {
          result = method.invoke(mapped, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (com.intellij.account.model.ItemModel) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  protected static String describeNode(ActionContext actionContext,
                                       @NotNull com.intellij.ide.browser.remote.DialogModel model, long key) {
    try {
      ControlToken[] tokens = NotificationContext.controlTokens();
      Object[] args = tokens;
      if (key >= 0L) {
        if (tokens != null && model == null) {
          Object[] reportArgs = ReflectionLookup.packArgs(6);
          Method reportMethod = ReflectionLookup.resolveMethod(-4603743619348538660L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectionLookup.packArgs(actionContext);
      }
      Method method = ReflectionLookup.resolveMethod(-4430670867497485328L, key);
      try {
        return (String) method.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  private void attach(long key) {
    try {
      long itemKey = key ^ 0x67378aeb19ebL;
      int itemHigh = (int) (itemKey >>> 32);
      int itemByte = (int) (itemKey << 32 >>> 56);
      int itemLow = (int) (itemKey << 40 >>> 40);
      long bindKey = key ^ 0x61aeda552be9L;
      Object property = ReflectionLookup.resolveField(-9083146302110951603L, key).get(null);
      Object[] args = ReflectionLookup
        .packArgs(itemHigh, (byte) itemByte, itemLow, ReflectionLookup.resolveField(-9081467863286707790L, key)
                    .get(null));
      Method method = ReflectionLookup.resolveMethod(-9073414629990156401L, key);
      Object item;
      try {
        item = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup.packArgs((com.intellij.account.model.ItemModel) item);
      method = ReflectionLookup.resolveMethod(-9082799990104025324L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup.packArgs(bindKey, property, value);
      method = ReflectionLookup.resolveMethod(-9021994418960376389L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionLookup
        .packArgs(bindKey,
                  ReflectionLookup.resolveField(-9081467863286707790L, key)
                    .get(null), (Object) null);
      method = ReflectionLookup.resolveMethod(-9021994418960376389L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  boolean isSameOwner(long key) {
    try {
      long ownerKey = key ^ 0x2616658888ebL;
      int ownerHigh = (int) (ownerKey >>> 32);
      int ownerByte = (int) (ownerKey << 32 >>> 56);
      int ownerLow = (int) (ownerKey << 40 >>> 40);
      long currentKey = key ^ 0x30d3a64091feL;
      int currentHigh = (int) (currentKey >>> 32);
      int currentByte = (int) (currentKey << 32 >>> 56);
      int currentLow = (int) (currentKey << 40 >>> 40);
      Object[] args = ReflectionLookup.packArgs(ownerHigh, (byte) ownerByte, ownerLow, ReflectionLookup
        .resolveField(1223720025869961140L, key)
        .get(null));
      Method method = ReflectionLookup.resolveMethod(1374864894737327759L, key);
      Object owner;
      try {
        owner = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionContext expected = (ActionContext) owner;
      Object source = ReflectionLookup.resolveField(1221457555855192002L, key).get(this);
      args = ReflectionLookup.packArgs(currentHigh, (byte) currentByte, currentLow);
      method = ReflectionLookup.resolveMethod(1439472272591797828L, key);
      ActionContext actual;
      try {
        actual = (ActionContext) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(actual);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  public boolean canProceed(long key) {
    try {
      long checkKey = key ^ 0x5ce2509582dcL;
      long serviceKey = key ^ 0x785d6524c3e6L;
      ControlToken[] tokens = NotificationContext.controlTokens();
      Object[] args = ReflectionLookup.packArgs(checkKey);
      Method method = ReflectionLookup.resolveMethod(-7912920333708356689L, key);
      boolean allowed;
      try {
        allowed = (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && tokens != null) {
        if (!allowed) {
          return false;
        }
        args = ReflectionLookup.packArgs(serviceKey);
        method = ReflectionLookup.resolveMethod(-7989285544548139685L, key);
        Object service;
        try {
          service = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionLookup.emptyArgs();
        method = ReflectionLookup.resolveMethod(-7918249485156829057L, key);
        try {
          allowed = (Boolean) method.invoke(service, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return allowed;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  void handleEvent(@NotNull com.intellij.ide.browser.eventLog.EventRecord record, long key) {
    try {
      long checkKey = key ^ 0x3c84f0a7828aL;
      long bindKey = key ^ 0x1c0bc5913863L;
      ControlToken[] tokens = NotificationContext.controlTokens();
      if (record == null) {
        Object[] reportArgs = ReflectionLookup.packArgs(7);
        Method reportMethod = ReflectionLookup.resolveMethod(-7790340673416394461L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = tokens;
      if (key > 0L) {
        if (tokens != null) {
          Object[] checkArgs = ReflectionLookup.packArgs(checkKey);
          Method checkMethod = ReflectionLookup.resolveMethod(-7892056389216168967L, key);
          boolean ready;
          try {
            ready = (Boolean) checkMethod.invoke(this, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!ready) {
            return;
          }
        }
        args = ReflectionLookup.packArgs(bindKey,
                                         ReflectionLookup.resolveField(-7906713327267529428L, key)
                                           .get(
                                             null),
                                         record);
      }
      Method method = ReflectionLookup.resolveMethod(-7980076975089037775L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  private static void throwError(int index) {
    long key = 107454999501974L;
    ControlToken[] tokens = NotificationContext.controlTokens();
    String string = decodeString(-787206420 + -(char) -16831, -787337490 - -(char) -11182, (int) key);
    Object[] os = new Object[3];
    if (tokens != null) {
      switch (index) {
        case 1:
          os[0] = decodeString(-787206420 + -(char) -16829, 787206420 + (char) -10122,
                               (int) key);
          break;
        case 2:
          os[0] = decodeString(-787206420 + -(char) -16828, -787206420 + -(char) -17605,
                               (int) key);
          break;
        case 3:
        case 4:
          os[0] = decodeString(-787206420 + -(char) -16835, -787206420 + -(char) -7518,
                               (int) key);
          break;
        case 5:
        case 6:
          os[0] = decodeString(-787206420 + -(char) -16834, -787206420 + -(char) -6121,
                               (int) key);
          break;
        case 7:
          os[0] = decodeString(-787206420 + -(char) -16833, 787206420 + (char) -15029,
                               (int) key);
          break;
        default:
          os[0] = decodeString(-787206420 + -(char) -16830, 787206420 + (char) -8848,
                               (int) key);
          break;
      }
    }
    os[1] = decodeString(-787206420 + -(char) -16832, -787337490 - -(char) -7191,
                         (int) key);
    if (tokens != null) {
      switch (index) {
        case 3:
          os[2] = decodeString(-787206420 + -(char) -16822, 787337490 - (char) -7894,
                               (int) key);
          break;
        case 4:
        case 5:
          os[2] = decodeString(-787206420 + -(char) -16821, -787337490 - -(char) -203,
                               (int) key);
          break;
        case 6:
          os[2] = decodeString(-787206420 + -(char) -16820, 787206420 + (char) -15918,
                               (int) key);
          break;
        case 7:
          os[2] = decodeString(-787206420 + -(char) -16827, 787337490 - (char) -11792,
                               (int) key);
          break;
        default:
          os[2] = decodeString(-787206420 + -(char) -16823, -787337490 - -(char) -253,
                               (int) key);
          break;
      }
    }
    string = String.format(string, os);
    throw new IllegalArgumentException(string);
  }
  
  private static java.lang.IllegalArgumentException unwrapError(java.lang.IllegalArgumentException e) {
    return e;
  }
  
  private static final String[] STRINGS;
  
  private static final String[] INTERNED;
  
  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int id, int seed, int salt) {
    int j = (id ^ salt ^ 27709) & 0xFFFF;
    if (INTERNED[j] == null) {
      char[] chars = STRINGS[j].toCharArray();
      int offset;
      switch (chars[0] & 0xFF) {
        case 0:
          offset = 227;
          break;
        case 1:
          offset = 159;
          break;
        case 2:
          offset = 176;
          break;
        case 3:
          offset = 42;
          break;
        case 4:
          offset = 218;
          break;
        case 5:
          offset = 59;
          break;
        case 6:
          offset = 94;
          break;
        case 7:
          offset = 198;
          break;
        case 8:
          offset = 55;
          break;
        case 9:
          offset = 54;
          break;
        case 10:
          offset = 121;
          break;
        case 11:
          offset = 76;
          break;
        case 12:
          offset = 194;
          break;
        case 13:
          offset = 71;
          break;
        case 14:
          offset = 51;
          break;
        case 15:
          offset = 28;
          break;
        case 16:
          offset = 81;
          break;
        case 17:
          offset = 252;
          break;
        case 18:
          offset = 166;
          break;
        case 19:
          offset = 161;
          break;
        case 20:
          offset = 232;
          break;
        case 21:
          offset = 48;
          break;
        case 22:
          offset = 16;
          break;
        case 23:
          offset = 95;
          break;
        case 24:
          offset = 150;
          break;
        case 25:
          offset = 65;
          break;
        case 26:
          offset = 78;
          break;
        case 27:
          offset = 168;
          break;
        case 28:
          offset = 167;
          break;
        case 29:
          offset = 243;
          break;
        case 30:
          offset = 192;
          break;
        case 31:
          offset = 43;
          break;
        case 32:
          offset = 152;
          break;
        case 33:
          offset = 182;
          break;
        case 34:
          offset = 82;
          break;
        case 35:
          offset = 113;
          break;
        case 36:
          offset = 148;
          break;
        case 37:
          offset = 109;
          break;
        case 38:
          offset = 154;
          break;
        case 39:
          offset = 40;
          break;
        case 40:
          offset = 155;
          break;
        case 41:
          offset = 0;
          break;
        case 42:
          offset = 181;
          break;
        case 43:
          offset = 63;
          break;
        case 44:
          offset = 135;
          break;
        case 45:
          offset = 33;
          break;
        case 46:
          offset = 112;
          break;
        case 47:
          offset = 211;
          break;
        case 48:
          offset = 244;
          break;
        case 49:
          offset = 35;
          break;
        case 50:
          offset = 74;
          break;
        case 51:
          offset = 6;
          break;
        case 52:
          offset = 84;
          break;
        case 53:
          offset = 62;
          break;
        case 54:
          offset = 200;
          break;
        case 55:
          offset = 134;
          break;
        case 56:
          offset = 223;
          break;
        case 57:
          offset = 13;
          break;
        case 58:
          offset = 106;
          break;
        case 59:
          offset = 199;
          break;
        case 60:
          offset = 101;
          break;
        case 61:
          offset = 183;
          break;
        case 62:
          offset = 10;
          break;
        case 63:
          offset = 191;
          break;
        case 64:
          offset = 127;
          break;
        case 65:
          offset = 49;
          break;
        case 66:
          offset = 189;
          break;
        case 67:
          offset = 163;
          break;
        case 68:
          offset = 224;
          break;
        case 69:
          offset = 157;
          break;
        case 70:
          offset = 29;
          break;
        case 71:
          offset = 202;
          break;
        case 72:
          offset = 228;
          break;
        case 73:
          offset = 143;
          break;
        case 74:
          offset = 219;
          break;
        case 75:
          offset = 187;
          break;
        case 76:
          offset = 104;
          break;
        case 77:
          offset = 21;
          break;
        case 78:
          offset = 73;
          break;
        case 79:
          offset = 119;
          break;
        case 80:
          offset = 145;
          break;
        case 81:
          offset = 195;
          break;
        case 82:
          offset = 253;
          break;
        case 83:
          offset = 171;
          break;
        case 84:
          offset = 66;
          break;
        case 85:
          offset = 180;
          break;
        case 86:
          offset = 130;
          break;
        case 87:
          offset = 117;
          break;
        case 88:
          offset = 27;
          break;
        case 89:
          offset = 7;
          break;
        case 90:
          offset = 239;
          break;
        case 91:
          offset = 206;
          break;
        case 92:
          offset = 53;
          break;
        case 93:
          offset = 146;
          break;
        case 94:
          offset = 5;
          break;
        case 95:
          offset = 4;
          break;
        case 96:
          offset = 61;
          break;
        case 97:
          offset = 175;
          break;
        case 98:
          offset = 201;
          break;
        case 99:
          offset = 129;
          break;
        case 100:
          offset = 103;
          break;
        case 101:
          offset = 45;
          break;
        case 102:
          offset = 248;
          break;
        case 103:
          offset = 137;
          break;
        case 104:
          offset = 24;
          break;
        case 105:
          offset = 207;
          break;
        case 106:
          offset = 60;
          break;
        case 107:
          offset = 41;
          break;
        case 108:
          offset = 245;
          break;
        case 109:
          offset = 97;
          break;
        case 110:
          offset = 69;
          break;
        case 111:
          offset = 77;
          break;
        case 112:
          offset = 3;
          break;
        case 113:
          offset = 149;
          break;
        case 114:
          offset = 179;
          break;
        case 115:
          offset = 123;
          break;
        case 116:
          offset = 147;
          break;
        case 117:
          offset = 226;
          break;
        case 118:
          offset = 237;
          break;
        case 119:
          offset = 233;
          break;
        case 120:
          offset = 68;
          break;
        case 121:
          offset = 88;
          break;
        case 122:
          offset = 241;
          break;
        case 123:
          offset = 31;
          break;
        case 124:
          offset = 185;
          break;
        case 125:
          offset = 136;
          break;
        case 126:
          offset = 52;
          break;
        case 127:
          offset = 203;
          break;
        case 128:
          offset = 217;
          break;
        case 129:
          offset = 56;
          break;
        case 130:
          offset = 2;
          break;
        case 131:
          offset = 108;
          break;
        case 132:
          offset = 216;
          break;
        case 133:
          offset = 89;
          break;
        case 134:
          offset = 238;
          break;
        case 135:
          offset = 215;
          break;
        case 136:
          offset = 247;
          break;
        case 137:
          offset = 92;
          break;
        case 138:
          offset = 173;
          break;
        case 139:
          offset = 142;
          break;
        case 140:
          offset = 86;
          break;
        case 141:
          offset = 249;
          break;
        case 142:
          offset = 8;
          break;
        case 143:
          offset = 20;
          break;
        case 144:
          offset = 144;
          break;
        case 145:
          offset = 133;
          break;
        case 146:
          offset = 255;
          break;
        case 147:
          offset = 98;
          break;
        case 148:
          offset = 39;
          break;
        case 149:
          offset = 87;
          break;
        case 150:
          offset = 120;
          break;
        case 151:
          offset = 251;
          break;
        case 152:
          offset = 177;
          break;
        case 153:
          offset = 186;
          break;
        case 154:
          offset = 58;
          break;
        case 155:
          offset = 184;
          break;
        case 156:
          offset = 19;
          break;
        case 157:
          offset = 114;
          break;
        case 158:
          offset = 47;
          break;
        case 159:
          offset = 72;
          break;
        case 160:
          offset = 50;
          break;
        case 161:
          offset = 115;
          break;
        case 162:
          offset = 210;
          break;
        case 163:
          offset = 37;
          break;
        case 164:
          offset = 132;
          break;
        case 165:
          offset = 96;
          break;
        case 166:
          offset = 105;
          break;
        case 167:
          offset = 242;
          break;
        case 168:
          offset = 209;
          break;
        case 169:
          offset = 164;
          break;
        case 170:
          offset = 30;
          break;
        case 171:
          offset = 158;
          break;
        case 172:
          offset = 75;
          break;
        case 173:
          offset = 122;
          break;
        case 174:
          offset = 236;
          break;
        case 175:
          offset = 14;
          break;
        case 176:
          offset = 124;
          break;
        case 177:
          offset = 193;
          break;
        case 178:
          offset = 36;
          break;
        case 179:
          offset = 91;
          break;
        case 180:
          offset = 225;
          break;
        case 181:
          offset = 99;
          break;
        case 182:
          offset = 70;
          break;
        case 183:
          offset = 128;
          break;
        case 184:
          offset = 79;
          break;
        case 185:
          offset = 141;
          break;
        case 186:
          offset = 15;
          break;
        case 187:
          offset = 102;
          break;
        case 188:
          offset = 80;
          break;
        case 189:
          offset = 172;
          break;
        case 190:
          offset = 174;
          break;
        case 191:
          offset = 46;
          break;
        case 192:
          offset = 162;
          break;
        case 193:
          offset = 85;
          break;
        case 194:
          offset = 64;
          break;
        case 195:
          offset = 220;
          break;
        case 196:
          offset = 118;
          break;
        case 197:
          offset = 107;
          break;
        case 198:
          offset = 160;
          break;
        case 199:
          offset = 38;
          break;
        case 200:
          offset = 111;
          break;
        case 201:
          offset = 221;
          break;
        case 202:
          offset = 11;
          break;
        case 203:
          offset = 240;
          break;
        case 204:
          offset = 93;
          break;
        case 205:
          offset = 212;
          break;
        case 206:
          offset = 213;
          break;
        case 207:
          offset = 22;
          break;
        case 208:
          offset = 156;
          break;
        case 209:
          offset = 151;
          break;
        case 210:
          offset = 90;
          break;
        case 211:
          offset = 139;
          break;
        case 212:
          offset = 25;
          break;
        case 213:
          offset = 231;
          break;
        case 214:
          offset = 230;
          break;
        case 215:
          offset = 235;
          break;
        case 216:
          offset = 188;
          break;
        case 217:
          offset = 190;
          break;
        case 218:
          offset = 138;
          break;
        case 219:
          offset = 26;
          break;
        case 220:
          offset = 196;
          break;
        case 221:
          offset = 57;
          break;
        case 222:
          offset = 204;
          break;
        case 223:
          offset = 254;
          break;
        case 224:
          offset = 34;
          break;
        case 225:
          offset = 178;
          break;
        case 226:
          offset = 234;
          break;
        case 227:
          offset = 83;
          break;
        case 228:
          offset = 205;
          break;
        case 229:
          offset = 1;
          break;
        case 230:
          offset = 125;
          break;
        case 231:
          offset = 222;
          break;
        case 232:
          offset = 12;
          break;
        case 233:
          offset = 165;
          break;
        case 234:
          offset = 67;
          break;
        case 235:
          offset = 44;
          break;
        case 236:
          offset = 214;
          break;
        case 237:
          offset = 126;
          break;
        case 238:
          offset = 229;
          break;
        case 239:
          offset = 170;
          break;
        case 240:
          offset = 23;
          break;
        case 241:
          offset = 153;
          break;
        case 242:
          offset = 9;
          break;
        case 243:
          offset = 110;
          break;
        case 244:
          offset = 208;
          break;
        case 245:
          offset = 100;
          break;
        case 246:
          offset = 140;
          break;
        case 247:
          offset = 169;
          break;
        case 248:
          offset = 250;
          break;
        case 249:
          offset = 197;
          break;
        case 250:
          offset = 18;
          break;
        case 251:
          offset = 131;
          break;
        case 252:
          offset = 246;
          break;
        case 253:
          offset = 116;
          break;
        case 254:
          offset = 17;
          break;
        default:
          offset = 32;
      }
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int p = 0; p < chars.length; p++) {
        if (p % 2 == 0) {
          chars[p] = (char) (chars[p] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[p]) & 0xFF;
        } else {
          chars[p] = (char) (chars[p] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[p]) & 0xFF;
        }
      }
      INTERNED[j] = new String(chars).intern();
    }
    return INTERNED[j];
  }
  
  // Throws the given throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  // Splits the two encoded blobs into length-prefixed segments and unmasks each one into the string table.
  static {
    String[] decoded = new String[13];
    int count = 0;
    String str = "";
    int length = "".length();
    int segmentLength = '>';
    int position = -1;
    int seed = 94;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = str.substring(position, position + segmentLength).toCharArray();
      int p = 0;
      do {
        int mask = switch (p % 7) {
          case 0 -> 109;
          case 1 -> 89;
          case 2 -> 2;
          case 3 -> 9;
          case 4 -> 56;
          case 5 -> 117;
          default -> 58;
        };
        chars[p] = (char) (chars[p] ^ (seed ^ mask));
        p++;
      } while (p < chars.length);
      decoded[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < length) {
        segmentLength = str.charAt(position);
      } else if (lastBlob) {
        break;
      } else {
        str = "";
        length = "".length();
        segmentLength = '\u0007';
        position = -1;
        seed = 48;
        lastBlob = true;
      }
    }
    STRINGS = decoded;
    INTERNED = new String[13];
  }
}

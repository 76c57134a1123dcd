package com.intellij.ide.cache.remote;

import com.intellij.ide.Prefs;
import com.intellij.ide.cache.ChangeNotifier;
import com.intellij.ide.browser.remote.ConsentHolder;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.remote.config.ServiceConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the remote settings state. Most calls go through fields and methods that
 * {@link ReflectionLookup} resolves at run time from numeric keys.
 */
public final class RemoteSettings {
  private static final Charset UTF8;
  private static final byte[] keyBytes;

  private final @NotNull Host owner;
  private final @NotNull Map<@NotNull String, @NotNull String> settings;

  private volatile @NotNull ConsentHolder current;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    try {
      long key = 38273908989393L;
      String[] strings = new String[25];
      int count = 0;
      String data = "";
      int length = ""
          .length();
      char chunkLength = '\u0007';
      int offset = -1;
      outer:
      while (true) {
        int seed = 58;
        offset++;
        String chunk = data.substring(offset, offset + chunkLength);
        int mode = -1;
        while (true) {
          int currentMode = mode;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int currentSeed = seed;
          int ready;
          if (charCount <= 1) {
            ready = 0;
          } else {
            ready = 1;
          }
          while (true) {
            if (ready != 0) {
              if (charCount <= index) {
                String decoded = new String(chars).intern();
                switch (currentMode) {
                  case 0:
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < length) {
                      chunkLength = data.charAt(offset);
                      break;
                    }
                    encryptedStrings = strings;
                    decryptedStrings = new String[25];
                    UTF8 = StandardCharsets.UTF_8;
                    keyBytes = decryptString(-1455401280 - 9545, 1455401280 - 10178, (int) key)
                        .getBytes((Charset) ReflectionLookup.resolveField(-2391380202131806366L, key).get(null));
                    break outer;
                  default:
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < length) {
                      chunkLength = data.charAt(offset);
                      continue outer;
                    }
                    data = "";
                    length = ""
                        .length();
                    chunkLength = '\u0019';
                    offset = -1;
                    break;
                }
                seed = 47;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                mode = 0;
                break;
              }
              ready = 0;
              continue;
            }
            int xorSeed = currentSeed;
            char[] target = chars;
            int position = index;
            while (true) {
              int mask;
              switch (index % 7) {
                case 0:
                  mask = 118;
                  break;
                case 1:
                  mask = 50;
                  break;
                case 2:
                  mask = 6;
                  break;
                case 3:
                  mask = 106;
                  break;
                case 4:
                  mask = 75;
                  break;
                case 5:
                  mask = 11;
                  break;
                default:
                  mask = 57;
                  break;
              }
              target[position] = (char) (target[position] ^ (xorSeed ^ mask));
              index++;
              if (currentSeed != 0) {
                ready = 1;
                break;
              }
              xorSeed = currentSeed;
              target = chars;
              position = currentSeed;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public RemoteSettings(@NotNull Host owner, long key) {
    try {
      long stateKey = key ^ 0x7a75598e205cL;
      if (owner == null) {
        throwFormatted(0);
      }
      Object placeholder = ReflectionLookup.resolveField(4311231317338933857L, key).get(null);
      ReflectionLookup.resolveField(4310468278209222104L, key).set(this, placeholder);
      this.owner = owner;
      BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] settingsArgs = ReflectionLookup.args(decryptString(-1897238250 - -25436, -1897238250 - -8399, (int) key),
          build.getProductCode(), decryptString(-1897238250 - -25437, -1897238250 - -14075, (int) key),
          build.asStringWithoutProductCodeAndSnapshot());
      Method settingsMethod = ReflectionLookup.resolveMethod(4312024413295878639L, key);
      Map map;
      try {
        map = (Map) settingsMethod.invoke(null, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.settings = map;
      Object[] stateArgs = ReflectionLookup.args(stateKey);
      Method stateMethod = ReflectionLookup.resolveMethod(4311939578429557845L, key);
      Object state;
      try {
        state = stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionLookup.resolveField(4310468278209222104L, key).set(this, state);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static @NotNull ConsentHolder createState(long key) {
    try {
      long storedKey = key ^ 0x7e75a46b9f61L;
      int storedHigh = (int) (storedKey >>> 32);
      int storedMid = (int) (storedKey << 32 >>> 56);
      int storedLow = (int) (storedKey << 40 >>> 40);
      long parseKey = key ^ 0x4ab85b99d9fL;
      long wrapKey = key ^ 0x798f3c381035L;
      long fallbackKey = key ^ 0x216dbd1e4955L;
      int fallbackHigh = (int) (fallbackKey >>> 32);
      int fallbackMid = (int) (fallbackKey << 32 >>> 56);
      int fallbackLow = (int) (fallbackKey << 40 >>> 40);
      long defaultsKey = key ^ 0x33a304a9b1f9L;
      long buildKey = key ^ 0x1f4f3bc8d636L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildMid = (int) (buildKey << 32 >>> 56);
      int buildLow = (int) (buildKey << 40 >>> 40);
      Object[] readArgs = ReflectionLookup.args(storedHigh, (byte) storedMid, storedLow);
      Method readMethod = ReflectionLookup.resolveMethod(1983043689873019792L, key);
      String stored;
      try {
        stored = (String) readMethod.invoke(null, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String storedValue = stored;
      Object value = storedValue;
      IllegalArgumentException error;
      check:
      {
        if (key > 0L) {
          if (value != null) {
            Object[] parseArgs = ReflectionLookup.args(storedValue, parseKey);
            Method parseMethod = ReflectionLookup.resolveMethod(1983112381928989577L, key);
            ConsentHolder parsed;
            try {
              parsed = (ConsentHolder) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              value = parsed;
              if (key <= 0L) {
                break check;
              }
              if (value != null) {
                return new StoredConsentHolder(wrapKey, parsed);
              }
            } catch (IllegalArgumentException e) {
              throw wrap(e);
            }
          }
          try {
            Object[] fallbackArgs = ReflectionLookup.args(fallbackHigh, (byte) fallbackMid, fallbackLow);
            Method fallbackMethod = ReflectionLookup.resolveMethod(1983168583596457243L, key);
            try {
              value = fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
            throw wrap(error);
          }
        }
      }
      try {
        Object source = value;
        Object[] defaultsArgs = ReflectionLookup.args(defaultsKey);
        Method defaultsMethod = ReflectionLookup.resolveMethod(1983231513226574232L, key);
        Object defaults;
        try {
          defaults = defaultsMethod.invoke(null, defaultsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] buildArgs = ReflectionLookup.args(buildHigh, source, (byte) buildMid, defaults, buildLow);
        Method buildMethod = ReflectionLookup.resolveMethod(1982751163821845682L, key);
        ConsentHolder result;
        try {
          result = (ConsentHolder) buildMethod.invoke(null, buildArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] failArgs = ReflectionLookup.args(1);
          Method failMethod = ReflectionLookup.resolveMethod(1985378514060070072L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw wrap(error);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public @NotNull Host getHandler(long key) {
    try {
      try {
        Host host = (Host) ReflectionLookup.resolveField(-1983231332114148327L, key).get(this);
        if (key >= 0L && host == null) {
          Object[] failArgs = ReflectionLookup.args(2);
          Method failMethod = ReflectionLookup.resolveMethod(-1983746959477066931L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return host;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public boolean hasValue(long key) {
    try {
      try {
        Object holder = ReflectionLookup.resolveField(-5048271755574405127L, key).get(this);
        Object[] valueArgs = ReflectionLookup.noArgs();
        Method valueMethod = ReflectionLookup.resolveMethod(-4918780559251922348L, key);
        try {
          return (String) valueMethod.invoke(holder, valueArgs) != null;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public @NotNull ConsentHolder getCurrent(long key) {
    try {
      try {
        ConsentHolder holder = (ConsentHolder) ReflectionLookup.resolveField(-3596825846010028004L,
            key).get(this);
        if (key >= 0L && holder == null) {
          Object[] failArgs = ReflectionLookup.args(3);
          Method failMethod = ReflectionLookup.resolveMethod(-3596866796917843680L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return holder;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void updateCurrent(@NotNull long key, @NotNull ConsentHolder holder) {
    try {
      long dataKey = key ^ 0x7137e100b681L;
      int dataHigh = (int) (dataKey >>> 32);
      int dataMid = (int) (dataKey << 32 >>> 56);
      int dataLow = (int) (dataKey << 40 >>> 40);
      long publishKey = key ^ 0x6daca0b5efe3L;
      String token = FlowGuard.token();
      ConsentHolder value;
      skipStore:
      {
        store:
        {
          IllegalArgumentException error;
          try {
            value = holder;
            if (token == null) {
              break skipStore;
            }
            if (value != null) {
              break store;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw wrap(e);
            } catch (IllegalArgumentException inner) {
              error = inner;
              throw wrap(error);
            }
          }
          try {
            Object[] failArgs = ReflectionLookup.args(4);
            Method failMethod = ReflectionLookup.resolveMethod(-4571428118214830150L, key);
            try {
              failMethod.invoke(null, failArgs);
              break store;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw wrap(error);
        }
        ReflectionLookup.resolveField(-4571194168664985978L, key).set(this, holder);
        value = holder;
      }
      ConsentHolder target = value;
      Object[] dataArgs = ReflectionLookup.args(dataHigh, (byte) dataMid, target, dataLow);
      Method dataMethod = ReflectionLookup.resolveMethod(-4573168534990243365L, key);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) dataMethod.invoke(null, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] publishArgs = ReflectionLookup.args(publishKey, data);
      Method publishMethod = ReflectionLookup.resolveMethod(-4573207783033761439L, key);
      try {
        publishMethod.invoke(null, publishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public @NotNull CompletableFuture loadEntriesAsync(long key) {
    try {
      try {
        Object[] supplyArgs = ReflectionLookup.args((Supplier<List>) () -> {
          try {
            long lambdaKey = 15411605976736L;
            long sourceKey = lambdaKey ^ 0x87ae974da4bL;
            int sourceHigh = (int) (sourceKey >>> 32);
            int sourceMid = (int) (sourceKey << 32 >>> 56);
            int sourceLow = (int) (sourceKey << 40 >>> 40);
            long listKey = lambdaKey ^ 0x52ed6428af2L;
            int listHigh = (int) (listKey >>> 32);
            int listMid = (int) (listKey << 32 >>> 56);
            int listLow = (int) (listKey << 40 >>> 40);
            try {
              Object[] sourceArgs = ReflectionLookup.args(sourceHigh, (byte) sourceMid, sourceLow);
              Method sourceMethod = ReflectionLookup.resolveMethod(-5461498324628117128L, lambdaKey);
              Object source;
              try {
                source = sourceMethod.invoke(null, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] listArgs = ReflectionLookup.args(listHigh, (byte) listMid, listLow);
              Method listMethod = ReflectionLookup.resolveMethod(-5358824489356841409L, lambdaKey);
              try {
                return (List) listMethod.invoke(source, listArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              Object[] emptyArgs = ReflectionLookup.noArgs();
              Method emptyMethod = ReflectionLookup.resolveMethod(-5250721824822140594L, lambdaKey);
              try {
                return (List) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException inner) {
                throw inner.getTargetException();
              }
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supplyMethod = ReflectionLookup.resolveMethod(8277498704215395316L, key);
        CompletableFuture future;
        try {
          future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && future == null) {
          Object[] failArgs = ReflectionLookup.args(5);
          Method failMethod = ReflectionLookup.resolveMethod(8101783464507418458L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public @NotNull PendingResult refresh(long key) {
    try {
      long tokenKey = key ^ 0x2563cc01bae9L;
      long resultKey = key ^ 0x535bcbffaddL;
      Object holder = ReflectionLookup.resolveField(2722353389434702798L, key).get(this);
      Object[] tokenArgs = ReflectionLookup.args(tokenKey);
      Method tokenMethod = ReflectionLookup.resolveMethod(2617560961332816128L, key);
      String token;
      try {
        token = (String) tokenMethod.invoke(holder, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending;
      InvocationTargetException failure;
      done:
      {
        request:
        {
          PendingResult result;
          IllegalArgumentException error;
          try {
            pending = token;
            if (key < 0L) {
              break done;
            }
            if (pending != null) {
              break request;
            }
            Object[] emptyArgs = ReflectionLookup.args(null);
            Method emptyMethod = ReflectionLookup.resolveMethod(2844004299678008219L, key);
            try {
              result = (PendingResult) emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (result != null) {
              return result;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw wrap(e);
            } catch (IllegalArgumentException inner) {
              error = inner;
              throw wrap(error);
            }
          }
          try {
            Object[] failArgs = ReflectionLookup.args(6);
            Method failMethod = ReflectionLookup.resolveMethod(2722250861591294706L, key);
            try {
              failMethod.invoke(null, failArgs);
              return result;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw wrap(error);
        }
        Object[] supplyArgs = ReflectionLookup.args((Supplier<PendingResult>) () -> {
          try {
            long lambdaKey = 43641019463756L;
            long clientKey = lambdaKey ^ 0x3d832bfa5da1L;
            int clientHigh = (int) (clientKey >>> 32);
            int clientMid = (int) (clientKey << 32 >>> 56);
            int clientLow = (int) (clientKey << 40 >>> 40);
            long requestKey = lambdaKey ^ 0xfbecc3e95fcL;
            try {
              Object service = ReflectionLookup.resolveField(8885093108847594285L, lambdaKey).get(this);
              Object[] clientArgs = ReflectionLookup.args(clientHigh, (byte) clientMid, clientLow);
              Method clientMethod = ReflectionLookup.resolveMethod(8830183992986391582L, lambdaKey);
              Object client;
              try {
                client = clientMethod.invoke(null, clientArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] requestArgs = ReflectionLookup.args(requestKey, client, token);
              Method requestMethod = ReflectionLookup.resolveMethod(8883652668949451643L, lambdaKey);
              try {
                return (PendingResult) requestMethod.invoke(service, requestArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable ex) {
              Object[] emptyArgs = ReflectionLookup.args(null);
              Method emptyMethod = ReflectionLookup.resolveMethod(8790122993566653712L, lambdaKey);
              try {
                return (PendingResult) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException inner) {
                throw inner.getTargetException();
              }
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supplyMethod = ReflectionLookup.resolveMethod(2843922738253176412L, key);
        try {
          pending = supplyMethod.invoke(null, supplyArgs);
        } catch (InvocationTargetException e) {
          failure = e;
          throw failure.getTargetException();
        }
      }
      CompletableFuture future;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        future = (CompletableFuture) pending;
      } catch (InvocationTargetException e) {
        failure = e;
        throw failure.getTargetException();
      }
      try {
        Object[] resultArgs = ReflectionLookup.args(future, (Supplier<String>) () -> null, resultKey);
        Method resultMethod = ReflectionLookup.resolveMethod(2722391437779728472L, key);
        PendingResult result;
        try {
          result = (PendingResult) resultMethod.invoke(null, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] failArgs = ReflectionLookup.args(7);
          Method failMethod = ReflectionLookup.resolveMethod(2722250861591294706L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public @NotNull PendingResult startInteractive(@Nullable long key, @Nullable @NotNull String hint,
      @NotNull RequestCallback callback, Map map) {
    try {
      long fallbackKey = key ^ 0x796e2cc9e89L;
      try {
        if (callback == null) {
          Object[] failArgs = ReflectionLookup.args(8);
          Method failMethod = ReflectionLookup.resolveMethod(4725228319674799782L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
      Object[] supplyArgs = ReflectionLookup.args((Supplier<Outcome>) () -> {
        try {
          long lambdaKey = 5884153640045L;
          long configKey = lambdaKey ^ 0x324a0db5886L;
          int configHigh = (int) (configKey >>> 32);
          int configMid = (int) (configKey << 32 >>> 56);
          int configLow = (int) (configKey << 40 >>> 40);
          long endpointKey = lambdaKey ^ 0x1f69de6f1180L;
          int endpointHigh = (int) (endpointKey >>> 32);
          int endpointMid = (int) (endpointKey << 32 >>> 56);
          int endpointLow = (int) (endpointKey << 40 >>> 40);
          long valueKey = lambdaKey ^ 0x525c5b075fe1L;
          long optionKey = lambdaKey ^ 0x2b12b155f636L;
          long extraKey = lambdaKey ^ 0x4d9f4e97144fL;
          long flagsKey = lambdaKey ^ 0x10ecd827dd42L;
          int flagsHigh = (int) (flagsKey >>> 32);
          int flagsMid = (int) (flagsKey << 32 >>> 56);
          int flagsLow = (int) (flagsKey << 40 >>> 40);
          long settingsKey = lambdaKey ^ 0x624c73f5021bL;
          long requestKey = lambdaKey ^ 0x71cbb4d74649L;
          long startKey = lambdaKey ^ 0x30b9757ba0f2L;
          long errorKey = lambdaKey ^ 0xb98dd7e156fL;
          long outcomeKey = lambdaKey ^ 0x223944ebee51L;
          try {
            Object[] configArgs = ReflectionLookup.args(configHigh, (byte) configMid, configLow);
            Method configMethod = ReflectionLookup.resolveMethod(3961434204134828981L, lambdaKey);
            ServiceConfig config;
            try {
              config = (ServiceConfig) configMethod.invoke(null, configArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object service = ReflectionLookup.resolveField(3994433322468280076L, lambdaKey).get(this);
            Object[] endpointArgs = ReflectionLookup.args(endpointHigh, (byte) endpointMid, endpointLow);
            Method endpointMethod = ReflectionLookup.resolveMethod(3939030524409813055L, lambdaKey);
            Object endpoint;
            try {
              endpoint = endpointMethod.invoke(null, endpointArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionLookup.args(valueKey);
            Method valueMethod = ReflectionLookup.resolveMethod(3994489018835752028L, lambdaKey);
            Object configValue;
            try {
              configValue = valueMethod.invoke(config, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] optionArgs = ReflectionLookup.args(optionKey);
            Method optionMethod = ReflectionLookup.resolveMethod(3960970605554702751L, lambdaKey);
            Object configOption;
            try {
              configOption = optionMethod.invoke(config, optionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] extraArgs = ReflectionLookup.args(extraKey);
            Method extraMethod = ReflectionLookup.resolveMethod(3994619917944648384L, lambdaKey);
            Object configExtra;
            try {
              configExtra = extraMethod.invoke(config, extraArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] flagsArgs = ReflectionLookup.args(flagsHigh, (byte) flagsMid, flagsLow);
            Method flagsMethod = ReflectionLookup.resolveMethod(3994661372770181326L, lambdaKey);
            Object configFlags;
            try {
              configFlags = flagsMethod.invoke(config, flagsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<AccountUpdate>) this::onUpdate;
            Object[] settingsArgs = ReflectionLookup.args(map, settingsKey);
            Method settingsMethod = ReflectionLookup.resolveMethod(3994159585285395913L, lambdaKey);
            Object mergedSettings;
            try {
              mergedSettings = settingsMethod.invoke(this, settingsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] requestArgs = ReflectionLookup.args(endpoint, configValue, requestKey, configOption, configExtra, true,
                configFlags, hint, consumer, callback, mergedSettings);
            Method requestMethod = ReflectionLookup.resolveMethod(3994265798807308359L, lambdaKey);
            Outcome outcome;
            try {
              outcome = (Outcome) requestMethod.invoke(service, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] startArgs = ReflectionLookup.args(startKey);
            Method startMethod = ReflectionLookup.resolveMethod(3994399728228588418L, lambdaKey);
            try {
              startMethod.invoke(outcome, startArgs);
              return outcome;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            Object[] errorArgs = ReflectionLookup.args(error, errorKey);
            Method errorMethod = ReflectionLookup.resolveMethod(3993796114968831659L, lambdaKey);
            Status status;
            try {
              status = (Status) errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new Outcome<>(outcomeKey, status, null);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionLookup.resolveMethod(4837892990771919368L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] timeoutArgs = ReflectionLookup.args(future, (Supplier<Status>) Status::fallback, fallbackKey);
        Method timeoutMethod = ReflectionLookup.resolveMethod(4725369155096648716L, key);
        Object guarded;
        try {
          guarded = timeoutMethod.invoke(null, timeoutArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = ReflectionLookup.args(guarded, (Function<Status, Status>) status -> {
          try {
            long lambdaKey = 68963136485134L;
            long mapKey = lambdaKey ^ 0x2eaddcf90074L;
            Object[] mapperArgs = ReflectionLookup.args((int) (mapKey >>> 32),
                (Function<AccountUpdate, ConsentHolder>) update -> {
                  try {
                    long innerKey = 70900330954408L;
                    long holderKey = innerKey ^ 0x2f61ab1cefd6L;
                    String token = FlowGuard.token();
                    AccountUpdate checked;
                    try {
                      checked = update;
                      if (token != null) {
                        if (checked == null) {
                          return null;
                        }
                        checked = update;
                      }
                    } catch (IllegalArgumentException e) {
                      throw wrap(e);
                    }
                    Object[] holderArgs = ReflectionLookup.args(holderKey);
                    Method holderMethod = ReflectionLookup.resolveMethod(9052565933201651929L, innerKey);
                    AccountUpdate target = checked;
                    try {
                      return (ConsentHolder) holderMethod.invoke(target, holderArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                  }
                }, (byte) (int) (mapKey << 32 >>> 56), (int) (mapKey << 40 >>> 40));
            Method mapperMethod = ReflectionLookup.resolveMethod(-5336257493298292992L, lambdaKey);
            try {
              return (Status) mapperMethod.invoke(status, mapperArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Method mapMethod = ReflectionLookup.resolveMethod(4840093155722399100L, key);
        PendingResult result;
        try {
          result = (PendingResult) mapMethod.invoke(null, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] failArgs = ReflectionLookup.args(9);
          Method failMethod = ReflectionLookup.resolveMethod(4725228319674799782L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public @NotNull PendingResult startBackground(@Nullable String hint, @NotNull long key,
      @NotNull RequestCallback callback, Map map) {
    try {
      long fallbackKey = key ^ 0x19536abcc7a3L;
      try {
        if (callback == null) {
          Object[] failArgs = ReflectionLookup.args(10);
          Method failMethod = ReflectionLookup.resolveMethod(-1385384868281992205L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
      Object[] supplyArgs = ReflectionLookup.args((Supplier<Outcome>) () -> {
        try {
          long lambdaKey = 109970855998253L;
          long configKey = lambdaKey ^ 0x627a37f6dfc6L;
          int configHigh = (int) (configKey >>> 32);
          int configMid = (int) (configKey << 32 >>> 56);
          int configLow = (int) (configKey << 40 >>> 40);
          long endpointKey = lambdaKey ^ 0x7e37494296c0L;
          int endpointHigh = (int) (endpointKey >>> 32);
          int endpointMid = (int) (endpointKey << 32 >>> 56);
          int endpointLow = (int) (endpointKey << 40 >>> 40);
          long valueKey = lambdaKey ^ 0x3302cc2ad8a1L;
          long optionKey = lambdaKey ^ 0x4a4c26787176L;
          long extraKey = lambdaKey ^ 0x2cc1d9ba930fL;
          long flagsKey = lambdaKey ^ 0x71b24f0a5a02L;
          int flagsHigh = (int) (flagsKey >>> 32);
          int flagsMid = (int) (flagsKey << 32 >>> 56);
          int flagsLow = (int) (flagsKey << 40 >>> 40);
          long settingsKey = lambdaKey ^ 0x312e4d8855bL;
          long requestKey = lambdaKey ^ 0x109523fac109L;
          long mapKey = lambdaKey ^ 0x7d7644a0387L;
          long errorKey = lambdaKey ^ 0x6ac64a53922fL;
          long outcomeKey = lambdaKey ^ 0x4367d3c66911L;
          try {
            Object[] configArgs = ReflectionLookup.args(configHigh, (byte) configMid, configLow);
            Method configMethod = ReflectionLookup.resolveMethod(-5640276719057998603L, lambdaKey);
            ServiceConfig config;
            try {
              config = (ServiceConfig) configMethod.invoke(null, configArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object service = ReflectionLookup.resolveField(-5751252102788087732L, lambdaKey).get(this);
            Object[] endpointArgs = ReflectionLookup.args(endpointHigh, (byte) endpointMid, endpointLow);
            Method endpointMethod = ReflectionLookup.resolveMethod(-5626581177856712833L, lambdaKey);
            Object endpoint;
            try {
              endpoint = endpointMethod.invoke(null, endpointArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionLookup.args(valueKey);
            Method valueMethod = ReflectionLookup.resolveMethod(-5751334460158455012L, lambdaKey);
            Object configValue;
            try {
              configValue = valueMethod.invoke(config, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] optionArgs = ReflectionLookup.args(optionKey);
            Method optionMethod = ReflectionLookup.resolveMethod(-5640669915171545377L, lambdaKey);
            Object configOption;
            try {
              configOption = optionMethod.invoke(config, optionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] extraArgs = ReflectionLookup.args(extraKey);
            Method extraMethod = ReflectionLookup.resolveMethod(-5751135240564771456L, lambdaKey);
            Object configExtra;
            try {
              configExtra = extraMethod.invoke(config, extraArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] flagsArgs = ReflectionLookup.args(flagsHigh, (byte) flagsMid, flagsLow);
            Method flagsMethod = ReflectionLookup.resolveMethod(-5751235245187962994L, lambdaKey);
            Object configFlags;
            try {
              configFlags = flagsMethod.invoke(config, flagsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<AccountUpdate>) this::onUpdate;
            Object[] settingsArgs = ReflectionLookup.args(map, settingsKey);
            Method settingsMethod = ReflectionLookup.resolveMethod(-5751523723122978167L, lambdaKey);
            Object mergedSettings;
            try {
              mergedSettings = settingsMethod.invoke(this, settingsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] requestArgs = ReflectionLookup.args(endpoint, configValue, requestKey, configOption, configExtra, false,
                configFlags, hint, consumer, callback, mergedSettings);
            Method requestMethod = ReflectionLookup.resolveMethod(-5751630217956602105L, lambdaKey);
            Object request;
            try {
              request = requestMethod.invoke(service, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionLookup.args(mapKey,
                (Function<AccountUpdate, ConsentHolder>) update -> {
                  try {
                    long innerKey = 103415375307487L;
                    long holderKey = innerKey ^ 0x31142aa333a1L;
                    String token = FlowGuard.token();
                    AccountUpdate checked;
                    try {
                      checked = update;
                      if (token != null) {
                        if (checked == null) {
                          return null;
                        }
                        checked = update;
                      }
                    } catch (IllegalArgumentException e) {
                      throw wrap(e);
                    }
                    Object[] holderArgs = ReflectionLookup.args(holderKey);
                    Method holderMethod = ReflectionLookup.resolveMethod(-6785180033671060306L, innerKey);
                    AccountUpdate target = checked;
                    try {
                      return (ConsentHolder) holderMethod.invoke(target, holderArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                  }
                });
            Method mapMethod = ReflectionLookup.resolveMethod(-5751441886889838346L, lambdaKey);
            try {
              return (Outcome) mapMethod.invoke(request, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            Object[] errorArgs = ReflectionLookup.args(error, errorKey);
            Method errorMethod = ReflectionLookup.resolveMethod(-5752027776339090965L, lambdaKey);
            Status status;
            try {
              status = (Status) errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new Outcome<>(outcomeKey, status, null);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionLookup.resolveMethod(-1263580922452420771L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] resultArgs = ReflectionLookup.args(fallbackKey, future, (Supplier<Outcome>) () -> {
          try {
            long lambdaKey = 41647991211851L;
            long outcomeKey = lambdaKey ^ 0x283abb01d77L;
            Object[] statusArgs = ReflectionLookup.noArgs();
            Method statusMethod = ReflectionLookup.resolveMethod(-4189389463608382162L, lambdaKey);
            Status status;
            try {
              status = (Status) statusMethod.invoke(null, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new Outcome<>(outcomeKey, status, null);
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Method resultMethod = ReflectionLookup.resolveMethod(-1265769220902734134L, key);
        PendingResult result;
        try {
          result = (PendingResult) resultMethod.invoke(null, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] failArgs = ReflectionLookup.args(11);
          Method failMethod = ReflectionLookup.resolveMethod(-1385384868281992205L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void onUpdate(AccountUpdate update) {
    try {
      long key = 6052070887060L;
      long holderKey = key ^ 0x6a9b759f9feaL;
      long storeKey = key ^ 0x1408412418d5L;
      try {
        if (update != null) {
          Object[] holderArgs = ReflectionLookup.args(holderKey);
          Method holderMethod = ReflectionLookup.resolveMethod(981055992417093861L, key);
          Object holder;
          try {
            holder = holderMethod.invoke(update, holderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] storeArgs = ReflectionLookup.args(storeKey, holder);
          Method storeMethod = ReflectionLookup.resolveMethod(981127814462562940L, key);
          try {
            storeMethod.invoke(this, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void save(long key, ConsentHolder holder) {
    try {
      long updateKey = key ^ 0x7440f09ad5ceL;
      long valueKey = key ^ 0x637ca7637b42L;
      long extraKey = key ^ 0x37c7a7af8a6fL;
      long saveKey = key ^ 0x30b1dc660b9dL;
      int saveHigh = (int) (saveKey >>> 32);
      int saveMid = (int) (saveKey << 32 >>> 56);
      int saveLow = (int) (saveKey << 40 >>> 40);
      long flagKey = key ^ 0x5a57f2263afbL;
      long notifierKey = key ^ 0x575deb9e45edL;
      long notifyKey = key ^ 0x3f6733faa04fL;
      String token = FlowGuard.token();
      ConsentHolder value;
      updated:
      {
        IllegalArgumentException error;
        try {
          value = holder;
          if (token == null) {
            break updated;
          }
          if (value == null) {
            return;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw wrap(e);
          } catch (IllegalArgumentException inner) {
            error = inner;
            throw wrap(error);
          }
        }
        try {
          Object[] updateArgs = ReflectionLookup.args(updateKey, holder);
          Method updateMethod = ReflectionLookup.resolveMethod(1532825816920810713L, key);
          try {
            updateMethod.invoke(this, updateArgs);
            value = holder;
            break updated;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          error = e;
        }
        throw wrap(error);
      }
      Object[] identityArgs = ReflectionLookup.noArgs();
      Method identityMethod = ReflectionLookup.resolveMethod(1661190469168697061L, key);
      ConsentHolder target = value;
      Object identity;
      try {
        identity = identityMethod.invoke(target, identityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte saveMidByte = (byte) saveMid;
      Object[] valueArgs = ReflectionLookup.args(valueKey);
      Method valueMethod = ReflectionLookup.resolveMethod(1664647938992750907L, key);
      Object storedValue;
      try {
        storedValue = valueMethod.invoke(holder, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extraArgs = ReflectionLookup.args(extraKey);
      Method extraMethod = ReflectionLookup.resolveMethod(1501215413642598790L, key);
      Object storedExtra;
      try {
        storedExtra = extraMethod.invoke(holder, extraArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] saveArgs = ReflectionLookup.args(saveHigh, saveMidByte, identity, storedValue, storedExtra, saveLow);
      Method saveMethod = ReflectionLookup.resolveMethod(1532867434207433005L, key);
      try {
        saveMethod.invoke(null, saveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionLookup.args(flagKey);
      Method flagMethod = ReflectionLookup.resolveMethod(1507721892254471753L, key);
      boolean enabled;
      try {
        enabled = (Boolean) flagMethod.invoke(null, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        Object[] notifierArgs = ReflectionLookup.args(notifierKey);
        Method notifierMethod = ReflectionLookup.resolveMethod(1669555771327773520L, key);
        ChangeNotifier notifier;
        try {
          notifier = (ChangeNotifier) notifierMethod.invoke(null, notifierArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ChangeNotifier checked;
        try {
          checked = notifier;
          if (key <= 0L) {
            return;
          }
          if (token != null) {
            if (checked == null) {
              return;
            }
            checked = notifier;
          }
        } catch (IllegalArgumentException e) {
          throw wrap(e);
        }
        Object[] notifyArgs = ReflectionLookup.args(notifyKey);
        Method notifyMethod = ReflectionLookup.resolveMethod(1702374436186215717L, key);
        ChangeNotifier receiver = checked;
        try {
          notifyMethod.invoke(receiver, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void clear(long key) {
    try {
      long tokenKey = key ^ 0x66cde8ea47f5L;
      long resetKey = key ^ 0x254abfdf1854L;
      long firstNameKey = key ^ 0x16cfee18ca88L;
      long secondNameKey = key ^ 0x357d1bff3c21L;
      long thirdNameKey = key ^ 0x16362472f6ccL;
      int thirdNameHigh = (int) (thirdNameKey >>> 32);
      int thirdNameMid = (int) (thirdNameKey << 32 >>> 56);
      int thirdNameLow = (int) (thirdNameKey << 40 >>> 40);
      long releaseKey = key ^ 0x6648fbf99c80L;
      Object holder = ReflectionLookup.resolveField(-2820381097123252526L, key).get(this);
      Object[] tokenArgs = ReflectionLookup.args(tokenKey);
      Method tokenMethod = ReflectionLookup.resolveMethod(-2787954130612136932L, key);
      String token;
      try {
        token = (String) tokenMethod.invoke(holder, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String previousToken = token;
      Object[] resetArgs = ReflectionLookup.args(resetKey,
          ReflectionLookup.resolveField(-2819622455109539477L, key).get(null));
      Method resetMethod = ReflectionLookup.resolveMethod(-2819286352630568637L, key);
      try {
        resetMethod.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstNameArgs = ReflectionLookup.args(firstNameKey);
      Method firstNameMethod = ReflectionLookup.resolveMethod(-2819848515257330918L, key);
      String firstName;
      try {
        firstName = (String) firstNameMethod.invoke(null, firstNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(firstName);
      Object[] secondNameArgs = ReflectionLookup.args(secondNameKey);
      Method secondNameMethod = ReflectionLookup.resolveMethod(-2819896594036645143L, key);
      String secondName;
      try {
        secondName = (String) secondNameMethod.invoke(null, secondNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondName);
      Object[] thirdNameArgs = ReflectionLookup.args(thirdNameHigh, (byte) thirdNameMid, thirdNameLow);
      Method thirdNameMethod = ReflectionLookup.resolveMethod(-2820276703017071508L, key);
      String thirdName;
      try {
        thirdName = (String) thirdNameMethod.invoke(null, thirdNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdName);
      Object service = ReflectionLookup.resolveField(-2821128959226320710L, key).get(this);
      Object[] releaseArgs = ReflectionLookup.args(releaseKey, previousToken);
      Method releaseMethod = ReflectionLookup.resolveMethod(-2820343395632731590L, key);
      try {
        releaseMethod.invoke(service, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private static String readPrefKey(int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long nameKey = key ^ 0x4c3f9b92b622L;
      long decodeKey = key ^ 0x467738d4dd3L;
      Object[] nameArgs = ReflectionLookup.args(nameKey);
      Method nameMethod = ReflectionLookup.resolveMethod(5971438572928051434L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionLookup.args(Prefs.get(name, null), decodeKey);
      Method decodeMethod = ReflectionLookup.resolveMethod(5967808971583754109L, key);
      try {
        return (String) decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private static String readPrefExtra(long key) {
    try {
      long nameKey = key ^ 0x7d43d7c2b827L;
      long decodeKey = key ^ 0x16a9ca3ab57fL;
      Object[] nameArgs = ReflectionLookup.args(nameKey);
      Method nameMethod = ReflectionLookup.resolveMethod(-6164714053043822155L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionLookup.args(Prefs.get(name, null), decodeKey);
      Method decodeMethod = ReflectionLookup.resolveMethod(-6161495577951176751L, key);
      try {
        return (String) decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private static String readPrefValue(int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long nameKey = key ^ 0x306cbd6aaafbL;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 56);
      int nameLow = (int) (nameKey << 40 >>> 40);
      long decodeKey = key ^ 0x5b7f6af89be7L;
      Object[] nameArgs = ReflectionLookup.args(nameHigh, (byte) nameMid, nameLow);
      Method nameMethod = ReflectionLookup.resolveMethod(-8868859674858631077L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionLookup.args(Prefs.get(name, null), decodeKey);
      Method decodeMethod = ReflectionLookup.resolveMethod(-8870484071577921207L, key);
      try {
        return (String) decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void writePrefs(int keyHigh, byte keyMid, String primary, String secondary, String tertiary,
      int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long primaryNameKey = key ^ 0x77747d3b0c8fL;
      long encodeKey = key ^ 0x43fbcb9cf091L;
      long secondaryNameKey = key ^ 0x54c688dcfa26L;
      long tertiaryNameKey = key ^ 0x778db75130cbL;
      int tertiaryNameHigh = (int) (tertiaryNameKey >>> 32);
      int tertiaryNameMid = (int) (tertiaryNameKey << 32 >>> 56);
      int tertiaryNameLow = (int) (tertiaryNameKey << 40 >>> 40);
      String token = FlowGuard.token();
      Object[] primaryNameArgs = ReflectionLookup.args(primaryNameKey);
      Method primaryNameMethod = ReflectionLookup.resolveMethod(2223233456787117341L, key);
      String primaryName;
      try {
        primaryName = (String) primaryNameMethod.invoke(null, primaryNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] primaryEncodeArgs = ReflectionLookup.args(primary, encodeKey);
      Method primaryEncodeMethod = ReflectionLookup.resolveMethod(2221973652529455407L, key);
      String encodedPrimary;
      try {
        encodedPrimary = (String) primaryEncodeMethod.invoke(null, primaryEncodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(primaryName, encodedPrimary);
      String currentToken = token;
      IllegalArgumentException error;
      IllegalArgumentException failure;
      failed:
      {
        IllegalArgumentException pendingError;
        rethrow:
        {
          String candidate;
          String guard;
          skipSecondary:
          {
            noToken:
            {
              secondaryDone:
              {
                IllegalArgumentException secondaryError;
                try {
                  candidate = secondary;
                  guard = currentToken;
                  if (keyLow < 0) {
                    break skipSecondary;
                  }
                  if (guard == null) {
                    break noToken;
                  }
                  if (candidate == null) {
                    break secondaryDone;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw wrap(ex);
                  } catch (IllegalArgumentException inner) {
                    secondaryError = inner;
                    throw wrap(secondaryError);
                  }
                }
                try {
                  Object[] secondaryNameArgs = ReflectionLookup.args(secondaryNameKey);
                  Method secondaryNameMethod = ReflectionLookup.resolveMethod(2223326067785950446L, key);
                  String secondaryName;
                  try {
                    secondaryName = (String) secondaryNameMethod.invoke(null, secondaryNameArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] secondaryEncodeArgs = ReflectionLookup.args(secondary, encodeKey);
                  Method secondaryEncodeMethod = ReflectionLookup.resolveMethod(2221973652529455407L, key);
                  String encodedSecondary;
                  try {
                    encodedSecondary = (String) secondaryEncodeMethod.invoke(null, secondaryEncodeArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Prefs.put(secondaryName, encodedSecondary);
                  break secondaryDone;
                } catch (IllegalArgumentException ex) {
                  secondaryError = ex;
                }
                throw wrap(secondaryError);
              }
              candidate = tertiary;
            }
            try {
              guard = currentToken;
            } catch (IllegalArgumentException ex) {
              pendingError = ex;
              break rethrow;
            }
          }
          removeEntry:
          {
            missingValue:
            {
              try {
                if (guard == null) {
                  break removeEntry;
                }
                if (candidate == null) {
                  break missingValue;
                }
              } catch (IllegalArgumentException ex) {
                pendingError = ex;
                break rethrow;
              }
              try {
                try {
                  Object[] tertiaryNameArgs = ReflectionLookup.args(tertiaryNameHigh, (byte) tertiaryNameMid,
                      tertiaryNameLow);
                  Method tertiaryNameMethod = ReflectionLookup.resolveMethod(2223437895802833515L, key);
                  String tertiaryName;
                  try {
                    tertiaryName = (String) tertiaryNameMethod.invoke(null, tertiaryNameArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] tertiaryEncodeArgs = ReflectionLookup.args(tertiary, encodeKey);
                  Method tertiaryEncodeMethod = ReflectionLookup.resolveMethod(2221973652529455407L, key);
                  String encodedTertiary;
                  try {
                    encodedTertiary = (String) tertiaryEncodeMethod.invoke(null, tertiaryEncodeArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Prefs.put(tertiaryName, encodedTertiary);
                  if (currentToken != null) {
                    return;
                  }
                } catch (IllegalArgumentException ex) {
                  error = ex;
                  break failed;
                }
              } catch (IllegalArgumentException ex) {
                failure = ex;
                throw wrap(failure);
              }
            }
            try {
              Object[] tertiaryNameArgs = ReflectionLookup.args(tertiaryNameHigh, (byte) tertiaryNameMid,
                  tertiaryNameLow);
              Method tertiaryNameMethod = ReflectionLookup.resolveMethod(2223437895802833515L, key);
              try {
                candidate = (String) tertiaryNameMethod.invoke(null, tertiaryNameArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalArgumentException ex) {
              failure = ex;
              throw wrap(failure);
            }
          }
          Prefs.remove(candidate);
          return;
        }
        try {
          throw wrap(pendingError);
        } catch (IllegalArgumentException ex) {
          error = ex;
        }
      }
      try {
        throw wrap(error);
      } catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw wrap(failure);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static String firstPrefName(long key) {
    return decryptString(68156400 + 514, 68156400 - 14764, (int) key);
  }

  private static String secondPrefName(long key) {
    return decryptString(-236450280 - 702, 236450280 + 1005, (int) key);
  }

  private static String thirdPrefName(int keyHigh, byte keyMid, int keyLow) {
    return decryptString(-832163430 - 28650, 832163430 + 18565,
        (int) ((long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40));
  }

  private static String encode(String value, long key) {
    try {
      long xorKey = key ^ 0x1c06ae6ffe8fL;
      String token = FlowGuard.token();
      IllegalArgumentException error;
      try {
        String result = value;
        if (token == null) {
          return result;
        }
        if (result == null) {
          result = null;
          return result;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw wrap(e);
        } catch (IllegalArgumentException inner) {
          error = inner;
          throw wrap(error);
        }
      }
      try {
        Object[] encoderArgs = ReflectionLookup.noArgs();
        Method encoderMethod = ReflectionLookup.resolveMethod(-1276550246139214278L, key);
        Object encoder;
        try {
          encoder = encoderMethod.invoke(null, encoderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] xorArgs = ReflectionLookup.args(xorKey,
            value.getBytes((Charset) ReflectionLookup.resolveField(-1275542974270269442L, key).get(null)));
        Method xorMethod = ReflectionLookup.resolveMethod(-1275605222819991500L, key);
        byte[] masked;
        try {
          masked = (byte[]) xorMethod.invoke(null, xorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] encodeArgs = ReflectionLookup.args(masked);
        Method encodeMethod = ReflectionLookup.resolveMethod(-1276707696426557857L, key);
        byte[] encoded;
        try {
          encoded = (byte[]) encodeMethod.invoke(encoder, encodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new String(encoded, (Charset) ReflectionLookup.resolveField(-1275542974270269442L, key).get(null));
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw wrap(error);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  static String decode(String value, long key) {
    try {
      long xorKey = key ^ 0x436305300fc9L;
      try {
        if (value != null) {
          Object[] decoderArgs = ReflectionLookup.noArgs();
          Method decoderMethod = ReflectionLookup.resolveMethod(2215457755215666070L, key);
          Object decoder;
          try {
            decoder = decoderMethod.invoke(null, decoderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] decodeArgs = ReflectionLookup.args(value.getBytes((Charset) ReflectionLookup.resolveField(2236603505919911608L,
              key).get(null)));
          Method decodeMethod = ReflectionLookup.resolveMethod(2141544973056099111L, key);
          byte[] decoded;
          try {
            decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] xorArgs = ReflectionLookup.args(xorKey, decoded);
          Method xorMethod = ReflectionLookup.resolveMethod(2236737240022745458L, key);
          byte[] unmasked;
          try {
            unmasked = (byte[]) xorMethod.invoke(null, xorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new String(unmasked,
              (Charset) ReflectionLookup.resolveField(2236603505919911608L, key).get(null));
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static byte[] xor(long key, byte[] bytes) {
    try {
      byte[] mask = (byte[]) ReflectionLookup.resolveField(1209260696645457016L, key).get(null);
      int i = 0;
      byte[] result;
      try {
        for (; i < bytes.length; i++) {
          result = bytes;
          if (key <= 0L) {
            return result;
          }
          result[i] ^= mask[i % mask.length];
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
      result = bytes;
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private @NotNull Map copySettings(Map map, long key) {
    try {
      String token = FlowGuard.token();
      Map result;
      done:
      {
        merge:
        {
          IllegalArgumentException error;
          try {
            result = map;
            if (key < 0L || token == null) {
              break done;
            }
            Object[] emptyArgs = ReflectionLookup.noArgs();
            Method emptyMethod = ReflectionLookup.resolveMethod(4029438371670715630L, key);
            Map checked = result;
            boolean empty;
            try {
              empty = (Boolean) emptyMethod.invoke(checked, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!empty) {
              break merge;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw wrap(e);
            } catch (IllegalArgumentException inner) {
              error = inner;
              throw wrap(error);
            }
          }
          try {
            result = (Map) ReflectionLookup.resolveField(3851263823755620143L, key).get(this);
            break done;
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw wrap(error);
        }
        HashMap merged = new HashMap<>(map);
        try {
          Object[] putAllArgs = ReflectionLookup.args(ReflectionLookup.resolveField(3851263823755620143L,
              key).get(this));
          Method putAllMethod = ReflectionLookup.resolveMethod(3851159916212149770L, key);
          try {
            putAllMethod.invoke(merged, putAllArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] freezeArgs = ReflectionLookup.args(merged);
          Method freezeMethod = ReflectionLookup.resolveMethod(3768147441033676656L, key);
          Map frozen;
          try {
            frozen = (Map) freezeMethod.invoke(null, freezeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key >= 0L && frozen == null) {
            Object[] failArgs = ReflectionLookup.args(13);
            Method failMethod = ReflectionLookup.resolveMethod(3852271509308662339L, key);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return frozen;
        } catch (IllegalArgumentException e) {
          throw wrap(e);
        }
      }
      try {
        if (key > 0L && result == null) {
          Object[] failArgs = ReflectionLookup.args(12);
          Method failMethod = ReflectionLookup.resolveMethod(3852271509308662339L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Throws for a null value at a {@code @NotNull} check; the code selects the message and exception type.
   */
  private static void throwFormatted(int code) {
    long key = 139346555084469L;
    String format;
    formatChosen:
    {
      try {
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 7:
          case 9:
          case 11:
          case 12:
          case 13:
            break;
          default:
            format = decryptString(-636082710 + -(char) -19494, -636082710 + -(char) -1599, (int) key);
            break formatChosen;
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
      format = decryptString(-636082710 + -(char) -19495, -636082710 + -(char) -21106, (int) key);
    }
    int size;
    try {
      switch (code) {
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
        case 9:
        case 11:
        case 12:
        case 13:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    } catch (IllegalArgumentException e) {
      throw wrap(e);
    }
    Object[] arguments;
    firstDone:
    {
      returnCodes:
      {
        codeFour:
        {
          try {
            arguments = new Object[size];
            switch (code) {
              case 1:
              case 2:
              case 3:
              case 5:
              case 6:
              case 7:
              case 9:
              case 11:
              case 12:
              case 13:
                break returnCodes;
              case 4:
                break codeFour;
              case 8:
              case 10:
                break;
              default:
                arguments[0] = decryptString(-636082710 + -(char) -19508, -636082710 + -(char) -11931, (int) key);
                break firstDone;
            }
          } catch (IllegalArgumentException e) {
            throw wrap(e);
          }
          arguments[0] = decryptString(-636082710 + -(char) -19507, 636082710 + (char) -3308, (int) key);
          break firstDone;
        }
        arguments[0] = decryptString(-636082710 + -(char) -19506, -636082710 + -(char) -17403, (int) key);
        break firstDone;
      }
      arguments[0] = decryptString(-636082710 + -(char) -19509, 636213780 - (char) -7420, (int) key);
    }
    secondDone:
    {
      codeOne:
      {
        codeTwo:
        {
          codeThree:
          {
            codeFive:
            {
              codeSixOrSeven:
              {
                codeNine:
                {
                  codeEleven:
                  {
                    try {
                      switch (code) {
                        case 1:
                          break codeOne;
                        case 2:
                          break codeTwo;
                        case 3:
                          break codeThree;
                        case 5:
                          break codeFive;
                        case 6:
                        case 7:
                          break codeSixOrSeven;
                        case 9:
                          break codeNine;
                        case 11:
                          break codeEleven;
                        case 12:
                        case 13:
                          break;
                        default:
                          arguments[1] = decryptString(-636082710 + -(char) -19504, -636082710 + -(char) -8012,
                              (int) key);
                          break secondDone;
                      }
                    } catch (IllegalArgumentException e) {
                      throw wrap(e);
                    }
                    arguments[1] = decryptString(-636082710 + -(char) -19480, -636213780 - -(char) -433, (int) key);
                    break secondDone;
                  }
                  arguments[1] = decryptString(-636082710 + -(char) -19483, -636213780 - -(char) -8982, (int) key);
                  break secondDone;
                }
                arguments[1] = decryptString(-636082710 + -(char) -19482, 636213780 - (char) -6616, (int) key);
                break secondDone;
              }
              arguments[1] = decryptString(-636082710 + -(char) -19485, 636082710 + (char) -2679, (int) key);
              break secondDone;
            }
            arguments[1] = decryptString(-636082710 + -(char) -19484, 636213780 - (char) -7993, (int) key);
            break secondDone;
          }
          arguments[1] = decryptString(-636082710 + -(char) -19503, -636213780 - -(char) -203, (int) key);
          break secondDone;
        }
        arguments[1] = decryptString(-636082710 + -(char) -19502, -636082710 + -(char) -12721, (int) key);
        break secondDone;
      }
      arguments[1] = decryptString(-636082710 + -(char) -19505, 636082710 + (char) -5544, (int) key);
    }
    thirdDone:
    {
      thirdCodeFour:
      {
        thirdCodeEight:
        {
          try {
            switch (code) {
              case 1:
              case 2:
              case 3:
              case 5:
              case 6:
              case 7:
              case 9:
              case 11:
              case 12:
              case 13:
                break thirdDone;
              case 4:
                break thirdCodeFour;
              case 8:
                break thirdCodeEight;
              case 10:
                break;
              default:
                arguments[2] = decryptString(-636082710 + -(char) -19481, -636082710 + -(char) -14293, (int) key);
                break thirdDone;
            }
          } catch (IllegalArgumentException e) {
            throw wrap(e);
          }
          arguments[2] = decryptString(-636082710 + -(char) -19492, -636082710 + -(char) -440, (int) key);
          break thirdDone;
        }
        arguments[2] = decryptString(-636082710 + -(char) -19479, -636213780 - -(char) -6244, (int) key);
        break thirdDone;
      }
      arguments[2] = decryptString(-636082710 + -(char) -19478, 636213780 - (char) -801, (int) key);
    }
    RuntimeException exception;
    chosen:
    {
      String message;
      try {
        message = String.format(format, arguments);
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 7:
          case 9:
          case 11:
          case 12:
          case 13:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break chosen;
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  private static IllegalArgumentException wrap(IllegalArgumentException e) {
    return e;
  }

  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffeca3) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int salt;
      switch (chars[0] & 0xff) {
        case 0: salt = 214; break;
        case 1: salt = 235; break;
        case 2: salt = 45; break;
        case 3: salt = 137; break;
        case 4: salt = 165; break;
        case 5: salt = 152; break;
        case 6: salt = 113; break;
        case 7: salt = 35; break;
        case 8: salt = 74; break;
        case 9: salt = 118; break;
        case 10: salt = 241; break;
        case 11: salt = 163; break;
        case 12: salt = 211; break;
        case 13: salt = 23; break;
        case 14: salt = 2; break;
        case 15: salt = 101; break;
        case 16: salt = 220; break;
        case 17: salt = 177; break;
        case 18: salt = 30; break;
        case 19: salt = 146; break;
        case 20: salt = 58; break;
        case 21: salt = 196; break;
        case 22: salt = 238; break;
        case 23: salt = 169; break;
        case 24: salt = 181; break;
        case 25: salt = 53; break;
        case 26: salt = 34; break;
        case 27: salt = 57; break;
        case 28: salt = 105; break;
        case 29: salt = 157; break;
        case 30: salt = 32; break;
        case 31: salt = 117; break;
        case 32: salt = 126; break;
        case 33: salt = 41; break;
        case 34: salt = 217; break;
        case 35: salt = 131; break;
        case 36: salt = 221; break;
        case 37: salt = 207; break;
        case 38: salt = 121; break;
        case 39: salt = 205; break;
        case 40: salt = 71; break;
        case 41: salt = 38; break;
        case 42: salt = 184; break;
        case 43: salt = 73; break;
        case 44: salt = 234; break;
        case 45: salt = 69; break;
        case 46: salt = 10; break;
        case 47: salt = 33; break;
        case 48: salt = 48; break;
        case 49: salt = 124; break;
        case 50: salt = 240; break;
        case 51: salt = 138; break;
        case 52: salt = 227; break;
        case 53: salt = 148; break;
        case 54: salt = 132; break;
        case 55: salt = 130; break;
        case 56: salt = 233; break;
        case 57: salt = 237; break;
        case 58: salt = 167; break;
        case 59: salt = 218; break;
        case 60: salt = 20; break;
        case 61: salt = 102; break;
        case 62: salt = 231; break;
        case 63: salt = 21; break;
        case 64: salt = 66; break;
        case 65: salt = 141; break;
        case 66: salt = 226; break;
        case 67: salt = 3; break;
        case 68: salt = 77; break;
        case 69: salt = 62; break;
        case 70: salt = 72; break;
        case 71: salt = 251; break;
        case 72: salt = 187; break;
        case 73: salt = 68; break;
        case 74: salt = 250; break;
        case 75: salt = 182; break;
        case 76: salt = 79; break;
        case 77: salt = 104; break;
        case 78: salt = 178; break;
        case 79: salt = 189; break;
        case 80: salt = 153; break;
        case 81: salt = 52; break;
        case 82: salt = 155; break;
        case 83: salt = 106; break;
        case 84: salt = 51; break;
        case 85: salt = 236; break;
        case 86: salt = 197; break;
        case 87: salt = 209; break;
        case 88: salt = 225; break;
        case 89: salt = 37; break;
        case 90: salt = 116; break;
        case 91: salt = 143; break;
        case 92: salt = 230; break;
        case 93: salt = 192; break;
        case 94: salt = 245; break;
        case 95: salt = 44; break;
        case 96: salt = 156; break;
        case 97: salt = 56; break;
        case 98: salt = 49; break;
        case 99: salt = 168; break;
        case 100: salt = 154; break;
        case 101: salt = 173; break;
        case 102: salt = 111; break;
        case 103: salt = 114; break;
        case 104: salt = 4; break;
        case 105: salt = 108; break;
        case 106: salt = 82; break;
        case 107: salt = 179; break;
        case 108: salt = 135; break;
        case 109: salt = 248; break;
        case 110: salt = 253; break;
        case 111: salt = 1; break;
        case 112: salt = 222; break;
        case 113: salt = 252; break;
        case 114: salt = 171; break;
        case 115: salt = 109; break;
        case 116: salt = 150; break;
        case 117: salt = 84; break;
        case 118: salt = 18; break;
        case 119: salt = 151; break;
        case 120: salt = 47; break;
        case 121: salt = 100; break;
        case 122: salt = 123; break;
        case 123: salt = 215; break;
        case 124: salt = 46; break;
        case 125: salt = 40; break;
        case 126: salt = 136; break;
        case 127: salt = 61; break;
        case 128: salt = 247; break;
        case 129: salt = 26; break;
        case 130: salt = 208; break;
        case 131: salt = 129; break;
        case 132: salt = 174; break;
        case 133: salt = 98; break;
        case 134: salt = 110; break;
        case 135: salt = 50; break;
        case 136: salt = 127; break;
        case 137: salt = 19; break;
        case 138: salt = 29; break;
        case 139: salt = 255; break;
        case 140: salt = 185; break;
        case 141: salt = 27; break;
        case 142: salt = 11; break;
        case 143: salt = 206; break;
        case 144: salt = 219; break;
        case 145: salt = 78; break;
        case 146: salt = 204; break;
        case 147: salt = 112; break;
        case 148: salt = 170; break;
        case 149: salt = 28; break;
        case 150: salt = 223; break;
        case 151: salt = 188; break;
        case 152: salt = 149; break;
        case 153: salt = 119; break;
        case 154: salt = 115; break;
        case 155: salt = 36; break;
        case 156: salt = 162; break;
        case 157: salt = 88; break;
        case 158: salt = 63; break;
        case 159: salt = 228; break;
        case 160: salt = 202; break;
        case 161: salt = 195; break;
        case 162: salt = 80; break;
        case 163: salt = 239; break;
        case 164: salt = 103; break;
        case 165: salt = 55; break;
        case 166: salt = 144; break;
        case 167: salt = 87; break;
        case 168: salt = 14; break;
        case 169: salt = 96; break;
        case 170: salt = 160; break;
        case 171: salt = 224; break;
        case 172: salt = 193; break;
        case 173: salt = 9; break;
        case 174: salt = 81; break;
        case 175: salt = 24; break;
        case 176: salt = 246; break;
        case 177: salt = 107; break;
        case 178: salt = 190; break;
        case 179: salt = 86; break;
        case 180: salt = 200; break;
        case 181: salt = 142; break;
        case 182: salt = 75; break;
        case 183: salt = 15; break;
        case 184: salt = 64; break;
        case 185: salt = 43; break;
        case 186: salt = 199; break;
        case 187: salt = 97; break;
        case 188: salt = 186; break;
        case 189: salt = 210; break;
        case 190: salt = 145; break;
        case 191: salt = 134; break;
        case 192: salt = 93; break;
        case 193: salt = 216; break;
        case 194: salt = 254; break;
        case 195: salt = 128; break;
        case 196: salt = 89; break;
        case 197: salt = 0; break;
        case 198: salt = 59; break;
        case 199: salt = 198; break;
        case 200: salt = 85; break;
        case 201: salt = 183; break;
        case 202: salt = 125; break;
        case 203: salt = 67; break;
        case 204: salt = 12; break;
        case 205: salt = 95; break;
        case 206: salt = 161; break;
        case 207: salt = 22; break;
        case 208: salt = 133; break;
        case 209: salt = 83; break;
        case 210: salt = 16; break;
        case 211: salt = 232; break;
        case 212: salt = 31; break;
        case 213: salt = 249; break;
        case 214: salt = 180; break;
        case 215: salt = 213; break;
        case 216: salt = 212; break;
        case 217: salt = 139; break;
        case 218: salt = 70; break;
        case 219: salt = 17; break;
        case 220: salt = 42; break;
        case 221: salt = 39; break;
        case 222: salt = 176; break;
        case 223: salt = 203; break;
        case 224: salt = 76; break;
        case 225: salt = 5; break;
        case 226: salt = 242; break;
        case 227: salt = 191; break;
        case 228: salt = 140; break;
        case 229: salt = 13; break;
        case 230: salt = 92; break;
        case 231: salt = 60; break;
        case 232: salt = 159; break;
        case 233: salt = 201; break;
        case 234: salt = 90; break;
        case 235: salt = 158; break;
        case 236: salt = 120; break;
        case 237: salt = 91; break;
        case 238: salt = 122; break;
        case 239: salt = 6; break;
        case 240: salt = 229; break;
        case 241: salt = 99; break;
        case 242: salt = 172; break;
        case 243: salt = 175; break;
        case 244: salt = 25; break;
        case 245: salt = 166; break;
        case 246: salt = 164; break;
        case 247: salt = 7; break;
        case 248: salt = 54; break;
        case 249: salt = 243; break;
        case 250: salt = 244; break;
        case 251: salt = 147; break;
        case 252: salt = 194; break;
        case 253: salt = 94; break;
        case 254: salt = 8; break;
        default: salt = 65; break;
      }
      int offset = salt;
      int mix;
      int evenMask = ((mix = seed ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mix & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        char c = chars[position];
        if (parity == 0) {
          chars[position] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

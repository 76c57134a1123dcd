package com.intellij.ide.cache.remote;

import com.intellij.account.model.ItemModel;
import com.intellij.ide.Prefs;
import com.intellij.ide.cache.ActionContext;
import com.intellij.ide.cache.ConnectionHandle;
import com.intellij.ide.cache.HandlerWithSession;
import com.intellij.ide.cache.LicenseDetailsBase;
import com.intellij.ide.cache.content.ContentNode;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.ls.client.ClientException;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteAssetCache extends AbstractRemoteCache implements HandlerWithSession {
  // Offsets used by decrypt, indexed by the low byte of the first character of an encrypted string.
  private static final int[] KEY_TABLE = {
      154, 251, 72, 235, 166, 123, 188, 173, 58, 83, 221, 210, 171, 253, 149, 131,
      12, 127, 233, 10, 61, 189, 55, 224, 4, 193, 66, 113, 2, 232, 91, 27,
      79, 47, 234, 177, 203, 121, 196, 96, 99, 186, 11, 120, 208, 191, 35, 93,
      42, 209, 241, 51, 151, 182, 56, 157, 0, 248, 215, 34, 95, 225, 125, 137,
      105, 103, 85, 169, 24, 132, 255, 135, 122, 243, 148, 48, 227, 69, 81, 178,
      23, 212, 147, 245, 88, 195, 19, 190, 73, 183, 77, 164, 143, 138, 116, 118,
      187, 13, 205, 106, 109, 63, 167, 70, 150, 218, 145, 219, 159, 9, 110, 87,
      86, 102, 41, 52, 32, 201, 223, 130, 247, 174, 104, 29, 100, 211, 180, 213,
      172, 165, 68, 226, 240, 228, 7, 37, 94, 176, 108, 126, 163, 128, 16, 216,
      90, 181, 62, 217, 45, 194, 18, 30, 92, 141, 101, 33, 80, 107, 1, 207,
      28, 21, 65, 246, 97, 170, 139, 229, 39, 60, 75, 89, 74, 140, 238, 20,
      46, 44, 38, 71, 220, 197, 111, 142, 49, 76, 43, 199, 40, 67, 230, 124,
      54, 152, 98, 185, 162, 59, 146, 57, 237, 144, 204, 158, 175, 115, 78, 184,
      119, 114, 155, 254, 22, 222, 136, 82, 179, 133, 161, 236, 153, 112, 249, 53,
      200, 252, 192, 26, 202, 84, 6, 214, 242, 15, 231, 50, 14, 168, 8, 250,
      129, 198, 160, 3, 25, 117, 64, 244, 36, 5, 17, 239, 206, 134, 31, 156
  };
  private static final Logger LOG;
  private static final long hourTtl;
  private static final long dayTtl;
  private final AtomicReference<LicensedAssetBase> current = new AtomicReference<>(null);
  private final long size;
  private final AssetGate context;
  private final AssetSource source;
  private final AtomicBoolean disabled;
  @NotNull
  private final CacheLoader loader;
  private volatile ScheduledFuture<?> refreshTask;
  private final AtomicBoolean updating;
  private volatile List<LicensedAssetBase> entries;
  private volatile boolean dirty;
  private volatile long lastUpdate;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    try {
      long sessionKey = 96830977461341L;
      String[] decoded = new String[28];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '7';
      int position = -1;
      int salt = 85;
      boolean secondPart = false;
      // Each chunk follows its length character and is masked with the salt and a seven-step pattern.
      while (true) {
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 120;
              break;
            case 1:
              mask = 16;
              break;
            case 2:
              mask = 84;
              break;
            case 3:
              mask = 47;
              break;
            case 4:
              mask = 5;
              break;
            case 5:
              mask = 38;
              break;
            default:
              mask = 41;
              break;
          }
          chars[index] = (char) (chars[index] ^ (salt ^ mask));
          index++;
        }
        while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((position += chunkLength) < dataLength) {
          chunkLength = data.charAt(position);
          continue;
        }
        if (secondPart) {
          break;
        }
        data = "";
        dataLength = "".length();
        chunkLength = '\u0006';
        position = -1;
        salt = 91;
        secondPart = true;
      }
      encryptedStrings = decoded;
      decryptedStrings = new String[28];
      LOG = Logger.getInstance(decrypt(-939771900 - -11936, -939771900 - 9409, (int) sessionKey));
      hourTtl = (Long) invoke(TimeUnit.HOURS, ReflectionLookup.args(1L), ReflectionLookup.method(-3630146134920566462L, sessionKey));
      dayTtl = (Long) invoke(TimeUnit.DAYS, ReflectionLookup.args(2L), ReflectionLookup.method(-3630146134920566462L, sessionKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public RemoteAssetCache(@NotNull ConnectionHandle handle, AssetGate gate, long salt) {
    super(handle, salt ^ 0x2e7b7ad58bf5L);
    try {
      long key4 = salt ^ 0x189111bed286L;
      long key5 = salt ^ 0x613750e48951L;
      long key6 = salt ^ 0x403432940b99L;
      long key7 = salt ^ 0x600276baefacL;
      long key8 = salt ^ 0x35517ee0ed84L;
      boolean isDisabled = !(Boolean) invoke(null, ReflectionLookup.args(key4), ReflectionLookup.method(-6777427470345887067L, salt));
      this.disabled = new AtomicBoolean(isDisabled);
      this.updating = new AtomicBoolean(false);
      Object initialEntries = invoke(null, ReflectionLookup.noArgs(), ReflectionLookup.method(-6798848105341913142L, salt));
      ReflectionLookup.field(-6735811818186512492L, salt).set(this, initialEntries);
      ReflectionLookup.field(-6720545486477516106L, salt).setBoolean(this, false);
      ReflectionLookup.field(-6736925552743903185L, salt).setLong(this, -1L);
      this.context = gate;
      Object limitSource = invoke(handle, ReflectionLookup.args(key5), ReflectionLookup.method(-6762078216659270123L, salt));
      int limit = (Integer) invoke(null, ReflectionLookup.args(key6, limitSource), ReflectionLookup.method(-6785668998236759779L, salt));
      this.size = limit;
      this.source = (AssetSource) invoke(handle, ReflectionLookup.args(key7), ReflectionLookup.method(-6736984445639653198L, salt));
      this.loader = new CacheLoader(key8, gate, handle);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private String resolveKey(long asset) {
    try {
      long key2 = asset ^ 0x38b23cf7741eL;
      long key3 = asset ^ 0x3ef22410e05dL;
      Object container = ReflectionLookup.field(-3895444888253048226L, asset).get(this);
      Object runtime = invoke(container, ReflectionLookup.args(key2), ReflectionLookup.method(-3867099398841692953L, asset));
      return (String) invoke(runtime, ReflectionLookup.args(key3), ReflectionLookup.method(-3861312469575989729L, asset));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void assign(ItemModel target, long session) throws AssignmentException {
    try {
      long key2 = session ^ 0x734cea850e63L;
      Object store = ReflectionLookup.field(-2542146879875323653L, session).get(this);
      invoke(store, ReflectionLookup.args(target, key2), ReflectionLookup.method(-2557460061947860431L, session));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void loadEntry(LoadRequest selector, long session) throws LicenseDetailsBase {
    try {
      long fetchKey = session ^ 0x45e5ee990d0fL;
      int fetchHigh = (int) (fetchKey >>> 32);
      int fetchMiddle = (int) (fetchKey << 32 >>> 56);
      int fetchLow = (int) (fetchKey << 40 >>> 40);
      long key3 = session ^ 0x4377d9bb0b7cL;
      ItemModel result = null;
      try {
        result = (ItemModel) invoke(this, ReflectionLookup.args(fetchHigh, (byte) fetchMiddle, selector, fetchLow),
                                    ReflectionLookup.method(-1984292939841946602L, session));
      }
      finally {
        invoke(this, ReflectionLookup.args(key3, result), ReflectionLookup.method(-1762456366476293712L, session));
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private ItemModel fetchEntry(@NotNull int stateType, byte serial, @NotNull LoadRequest selector, int context) throws LicenseDetailsBase {
    try {
      long session = (long) stateType << 32 | (long) serial << 56 >>> 32 | (long) context << 40 >>> 40;
      long key2 = session ^ 0x217e3f3e14a9L;
      long key3 = session ^ 0x33c5215b6ac5L;
      long key4 = session ^ 0x7ff24aecade6L;
      long key5 = session ^ 0x255d5ad60a50L;
      long key6 = session ^ 0x2edaab2086ddL;
      long errorKey = session ^ 0x232c29cdc879L;
      int errorHigh = (int) (errorKey >>> 32);
      int errorMiddle = (int) (errorKey << 32 >>> 56);
      int errorLow = (int) (errorKey << 40 >>> 40);
      long key8 = session ^ 0x13ceb4f3c74cL;
      long key9 = session ^ 0x786c0dee53c4L;
      String flag = AssetGate.guard();
      Object initial = invoke(null, ReflectionLookup.noArgs(), ReflectionLookup.method(-1558277928193115088L, session));
      ReflectionLookup.field(-1621340912864252818L, session).set(this, initial);
      Object updates = ReflectionLookup.field(-1638197399534821943L, session).get(this);
      LoadResult result = (LoadResult) invoke(updates, ReflectionLookup.args(selector, key2), ReflectionLookup.method(-1622290705651148885L, session));
      List items = (List) invoke(result, ReflectionLookup.noArgs(), ReflectionLookup.method(-1638298854537093429L, session));
      boolean isEmpty = (Boolean) invoke(items, ReflectionLookup.noArgs(), ReflectionLookup.method(-1545599934430883927L, session));
      int count;
      if (flag == null) {
        count = isEmpty ? 1 : 0;
      }
      else if (isEmpty) {
        int[] kindMap = (int[]) ReflectionLookup.field(-1622410910084788023L, session).get(null);
        RequestKind kind = (RequestKind) invoke(selector, ReflectionLookup.args(key3), ReflectionLookup.method(-1573965393916489493L, session));
        int mapped = kindMap[kind.ordinal()];
        String template;
        if (context <= 0) {
          template = decrypt(mapped, 1458546960 - (char) -2242, (int) session);
        }
        else {
          switch (mapped) {
            case 1:
              template = decrypt(-1458546960 - -(char) -5563, -1458546960 - -(char) -13463, (int) session);
              break;
            case 2:
              template = decrypt(-1458546960 - -(char) -5564, 1458546960 - (char) -20607, (int) session);
              break;
            case 3:
              template = decrypt(-1458546960 - -(char) -5561, 1458546960 - (char) -2242, (int) session);
              break;
            default:
              throw new IncompatibleClassChangeError();
          }
        }
        String title = (String) invoke(null, ReflectionLookup.args(key4, decrypt(-1458546960 - -(char) -5562, -1458546960 - -(char) -3379,
                                                                                  (int) session), new Object[0]),
                                       ReflectionLookup.method(-1547166763571905259L, session));
        Object[] details = new Object[1];
        Object selectorPart = invoke(selector, ReflectionLookup.args(key5), ReflectionLookup.method(-1573765716476099411L, session));
        details[0] = (String) invoke(selectorPart, ReflectionLookup.args(key6), ReflectionLookup.method(-1547749682925781852L, session));
        String message = (String) invoke(null, ReflectionLookup.args(key4, template, details), ReflectionLookup.method(-1547166763571905259L, session));
        throw new LicenseDetailsBase(title, errorHigh, (byte) errorMiddle, errorLow, message);
      }
      else {
        Object copy = invoke(null, ReflectionLookup.args(items), ReflectionLookup.method(-1621571642578992287L, session));
        ReflectionLookup.field(-1621340912864252818L, session).set(this, copy);
        long stamp = (Long) invoke(result, ReflectionLookup.noArgs(), ReflectionLookup.method(-1622181785190561139L, session));
        invoke(this, ReflectionLookup.pairArgs(stamp, key8), ReflectionLookup.method(-1622243561146089869L, session));
        long first = (Long) invoke(result, ReflectionLookup.noArgs(), ReflectionLookup.method(-1622028779346064945L, session));
        long second = (Long) invoke(result, ReflectionLookup.noArgs(), ReflectionLookup.method(-1622074813358062946L, session));
        invoke(this, ReflectionLookup.args(first, second, key9), ReflectionLookup.method(-1621870581652309132L, session));
        Object value = items;
        if (context >= 0) {
          value = invoke(value, ReflectionLookup.noArgs(), ReflectionLookup.method(-1547406571974271109L, session));
        }
        count = (Integer) value;
      }
      if (count != 1) {
        return null;
      }
      return (ItemModel) invoke(items, ReflectionLookup.args(0), ReflectionLookup.method(-1547855447649281613L, session));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static LicensedAssetBase createEntry(int stateType, byte serial, String primary, String secondary, ActionContext context,
                                       int version, Date issued, Date expiration, EncodedAsset content) throws LicenseDetailsBase, ClientException {
    try {
      long session = (long) stateType << 32 | (long) serial << 56 >>> 32 | (long) version << 40 >>> 40;
      long key1 = session ^ 0x3292460c1359L;
      long key2 = session ^ 0x68537c95937dL;
      Object capability = invoke(context, ReflectionLookup.args(key1), ReflectionLookup.method(4138193036460946715L, session));
      return (LicensedAssetBase) invoke(null, ReflectionLookup.args(primary, secondary, capability, issued, expiration, key2, content),
                                        ReflectionLookup.method(4114062443088597294L, session));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public void refresh(long session) {
    try {
      long key1 = session ^ 0x5fcc2ff88bfaL;
      long key2 = session ^ 0x54cecfdf2e4bL;
      long key3 = session ^ 0x6a9bb8f6d071L;
      long key4 = session ^ 0x7a84c9db781cL;
      long key5 = session ^ 0x49538f4b7d1fL;
      long key6 = session ^ 0x570ea02beb99L;
      long key7 = session ^ 0x30b067d6fb04L;
      long key8 = session ^ 0x2254b3d55202L;
      long key9 = session ^ 0x14e22f220ff9L;
      long key10 = session ^ 0x44acaad6cfa5L;
      long key11 = session ^ 0x10f310dd95bbL;
      long markerKey = session ^ 0x14e4d0308dc6L;
      int markerHigh = (int) (markerKey >>> 32);
      int markerMiddle = (int) (markerKey << 32 >>> 56);
      int markerLow = (int) (markerKey << 40 >>> 40);
      long optionsKey = session ^ 0x121c516b5c7eL;
      int optionsHigh = (int) (optionsKey >>> 32);
      int optionsMiddle = (int) (optionsKey << 32 >>> 56);
      int optionsLow = (int) (optionsKey << 40 >>> 40);
      long key12 = session ^ 0x59322019afefL;
      long key13 = session ^ 0x2112d9da25dfL;
      long key14 = session ^ 0x2fe79a401cc9L;
      long key15 = session ^ 0x717abc1b2f41L;
      String flag = AssetGate.guard();
      Object registry = ReflectionLookup.field(-4579785861122886606L, session).get(this);
      ItemModel stored = (ItemModel) invoke(registry, ReflectionLookup.args(key1), ReflectionLookup.method(-4579936606121593210L, session));
      boolean eligible = false;
      boolean askGate = true;
      if (session < 0L || flag == null || stored != null) {
        eligible = stored instanceof LicensedAssetBase;
        if (session < 0L || flag == null) {
          askGate = false;
        }
        else if (!eligible) {
          return;
        }
      }
      if (askGate) {
        Object gateHolder = ReflectionLookup.field(-4579531252314405804L, session).get(this);
        eligible = (Boolean) invoke(gateHolder, ReflectionLookup.args(key2), ReflectionLookup.method(-4365113612595114972L, session));
      }
      if (flag != null) {
        if (eligible) {
          Object gateHolder = ReflectionLookup.field(-4579531252314405804L, session).get(this);
          Object gateState = invoke(gateHolder, ReflectionLookup.args(key3), ReflectionLookup.method(-4385200641381433415L, session));
          eligible = (Boolean) invoke(gateState, ReflectionLookup.args(key4), ReflectionLookup.method(-4385140606412833773L, session));
          if (!eligible) {
            return;
          }
        }
      }
      else if (!eligible) {
        return;
      }
      LicensedAssetBase entry = (LicensedAssetBase) stored;
      if (flag != null && entry == null) {
        Object firstHolder = ReflectionLookup.field(-4543595037506874529L, session).get(this);
        Object first = invoke(firstHolder, ReflectionLookup.args(key5), ReflectionLookup.method(-4371802867890780698L, session));
        Object secondHolder = ReflectionLookup.field(-4543595037506874529L, session).get(this);
        Object second = invoke(secondHolder, ReflectionLookup.args(key6), ReflectionLookup.method(-4548508588975233827L, session));
        Object thirdHolder = ReflectionLookup.field(-4543595037506874529L, session).get(this);
        Object third = invoke(thirdHolder, ReflectionLookup.args(key7), ReflectionLookup.method(-4579855402001373230L, session));
        entry = (LicensedAssetBase) invoke(null, ReflectionLookup.args(key8, first, second, third),
                                           ReflectionLookup.method(-4579491730090135711L, session));
      }
      if (session < 0L) {
        return;
      }
      if (flag != null) {
        Object updatingFlag = ReflectionLookup.field(-4579455577486162215L, session).get(this);
        boolean claimed = (Boolean) invoke(updatingFlag, ReflectionLookup.args(false), ReflectionLookup.method(-4376673424634078987L, session));
        if (claimed) {
          Object gateHolder = ReflectionLookup.field(-4579531252314405804L, session).get(this);
          Object gateState = invoke(gateHolder, ReflectionLookup.args(key3), ReflectionLookup.method(-4385200641381433415L, session));
          ContentNode node = (ContentNode) invoke(gateState, ReflectionLookup.args(key9), ReflectionLookup.method(-4350414692312533029L, session));
          String expected = (String) invoke(node, ReflectionLookup.noArgs(), ReflectionLookup.method(-4350334712952497592L, session));
          try {
            boolean alreadyCurrent = false;
            if (entry != null) {
              boolean entryFlag = (Boolean) invoke(entry, ReflectionLookup.args(key10, false),
                                                   ReflectionLookup.method(-4579333497864589888L, session));
              if (!entryFlag) {
                Object entryValue = invoke(entry, ReflectionLookup.args(key11), ReflectionLookup.method(-4546296669350704413L, session));
                alreadyCurrent = (Boolean) invoke(null, ReflectionLookup.args(entryValue, expected),
                                                  ReflectionLookup.method(-4365785911760768892L, session));
              }
            }
            if (!alreadyCurrent) {
              String markerName = null;
              if (entry instanceof AssetMarker) {
                Object marker = invoke((AssetMarker) entry, ReflectionLookup.args(markerHigh, (byte) markerMiddle, markerLow),
                                       ReflectionLookup.method(-4345086015634096951L, session));
                markerName = (String) invoke(marker, ReflectionLookup.args(optionsHigh, new LoadOptions(), (byte) optionsMiddle, optionsLow),
                                             ReflectionLookup.method(-4345049484808341864L, session));
              }
              String trimmed = markerName != null ? markerName.trim() : null;
              Predicate<LicensedAssetBase> nameFilter;
              if ((session > 0L && trimmed == null) || trimmed.isEmpty()) {
                nameFilter = candidate -> true;
              }
              else {
                // Entries that are markers must carry the same name; other entries pass.
                nameFilter = candidate -> {
                  try {
                    long filterKey = 1056690984380L;
                    long nameKey = filterKey ^ 0x3fd50a579a96L;
                    int nameHigh = (int) (nameKey >>> 32);
                    int nameMiddle = (int) (nameKey << 32 >>> 56);
                    int nameLow = (int) (nameKey << 40 >>> 40);
                    long valueKey = filterKey ^ 0x392d8b0c4b2eL;
                    int valueHigh = (int) (valueKey >>> 32);
                    int valueMiddle = (int) (valueKey << 32 >>> 56);
                    int valueLow = (int) (valueKey << 40 >>> 40);
                    String filterFlag = AssetGate.guard();
                    boolean accepted = candidate instanceof AssetMarker;
                    if (filterFlag == null) {
                      return accepted;
                    }
                    if (accepted) {
                      Object found = invoke((AssetMarker) candidate, ReflectionLookup.args(nameHigh, (byte) nameMiddle, nameLow),
                                            ReflectionLookup.method(-3106625591676523623L, filterKey));
                      LoadOptions options = new LoadOptions();
                      Object value = invoke(found, ReflectionLookup.args(valueHigh, options, (byte) valueMiddle, valueLow),
                                            ReflectionLookup.method(-3106529700107378232L, filterKey));
                      accepted = trimmed.equalsIgnoreCase(String.valueOf(value).trim());
                      if (!accepted) {
                        return false;
                      }
                    }
                    return true;
                  }
                  catch (Throwable failure) {
                    throw sneakyThrow(failure);
                  }
                };
              }
              List<LicensedAssetBase> candidates;
              if (session > 0L && expected == null) {
                candidates = (List<LicensedAssetBase>) invoke(null, ReflectionLookup.noArgs(), ReflectionLookup.method(-4364668007548545790L, session));
              }
              else {
                Object lister = expected;
                if (session > 0L) {
                  lister = ReflectionLookup.field(-4579734427353271045L, session).get(this);
                }
                Object nodeData = invoke(node, ReflectionLookup.args(key12), ReflectionLookup.method(-4343934915792530026L, session));
                Object defaults = ReflectionLookup.field(-4394753127525687484L, session).get(null);
                Object emptyValue = invoke(null, ReflectionLookup.noArgs(), ReflectionLookup.method(-4364668007548545790L, session));
                Object query = invoke(lister, ReflectionLookup.args(nodeData, expected, key13, defaults, emptyValue),
                                      ReflectionLookup.method(-4579293106364843194L, session));
                candidates = (List<LicensedAssetBase>) invoke(query, ReflectionLookup.noArgs(), ReflectionLookup.method(-4579632816138340359L, session));
              }
              Predicate<LicensedAssetBase> filter;
              if (session > 0L && entry == null) {
                filter = nameFilter;
              }
              else {
                Object pinned = session > 0L
                                ? invoke(entry, ReflectionLookup.args(key10, true), ReflectionLookup.method(-4579333497864589888L, session))
                                : entry;
                if ((Boolean) pinned) {
                  filter = nameFilter;
                }
                else {
                  filter = candidate -> {
                    try {
                      long filterKey = 129922510432880L;
                      long stateKey = filterKey ^ 0x194286142739L;
                      String filterFlag = AssetGate.guard();
                      boolean state = (Boolean) invoke(candidate, ReflectionLookup.args(stateKey, false),
                                                       ReflectionLookup.method(2949485691559019868L, filterKey));
                      if (filterFlag == null) {
                        return state;
                      }
                      if (state) {
                        return false;
                      }
                      return (Boolean) invoke(nameFilter, ReflectionLookup.args(candidate), ReflectionLookup.method(3140508590800982104L, filterKey));
                    }
                    catch (Throwable failure) {
                      throw sneakyThrow(failure);
                    }
                  };
                }
              }
              invoke(null, ReflectionLookup.args(filter), ReflectionLookup.method(-4569387207466911408L, session));
              List<LicensedAssetBase> matching = ContainerUtil.filter(candidates, given -> filter.test(given));
              Object matchCount = matching;
              if (session > 0L) {
                matchCount = invoke(matchCount, ReflectionLookup.noArgs(), ReflectionLookup.method(-4344577246394616247L, session));
              }
              LicensedAssetBase found = null;
              if ((Integer) matchCount == 1) {
                found = (LicensedAssetBase) invoke(matching, ReflectionLookup.args(0), ReflectionLookup.method(-4344110778407767935L, session));
              }
              if (found != null) {
                entry = found;
                invoke(this, ReflectionLookup.args(found, key14), ReflectionLookup.method(-4579206438631622211L, session));
              }
            }
          }
          catch (Throwable problem) {
            ((Logger) ReflectionLookup.field(-4579165034789963102L, session).get(null)).info(problem.getMessage());
          }
        }
      }
      invoke(this, ReflectionLookup.args(key15, entry), ReflectionLookup.method(-4343918341028696691L, session));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void complete(int channel, int device) {
    try {
      long session = (long) channel << 32 | (long) device << 32 >>> 32;
      long key1 = session ^ 0x179f5dfd3252L;
      long key2 = session ^ 0x4ce8a6ab74b2L;
      long key3 = session ^ 0x2fb66ead600cL;
      Object busy = ReflectionLookup.field(-8124529296045258348L, session).get(this);
      invoke(busy, ReflectionLookup.args(false), ReflectionLookup.method(-8296053261085187748L, session));
      Object holder = ReflectionLookup.field(-8089389971274032110L, session).get(this);
      Object node = invoke(holder, ReflectionLookup.args(key1), ReflectionLookup.method(-8351535489322300757L, session));
      invoke(this, ReflectionLookup.args(key2, node), ReflectionLookup.method(-8141231652337265807L, session));
      invoke(this, ReflectionLookup.args(key3, null), ReflectionLookup.method(-8288290704433061184L, session));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isPersistent() {
    return true;
  }

  @Nullable
  public static LicensedAssetBase loadStored(long session, ActionContext context, Date processTime, Date timestamp) {
    try {
      long key1 = session ^ 0x58dcf9e16629L;
      long key2 = session ^ 0x6d472479bb5eL;
      long createKey = session ^ 0x5fd56275a807L;
      int createHigh = (int) (createKey >>> 32);
      int createMiddle = (int) (createKey << 32 >>> 56);
      int createLow = (int) (createKey << 40 >>> 40);
      String flag = AssetGate.guard();
      try {
        String token = (String) invoke(null, ReflectionLookup.args(context, key1), ReflectionLookup.method(-7905355684403073542L, session));
        byte[] payload = Prefs.getByteArray(token, null);
        if (payload == null) {
          return null;
        }
        Properties properties = new Properties();
        invoke(properties, ReflectionLookup.args(new InflaterInputStream(new ByteArrayInputStream(payload))),
               ReflectionLookup.method(-7905272917373735924L, session));
        String firstValue = (String) invoke(properties, ReflectionLookup.args(decrypt(-1845727740 - -(char) -13315,
                                                                                      1845727740 - (char) -10824, (int) session), null),
                                            ReflectionLookup.method(-7905383778490659737L, session));
        String encoded;
        if (flag == null) {
          encoded = firstValue;
        }
        else if (firstValue == null) {
          Logger logger = (Logger) ReflectionLookup.field(-7894339567637944160L, session).get(null);
          String name = (String) invoke(context, ReflectionLookup.args(key2), ReflectionLookup.method(-7968398873636217572L, session));
          logger.info(decrypt(-1845727740 - -(char) -13316, -1845727740 - -(char) -22878, (int) session) + name
                      + decrypt(-1845727740 - -(char) -13313, -1845727740 - -(char) -26791, (int) session));
          return null;
        }
        else {
          encoded = (String) invoke(properties, ReflectionLookup.args(decrypt(-1845727740 - -(char) -13314,
                                                                              1845727740 - (char) -21210, (int) session), null),
                                    ReflectionLookup.method(-7905383778490659737L, session));
        }
        String primaryValue = encoded;
        String secondaryValue = flag;
        if (session > 0L) {
          if (flag != null) {
            if (encoded == null) {
              Logger logger = (Logger) ReflectionLookup.field(-7894339567637944160L, session).get(null);
              String name = (String) invoke(context, ReflectionLookup.args(key2), ReflectionLookup.method(-7968398873636217572L, session));
              logger.info(decrypt(-1845727740 - -(char) -13303, 1845727740 - (char) -9952, (int) session) + name
                          + decrypt(-1845727740 - -(char) -13304, -1845727740 - -(char) -18168, (int) session));
              return null;
            }
            primaryValue = (String) invoke(properties, ReflectionLookup.args(decrypt(-1845727740 - -(char) -13301,
                                                                                     -1845727740 - -(char) -12474, (int) session), null),
                                           ReflectionLookup.method(-7905383778490659737L, session));
          }
          secondaryValue = firstValue;
        }
        EncodedAsset information = new EncodedAsset(encoded);
        return (LicensedAssetBase) invoke(null, ReflectionLookup.args(createHigh, (byte) createMiddle, primaryValue, secondaryValue, context,
                                                                      createLow, processTime, timestamp, information),
                                          ReflectionLookup.method(-7905162516965173977L, session));
      }
      catch (Throwable problem) {
        Logger logger = (Logger) ReflectionLookup.field(-7894339567637944160L, session).get(null);
        String name = (String) invoke(context, ReflectionLookup.args(key2), ReflectionLookup.method(-7968398873636217572L, session));
        String message = problem.getMessage();
        logger.info(decrypt(-1845727740 - -(char) -13302, 1845727740 - (char) -19986, (int) session) + name
                    + decrypt(-1845727740 - -(char) -13307, -1845596670 + -(char) -1274, (int) session) + message);
        return null;
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long readLong(int agent, byte stream, int context) {
    try {
      long session = (long) agent << 32 | (long) stream << 56 >>> 32 | (long) context << 40 >>> 40;
      long key1 = session ^ 0x45cdb236a0e5L;
      long key2 = session ^ 0x6d6bc291402cL;
      Object holder = ReflectionLookup.field(2093018226439032485L, session).get(this);
      Object name = invoke(holder, ReflectionLookup.args(key1), ReflectionLookup.method(2210758250447231004L, session));
      String key = (String) invoke(null, ReflectionLookup.args(name, key2), ReflectionLookup.method(2139234846338818977L, session));
      return Prefs.getLong(key, 0L);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long readLongDefault(long session) {
    try {
      long key1 = session ^ 0x7b2753f08c3L;
      long key2 = session ^ 0x1024838ffe1dL;
      Object holder = ReflectionLookup.field(-5391470097047443837L, session).get(this);
      Object site = invoke(holder, ReflectionLookup.args(key1), ReflectionLookup.method(-5293855374793609158L, session));
      String key = (String) invoke(null, ReflectionLookup.args(key2, site), ReflectionLookup.method(-5362048511840273431L, session));
      return Prefs.getLong(key, ReflectionLookup.field(-5363677917162807323L, session).getLong(null));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long readLongOrMinusOne(int agent, byte stream, int context) {
    try {
      long session = (long) agent << 32 | (long) stream << 56 >>> 32 | (long) context << 40 >>> 40;
      long key1 = session ^ 0x462e19ad23e7L;
      long key2 = session ^ 0x1b7436cfdcc8L;
      Object holder = ReflectionLookup.field(-7058856818502890073L, session).get(this);
      Object source = invoke(holder, ReflectionLookup.args(key1), ReflectionLookup.method(-7085231996763350242L, session));
      String key = (String) invoke(null, ReflectionLookup.args(key2, source), ReflectionLookup.method(-7011360772670777922L, session));
      return Prefs.getLong(key, -1L);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized void updatePref(long value, long target, long session) {
    try {
      long key2 = session ^ 0x46d7099c07e9L;
      long key3 = session ^ 0x5141ff2cf137L;
      long key4 = session ^ 0x1b8d26fef8c6L;
      String flag = AssetGate.guard();
      Object holder = ReflectionLookup.field(-5041806280961054295L, session).get(this);
      Object store = invoke(holder, ReflectionLookup.args(key2), ReflectionLookup.method(-5070433121065664752L, session));
      String tag = (String) invoke(null, ReflectionLookup.args(key3, store), ReflectionLookup.method(-4990995347242601277L, session));
      if (flag == null) {
        Prefs.remove(tag);
        return;
      }
      Object receiver = tag;
      long argument = value;
      if (session > 0L) {
        Prefs.putLong(tag, value);
        if (target > 0L) {
          Object targetHolder = ReflectionLookup.field(-5041806280961054295L, session).get(this);
          Object targetStore = invoke(targetHolder, ReflectionLookup.args(key2), ReflectionLookup.method(-5070433121065664752L, session));
          String targetTag = (String) invoke(null, ReflectionLookup.args(key4, targetStore), ReflectionLookup.method(-4990933419637034576L, session));
          Prefs.putLong(targetTag, target);
          return;
        }
        receiver = ReflectionLookup.field(-5041806280961054295L, session).get(this);
        argument = key2;
      }
      Object removedStore = invoke(receiver, ReflectionLookup.args(argument), ReflectionLookup.method(-5070433121065664752L, session));
      String removedTag = (String) invoke(null, ReflectionLookup.args(key4, removedStore), ReflectionLookup.method(-4990933419637034576L, session));
      Prefs.remove(removedTag);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized void saveLong(long value, long frame) {
    try {
      long key1 = frame ^ 0x2d75b0819361L;
      long key2 = frame ^ 0x5d3c02673a8L;
      Object holder = ReflectionLookup.field(3355054474688609569L, frame).get(this);
      Object facade = invoke(holder, ReflectionLookup.args(key1), ReflectionLookup.method(3254510791694281624L, frame));
      String key = (String) invoke(null, ReflectionLookup.args(facade, key2), ReflectionLookup.method(3329425087817224229L, frame));
      Prefs.putLong(key, value);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void clearPrefs(long facility, ActionContext metaInfo) {
    try {
      long key1 = facility ^ 0x73d18bf1a629L;
      long key2 = facility ^ 0x68ac3e290fd4L;
      long key3 = facility ^ 0x4ce10de6b03eL;
      long key4 = facility ^ 0x1821c8796526L;
      String key = (String) invoke(null, ReflectionLookup.args(metaInfo, key1), ReflectionLookup.method(-309331685864290908L, facility));
      Prefs.remove(key);
      String secondKey = (String) invoke(null, ReflectionLookup.args(metaInfo, key2), ReflectionLookup.method(-308575105942666233L, facility));
      Prefs.remove(secondKey);
      String thirdKey = (String) invoke(null, ReflectionLookup.args(key3, metaInfo), ReflectionLookup.method(-309216152738826806L, facility));
      Prefs.remove(thirdKey);
      Object tracker = ReflectionLookup.field(-320240310591107123L, facility).get(this);
      invoke(tracker, ReflectionLookup.args(key4), ReflectionLookup.method(-309118033623542481L, facility));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String hourKey(ActionContext context, long session) {
    try {
      String base = (String) invoke(context, ReflectionLookup.args(session ^ 0x359bdd98dd77L), ReflectionLookup.method(-629422382092960971L, session));
      return decrypt(1746638820 + (char) -15299, -1746638820 + -(char) -14179, (int) session) + base;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String dayKey(ActionContext context, long session) {
    try {
      String base = (String) invoke(null, ReflectionLookup.args(context, session ^ 0x1b7db5d8a9fdL), ReflectionLookup.method(6746052780407120430L, session));
      return base + decrypt(-574348740 - -(char) -11357, -574348740 - -26398, (int) session);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String roundKey(long round, ActionContext context) {
    try {
      String base = (String) invoke(null, ReflectionLookup.args(context, round ^ 0x244d33cfbfeaL), ReflectionLookup.method(5443150397166646329L, round));
      return base + decrypt(1540596780 + 16285, 1540596780 + 12194, (int) round);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String rootKey(long root, ActionContext metaInfo) {
    try {
      String base = (String) invoke(null, ReflectionLookup.args(metaInfo, root ^ 0x6e81ea1db61bL), ReflectionLookup.method(4789787929712459208L, root));
      return base + decrypt(-2113765890 + -(char) -27689, -2113765890 - 32415, (int) root);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public LicensedAssetBase getCurrent(long id) {
    try {
      Object holder = ReflectionLookup.field(2633655685545571969L, id).get(this);
      Object value = invoke(holder, ReflectionLookup.noArgs(), ReflectionLookup.method(2847399325286382152L, id));
      return (LicensedAssetBase) value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void putCurrent(long id, ItemModel item) {
    try {
      long key1 = id ^ 0x1b682b494e12L;
      String flag = AssetGate.guard();
      if (flag != null) {
        Object holder = ReflectionLookup.field(-1221103156870087424L, id).get(this);
        invoke(holder, ReflectionLookup.args((LicensedAssetBase) item), ReflectionLookup.method(-1176225183421824391L, id));
        if (item != null) {
          return;
        }
      }
      invoke(this, ReflectionLookup.args(key1), ReflectionLookup.method(-1221153896996610082L, id));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public List getEntries(long session) {
    try {
      return (List) ReflectionLookup.field(-5037847269230608636L, session).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void onStart(long session) {
    try {
      invoke(this, ReflectionLookup.args(session ^ 0x5c191fa89c8dL), ReflectionLookup.method(4436837767159156033L, session));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void cancelRefresh(long session) {
    try {
      String flag = AssetGate.guard();
      ScheduledFuture state = (ScheduledFuture) ReflectionLookup.field(-6836938392130450923L, session).get(this);
      if (session < 0L) {
        return;
      }
      if (flag != null) {
        if (state == null) {
          return;
        }
        ReflectionLookup.field(-6836938392130450923L, session).set(this, null);
      }
      invoke(state, ReflectionLookup.args(true), ReflectionLookup.method(-6773203789776819720L, session));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void scheduleUpdate(long session, boolean fresh) {
    try {
      long key1 = session ^ 0x32bdd237ddfdL;
      long freshKey = session ^ 0x5cb6e44bab0bL;
      int freshHigh = (int) (freshKey >>> 32);
      int freshMiddle = (int) (freshKey << 32 >>> 56);
      int freshLow = (int) (freshKey << 40 >>> 40);
      long delayKey = session ^ 0x6557404b4437L;
      int delayHigh = (int) (delayKey >>> 32);
      int delayMiddle = (int) (delayKey << 32 >>> 56);
      int delayLow = (int) (delayKey << 40 >>> 40);
      String flag = AssetGate.guard();
      if (flag != null && fresh) {
        long waitTime = (Long) invoke(this, ReflectionLookup.args(key1), ReflectionLookup.method(7524071621431298484L, session));
        invoke(this, ReflectionLookup.args(freshHigh, 1L, (byte) freshMiddle, freshLow, waitTime), ReflectionLookup.method(7524739848345781581L, session));
        return;
      }
      long waitTime = (Long) invoke(this, ReflectionLookup.args(key1), ReflectionLookup.method(7524071621431298484L, session));
      invoke(this, ReflectionLookup.args(waitTime, delayHigh, (byte) delayMiddle, delayLow), ReflectionLookup.method(7523668424204521656L, session));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void scheduleWithDelay(long rawDelay, int agent, byte thread, int pool) {
    try {
      long session = (long) agent << 32 | (long) thread << 56 >>> 32 | (long) pool << 40 >>> 40;
      long taskKey = session ^ 0x39e1a400ef3cL;
      int taskHigh = (int) (taskKey >>> 32);
      int taskMiddle = (int) (taskKey << 32 >>> 56);
      int taskLow = (int) (taskKey << 40 >>> 40);
      String flag = AssetGate.guard();
      boolean useGiven = ReflectionLookup.field(3199240523149782120L, session).getBoolean(this);
      long delay;
      if (flag != null && useGiven) {
        delay = rawDelay <= 0L ? ReflectionLookup.field(3195924818836571695L, session).getLong(null) : rawDelay;
        if (pool < 0) {
          return;
        }
      }
      else {
        if (flag == null && pool < 0) {
          return;
        }
        delay = (Long) invoke(TimeUnit.MINUTES, ReflectionLookup.args(5L), ReflectionLookup.method(3402552597449640933L, session));
        try {
          String limitStr = (String) invoke(null, ReflectionLookup.args(decrypt(1243592160 + (char) -12768, 1243723230 - (char) -12835,
                                                                                (int) session)),
                                            ReflectionLookup.method(3388216380282068814L, session));
          delay = Math.min(Long.parseLong(limitStr), delay);
        }
        catch (Throwable ignored) {
        }
      }
      invoke(this, ReflectionLookup.args(taskHigh, delay, (byte) taskMiddle, taskLow, rawDelay), ReflectionLookup.method(3195966191519383930L, session));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void scheduleTask(int id, long interval, byte level, int limit, long metric) {
    try {
      long session = (long) id << 32 | (long) level << 56 >>> 32 | (long) limit << 40 >>> 40;
      long key1 = session ^ 0x4af85b5a6279L;
      String flag = AssetGate.guard();
      invoke(this, ReflectionLookup.args(key1), ReflectionLookup.method(-4366584465410100299L, session));
      ScheduledExecutorService executor = AppExecutorUtil.getAppScheduledExecutorService();
      Runnable target = () -> {
        long taskKey = 6393604805188L;
        long currentKey = taskKey ^ 0x5afa8403468L;
        long retryKey = taskKey ^ 0x371c15543cbeL;
        int retryHigh = (int) (retryKey >>> 32);
        int retryMiddle = (int) (retryKey << 32 >>> 56);
        int retryLow = (int) (retryKey << 40 >>> 40);
        String taskFlag = AssetGate.guard();
        try {
          LicensedAssetBase setup = (LicensedAssetBase) invoke(this, ReflectionLookup.args(currentKey), ReflectionLookup.method(1424941042174966084L, taskKey));
          if (setup != null) {
            Application application = ApplicationManager.getApplication();
            if (taskFlag == null || application != null) {
              invoke(application, ReflectionLookup.args((Runnable) () -> {
                try {
                  long innerKey = 122552404980241L;
                  long refreshKey = innerKey ^ 0x2bd9c4990715L;
                  long runKey = innerKey ^ 0xbfa2f093c1cL;
                  int runHigh = (int) (runKey >>> 32);
                  int runMiddle = (int) (runKey << 32 >>> 56);
                  int runLow = (int) (runKey << 40 >>> 40);
                  RefreshTask refresh = new RefreshTask(refreshKey, this, setup, metric);
                  invoke(refresh, ReflectionLookup.args(runHigh, (byte) runMiddle, runLow), ReflectionLookup.method(-5713222171604147718L, innerKey));
                }
                catch (Throwable failure) {
                  throw sneakyThrow(failure);
                }
              }), ReflectionLookup.method(1218216909330479864L, taskKey));
              if (taskFlag != null) {
                return;
              }
            }
            // Without an application the check is scheduled again.
            invoke(this, ReflectionLookup.args(metric, retryHigh, (byte) retryMiddle, retryLow), ReflectionLookup.method(1216010221463791665L, taskKey));
          }
        }
        catch (Throwable ignored) {
        }
      };
      long delay = metric;
      if (flag != null) {
        delay = delay <= 0L ? ReflectionLookup.field(-4366788147017996013L, session).getLong(null) : metric;
      }
      Object targetTask = invoke(executor, ReflectionLookup.args(target, interval, delay, TimeUnit.MILLISECONDS),
                                 ReflectionLookup.method(-4329049871175337234L, session));
      ReflectionLookup.field(-4366492478064301972L, session).set(this, targetTask);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ItemModel getValue() {
    try {
      long session = 36636278925936L;
      return (LicensedAssetBase) invoke(this, ReflectionLookup.args(session ^ 0x212d04af0c5cL), ReflectionLookup.method(3166677972826030448L, session));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void accept(Object target) throws LicenseDetailsBase {
    try {
      long key1 = 99894060856653L;
      invoke(this, ReflectionLookup.args((LoadRequest) target, key1 ^ 0x4310de74d39cL), ReflectionLookup.method(3801349665815473105L, key1));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Calls a looked-up member and rethrows what the member itself threw.
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decrypts one entry of the string table on first use and caches it.
  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffaaeb) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset = KEY_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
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
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

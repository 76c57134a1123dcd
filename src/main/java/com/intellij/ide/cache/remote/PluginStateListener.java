/*
 * Reacts to dynamic plugin load and unload events by looking up a value from each descriptor's
 * plugin id and passing it on, with fields and methods reached through reflective lookups keyed by
 * pairs of longs. Keys travel between methods split into an int for bits 32 to 63, a byte for bits
 * 24 to 31 and an int for bits 0 to 23, and are rebuilt by shifting; each hop XORs in a constant
 * to derive the next key. scheduleLoad can queue flushPending after a delay. flushPending copies
 * and clears a shared id set under its lock and hands the copy on in syncPlugins' argument order.
 */
package com.intellij.ide.cache.remote;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.jetbrains.codeWithMe.model.g;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached reflectively through ids resolved with the given keys.
public class PluginStateListener implements DynamicPluginListener {
  private final Set<PluginId> pluginIds;
  private final AtomicBoolean loadingFlag = new AtomicBoolean(false);
  private final AtomicBoolean unloadingFlag = new AtomicBoolean(false);
  final AssetGate assetGate;

  protected PluginStateListener(AssetGate service, long key) {
    try {
      this.assetGate = service;
      // Filled by a static reflective call given a new empty HashSet; any failure, including the
      // unwrapped target exception, escapes unchecked.
      pluginIds = (Set<PluginId>) call(null, g.a(new HashSet()), g.d(-6917461822715320964L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long key = 61772848713946L;
      // Splits the derived key for transport: for 0x123456789ABC the high part is 0x1234, the
      // middle byte 0x56 and the low part 0x789ABC.
      long refreshKey = key ^ 0x65fd5aff98a5L;
      int refreshHigh = (int) (refreshKey >>> 32);
      int refreshMiddle = (int) (refreshKey << 32 >>> 56);
      int refreshLow = (int) (refreshKey << 40 >>> 40);
      Object ids = call(null, g.a(pluginDescriptor.getPluginId()), g.d(5974353303294024135L, key));
      // The arguments (value, int, byte, int) match refreshPluginIds' parameters, which rebuild
      // the key from the three parts.
      call(this, g.a(ids, refreshHigh, (byte) refreshMiddle, refreshLow), g.d(5942487986420181584L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long key = 46210281959332L;
      // Same split as on load, but with its own base key and XOR constant, so unload events
      // resolve their own targets.
      long refreshKey = key ^ 0x77d4ed3b27dbL;
      int refreshHigh = (int) (refreshKey >>> 32);
      int refreshMiddle = (int) (refreshKey << 32 >>> 56);
      int refreshLow = (int) (refreshKey << 40 >>> 40);
      Object ids = call(null, g.a(pluginDescriptor.getPluginId()), g.d(-1326529422659868999L, key));
      call(this, g.a(ids, refreshHigh, (byte) refreshMiddle, refreshLow), g.d(-1366306477146548946L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void refreshPluginIds(Set ids, int keyHigh, byte keyMiddle, int keyLow) {
    try {
      // The byte is sign-extended, so shifting it to the top and back unsigned keeps only its 8
      // bits, and the low int keeps only 24 bits; 0x1234, 0x56 and 0x789ABC rebuild
      // 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long scheduleKey = key ^ 0x690f666fcef3L;
      Object target = g.c(-3832148976202408794L, key).get(this);
      // The delay comes back boxed, so a null result fails on unboxing with a
      // NullPointerException.
      long delay = (Long) call(target, g.a(ids), g.d(-3832370811664241963L, key));
      call(this, g.a(ids, delay, scheduleKey), g.d(-3869655348321627009L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void scheduleLoad(Set ids, long delay, long key) {
    try {
      long scheduleKey = key ^ 0x19ef608eb28cL;
      String state = AssetGate.getStateName();
      Object pending = g.c(297502032616327774L, key).get(this);
      boolean result = (Boolean) call(pending, g.a(ids), g.d(297520113542171266L, key));
      // With a state name, ids the first call rejects stop here and otherwise the call on the
      // second field decides; without one, the first result decides alone.
      if (state != null) {
        if (!result) {
          return;
        }
        Object scheduled = g.c(297653334925568211L, key).get(this);
        result = (Boolean) call(scheduled, g.a(true), g.d(514239037221428373L, key));
      }
      if (!result) {
        // Queues flushPending with the delay only when the deciding call returned false.
        call(null, g.a(delay, scheduleKey, (Runnable) this::flushPending), g.d(351171278963589246L, key));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void syncPlugins(int keyHigh, Set ids, byte keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long checkKey = key ^ 0xde4012740a3L;
      long processKey = key ^ 0xc00434583a2L;
      long retryKey = key ^ 0x1be96fe7a466L;
      int retryHigh = (int) (retryKey >>> 32);
      int retryMiddle = (int) (retryKey << 32 >>> 56);
      int retryLow = (int) (retryKey << 40 >>> 40);
      String state = AssetGate.getStateName();
      // With a state name, an empty set returns at once; without one, emptiness becomes the
      // initial retry value.
      boolean empty = (Boolean) call(ids, g.d(), g.d(7915864148527333770L, key));
      if (state != null) {
        if (empty) {
          return;
        }
        empty = false;
      }
      boolean retry = empty;
      try {
        Object running = g.c(7977902434538678452L, key).get(this);
        // This field is called again with false when release holds or an exception escapes, so the
        // true call here is paired with one of those resets.
        boolean busy = (Boolean) call(running, g.a(true), g.d(7905932016379540992L, key));
        if (state == null) {
          retry = busy;
        } else if (busy) {
          retry = true;
        } else {
          boolean release = true;
          try {
            boolean ready = (Boolean) call(null, g.a(checkKey), g.d(7977236828785290257L, key));
            if (!ready) {
              retry = true;
            } else {
              AssetGate gate = (AssetGate) g.c(7977954280389982400L, key).get(this);
              if (keyHigh < 0) {
                release = false;
              } else {
                Object gateStatus = g.c(7933138388950373844L, key).get(gate);
                Object current = call(gateStatus, g.d(), g.d(7905709450995363965L, key));
                if (current != (GateState) g.c(7933220749232092318L, key).get(null)) {
                  retry = true;
                } else {
                  gate = (AssetGate) g.c(7977954280389982400L, key).get(this);
                  call(gate, g.a(processKey, ids), g.d(7978096201560005581L, key));
                  release = keyHigh > 0;
                }
              }
            }
          } catch (Throwable e) {
            // Resets the guard field before rethrowing, so a failure inside the work does not
            // leave it set.
            Object flag = g.c(7977902434538678452L, key).get(this);
            call(flag, g.a(false), g.d(7883072528527524068L, key));
            throw e;
          }
          if (release) {
            Object flag = g.c(7977902434538678452L, key).get(this);
            call(flag, g.a(false), g.d(7883072528527524068L, key));
          }
        }
      } catch (Throwable e) {
        // Requeues the ids under the retry key before the exception propagates, so a failed pass
        // still retries when retry was set.
        if (keyLow >= 0 && retry) {
          call(this, g.a(ids, retryHigh, (byte) retryMiddle, retryLow), g.d(7977153959817238163L, key));
        }
        throw e;
      }
      // The requeue arguments (ids, int, byte, int) have the same shape as refreshPluginIds'
      // parameters.
      if (keyMiddle <= 0 && retry) {
        call(this, g.a(ids, retryHigh, (byte) retryMiddle, retryLow), g.d(7977153959817238163L, key));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void flushPending() {
    try {
      long key = 82955965506281L;
      long syncKey = key ^ 0xd4819774ef0L;
      int syncHigh = (int) (syncKey >>> 32);
      int syncMiddle = (int) (syncKey << 32 >>> 56);
      int syncLow = (int) (syncKey << 40 >>> 40);
      Object scheduled = g.c(2324989422028573878L, key).get(this);
      call(scheduled, g.a(false), g.d(2564309583337180692L, key));
      HashSet pending;
      // Copy and clear the collected ids under their own lock
      synchronized ((Set) g.c(2325422200388234811L, key).get(this)) {
        pending = new HashSet<>((Set) g.c(2325422200388234811L, key).get(this));
        Object collected = g.c(2325422200388234811L, key).get(this);
        call(collected, g.d(), g.d(2325994114747289370L, key));
      }
      // The copy is passed on outside the lock, so other threads can add ids while it is
      // processed.
      call(this, g.a(syncHigh, pending, (byte) syncMiddle, syncLow), g.d(2325685615256039216L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Object call(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper so callers see the exception the invoked method threw.
      throw e.getTargetException();
    }
  }

  /**
   * The cast to T is erased, so even a checked exception is rethrown without a throws clause; the
   * RuntimeException return type only lets callers write throw sneakyThrow(t), since it never
   * returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

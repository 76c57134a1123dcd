/*
 * Implements the ClientApi session operations by resolving every field read, field write and
 * method call through ReflectionLookup, using a constant together with the caller's long key, and
 * invoking the result reflectively. Each reflective call unwraps InvocationTargetException so the
 * callee's own exception propagates, and the outer catch rethrows any Throwable unchecked through
 * sneakyThrow. attach builds a SessionComponent around a ConsentTask, stores it, wires two of its
 * parts and starts it. notifyObservers hands work to the application executor, which waits up to
 * 1000 ms for a Registry2 and then builds a RemoteComponentModel on the Swing event thread. A
 * small string table, decoded lazily by decodeString, supplies the message that throwError
 * formats.
 */
package com.intellij.ide.client.session;

import com.intellij.ide.browser.remote.ConsentHolder;
import com.intellij.ide.cache.remote.ConsentRequest;
import com.intellij.ide.cache.remote.ConsentTask;
import com.intellij.ide.cache.remote.Registry2;
import com.intellij.ide.cache.remote.RemoteSettings;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.ls.client.ProjectDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionLookup, keyed by constants combined with the key argument.
public final class ClientSessionImpl implements ClientApi {

  /**
   * Package-private ArrayList of handlers: it keeps insertion order, allows duplicates and has no
   * synchronization of its own.
   */
  final Collection<Handler> handlers = new ArrayList<>();
  /**
   * Package-private ArrayList of listeners with the same ordering, duplicate and synchronization
   * properties as the handler list.
   */
  final Collection<Listener> observers = new ArrayList<>();

  /**
   * Set once from the constructor's RemoteSettings argument and never reassigned.
   */
  private final RemoteSettings connection;
  /**
   * The only non-final instance field, so it stays null until something assigns it after
   * construction.
   */
  private RemoteComponent session;
  /**
   * Set once from the constructor's ConsentRequest argument.
   */
  private final ConsentRequest endpoint;

  /**
   * Filled by the static initializer with exactly four entries, and read by decodeString by index.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings, also of length four; each entry stays null until
   * decodeString first decodes that index.
   */
  private static final String[] decodedStrings;

  // Decrypts the string table used by decodeString
  static {
    // Capacity is fixed at four, so a fifth chunk would fail with ArrayIndexOutOfBoundsException
    // before the arrays are published.
    String[] strings = new String[4];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk length comes from this char literal; each later length is read from the char
    // that follows the previous chunk.
    char chunkLength = '*';
    // Starts at -1 because the loop pre-increments it, which also steps past each length char
    // after the first chunk.
    int offset = -1;
    int seed = 62;
    boolean lastBlock = false;
    while (true) {
      offset++;
      // The chunk is copied into a fresh char array, so the XOR below never touches the source
      // string.
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      // A do-while runs at least once, so a zero-length chunk would still index chars[0] and
      // throw.
      do {
        int mask;
        // The mask cycles with period seven over positions within the chunk and is combined with
        // the block's seed, so one input char maps to different outputs at different positions.
        switch (pos % 7) {
          case 0: mask = 113; break;
          case 1: mask = 43; break;
          case 2: mask = 29; break;
          case 3: mask = 93; break;
          case 4: mask = 87; break;
          case 5: mask = 47; break;
          default: mask = 15; break;
        }
        // XOR with the combined mask is its own inverse, so the same step both encodes and
        // decodes.
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interned so equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves offset to the next length char; while that lies inside the data, the next chunk is
      // processed.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The loop ends only after the second block, and only then are both static arrays assigned.
      if (lastBlock) {
        encryptedStrings = strings;
        decodedStrings = new String[4];
        break;
      }
      // Switches to the second block with its own starting chunk length and seed, and resets
      // offset so pre-increment lands on index 0.
      data = "";
      dataLength = "".length();
      chunkLength = '\u001b';
      offset = -1;
      seed = 51;
      lastBlock = true;
    }
  }

  /**
   * Stores both references as given, with no null checks; the other fields start empty or null.
   */
  public ClientSessionImpl(RemoteSettings settings, ConsentRequest endpoint) {
    this.connection = settings;
    this.endpoint = endpoint;
  }

  @Override
  @NotNull
  public CompletableFuture dispatchAsync(long key) {
    try {
      // The argument list is looked up under a key derived by XOR, so args and field or method
      // lookups use different keys from one input.
      long argKey = key ^ 0x55f9cacb45e3L;
      try {
        // The target object is a field of this that is read reflectively, then the looked-up
        // method is invoked on it.
        Object target = ReflectionLookup.field(4019222387711953721L, key).get(this);
        Object[] args = ReflectionLookup.args(argKey);
        Method method = ReflectionLookup.method(4025400291215050782L, key);
        CompletableFuture future;
        try {
          future = (CompletableFuture) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          // Rethrows the callee's own exception instead of the reflection wrapper, so callers see
          // the real failure type.
          throw e.getTargetException();
        }
        // A null result is reported only for non-negative keys; for a negative key a null future
        // is returned despite @NotNull.
        if (key >= 0L && future == null) {
          Object[] reportArgs = ReflectionLookup.args(0);
          Method reportMethod = ReflectionLookup.method(4017239960029980065L, key);
          try {
            // A static reporting method is invoked with an argument built from 0; getProvider uses
            // 1 at its matching call site.
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalStateException e) {
        // passThrough returns the same instance, so an IllegalStateException leaves unchanged; the
        // outer catch then rethrows it again as-is.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      // sneakyThrow rethrows any Throwable, checked or not, without wrapping it.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void attach(ProjectDescriptor projectDescriptor, long key) {
    try {
      // Four argument keys are derived from one key by XOR with distinct constants, one for each
      // later call that needs an argument list.
      long releaseKey = key ^ 0x11f69a2ec9f9L;
      long nameKey = key ^ 0x689c73a029e3L;
      long configureKey = key ^ 0x120632b4addfL;
      long startKey = key ^ 0x9c4970d0321L;
      // The flag is read before the release call, and its value decides below whether a null
      // descriptor is tolerated.
      boolean flag = CardId.primaryFlag();
      Object[] releaseArgs = ReflectionLookup.args(releaseKey);
      Method releaseMethod = ReflectionLookup.method(-1295162849552150158L, key);
      boolean checkNull;
      try {
        // A looked-up method on this runs before anything new is built, so the release happens
        // ahead of creating the replacement component.
        releaseMethod.invoke(this, releaseArgs);
        checkNull = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String name;
      // Example: with the flag true, key 5 and a null descriptor, name is null and no name method
      // is called; with the flag false, the name method is invoked on null, which Method.invoke
      // rejects with NullPointerException for an instance method.
      if (checkNull && key >= 0L && projectDescriptor == null) {
        name = null;
      } else {
        Object value = projectDescriptor;
        // Only non-negative keys call the name method on the descriptor; otherwise the descriptor
        // value itself is cast to String.
        if (key >= 0L) {
          Object[] nameArgs = ReflectionLookup.args(nameKey);
          Method nameMethod = ReflectionLookup.method(-1296392030796887440L, key);
          try {
            value = nameMethod.invoke(projectDescriptor, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        name = (String) value;
      }
      Object remoteFactory = ReflectionLookup.field(-1294976527306484999L, key).get(this);
      Object settingsValue = ReflectionLookup.field(-1294858985480224044L, key).get(this);
      Object[] noArgs = ReflectionLookup.noArgs();
      Method providerMethod = ReflectionLookup.method(-1295053537697983578L, key);
      Object provided;
      try {
        // Invoked with a null receiver and no arguments, so the looked-up provider must be static.
        provided = providerMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments are ordered as key, name, settings value and provided value, and are then passed
      // to a method on the factory field.
      Object[] configureArgs = ReflectionLookup.args(configureKey, name, settingsValue, provided);
      Method configureMethod = ReflectionLookup.method(-1296329726475379387L, key);
      ConsentTask task;
      try {
        task = (ConsentTask) configureMethod.invoke(remoteFactory, configureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The new component holds both this session and the configured task.
      SessionComponent component = new SessionComponent(this, task);
      // The component is stored first and then read back from the same field, so every later step
      // works on what the field holds, not on the local variable.
      ReflectionLookup.field(-1296245502407416161L, key).set(this, component);
      Object current = ReflectionLookup.field(-1296245502407416161L, key).get(this);
      Object firstPart = ReflectionLookup.field(-1296432985386430159L, key).get(current);
      Object[] firstArgs = ReflectionLookup.args(ReflectionLookup.field(-1295325264771013950L,
          key).get(this));
      Method firstMethod = ReflectionLookup.method(-1296136837706860109L, key);
      try {
        // The same looked-up method, under the same constant, is applied to two different parts of
        // the component, each paired with a different field of this.
        firstMethod.invoke(firstPart, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object currentAgain = ReflectionLookup.field(-1296245502407416161L, key).get(this);
      Object secondPart = ReflectionLookup.field(-1296478126186543276L, key).get(currentAgain);
      Object[] secondArgs = ReflectionLookup.args(ReflectionLookup.field(-1295378854364976711L,
          key).get(this));
      Method secondMethod = ReflectionLookup.method(-1296136837706860109L, key);
      try {
        secondMethod.invoke(secondPart, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object started = ReflectionLookup.field(-1296245502407416161L, key).get(this);
      Object[] startArgs = ReflectionLookup.args(startKey);
      Method startMethod = ReflectionLookup.method(-1296059093309828235L, key);
      try {
        // Start runs last, only after both parts have been wired; an exception from either wiring
        // step skips it.
        startMethod.invoke(started, startArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void notifyObservers(boolean isConnected, @Nullable String message, int keyHigh, byte keyMiddle, int keyLow) {
    try {
      // Packs the three parts into one long: keyHigh fills bits 32–63, keyMiddle fills bits 24–31,
      // and the low 24 bits of keyLow fill bits 0–23. Example: 1, 2, 3 gives 0x0000000102000003,
      // and a keyMiddle of -1 contributes only 0xFF000000 because the >>> drops its sign
      // extension.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      Object[] args = ReflectionLookup.args(key ^ 0x6a6e40aface8L);
      Method method = ReflectionLookup.method(-8424031650074577821L, key);
      try {
        // This synchronous call on this finishes before the background work is scheduled.
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The heavy work runs on the application's pooled executor, not on the caller's thread.
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] taskArgs = ReflectionLookup.args((Runnable) () -> {
        try {
          // The task uses a fixed key instead of one derived from the caller's key, so its lookups
          // do not depend on the arguments.
          long taskKey = 39587205431920L;
          long configureKey = taskKey ^ 0x585d0e2dadb6L;
          Object remoteFactory = ReflectionLookup.field(4844578235842314181L, taskKey).get(this);
          Object settingsValue = ReflectionLookup.field(4844618749576163304L, taskKey).get(this);
          Object[] noArgs = ReflectionLookup.noArgs();
          Method providerMethod = ReflectionLookup.method(4844531940909629082L, taskKey);
          Object provided;
          try {
            provided = providerMethod.invoke(null, noArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // Unlike attach, the argument list starts with null followed by the derived key.
          Object[] configureArgs = ReflectionLookup.args(null, configureKey, settingsValue, provided);
          Method configureMethod = ReflectionLookup.method(4844730926041037227L, taskKey);
          ConsentTask task;
          try {
            task = (ConsentTask) configureMethod.invoke(remoteFactory, configureArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // The wait is bounded at 1000 milliseconds and blocks a pool thread, not the event
          // dispatch thread.
          Object[] waitArgs = ReflectionLookup.args(1000L, TimeUnit.MILLISECONDS);
          Method waitMethod = ReflectionLookup.method(4844403836824795069L, taskKey);
          Object waited;
          try {
            waited = waitMethod.invoke(task, waitArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Registry2 result = (Registry2) waited;
          // Swing components must be touched on the event dispatch thread, so the model is built
          // there; the closure captures result, isConnected and message.
          SwingUtilities.invokeLater(() -> {
            try {
              long uiKey = 140292802202688L;
              long modelKey = uiKey ^ 0x59a2582a9829L;
              long initKey = uiKey ^ 0x65d4bc6a202dL;
              long attachKey = uiKey ^ 0x85c99798835L;
              // The model takes this session, the awaited Registry2, both notification arguments
              // and a derived key.
              RemoteComponentModel model = new RemoteComponentModel(this, result, isConnected, message, modelKey);
              Object firstPart = ReflectionLookup.field(-3670916374838480323L, uiKey).get(model);
              Object[] firstArgs = ReflectionLookup.args(ReflectionLookup.field(-3671989947778530866L,
                  uiKey).get(this));
              Method firstMethod = ReflectionLookup.method(-3670611293283804481L, uiKey);
              try {
                // As in attach, one looked-up method wires two parts of the model, each with a
                // different field of this.
                firstMethod.invoke(firstPart, firstArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              Object secondPart = ReflectionLookup.field(-3671119708633865128L, uiKey).get(model);
              Object[] secondArgs = ReflectionLookup.args(ReflectionLookup.field(-3672245847239505227L,
                  uiKey).get(this));
              Method secondMethod = ReflectionLookup.method(-3670611293283804481L, uiKey);
              try {
                secondMethod.invoke(secondPart, secondArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              Object[] initArgs = ReflectionLookup.args(initKey);
              Method initMethod = ReflectionLookup.method(-3670377319481286165L, uiKey);
              try {
                // Init runs before attach; both run before the model is stored.
                initMethod.invoke(model, initArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              Object[] attachArgs = ReflectionLookup.args(attachKey);
              Method attachMethod = ReflectionLookup.method(-3670177162828026501L, uiKey);
              try {
                attachMethod.invoke(model, attachArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              // The model is written into a field of this only after wiring, init and attach
              // succeed, so any failure leaves the previous value in place.
              ReflectionLookup.field(-3670816852551285357L, uiKey).set(this, model);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method submitMethod = ReflectionLookup.method(-8424230574615435254L, key);
      try {
        // The looked-up method receives the executor and the task; notifyObservers returns right
        // after this call without waiting for the task.
        submitMethod.invoke(executor, taskArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void releaseSession(long key) {
    try {
      long checkKey = key ^ 0x53bcdfc62997L;
      // The packed key is split below into the same three-part form that notifyObservers and
      // updateObservers rebuild.
      long packedKey = key ^ 0x5f4a0e946c72L;
      // Inverse of the packing: keyHigh gets bits 32–63, keyMiddle bits 24–31 and keyLow bits
      // 0–23. Example: 0x0000000102000003 splits into 1, 2 and 3.
      int keyHigh = (int) (packedKey >>> 32);
      int keyMiddle = (int) (packedKey << 32 >>> 56);
      int keyLow = (int) (packedKey << 40 >>> 40);
      // altMode is 1 when the secondary flag is set; that mode skips the detach and check steps
      // and goes straight to the final call.
      int altMode = CardId.secondaryFlag() ? 1 : 0;
      RemoteComponent component = (RemoteComponent) ReflectionLookup.field(2881140906862325606L, key).get(this);
      // In normal mode a missing component means there is nothing to release, so the method
      // returns without any call.
      if (altMode == 0) {
        if (component == null) {
          return;
        }
        Object current = ReflectionLookup.field(2881140906862325606L, key).get(this);
        Object firstPart = ReflectionLookup.field(2880954553725851848L, key).get(current);
        Object[] firstArgs = ReflectionLookup.args(ReflectionLookup.field(2882028326448458555L,
            key).get(this));
        Method firstMethod = ReflectionLookup.method(2880788196068381499L, key);
        try {
          // Both parts of the stored component are detached through one looked-up method, each
          // with a different field of this, mirroring the wiring in attach.
          firstMethod.invoke(firstPart, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object currentAgain = ReflectionLookup.field(2881140906862325606L, key).get(this);
        Object secondPart = ReflectionLookup.field(2880313602516487853L, key).get(currentAgain);
        Object[] secondArgs = ReflectionLookup.args(ReflectionLookup.field(2881444205587800128L,
            key).get(this));
        Method secondMethod = ReflectionLookup.method(2880788196068381499L, key);
        try {
          secondMethod.invoke(secondPart, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The component is reread after detaching in case those calls replaced the stored value.
        component = (RemoteComponent) ReflectionLookup.field(2881140906862325606L, key).get(this);
      }
      int firstArg = altMode;
      // Only strictly positive keys run the check and pass keyHigh; for key 0 or below, the first
      // argument is altMode, which is 0 or 1.
      if (key > 0L) {
        if (altMode == 0) {
          Object[] checkArgs = ReflectionLookup.args(checkKey);
          Method checkMethod = ReflectionLookup.method(2880840702669075640L, key);
          boolean done;
          try {
            done = (Boolean) checkMethod.invoke(component, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A true result from the check ends the release without the final call.
          if (done) {
            return;
          }
          component = (RemoteComponent) ReflectionLookup.field(2881140906862325606L, key).get(this);
        }
        firstArg = keyHigh;
      }
      // keyMiddle is narrowed back to byte, matching the (int, byte, int) form that the public
      // methods take.
      Object[] args = ReflectionLookup.args(firstArg, (byte) keyMiddle, keyLow);
      Method method = ReflectionLookup.method(2874762741164550437L, key);
      try {
        method.invoke(component, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void updateObservers(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      // Same packing as in notifyObservers.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long argKey = key ^ 0x6a48afc79fd9L;
      Object target = ReflectionLookup.field(4992637068871350711L, key).get(this);
      Object[] args = ReflectionLookup.args(argKey);
      Method method = ReflectionLookup.method(4994412442179009135L, key);
      try {
        // This first call finishes before any listener is notified.
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((Collection) ReflectionLookup.field(4992290537837398412L, key).get(this))
          .forEach((Consumer<Listener>) listener -> {
        try {
          // A fixed key, independent of the caller's, drives the per-listener lookups.
          long listenerKey = 107823643254870L;
          Object[] stateArgs = ReflectionLookup.args(listenerKey ^ 0x5ba279025762L);
          Method stateMethod = ReflectionLookup.method(6991694817652268413L, listenerKey);
          Object state;
          try {
            state = stateMethod.invoke(this, stateArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] notifyArgs = ReflectionLookup.args(state);
          Method notifyMethod = ReflectionLookup.method(6991454132919084732L, listenerKey);
          try {
            notifyMethod.invoke(listener, notifyArgs);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          // An exception from one listener leaves forEach and skips the listeners after it.
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CardId getConfig(long key) {
    try {
      long argKey = key ^ 0x32a1fa488f4dL;
      try {
        Object[] args = ReflectionLookup.args(argKey);
        Method method = ReflectionLookup.method(3925125490875390288L, key);
        Object value;
        try {
          // Obtains an intermediate value from this, then reads its text with a no-argument call.
          value = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = ReflectionLookup.noArgs();
        Method textMethod = ReflectionLookup.method(3925049621198122896L, key);
        String text;
        try {
          text = (String) textMethod.invoke(value, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null text selects one static CardId field; any non-null text falls through to the
        // other static field.
        if (text == null) {
          // Static fields are read with a null receiver.
          return (CardId) ReflectionLookup.field(3925233844594212711L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      return (CardId) ReflectionLookup.field(3925281475789226900L, key).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public ConsentHolder getProvider(long key) {
    try {
      long argKey = key ^ 0x3436d44b756cL;
      try {
        Object target = ReflectionLookup.field(-5101934962281036340L, key).get(this);
        Object[] args = ReflectionLookup.args(argKey);
        Method method = ReflectionLookup.method(-5101144374189011634L, key);
        ConsentHolder holder;
        try {
          // Same pattern as dispatchAsync, with the target field and method resolved under this
          // method's constants.
          holder = (ConsentHolder) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only non-negative keys report a null holder; negative keys return null despite @NotNull.
        if (key >= 0L && holder == null) {
          // The reporting call uses an argument built from 1, whereas dispatchAsync uses 0.
          Object[] reportArgs = ReflectionLookup.args(1);
          Method reportMethod = ReflectionLookup.method(-5101041068256859308L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return holder;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void addHandler(Handler handler, long key) {
    try {
      Object target = ReflectionLookup.field(-6736341422040439489L, key).get(this);
      // The handler is forwarded as given, with no null or duplicate check here; both are left to
      // the looked-up method.
      Object[] args = ReflectionLookup.args(handler);
      Method method = ReflectionLookup.method(-6736265450290719666L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void removeHandler(Handler handler, long key) {
    try {
      Object target = ReflectionLookup.field(-7018616490290538204L, key).get(this);
      // Forwards the same handler instance, so removal depends on the target's own matching rule.
      Object[] args = ReflectionLookup.args(handler);
      Method method = ReflectionLookup.method(-7025450583969772087L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void addObserver(Listener listener, long key) {
    try {
      Object target = ReflectionLookup.field(5923136293840133879L, key).get(this);
      // Forwards the listener as given; this method does not check for null or duplicates.
      Object[] args = ReflectionLookup.args(listener);
      Method method = ReflectionLookup.method(5922388787102590205L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void removeObserver(Listener observer, long key) {
    try {
      Object target = ReflectionLookup.field(1701625427822173017L, key).get(this);
      // Forwards the observer to the removal method, which decides how matching works.
      Object[] args = ReflectionLookup.args(observer);
      Method method = ReflectionLookup.method(1695284869107958991L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null result of a @NotNull method
  private static void throwError(int index) {
    // The long constant is narrowed to int and used as the seed for every decodeString call in
    // this method.
    long key = 33840596253998L;
    boolean flag = CardId.primaryFlag();
    // The format string and its first argument are decoded from the cached table; the ids are
    // constant expressions.
    String format = decodeString(-548921160 - -3448, 548921160 - 708, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(-548921160 - -3449, 548921160 + 4244, (int) key);
    // When the flag is false, args[1] stays null, and String.format renders it as the text "null"
    // for a %s conversion.
    if (flag) {
      // Index 1 selects one second argument and any other index selects the other.
      if (index == 1) {
        args[1] = decodeString(-548921160 - -3451, -548921160 - -8006, (int) key);
      } else {
        args[1] = decodeString(-548921160 - -3450, -548921160 - -3800, (int) key);
      }
    }
    // The method ends by throwing; it never returns normally.
    throw new IllegalStateException(String.format(format, args));
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the very same exception
   * object.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  private static String decodeString(int id, int salt, int seed) {
    // Only the low 16 bits of id XOR seed XOR the constant form the index, which must fall in 0–3
    // or the array access throws.
    int index = (id ^ seed ^ 0xffffd31e) & 0xffff;
    // The cache is keyed by index alone, so after the first decode later calls get the cached
    // string whatever salt they pass; the check-then-set is unsynchronized, so two threads may
    // both decode and store.
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the first, still-encoded char picks the shift; this happens before the
      // loop changes that char.
      switch (chars[0] & 0xff) {
        case 0: shift = 71; break;
        case 1: shift = 208; break;
        case 2: shift = 2; break;
        case 3: shift = 84; break;
        case 4: shift = 181; break;
        case 5: shift = 217; break;
        case 6: shift = 191; break;
        case 7: shift = 54; break;
        case 8: shift = 180; break;
        case 9: shift = 36; break;
        case 10: shift = 159; break;
        case 11: shift = 153; break;
        case 12: shift = 44; break;
        case 13: shift = 34; break;
        case 14: shift = 225; break;
        case 15: shift = 51; break;
        case 16: shift = 48; break;
        case 17: shift = 97; break;
        case 18: shift = 41; break;
        case 19: shift = 177; break;
        case 20: shift = 9; break;
        case 21: shift = 234; break;
        case 22: shift = 211; break;
        case 23: shift = 237; break;
        case 24: shift = 212; break;
        case 25: shift = 76; break;
        case 26: shift = 201; break;
        case 27: shift = 130; break;
        case 28: shift = 100; break;
        case 29: shift = 121; break;
        case 30: shift = 231; break;
        case 31: shift = 195; break;
        case 32: shift = 224; break;
        case 33: shift = 22; break;
        case 34: shift = 86; break;
        case 35: shift = 170; break;
        case 36: shift = 238; break;
        case 37: shift = 15; break;
        case 38: shift = 166; break;
        case 39: shift = 235; break;
        case 40: shift = 39; break;
        case 41: shift = 32; break;
        case 42: shift = 210; break;
        case 43: shift = 215; break;
        case 44: shift = 5; break;
        case 45: shift = 26; break;
        case 46: shift = 88; break;
        case 47: shift = 8; break;
        case 48: shift = 143; break;
        case 49: shift = 131; break;
        case 50: shift = 167; break;
        case 51: shift = 10; break;
        case 52: shift = 109; break;
        case 53: shift = 56; break;
        case 54: shift = 200; break;
        case 55: shift = 27; break;
        case 56: shift = 149; break;
        case 57: shift = 173; break;
        case 58: shift = 90; break;
        case 59: shift = 115; break;
        case 60: shift = 13; break;
        case 61: shift = 213; break;
        case 62: shift = 73; break;
        case 63: shift = 204; break;
        case 64: shift = 154; break;
        case 65: shift = 116; break;
        case 66: shift = 176; break;
        case 67: shift = 255; break;
        case 68: shift = 57; break;
        case 69: shift = 156; break;
        case 70: shift = 103; break;
        case 71: shift = 158; break;
        case 72: shift = 132; break;
        case 73: shift = 233; break;
        case 74: shift = 163; break;
        case 75: shift = 198; break;
        case 76: shift = 190; break;
        case 77: shift = 29; break;
        case 78: shift = 24; break;
        case 79: shift = 112; break;
        case 80: shift = 96; break;
        case 81: shift = 91; break;
        case 82: shift = 94; break;
        case 83: shift = 150; break;
        case 84: shift = 142; break;
        case 85: shift = 140; break;
        case 86: shift = 186; break;
        case 87: shift = 106; break;
        case 88: shift = 16; break;
        case 89: shift = 89; break;
        case 90: shift = 223; break;
        case 91: shift = 46; break;
        case 92: shift = 42; break;
        case 93: shift = 105; break;
        case 94: shift = 102; break;
        case 95: shift = 64; break;
        case 96: shift = 202; break;
        case 97: shift = 216; break;
        case 98: shift = 98; break;
        case 99: shift = 247; break;
        case 100: shift = 129; break;
        case 101: shift = 0; break;
        case 102: shift = 37; break;
        case 103: shift = 145; break;
        case 104: shift = 244; break;
        case 105: shift = 45; break;
        case 106: shift = 183; break;
        case 107: shift = 40; break;
        case 108: shift = 185; break;
        case 109: shift = 168; break;
        case 110: shift = 85; break;
        case 111: shift = 19; break;
        case 112: shift = 175; break;
        case 113: shift = 157; break;
        case 114: shift = 12; break;
        case 115: shift = 47; break;
        case 116: shift = 69; break;
        case 117: shift = 4; break;
        case 118: shift = 104; break;
        case 119: shift = 108; break;
        case 120: shift = 206; break;
        case 121: shift = 147; break;
        case 122: shift = 124; break;
        case 123: shift = 218; break;
        case 124: shift = 38; break;
        case 125: shift = 242; break;
        case 126: shift = 50; break;
        case 127: shift = 107; break;
        case 128: shift = 127; break;
        case 129: shift = 207; break;
        case 130: shift = 209; break;
        case 131: shift = 60; break;
        case 132: shift = 20; break;
        case 133: shift = 128; break;
        case 134: shift = 59; break;
        case 135: shift = 253; break;
        case 136: shift = 245; break;
        case 137: shift = 241; break;
        case 138: shift = 249; break;
        case 139: shift = 74; break;
        case 140: shift = 6; break;
        case 141: shift = 232; break;
        case 142: shift = 226; break;
        case 143: shift = 148; break;
        case 144: shift = 118; break;
        case 145: shift = 111; break;
        case 146: shift = 252; break;
        case 147: shift = 240; break;
        case 148: shift = 53; break;
        case 149: shift = 99; break;
        case 150: shift = 205; break;
        case 151: shift = 61; break;
        case 152: shift = 28; break;
        case 153: shift = 182; break;
        case 154: shift = 243; break;
        case 155: shift = 125; break;
        case 156: shift = 135; break;
        case 157: shift = 230; break;
        case 158: shift = 117; break;
        case 159: shift = 179; break;
        case 160: shift = 62; break;
        case 161: shift = 199; break;
        case 162: shift = 178; break;
        case 163: shift = 137; break;
        case 164: shift = 152; break;
        case 165: shift = 67; break;
        case 166: shift = 138; break;
        case 167: shift = 144; break;
        case 168: shift = 25; break;
        case 169: shift = 188; break;
        case 170: shift = 122; break;
        case 171: shift = 120; break;
        case 172: shift = 222; break;
        case 173: shift = 14; break;
        case 174: shift = 193; break;
        case 175: shift = 187; break;
        case 176: shift = 221; break;
        case 177: shift = 151; break;
        case 178: shift = 21; break;
        case 179: shift = 246; break;
        case 180: shift = 248; break;
        case 181: shift = 236; break;
        case 182: shift = 139; break;
        case 183: shift = 23; break;
        case 184: shift = 214; break;
        case 185: shift = 169; break;
        case 186: shift = 55; break;
        case 187: shift = 165; break;
        case 188: shift = 160; break;
        case 189: shift = 113; break;
        case 190: shift = 49; break;
        case 191: shift = 141; break;
        case 192: shift = 126; break;
        case 193: shift = 35; break;
        case 194: shift = 133; break;
        case 195: shift = 11; break;
        case 196: shift = 251; break;
        case 197: shift = 196; break;
        case 198: shift = 197; break;
        case 199: shift = 7; break;
        case 200: shift = 189; break;
        case 201: shift = 80; break;
        case 202: shift = 68; break;
        case 203: shift = 81; break;
        case 204: shift = 30; break;
        case 205: shift = 171; break;
        case 206: shift = 172; break;
        case 207: shift = 174; break;
        case 208: shift = 52; break;
        case 209: shift = 194; break;
        case 210: shift = 134; break;
        case 211: shift = 72; break;
        case 212: shift = 162; break;
        case 213: shift = 219; break;
        case 214: shift = 161; break;
        case 215: shift = 101; break;
        case 216: shift = 119; break;
        case 217: shift = 164; break;
        case 218: shift = 66; break;
        case 219: shift = 229; break;
        case 220: shift = 58; break;
        case 221: shift = 3; break;
        case 222: shift = 146; break;
        case 223: shift = 43; break;
        case 224: shift = 83; break;
        case 225: shift = 77; break;
        case 226: shift = 250; break;
        case 227: shift = 17; break;
        case 228: shift = 63; break;
        case 229: shift = 95; break;
        case 230: shift = 31; break;
        case 231: shift = 136; break;
        case 232: shift = 114; break;
        case 233: shift = 82; break;
        case 234: shift = 228; break;
        case 235: shift = 87; break;
        case 236: shift = 123; break;
        case 237: shift = 70; break;
        case 238: shift = 33; break;
        case 239: shift = 220; break;
        case 240: shift = 110; break;
        case 241: shift = 227; break;
        case 242: shift = 18; break;
        case 243: shift = 239; break;
        case 244: shift = 1; break;
        case 245: shift = 192; break;
        case 246: shift = 79; break;
        case 247: shift = 92; break;
        case 248: shift = 93; break;
        case 249: shift = 78; break;
        case 250: shift = 65; break;
        case 251: shift = 155; break;
        case 252: shift = 184; break;
        case 253: shift = 254; break;
        case 254: shift = 203; break;
        default: shift = 75; break;
      }
      // Example: mixed 0x1234 with shift 0x40 gives evenKey 0x34−0x40 = −12, wrapped to 244, and
      // oddKey 0x12−0x40 = −46, wrapped to 210.
      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, each of which evolves on its own.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by three and mixes in the decoded char, so each later key
          // depends on the chars already decoded; & 0xff keeps it in range.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned before caching, so equal results share one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * At each call site T is inferred as RuntimeException, so checked exceptions pass through
   * without a throws clause; the RuntimeException return type lets callers write throw
   * sneakyThrow(...) so Java treats that path as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

/*
 * Wraps a target of type r and implements r by forwarding calls reflectively: a value is read
 * through g.c(key, magic).get(this) or get(null), a Method is looked up through g.d(key, magic),
 * arguments are packed by g.a, and the method is invoked on that value. Several overloads take
 * their long key split into an int, a byte and an int, rebuild it, and split it again into the
 * same three pieces for the forwarded call. A static C(source, magic) picks a handle by the
 * runtime type of source, steered by the shared static int C, which the static initializer sets to
 * 46 and R can change. Message strings come from a table built in the static initializer and
 * decoded on demand by b, which caches results in e.
 */
package com.intellij.ide.h.G.h.C;

import com.intellij.ide.h.C.i;
import com.intellij.ide.h.G.E;
import com.intellij.ide.h.G.h.B;
import com.intellij.ide.h.G.h.I;
import com.intellij.ide.h.G.h.O;
import com.intellij.ide.h.G.h.W;
import com.intellij.ide.h.G.h.Z;
import com.intellij.ide.h.G.h.j;
import com.intellij.ide.h.G.h.o;
import com.intellij.ide.h.G.h.r;
import com.jetbrains.codeWithMe.model.g;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class G<S extends r> implements r {
  /**
   * The wrapped target handed to the constructor; final, so it stays the same for the object's
   * whole life.
   */
  protected final S h;

  /**
   * Stores the target as given; no null check is made here.
   */
  protected G(S target) {
    this.h = target;
  }

  /**
   * Returns the value read through g.c with this object as receiver, cast to r; a failed read or a
   * wrong type surfaces unchecked through rethrow$.
   */
  public r C_6(long magic) {
    try {
      return (r)g.c(-4280934000909720050L, magic).get(this);
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }
  
  /**
   * Reads the event the AWT EventQueue is currently dispatching, which is null when no event is
   * being dispatched.
   */
  @Nullable
  protected ActionEvent C_7(long magic) {
    int i = C();
    AWTEvent currentEvent = EventQueue.getCurrentEvent();
    try {
      // Only when the shared C() is nonzero is a non-ActionEvent turned into a null result; when
      // it is zero the event is cast as it is.
      if (i != 0) {
        if (!(currentEvent instanceof ActionEvent)) {
          return null;
        }
      }
      
      return (ActionEvent)currentEvent;
    } catch (IllegalStateException e) {
      throw a(e);
    }
  }

  /**
   * Forwards to a delegate read from this object, passing the key unchanged, since magic ^ 0L
   * equals magic.
   */
  @Override
  @NotNull
  public E C(long magic) {
    try {
      try {
        Object delegate = g.c(5604184406385225567L, magic).get(this);
        Object[] args = g.a(magic ^ 0L);
        Method method = g.d(5359867835393715231L, magic);
        try {
          return (E) method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so callers see the exception the invoked method
          // actually threw, not InvocationTargetException.
          throw e.getTargetException();
        }
      } catch (IllegalStateException e1) {
        // a returns its argument, so this rethrows the same exception object, and the outer catch
        // passes it on unchanged again.
        throw a(e1);
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Maps a kind of type E, got by invoking a method on this object, to one of two static values of
   * type i.
   */
  @NotNull
  protected i C_8(final long magic) {
    try {
      try {
        int[] switchMap = (int[]) g.c(1560967165801733477L, magic).get(null);
        Object[] args = g.a(magic ^ 0xaf10d6058b7L);
        Method method = g.d(1573561116618804236L, magic);
        E kind;
        try {
          kind = (E) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // switchMap, read from a static value, turns the ordinal into a case number; an ordinal
        // past the end of the array throws ArrayIndexOutOfBoundsException.
        switch (switchMap[kind.ordinal()]) {
          case 1:
            return (i) g.c(1327575871454127861L, magic).get(null);
          case 2:
            return (i) g.c(1197937794276831721L, magic).get(null);
          default:
            // Any entry that is neither 1 nor 2 ends here, so every constant of E must have an
            // entry of 1 or 2 in switchMap.
            throw new IncompatibleClassChangeError();
        }
      } catch (IllegalStateException e1) {
        throw a(e1);
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Passes a value read from this object together with a derived key to a static method, invoked
   * with a null receiver, and returns its result.
   */
  @Nullable
  public com.intellij.ide.h.C.h C_9(final long magic) {
    try {
      Object[] args = g.a(g.c(4692280578925060999L, magic).get(this),
             magic ^ 0x1e5d456b8636L);
      Method method = g.d(4689344384197308261L, magic);
      try {
        return (com.intellij.ide.h.C.h) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  // Picks the handle by the kind of the source; h() and the sign of magic steer the checks
  @Nullable
  protected static com.intellij.ide.h.C.h C(@Nullable r source, final long magic) {
    try {
      // Splits the derived key as the int/byte/int overloads do: bits 32 to 63 go to high, bits 24
      // to 31 to middle, bits 0 to 23 to low; a packed value of 0x0000000102000003 gives 1, 2 and
      // 3.
      final long packed = magic ^ 0x4cfd76565932L;
      final int high = (int)(packed >>> 32);
      final int middle = (int)((packed << 32) >>> 56);
      final int low = (int)((packed << 40) >>> 40);
      long l = magic ^ 0L;
      // h() is 0 while the shared C is nonzero, which holds after the static initializer; only
      // then do the instanceof blocks below run.
      int i = h();
      try {
        boolean matches = source instanceof Z;
        // With h() at 0 and magic positive, the checks run in the order Z, B, I, p, i, o, W and
        // return on the first match; with magic at zero or below some blocks are skipped, so a
        // later block acts on the instanceof result left by the one before.
        if (i == 0) {
          if (matches) {
            return (com.intellij.ide.h.C.h)g.c(-4457263600376243419L, magic).get(null);
          }
          matches = source instanceof B;
        }
        if (magic >= 0L && i == 0) {
          if (matches) {
            return (com.intellij.ide.h.C.h)g.c(-4457658271516848950L, magic).get(null);
          }
          matches = source instanceof I;
        }
        if (magic >= 0L && i == 0) {
          if (matches) {
            return (com.intellij.ide.h.C.h)g.c(-4457167632754427853L, magic).get(null);
          }
          matches = source instanceof com.intellij.ide.h.G.h.p;
        }
        if (magic > 0L && i == 0) {
          if (matches) {
            return (com.intellij.ide.h.C.h)g.c(-4596252207858501978L, magic).get(null);
          }
          matches = source instanceof com.intellij.ide.h.G.h.i;
        }
        if (magic >= 0L && i == 0) {
          if (matches) {
            // The argument shape int, byte, int, value matches the packed-key form of C(int, byte,
            // int, j); the static value read here is what varies between the i, o and W branches.
            Object[] args = g.a(high, (byte) middle, low, g.c(-4524879210493402371L, magic).get(null));
            Method method = g.d(-4533334590888280729L, magic);
            Object value;
            try {
              value = method.invoke(source, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The raw result is cast to r and passed with the unchanged key to a static wrapper,
            // whose result becomes the returned handle.
            Object[] wrapArgs = g.a((r) value, l);
            Method wrap = g.d(-4096591750042867373L, magic);
            try {
              return (com.intellij.ide.h.C.h) wrap.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          matches = source instanceof o;
        }
        if (i == 0) {
          if (matches) {
            Object[] args = g.a(high, (byte) middle, low, g.c(-4585815335868905581L, magic).get(null));
            Method method = g.d(-4533334590888280729L, magic);
            Object value;
            try {
              value = method.invoke(source, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] wrapArgs = g.a((r) value, l);
            Method wrap = g.d(-4096591750042867373L, magic);
            try {
              return (com.intellij.ide.h.C.h) wrap.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // When magic is not positive, a source that did not match o is returned itself, cast to
          // the handle type.
          if (magic <= 0L) {
            return (com.intellij.ide.h.C.h) (Object) source;
          }
          matches = source instanceof W;
        }
        // Also reached directly when h() is nonzero, with matches still holding the Z test, so a Z
        // source then takes the W-style lookup below.
        if (!matches) {
          return null;
        }
        Object[] args = g.a(high, (byte) middle, low, g.c(-4525878895228014007L, magic).get(null));
        Method method = g.d(-4533334590888280729L, magic);
        Object value;
        try {
          value = method.invoke(source, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArgs = g.a((r) value, l);
        Method wrap = g.d(-4096591750042867373L, magic);
        try {
          return (com.intellij.ide.h.C.h) wrap.invoke(null, wrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  @Override
  public void C(long magic, j moduleContext, Object object) {
    try {
      Object delegate = g.c(-6046082044364517759L, magic).get(this);
      Object[] args = g.a(magic ^ 0L, moduleContext, object);
      Method method = g.d(-6187278552019580443L, magic);
      try {
        method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  @Override
  public Object C(final int c1, final byte c2, final int c3, j moduleContext) {
    try {
      // Rebuilds the 64-bit key: c1 fills bits 32 to 63, the byte c2 lands in bits 24 to 31 with
      // its sign bits shifted out, and c3 keeps only its low 24 bits; c1 = 1, c2 = -1, c3 = 3 give
      // 0x00000001FF000003.
      final long magic = (long)c1 << 32 | (long)c2 << 56 >>> 32 | (long)c3 << 40 >>> 40;
      long l = magic ^ 0L;
      // Splitting l reverses the packing, so c4, c5 and c6 repeat the incoming pieces; c5 comes
      // out as 0 to 255, and the byte cast below restores a negative c2 such as -1.
      final int c4 = (int)(l >>> 32);
      final int c5 = (int)((l << 32) >>> 56);
      final int c6 = (int)((l << 40) >>> 40);
      Object delegate = g.c(-7054318224124986237L, magic).get(this);
      // The forwarded call keeps the same split-key layout, with the module context last.
      Object[] args = g.a(c4, (byte) c5, c6, moduleContext);
      Method method = g.d(-7483838228659002283L, magic);
      try {
        return method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Same packing as above, but the key pieces are interleaved with two module contexts and a
   * Function, and the delegate receives them in the same positions.
   */
  @Override
  public O C(j moduleContext, final int c1, 
                                      j moduleContext2, final byte c2, Function function, final int c3) {
    try {
      final long magic = (long)c1 << 32 | (long)c2 << 56 >>> 32 | (long)c3 << 40 >>> 40;
      long l = magic ^ 0L;
      final int c4 = (int)(l >>> 32);
      final int c5 = (int)((l << 32) >>> 56);
      final int c6 = (int)((l << 40) >>> 40);
      Object delegate = g.c(-2935383340700699174L, magic).get(this);
      Object[] args = g.a(moduleContext, c4, moduleContext2, (byte) c5, function, c6);
      Method method = g.d(-2890059953973117148L, magic);
      try {
        return (O)method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Forwards three module contexts and a BiFunction to a delegate read from this object, with the
   * key passed on as a plain long.
   */
  @Override
  public O C(j moduleContext, j moduleContext1,
                                        j moduleContext2, BiFunction biFunction, long magic) {
    try {
      Object delegate = g.c(8992688334788484693L, magic).get(this);
      Object[] args = g.a(moduleContext, moduleContext1, moduleContext2, biFunction, magic ^ 0L);
      Method method = g.d(8965427134965715394L, magic);
      try {
        return (O)method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Split-key variant that forwards a module context and a Consumer between the key pieces, in the
   * order it received them.
   */
  @Override
  public O C(final int c1, j moduleContext, final byte c2, Consumer consumer, final int c3) {
    try {
      final long magic = (long)c1 << 32 | (long)c2 << 56 >>> 32 | (long)c3 << 40 >>> 40;
      long l = magic ^ 0L;
      final int c4 = (int)(l >>> 32);
      final int c5 = (int)((l << 32) >>> 56);
      final int c6 = (int)((l << 40) >>> 40);
      Object delegate = g.c(7240423482123863778L, magic).get(this);
      Object[] args = g.a(c4, moduleContext, (byte) c5, consumer, c6);
      Method method = g.d(7081903689623787966L, magic);
      try {
        return (O)method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Plain-long-key variant forwarding two module contexts and a Consumer, keeping the key in third
   * place.
   */
  @Override
  public O C(j moduleContext, j moduleContext1,
                                            long magic, Consumer consumer) {
    try {
      Object delegate = g.c(1822920635959786453L, magic).get(this);
      Object[] args = g.a(moduleContext, moduleContext1, magic ^ 0L, consumer);
      Method method = g.d(2283176196744647258L, magic);
      try {
        return (O)method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Never returns normally: it formats a message from decoded strings and always throws
   * IllegalStateException with it.
   */
  private static void h(final int index) {
    final long magic = 22409594873830L;
    int i = C();
    try {
      String msg;
      // Each b call passes (int) magic as c3, so the table slot depends on c1 ^ c3 and the
      // decoding key on c2 ^ c3.
      msg = b(1544528880 - (char) -17759, 1544528880 - (char) -10451, (int) magic);
      try {
        Object[] args = new Object[2];
        args[0] = b(1544528880 - (char) -17758, 1544528880 - (char) -20678, (int) magic);
        // The second format argument is filled only when the shared C() is nonzero; index 1 picks
        // one string and any other index picks another.
        if (i != 0) {
          switch (index) {
            case 1:
              args[1] = b(1544528880 - (char) -17756, -1544528880 - -(char) -4694, (int) magic);
              break;
            default:
              args[1] = b(1544528880 - (char) -17757, 1544528880 - (char) -16279, (int) magic);
          }
        }
        msg = String.format(msg, args);
      } catch (IllegalStateException e) {
        throw a(e);
      }
      throw new IllegalStateException(msg);
    } catch (IllegalStateException e) {
      throw a(e);
    }
  }

  /**
   * Shared across all instances and threads without synchronization; it steers C_7, h() and the
   * lookup chain in the static C method.
   */
  private static int C;

  /**
   * Replaces the shared switch value; later calls to C() and h() see the new value.
   */
  public static void R(int v) {
    C = v;
  }

  public static int C() {
    return C;
  }

  /**
   * Inverts the shared value into a flag: 22 when C() is 0, otherwise 0, which the lookup chain
   * treats as "run the instanceof checks".
   */
  public static int h() {
    if (C() == 0) {
      return 22;
    } else {
      return 0;
    }
  }

  /**
   * Identity on purpose: callers write throw a(e) so the original exception is rethrown unchanged.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // replacement strings and the method to decode them
  private static final String[] d;
  /**
   * Cache of decoded strings, one slot per entry of d, filled lazily by b and left null until
   * first use.
   */
  private static final String[] e;

  // Decodes the string table from two blobs of length-prefixed segments
  static {
    String[] table = new String[4];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char segmentLength = '*';
    int pos = -1;
    // Sets the shared value to 46 during class initialization, so h() returns 0 and C_7 returns
    // null for non-ActionEvent events until R is called.
    R(46);
    int key = 113;
    boolean lastBlob = false;
    while (true) {
      pos++;
      // pos was just advanced past the length character, so the segment is the next segmentLength
      // characters after it.
      char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7, so index 7 reuses the mask of index 0; each character is
        // XORed with key ^ mask.
        switch (index % 7) {
          case 0: mask = 28; break;
          case 1: mask = 114; break;
          case 2: mask = 22; break;
          case 3: mask = 59; break;
          case 4: mask = 84; break;
          case 5: mask = 118; break;
          default: mask = 59; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Decoded segments fill table in order; more than four segments in total would overflow its
      // four slots.
      table[count++] = new String(chars).intern();
      pos += segmentLength;
      // The character right after a segment holds the length of the next one; the loop's pos++
      // then steps over it.
      if (pos < blobLength) {
        segmentLength = blob.charAt(pos);
        continue;
      }
      // The second pass is the last one, so reaching the end of its blob stops the loop.
      if (lastBlob) {
        break;
      }
      // Switches to the second blob, with a first segment length of 9 and key 6, restarting pos at
      // -1 so the first read starts at 0.
      blob = "";
      blobLength = "".length();
      segmentLength = '\t';
      pos = -1;
      key = 6;
      lastBlob = true;
    }
    // d keeps the decoded table, and e gets four empty slots of matching size for b's cache.
    d = table;
    e = new String[4];
  }

  /**
   * Returns the string for the slot picked by c1 and c3, decoding it from d on first use with a
   * key built from c2 and c3.
   */
  private static String b(final int c1, final int c2, final int c3) {
    // Keeps the low 16 bits of c1 ^ c3 ^ 0xffffcea9; the result must lie between 0 and 3, or the
    // array access below throws ArrayIndexOutOfBoundsException.
    int index = (c1 ^ c3 ^ 0xffffcea9) & 0xFFFF;
    // Decoding runs once per slot; later calls return the cached interned string, and an
    // unsynchronized race only repeats the same work.
    if (e[index] == null) {
      char[] keySequence = d[index].toCharArray();
        // The low byte of the first stored character selects a key from the fixed table below; 255
        // falls to the default.
        int keyByte = keySequence[0] & 0xFF;
        int key;
        switch (keyByte) {
          case 0: key = 225; break;
          case 1: key = 201; break;
          case 2: key = 160; break;
          case 3: key = 22; break;
          case 4: key = 69; break;
          case 5: key = 173; break;
          case 6: key = 217; break;
          case 7: key = 119; break;
          case 8: key = 34; break;
          case 9: key = 249; break;
          case 10: key = 239; break;
          case 11: key = 10; break;
          case 12: key = 88; break;
          case 13: key = 127; break;
          case 14: key = 131; break;
          case 15: key = 186; break;
          case 16: key = 70; break;
          case 17: key = 77; break;
          case 18: key = 113; break;
          case 19: key = 237; break;
          case 20: key = 199; break;
          case 21: key = 134; break;
          case 22: key = 146; break;
          case 23: key = 15; break;
          case 24: key = 12; break;
          case 25: key = 124; break;
          case 26: key = 27; break;
          case 27: key = 155; break;
          case 28: key = 194; break;
          case 29: key = 162; break;
          case 30: key = 60; break;
          case 31: key = 92; break;
          case 32: key = 46; break;
          case 33: key = 171; break;
          case 34: key = 166; break;
          case 35: key = 59; break;
          case 36: key = 33; break;
          case 37: key = 79; break;
          case 38: key = 125; break;
          case 39: key = 44; break;
          case 40: key = 49; break;
          case 41: key = 183; break;
          case 42: key = 175; break;
          case 43: key = 248; break;
          case 44: key = 224; break;
          case 45: key = 150; break;
          case 46: key = 78; break;
          case 47: key = 85; break;
          case 48: key = 87; break;
          case 49: key = 76; break;
          case 50: key = 1; break;
          case 51: key = 73; break;
          case 52: key = 17; break;
          case 53: key = 52; break;
          case 54: key = 97; break;
          case 55: key = 25; break;
          case 56: key = 95; break;
          case 57: key = 4; break;
          case 58: key = 221; break;
          case 59: key = 132; break;
          case 60: key = 20; break;
          case 61: key = 159; break;
          case 62: key = 245; break;
          case 63: key = 13; break;
          case 64: key = 98; break;
          case 65: key = 141; break;
          case 66: key = 89; break;
          case 67: key = 143; break;
          case 68: key = 231; break;
          case 69: key = 64; break;
          case 70: key = 144; break;
          case 71: key = 30; break;
          case 72: key = 209; break;
          case 73: key = 42; break;
          case 74: key = 105; break;
          case 75: key = 91; break;
          case 76: key = 43; break;
          case 77: key = 205; break;
          case 78: key = 104; break;
          case 79: key = 192; break;
          case 80: key = 123; break;
          case 81: key = 23; break;
          case 82: key = 167; break;
          case 83: key = 188; break;
          case 84: key = 68; break;
          case 85: key = 218; break;
          case 86: key = 63; break;
          case 87: key = 111; break;
          case 88: key = 180; break;
          case 89: key = 154; break;
          case 90: key = 36; break;
          case 91: key = 197; break;
          case 92: key = 241; break;
          case 93: key = 223; break;
          case 94: key = 99; break;
          case 95: key = 8; break;
          case 96: key = 29; break;
          case 97: key = 121; break;
          case 98: key = 181; break;
          case 99: key = 148; break;
          case 100: key = 62; break;
          case 101: key = 57; break;
          case 102: key = 220; break;
          case 103: key = 58;
    break;
          case 104: key = 80;
    break;
          case 105: key = 203;
    break;
          case 106: key = 136;
    break;
          case 107: key = 128;
    break;
          case 108: key = 156;
    break;
          case 109: key = 196;
    break;
          case 110: key = 133;
    break;
          case 111: key = 61;
    break;
          case 112: key = 74;
    break;
          case 113: key = 66;
    break;
          case 114: key = 251;
    break;
          case 115: key = 240;
    break;
          case 116: key = 120;
    break;
          case 117: key = 39;
    break;
          case 118: key = 28; break;
    case 119: key = 176; break;
    case 120: key = 158; break;
    case 121: key = 106; break;
    case 122: key = 6; break;
    case 123: key = 93; break;
    case 124: key = 51; break;
    case 125: key = 32; break;
case 126: key = 172; break;
case 127: key = 234; break;
case 128: key = 226; break;
case 129: key = 0; break;
case 130: key = 152; break;
case 131: key = 16; break;
case 132: key = 101; break;
case 133: key = 232; break;
case 134: key = 219; break;
case 135: key = 3; break;
case 136: key = 45; break;
case 137: key = 129; break;
case 138: key = 75; break;
case 139: key = 65; break;
case 140: key = 21; break;
case 141: key = 135; break;
case 142: key = 185; break;
case 143: key = 164; break;
case 144: key = 5; break;
case 145: key = 184; break;
case 146: key = 7; break;
case 147: key = 40; break;
case 148: key = 238; break;
case 149: key = 165; break;
case 150: key = 24; break;
case 151: key = 126; break;
case 152: key = 149; break;
case 153: key = 191; break;
case 154: key = 213; break;
case 155: key = 103; break;
case 156: key = 37; break;
case 157: key = 163; break;
case 158: key = 170; break;
case 159: key = 147; break;
case 160: key = 139; break;
case 161: key = 235; break;
case 162: key = 157; break;
case 163: key = 71; break;
case 164: key = 190; break;
case 165: key = 114; break;
case 166: key = 109; break;
case 167: key = 84; break;
case 168: key = 187; break;
case 169: key = 56; break;
case 170: key = 246; break;
case 171: key = 2; break;
case 172: key = 195; break;
case 173: key = 138; break;
case 174: key = 55; break;
case 175: key = 236; break;
case 176: key = 96; break;
case 177: key = 90; break;
case 178: key = 107; break;
case 179: key = 177; break;
case 180: key = 216; break;
case 181: key = 108; break;
case 182: key = 48; break;
case 183: key = 130; break;
case 184: key = 200; break;
case 185: key = 229; break;
case 186: key = 31; break;
case 187: key = 54; break;
case 188: key = 178; break;
case 189: key = 100; break;
case 190: key = 47; break;
case 191: key = 252; break;
case 192: key = 244; break;
case 193: key = 115; break;
case 194: key = 230; break;
case 195: key = 174; break;
case 196: key = 161; break;
case 197: key = 82; break;
case 198: key = 255; break;
case 199: key = 204; break;
case 200: key = 41; break;
case 201: key = 207; break;
case 202: key = 9; break;
case 203: key = 83; break;
case 204: key = 50; break;
case 205: key = 142; break;
case 206: key = 38; break;
case 207: key = 86; break;
case 208: key = 72; break;
case 209: key = 182; break;
case 210: key = 254; break;
case 211: key = 81; break;
case 212: key = 250; break;
case 213: key = 233; break;
case 214: key = 140; break;
case 215: key = 145; break;
case 216: key = 110; break;
case 217: key = 206; break;
case 218: key = 228; break;
case 219: key = 242; break;
case 220: key = 118; break;
case 221: key = 122; break;
case 222: key = 215; break;
case 223: key = 117; break;
case 224: key = 18; break;
case 225: key = 94; break;
case 226: key = 189; break;
case 227: key = 14; break;
case 228: key = 67; break;
case 229: key = 202; break;
case 230: key = 193; break;
case 231: key = 169; break;
case 232: key = 35; break;
case 233: key = 26; break;
case 234: key = 137; break;
case 235: key = 208; break;
case 236: key = 153; break;
case 237: key = 53; break;
case 238: key = 116; break;
case 239: key = 227; break;
case 240: key = 102; break;
case 241: key = 19; break;
case 242: key = 222; break;
case 243: key = 212; break;
case 244: key = 168; break;
case 245: key = 214; break;
case 246: key = 151; break;
case 247: key = 198; break;
case 248: key = 211; break;
case 249: key = 247; break;
case 250: key = 11; break;
case 251: key = 243; break;
case 252: key = 210; break;
case 253: key = 112; break;
case 254: key = 179; break;
            default: key = 253;
        }
        // lowerKey and upperKey are the first and second bytes of c2 ^ c3 minus the table key,
        // wrapped into 0 to 255: a byte of 16 with a key of 20 gives -4, then 252.
        int mapKey = c2 ^ c3;
        int lowerKey = (mapKey & 0xFF) - key;
        if (lowerKey < 0) lowerKey += 256;
        int upperKey = ((mapKey & 0xFFFF) >>> 8) - key;
        if (upperKey < 0) upperKey += 256;
        // Even positions use lowerKey and odd ones upperKey, so the two key streams alternate
        // character by character.
        for (int i = 0; i < keySequence.length; i++) {
          if (i % 2 == 0) {
            keySequence[i] = (char) (keySequence[i] ^ lowerKey);
            // Rotates the key right by 3 within 8 bits, then mixes in the character just decoded,
            // so every later character depends on the earlier ones; a key of 1 rotates to 32.
            lowerKey = ((lowerKey >>> 3 | lowerKey << 5) ^ keySequence[i]) & 0xFF;
          } else {
            keySequence[i] = (char) (keySequence[i] ^ upperKey);
            upperKey = ((upperKey >>> 3 | upperKey << 5) ^ keySequence[i]) & 0xFF;
          }
        }
        // Interning makes equal decoded strings share one instance with any equal string literal.
        e[index] = new String(keySequence).intern();
    }
    return e[index];
  }

  /**
   * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown without being
   * declared; the RuntimeException return type only lets callers write throw rethrow$(t), and the
   * method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
    throw (T) t;
  }
}

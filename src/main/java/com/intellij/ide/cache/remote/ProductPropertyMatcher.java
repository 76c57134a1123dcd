/*
 * Keeps an array of Property2 objects beside a slot array and answers a set of property and code
 * events against them: storing a value into the slots whose property accepts a code, raising or
 * lowering a counter when a code matches, tracking a depth, and clearing the slots. Every field
 * access after construction goes through ReflectionTable handles looked up from a constant and the
 * call's key, so a method's behaviour depends on that key. Each method first reads
 * FlowGuard.marker(); a null marker takes a short path that returns a simple test, and a non-null
 * marker takes the full path. The codes compared against come from decryptString, which decodes an
 * entry of a static table on first use and caches it. Any exception, checked or not, leaves
 * through sneakyThrow without being declared.
 */
package com.intellij.ide.cache.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.intellij.runtime.flow.control.GuardException;
import com.jetbrains.codeWithMe.model.ReflectionTable;
import org.jetbrains.annotations.Nullable;

/**
 * Implements PropertyChecker; the class has no public constructor, so instances are built from
 * within this package.
 */
class ProductPropertyMatcher implements PropertyChecker {

  // Fields are read and written reflectively through ReflectionTable.
  private final Object[] slots;
  final Property2[] properties;
  private int counter;
  private int depth;
  private boolean locked;
  final Property2 productCode;

  /**
   * The Property2[] read for the slot size happens after both final fields are assigned, so it
   * sees the assigned values rather than null; properties is the only Property2[] field declared
   * here.
   */
  ProductPropertyMatcher(Property2[] properties, long key, Property2 productCode) {
    try {
      this.properties = properties;
      this.productCode = productCode;
      // slots is assigned last, so its length follows whatever Property2[] the keyed handle
      // yields; a null result throws NullPointerException, which goes through sneakyThrow.
      this.slots = new Object[((Property2[]) ReflectionTable.field(5270166787675342285L, key).get(this)).length];
    } catch (Throwable t) {
      // A failed lookup or cast surfaces to the caller as the raw Throwable, not wrapped in a
      // RuntimeException.
      throw sneakyThrow(t);
    }
  }

  /**
   * The three small arguments are packed into the long key that selects the field handles.
   */
  Object getSlotValue(int n1, byte n2, int n3) {
    try {
      try {
        // n1 fills the high 32 bits, n2 lands in bits 24 to 31 and n3 keeps only its low 24 bits;
        // the unsigned shifts stop sign bits spreading. With n1 = 1, n2 = 2 and n3 = 3 the key is
        // 0x0000000102000003; with n2 = -1 only bits 24 to 31 are set, not the high word.
        long key = (long) n1 << 32 | (long) n2 << 56 >>> 32 | (long) n3 << 40 >>> 40;
        String guard = FlowGuard.marker();
        // A boolean field is turned into 0 or 1; on the null-marker path this alone picks the
        // result, returning element 0 for true and the whole array for false.
        int length = ReflectionTable.field(8792763752640948146L, key).getBoolean(this) ? 1 : 0;

        // On the full path a false flag returns null, and otherwise the real slot-array length
        // replaces the 0 or 1 before the shared return below.
        if (guard != null) {
          if (length == 0) {
            return null;
          }
          Object self = this;
          if (n2 < 0) {
            return (Object[]) self;
          }
          length = ((Object[]) ReflectionTable.field(8792976515987315381L, key).get(this)).length;
        }
        // a single slot is returned unwrapped, otherwise the whole array
        if (length == 1) {
          return ((Object[]) ReflectionTable.field(8792976515987315381L, key).get(this))[0];
        }
        return (Object[]) ReflectionTable.field(8792976515987315381L, key).get(this);
      } catch (GuardException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * On the full path this needs an int state equal to 1, a non-null code and a second int equal to
   * 2; when any of these fails it returns true without touching the slots. With a null marker it
   * reports only the low bit of the state. A code equal to one decoded string first runs a
   * reflective check on a stored target with arguments built from value, and a true answer sets a
   * boolean field.
   */
  @Override
  public boolean invokeMethodOnProperty(String code, long key, String value) {
    try {
      try {
        String guard = FlowGuard.marker();
        int state = ReflectionTable.field(-4108701609383141481L, key).getInt(this);
        if (guard == null) {
          return (state & 1) != 0;
        }
        if (state != 1 || code == null) {
          return true;
        }
        state = ReflectionTable.field(-4110357746063222311L, key).getInt(this);
        if (state != 2) {
          return true;
        }

        // The index into the string table is computed from the two constants and the low 32 bits
        // of key, so the same code can match under one key and not under another.
        if (code.equals(decryptString(-1197193380 - -4784, 1197193380 + 11077, (int) key))) {
          Object target = ReflectionTable.field(-4110298290229190333L, key).get(this);
          Object[] args = ReflectionTable.arguments(value);
          Method method = ReflectionTable.method(-4496472250281380385L, key);
          boolean result;
          try {
            result = ((Boolean) method.invoke(target, args)).booleanValue();
          } catch (InvocationTargetException exception) {
            // The target's own exception is rethrown instead of the reflection wrapper, so callers
            // see what the invoked method threw.
            throw exception.getTargetException();
          }
          if (result) {
            ReflectionTable.field(-4108844728569717938L, key).setBoolean(this, true);
          }
        }

        // stores the value in every slot whose property accepts the code
        for (int index = 0; index < ((Property2[]) ReflectionTable.field(-4108908503191467500L, key).get(this)).length; index++) {
          Object[] entries = (Property2[]) ReflectionTable.field(-4108908503191467500L, key).get(this);
          if (key <= 0L) {
            entries[index] = guard;
            continue;
          }
          Property2 property = (Property2) entries[index];
          // The same reflective method as the check above is called on each property, here with
          // arguments built from code rather than value.
          Object[] propertyArgs = ReflectionTable.arguments(code);
          Method propertyMethod = ReflectionTable.method(-4496472250281380385L, key);
          boolean accepted;
          try {
            accepted = ((Boolean) propertyMethod.invoke(property, propertyArgs)).booleanValue();
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
          // The value is written at the property's own index, so the slot array must be at least
          // as long as the property array or the store throws ArrayIndexOutOfBoundsException; the
          // constructor's sizing gives equal lengths.
          if (accepted) {
            ((Object[]) ReflectionTable.field(-4108774910535195063L, key).get(this))[index] = value;
          }
        }
        // Returns true whether or not any property accepted the code.
        return true;
      } catch (GuardException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Compares code with a decoded string; equals is called on the decoded string, so a null code is
   * a plain mismatch. The null-marker path reports only that match, while the full path also adds
   * one to an int field and returns false on a mismatch.
   */
  @Override
  public boolean incrementCounter(String code, long key) {
    try {
      try {
        String guard = FlowGuard.marker();
        boolean matches = decryptString(1640341050 + 14329, 1640341050 + 14968, (int) key).equals(code);
        if (guard == null) {
          return matches;
        }
        if (!matches) {
          return false;
        }
        // The read and the write are separate reflective steps, so two threads calling at once can
        // lose an increment; at Integer.MAX_VALUE the count wraps to Integer.MIN_VALUE.
        int count = ReflectionTable.field(5387624608784831401L, key).getInt(this) + 1;
        ReflectionTable.field(5387624608784831401L, key).setInt(this, count);
        return true;
      } catch (GuardException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Mirrors incrementCounter with its own string and field handle, but a mismatch on the full path
   * returns true instead of false, and a match subtracts one.
   */
  @Override
  public boolean decrementCounter(long key, String code) {
    try {
      try {
        String guard = FlowGuard.marker();
        boolean matches = decryptString(-1066516590 - 14530, 1066516590 - 15911, (int) key).equals(code);
        if (guard == null) {
          return matches;
        }
        if (!matches) {
          return true;
        }
        int count = ReflectionTable.field(-7339596096044399799L, key).getInt(this) - 1;
        ReflectionTable.field(-7339596096044399799L, key).setInt(this, count);
        return true;
      } catch (GuardException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * On the full path this first adds one to a depth field, and that increment stays even when a
   * non-null code makes the call return false at once. With a null code it fails if a second int
   * field is above 1, and otherwise passes while the new depth is at most 2. For example, a depth
   * of 1 becomes 2 and passes, while 2 becomes 3 and fails. The null-marker path only checks that
   * the second field is at most 1.
   */
  @Override
  public boolean updateDepth(int n1, String code, byte n2, int n3) {
    try {
      try {
        long key = (long) n1 << 32 | (long) n2 << 56 >>> 32 | (long) n3 << 40 >>> 40;
        String guard = FlowGuard.marker();
        int limit = 1;
        int value;

        if (guard != null) {
          int newDepth = ReflectionTable.field(5540566091844473800L, key).getInt(this) + 1;
          ReflectionTable.field(5540566091844473800L, key).setInt(this, newDepth);
          if (code != null) {
            return false;
          }
        }
        // Both paths read this field; only the full path then swaps in the depth value and raises
        // the limit from 1 to 2.
        value = ReflectionTable.field(5542784688834401670L, key).getInt(this);
        if (guard != null) {
          if (value > 1) {
            return false;
          }
          value = ReflectionTable.field(5540566091844473800L, key).getInt(this);
          limit = 2;
        }
        return value <= limit;
      } catch (GuardException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Clears all slots when {@code arg} is null and the internal state allows it.
   * The depth counter is decremented on every exit.
   */
  @Override
  public boolean clearSlots(@Nullable String arg, long key) {
    try {
      try {
        String guard = FlowGuard.marker();
        try {
          if (arg != null) {
            return true;
          }
          // The state checks come after the null test on arg, so a non-null arg returns true
          // without reading any state, yet the finally block still runs.
          int state = ReflectionTable.field(-6767296511532713096L, key).getInt(this);
          if (guard == null) {
            return (state & 1) != 0;
          }
          if (state != 1) {
            return true;
          }
          // This is the field the finally block lowers, so the comparison with 2 sees its value
          // from before this call's decrement.
          if (ReflectionTable.field(-6765992812285641418L, key).getInt(this) != 2) {
            return true;
          }
          // A set boolean field blocks the clearing and makes the call return false, the only
          // false result on the full path.
          if (ReflectionTable.field(-6767435279639511135L, key).getBoolean(this)) {
            return false;
          }
          // Each slot is set to null, but the array keeps its length, so later per-index stores
          // still fit.
          for (int index = 0; index < ((Object[]) ReflectionTable.field(-6767224730832518490L, key).get(this)).length; index++) {
            ((Object[]) ReflectionTable.field(-6767224730832518490L, key).get(this))[index] = null;
          }
          return true;
        } finally {
          // Runs after the return value is fixed, so the caller's result never reflects this
          // decrement.
          int newDepth = ReflectionTable.field(-6765992812285641418L, key).getInt(this) - 1;
          ReflectionTable.field(-6765992812285641418L, key).setInt(this, newDepth);
        }
      } catch (GuardException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns its argument unchanged; callers throw it, and the outer catch then passes it on
   * through sneakyThrow.
   */
  private static GuardException unwrap(GuardException exception) {
    return exception;
  }

  /**
   * Decodes and caches one entry of the static string table. Only the first call for a given index
   * decodes, so mask and key shape the text only on that call, and later calls return the cached
   * String whatever they pass.
   */
  private static String decryptString(int id, int mask, int key) {
    // The low 16 bits of the mixed value pick the entry; both tables hold three entries, so the
    // result must fall in 0 to 2 or the lookup throws ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0xFFFF98A1) & 0xFFFF;

    if (internCache[index] == null) {
      // An empty entry has no first char, so reading chars[0] below would throw
      // StringIndexOutOfBoundsException.
      char[] chars = stringTable[index].toCharArray();

      int magic;

      // The low byte of the first char picks a starting value from a fixed table of 256 cases; the
      // default branch covers 255.
      switch (chars[0] & 255) {
        case 0:
          magic = 134;
          break;
        case 1:
          magic = 167;
          break;
        case 2:
          magic = 133;
          break;
        case 3:
          magic = 65;
          break;
        case 4:
          magic = 240;
          break;
        case 5:
          magic = 173;
          break;
        case 6:
          magic = 67;
          break;
        case 7:
          magic = 234;
          break;
        case 8:
          magic = 61;
          break;
        case 9:
          magic = 126;
          break;
        case 10:
          magic = 206;
          break;
        case 11:
          magic = 25;
          break;
        case 12:
          magic = 6;
          break;
        case 13:
          magic = 138;
          break;
        case 14:
          magic = 106;
          break;
        case 15:
          magic = 1;
          break;
        case 16:
          magic = 56;
          break;
        case 17:
          magic = 40;
          break;
        case 18:
          magic = 33;
          break;
        case 19:
          magic = 90;
          break;
        case 20:
          magic = 64;
          break;
        case 21:
          magic = 104;
          break;
        case 22:
          magic = 128;
          break;
        case 23:
          magic = 254;
          break;
        case 24:
          magic = 87;
          break;
        case 25:
          magic = 97;
          break;
        case 26:
          magic = 27;
          break;
        case 27:
          magic = 166;
          break;
        case 28:
          magic = 119;
          break;
        case 29:
          magic = 73;
          break;
        case 30:
          magic = 247;
          break;
        case 31:
          magic = 152;
          break;
        case 32:
          magic = 199;
          break;
        case 33:
          magic = 149;
          break;
        case 34:
          magic = 207;
          break;
        case 35:
          magic = 177;
          break;
        case 36:
          magic = 181;
          break;
        case 37:
          magic = 15;
          break;
        case 38:
          magic = 37;
          break;
        case 39:
          magic = 48;
          break;
        case 40:
          magic = 75;
          break;
        case 41:
          magic = 80;
          break;
        case 42:
          magic = 30;
          break;
        case 43:
          magic = 183;
          break;
        case 44:
          magic = 47;
          break;
        case 45:
          magic = 120;
          break;
        case 46:
          magic = 58;
          break;
        case 47:
          magic = 9;
          break;
        case 48:
          magic = 182;
          break;
        case 49:
          magic = 53;
          break;
        case 50:
          magic = 2;
          break;
        case 51:
          magic = 147;
          break;
        case 52:
          magic = 99;
          break;
        case 53:
          magic = 132;
          break;
        case 54:
          magic = 112;
          break;
        case 55:
          magic = 243;
          break;
        case 56:
          magic = 215;
          break;
        case 57:
          magic = 68;
          break;
        case 58:
          magic = 28;
          break;
        case 59:
          magic = 89;
          break;
        case 60:
          magic = 241;
          break;
        case 61:
          magic = 230;
          break;
        case 62:
          magic = 170;
          break;
        case 63:
          magic = 255;
          break;
        case 64:
          magic = 211;
          break;
        case 65:
          magic = 31;
          break;
        case 66:
          magic = 213;
          break;
        case 67:
          magic = 10;
          break;
        case 68:
          magic = 174;
          break;
        case 69:
          magic = 218;
          break;
        case 70:
          magic = 193;
          break;
        case 71:
          magic = 168;
          break;
        case 72:
          magic = 192;
          break;
        case 73:
          magic = 11;
          break;
        case 74:
          magic = 26;
          break;
        case 75:
          magic = 225;
          break;
        case 76:
          magic = 148;
          break;
        case 77:
          magic = 175;
          break;
        case 78:
          magic = 164;
          break;
        case 79:
          magic = 29;
          break;
        case 80:
          magic = 179;
          break;
        case 81:
          magic = 63;
          break;
        case 82:
          magic = 227;
          break;
        case 83:
          magic = 24;
          break;
        case 84:
          magic = 223;
          break;
        case 85:
          magic = 72;
          break;
        case 86:
          magic = 111;
          break;
        case 87:
          magic = 23;
          break;
        case 88:
          magic = 214;
          break;
        case 89:
          magic = 103;
          break;
        case 90:
          magic = 105;
          break;
        case 91:
          magic = 143;
          break;
        case 92:
          magic = 165;
          break;
        case 93:
          magic = 139;
          break;
        case 94:
          magic = 236;
          break;
        case 95:
          magic = 141;
          break;
        case 96:
          magic = 110;
          break;
        case 97:
          magic = 125;
          break;
        case 98:
          magic = 252;
          break;
        case 99:
          magic = 201;
          break;
        case 100:
          magic = 13;
          break;
        case 101:
          magic = 18;
          break;
        case 102:
          magic = 91;
          break;
        case 103:
          magic = 221;
          break;
        case 104:
          magic = 144;
          break;
        case 105:
          magic = 219;
          break;
        case 106:
          magic = 140;
          break;
        case 107:
          magic = 189;
          break;
        case 108:
          magic = 121;
          break;
        case 109:
          magic = 131;
          break;
        case 110:
          magic = 203;
          break;
        case 111:
          magic = 205;
          break;
        case 112:
          magic = 159;
          break;
        case 113:
          magic = 57;
          break;
        case 114:
          magic = 95;
          break;
        case 115:
          magic = 250;
          break;
        case 116:
          magic = 195;
          break;
        case 117:
          magic = 127;
          break;
        case 118:
          magic = 239;
          break;
        case 119:
          magic = 3;
          break;
        case 120:
          magic = 135;
          break;
        case 121:
          magic = 19;
          break;
        case 122:
          magic = 98;
          break;
        case 123:
          magic = 92;
          break;
        case 124:
          magic = 108;
          break;
        case 125:
          magic = 43;
          break;
        case 126:
          magic = 169;
          break;
        case 127:
          magic = 74;
          break;
        case 128:
          magic = 51;
          break;
        case 129:
          magic = 246;
          break;
        case 130:
          magic = 145;
          break;
        case 131:
          magic = 217;
          break;
        case 132:
          magic = 237;
          break;
        case 133:
          magic = 196;
          break;
        case 134:
          magic = 62;
          break;
        case 135:
          magic = 180;
          break;
        case 136:
          magic = 198;
          break;
        case 137:
          magic = 5;
          break;
        case 138:
          magic = 190;
          break;
        case 139:
          magic = 70;
          break;
        case 140:
          magic = 160;
          break;
        case 141:
          magic = 153;
          break;
        case 142:
          magic = 249;
          break;
        case 143:
          magic = 155;
          break;
        case 144:
          magic = 22;
          break;
        case 145:
          magic = 154;
          break;
        case 146:
          magic = 216;
          break;
        case 147:
          magic = 158;
          break;
        case 148:
          magic = 38;
          break;
        case 149:
          magic = 69;
          break;
        case 150:
          magic = 44;
          break;
        case 151:
          magic = 163;
          break;
        case 152:
          magic = 86;
          break;
        case 153:
          magic = 34;
          break;
        case 154:
          magic = 224;
          break;
        case 155:
          magic = 59;
          break;
        case 156:
          magic = 21;
          break;
        case 157:
          magic = 231;
          break;
        case 158:
          magic = 253;
          break;
        case 159:
          magic = 244;
          break;
        case 160:
          magic = 101;
          break;
        case 161:
          magic = 220;
          break;
        case 162:
          magic = 202;
          break;
        case 163:
          magic = 197;
          break;
        case 164:
          magic = 8;
          break;
        case 165:
          magic = 20;
          break;
        case 166:
          magic = 42;
          break;
        case 167:
          magic = 129;
          break;
        case 168:
          magic = 94;
          break;
        case 169:
          magic = 50;
          break;
        case 170:
          magic = 124;
          break;
        case 171:
          magic = 79;
          break;
        case 172:
          magic = 78;
          break;
        case 173:
          magic = 77;
          break;
        case 174:
          magic = 115;
          break;
        case 175:
          magic = 93;
          break;
        case 176:
          magic = 187;
          break;
        case 177:
          magic = 83;
          break;
        case 178:
          magic = 171;
          break;
        case 179:
          magic = 137;
          break;
        case 180:
          magic = 161;
          break;
        case 181:
          magic = 142;
          break;
        case 182:
          magic = 151;
          break;
        case 183:
          magic = 116;
          break;
        case 184:
          magic = 150;
          break;
        case 185:
          magic = 228;
          break;
        case 186:
          magic = 81;
          break;
        case 187:
          magic = 88;
          break;
        case 188:
          magic = 209;
          break;
        case 189:
          magic = 156;
          break;
        case 190:
          magic = 117;
          break;
        case 191:
          magic = 113;
          break;
        case 192:
          magic = 184;
          break;
        case 193:
          magic = 178;
          break;
        case 194:
          magic = 55;
          break;
        case 195:
          magic = 204;
          break;
        case 196:
          magic = 82;
          break;
        case 197:
          magic = 102;
          break;
        case 198:
          magic = 66;
          break;
        case 199:
          magic = 194;
          break;
        case 200:
          magic = 212;
          break;
        case 201:
          magic = 85;
          break;
        case 202:
          magic = 123;
          break;
        case 203:
          magic = 4;
          break;
        case 204:
          magic = 188;
          break;
        case 205:
          magic = 36;
          break;
        case 206:
          magic = 162;
          break;
        case 207:
          magic = 39;
          break;
        case 208:
          magic = 238;
          break;
        case 209:
          magic = 32;
          break;
        case 210:
          magic = 245;
          break;
        case 211:
          magic = 35;
          break;
        case 212:
          magic = 84;
          break;
        case 213:
          magic = 0;
          break;
        case 214:
          magic = 49;
          break;
        case 215:
          magic = 136;
          break;
        case 216:
          magic = 122;
          break;
        case 217:
          magic = 191;
          break;
        case 218:
          magic = 146;
          break;
        case 219:
          magic = 248;
          break;
        case 220:
          magic = 208;
          break;
        case 221:
          magic = 52;
          break;
        case 222:
          magic = 186;
          break;
        case 223:
          magic = 17;
          break;
        case 224:
          magic = 229;
          break;
        case 225:
          magic = 242;
          break;
        case 226:
          magic = 251;
          break;
        case 227:
          magic = 60;
          break;
        case 228:
          magic = 176;
          break;
        case 229:
          magic = 114;
          break;
        case 230:
          magic = 76;
          break;
        case 231:
          magic = 96;
          break;
        case 232:
          magic = 130;
          break;
        case 233:
          magic = 210;
          break;
        case 234:
          magic = 118;
          break;
        case 235:
          magic = 232;
          break;
        case 236:
          magic = 172;
          break;
        case 237:
          magic = 46;
          break;
        case 238:
          magic = 226;
          break;
        case 239:
          magic = 100;
          break;
        case 240:
          magic = 12;
          break;
        case 241:
          magic = 157;
          break;
        case 242:
          magic = 41;
          break;
        case 243:
          magic = 107;
          break;
        case 244:
          magic = 54;
          break;
        case 245:
          magic = 16;
          break;
        case 246:
          magic = 45;
          break;
        case 247:
          magic = 14;
          break;
        case 248:
          magic = 200;
          break;
        case 249:
          magic = 71;
          break;
        case 250:
          magic = 233;
          break;
        case 251:
          magic = 185;
          break;
        case 252:
          magic = 109;
          break;
        case 253:
          magic = 7;
          break;
        case 254:
          magic = 235;
          break;
        default:
          magic = 222;
      }

      // Two 8-bit keys are taken from the low two bytes of mask XOR key, each reduced by magic and
      // wrapped into 0 to 255.
      int seed = mask ^ key;
      // A negative difference is brought back into range by adding 256; for example, a low byte of
      // 10 with magic 20 gives -10 and then 246.
      int xComponent = (seed & 255) - magic;
      if (xComponent < 0) {
        xComponent = xComponent + 256;
      }

      int yComponent = ((seed & 65535) >>> 8) - magic;
      if (yComponent < 0) {
        yComponent = yComponent + 256;
      }

      // even and odd positions use separate rolling keys
      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ xComponent);
          // The key is rotated right by 3 within 8 bits and mixed with the decoded char, so each
          // char depends on all earlier ones on the same side; a key of 1 rotates to 32 before the
          // XOR.
          xComponent = ((xComponent >>> 3 | xComponent << 5) ^ chars[position]) & 255;
        } else {
          chars[position] = (char) (chars[position] ^ yComponent);
          yComponent = ((yComponent >>> 3 | yComponent << 5) ^ chars[position]) & 255;
        }
      }

      // The decoded text is interned, so matching strings share one instance, and it is stored so
      // this index is never decoded again.
      internCache[index] = (new String(chars)).intern();
    }

    return internCache[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so a checked Throwable passes without
   * being declared. The RuntimeException return type only lets callers write throw sneakyThrow(t);
   * the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Filled lazily by decryptString, one decoded String per index, parallel to stringTable.
   */
  private static final String[] internCache;
  /**
   * Holds the encoded entries built by the static initializer, indexed in step with internCache.
   */
  private static final String[] stringTable;

  static {
    // Room for exactly three entries; a fourth chunk would throw ArrayIndexOutOfBoundsException
    // during class initialization.
    String[] strings = new String[3];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // The first chunk's length is fixed at 4, and every later length is read from the encoded
    // text.
    char chunkLength = 4;
    // Starting at -1 with a pre-increment puts the first chunk at 0; on later passes the increment
    // steps past the length char read at the end of the previous pass.
    int offset = -1;

    while (true) {
      offset++;
      char[] charArray = encoded.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int xorKey;
        // The XOR key cycles over seven values by position within the chunk and starts again with
        // each chunk, because position is reset to 0.
        switch (position % 7) {
          case 0:
            xorKey = 41;
            break;
          case 1:
            xorKey = 30;
            break;
          case 2:
            xorKey = 88;
            break;
          case 3:
            xorKey = 16;
            break;
          case 4:
            xorKey = 67;
            break;
          case 5:
            xorKey = 111;
            break;
          default:
            xorKey = 51;
            break;
        }
        // Each char is XORed with 3 XOR the cycled value, which gives the encoded form that
        // decryptString decodes further.
        charArray[position] = (char) (charArray[position] ^ (3 ^ xorKey));
        position++;
      } while (position < charArray.length);

      strings[count++] = new String(charArray).intern();

      // each following chunk is prefixed by its length
      if ((offset += chunkLength) >= encodedLength) {
        break;
      }
      chunkLength = encoded.charAt(offset);
    }

    stringTable = strings;
    // Created empty and sized to match stringTable, so both tables accept the same indices.
    internCache = new String[3];
  }
}

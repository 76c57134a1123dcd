/*
 * Builds a details object from a response, an error text and three numbers, and returns either a
 * plain LicenseDetailsBase or this subclass carrying an extra resolved string. The three numbers
 * travel folded into one long: code in the top 32 bits, a byte in bits 24 to 31, and 24 low bits
 * below. Copies XORed with constants feed the constructor, the base class and the reason lookup.
 * The steps that decide the reason call methods and read fields fetched by ReflectionLookup from a
 * numeric id and that packed key. Text comes from a 13-entry table that the static initializer
 * fills and decode unmasks lazily. Branches often depend on whether AssetGate.getMarker() returns
 * null.
 */
package com.intellij.ide.cache.remote;

import com.intellij.ide.cache.LicenseDetailsBase;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds one string to the base details, set once in the constructor and read back through a
 * reflective field handle in getLicenseKey.
 */
public final class LicenseResponseDetails extends LicenseDetailsBase {
  /**
   * Holds the string resolved in create; checkArguments rejects null before it is stored.
   */
  private final @NotNull String licenseKey;
  /**
   * Thirteen masked strings, filled once by the static initializer and indexed by slot in decode.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings: a slot stays null until decode first unmasks it, then
   * holds the interned result.
   */
  private static final String[] decodedStrings;

  static {
    // One entry per chunk; count keeps advancing across both passes, so the two packed strings
    // together fill the entries in order.
    String[] values = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is given here rather than read from the string; each later length
    // comes from the character just before its chunk.
    char chunkLength = '\u001e';
    // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk, and
    // later step past each length character.
    int position = -1;
    int salt = 53;
    boolean secondPart = false;
    // Each chunk is prefixed by its length; the characters are masked with the salt and a 7-step key.
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Example: at index 9 the step is 9 % 7 = 2, so mask is 114, and with salt 53 the
        // character is XORed with 53 ^ 114 = 71.
        switch (index % 7) {
          case 0: mask = 41; break;
          case 1: mask = 10; break;
          case 2: mask = 114; break;
          case 3: mask = 59; break;
          case 4: mask = 27; break;
          case 5: mask = 21; break;
          default: mask = 7; break;
        }
        chars[index] = (char)(chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal strings share one instance.
      values[count++] = new String(chars).intern();
      // After a chunk, position points at the next chunk's length character, which is read here
      // and then skipped by the increment on the next pass.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // When the current string is used up, the loop either stops after the second string or
      // restarts on the second one with its own first length and salt.
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0011';
      position = -1;
      salt = 34;
    }
    encryptedStrings = values;
    // The cache gets the same 13 slots, so decode can index both arrays with one slot number.
    decodedStrings = new String[13];
  }

  /**
   * The three superclass values arrive folded into one long that is masked by a constant.
   */
  public LicenseResponseDetails(@NlsContexts.DetailedDescription long state,
                                @NlsContexts.DetailedDescription @NotNull String error,
                                @NlsContexts.DetailedDescription @Nullable String message,
                                @NotNull String licenseKey) {
    // The super call must come first, so the null checks run inside its first argument. After the
    // XOR the value is split: the top 32 bits become an int, bits 24 to 31 a byte, and the low 24
    // bits another int. For example, 0x0000000A07000009 gives 10, 7 and 9.
    super(checkArguments(error, licenseKey), (int)((state ^ 0x590828058EA6L) >>> 32), (byte)(int)((state ^ 0x590828058EA6L) << 32 >>> 56), (int)((state ^ 0x590828058EA6L) << 40 >>> 40), message);
    this.licenseKey = licenseKey;
  }

  // Runs the argument checks before the superclass constructor and passes the error through.
  private static String checkArguments(String error, String licenseKey) {
    // Index 0 stands for the error argument and index 1 for the license key. reportNullArgument
    // never returns normally, so a null never reaches the superclass.
    if (error == null) {
      reportNullArgument(0);
    }
    if (licenseKey == null) {
      reportNullArgument(1);
    }
    return error;
  }

  /**
   * Reads the string field through a ReflectionLookup handle chosen by key, not by direct access.
   * When key is positive and the read gives null, it calls a looked-up static method with args(2).
   * The null is returned only if that call returns normally.
   */
  public @NotNull String getLicenseKey(long key) {
    try {
      try {
        String value = (String)ReflectionLookup.field(-5473175010451236067L, key).get(this);
        if (key > 0L && value == null) {
          Object[] arguments = ReflectionLookup.args(2);
          Method method = ReflectionLookup.method(-5473249811778910391L, key);
          try {
            // Reflection wraps failures in InvocationTargetException; unwrapping rethrows the
            // called method's own throwable.
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        // passThrough returns the exception unchanged and the outer catch rethrows it, so the
        // caller receives the IllegalArgumentException as is.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      // rethrowUnchecked lets any Throwable, checked or not, leave this method without a throws
      // clause.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Invokes a method looked up from the id and key on this instance, with the argument list from
   * args(key XOR a constant), and returns the result cast to String.
   */
  public @NlsContexts.DetailedDescription @Nullable String getDetailedDescription(long key) {
    try {
      Object[] arguments = ReflectionLookup.args(key ^ 0x56E16F63ABD9L);
      Method method = ReflectionLookup.method(3518905396718099339L, key);
      try {
        return (String)method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Packs code, obtainTrial and obtainLicense into one long. Only the low 24 bits of obtainLicense
   * survive. Three differently masked copies then supply the reason lookup, the subclass state and
   * the base constructor.
   */
  public static @NotNull LicenseDetailsBase create(@NlsContexts.DetailedDescription @NotNull String error, int code, byte obtainTrial, int obtainLicense, @NotNull AbstractResponse response) {
    try {
      // Example: code 10, obtainTrial 7 and obtainLicense 9 pack to 0x0000000A07000009. A negative
      // obtainTrial still stays in its own byte, because the shift left by 56 pushes out the sign
      // extension.
      long packed = (long)code << 32 | (long)obtainTrial << 56 >>> 32 | (long)obtainLicense << 40 >>> 40;
      // Each masked copy is split the same way the constructor splits its state.
      long reasonKey = packed ^ 0x68A4914262FDL;
      int reasonCode = (int)(reasonKey >>> 32);
      int reasonTrial = (int)(reasonKey << 32 >>> 56);
      int reasonLicense = (int)(reasonKey << 40 >>> 40);
      long detailsKey = packed ^ 0x6BA508AB2B3FL;
      long baseKey = packed ^ 0x32AD20AEA599L;
      int baseCode = (int)(baseKey >>> 32);
      int baseTrial = (int)(baseKey << 32 >>> 56);
      int baseLicense = (int)(baseKey << 40 >>> 40);
      // Several checks below act only when this marker is non-null.
      String marker = AssetGate.getMarker();
      // A null error goes to a looked-up static method with args(3) before the response is read.
      if (error == null) {
        Object[] arguments = ReflectionLookup.args(3);
        Method method = ReflectionLookup.method(-9053860582705729256L, packed);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a non-negative code and a marker, a null response is also passed to a looked-up
      // static method, here with args(4).
      if (code >= 0 && marker != null && response == null) {
        Object[] arguments = ReflectionLookup.args(4);
        Method method = ReflectionLookup.method(-9053860582705729256L, packed);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a marker, a blank or whitespace-only message becomes null; without one, the message
      // is kept as returned.
      String message = response.getMessage();
      if (marker != null) {
        message = StringUtil.isEmptyOrSpaces(message) ? null : response.getMessage();
      }
      // The argument list matches resolveReason's parameters: the three values split from
      // reasonKey, plus the response.
      Object[] reasonArguments = ReflectionLookup.args(reasonCode, response, (byte)reasonTrial, reasonLicense);
      Method resolve = ReflectionLookup.method(-9053665251524587836L, packed);
      String reason;
      try {
        reason = (String)resolve.invoke(null, reasonArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A non-null reason yields this subclass, built from detailsKey and carrying the reason as
      // its license key. Otherwise a plain base object gets the values split from baseKey.
      if (reason != null) {
        return new LicenseResponseDetails(detailsKey, error, message, reason);
      }
      return new LicenseDetailsBase(error, baseCode, (byte)baseTrial, baseLicense, message);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns a string for the response, or null. With a positive code and a marker, a trial
   * response gives the name of its rejection enum. A license response must pass a looked-up check
   * that takes licenseKey. Any remaining result comes from decode.
   */
  private static @Nullable String resolveReason(int code, @NotNull AbstractResponse response, byte obtainTrial, int obtainLicense) {
    try {
      long packed = (long)code << 32 | (long)obtainTrial << 56 >>> 32 | (long)obtainLicense << 40 >>> 40;
      long licenseKey = packed ^ 0x5005172E18EAL;
      String marker = AssetGate.getMarker();
      if (marker != null && response == null) {
        Object[] arguments = ReflectionLookup.args(5);
        Method method = ReflectionLookup.method(-2258747213588229147L, packed);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // flag starts as 1 for a trial response and 0 otherwise. Later steps reuse it for the
      // license-response type test and then for the check result.
      int flag = response instanceof ObtainTrialResponse ? 1 : 0;
      if (code > 0 && marker != null) {
        if (flag != 0) {
          ObtainTrialResponse trialResponse = (ObtainTrialResponse)response;
          Object[] arguments = ReflectionLookup.noArgs();
          Method method = ReflectionLookup.method(-2258593229028234778L, packed);
          TrialRejectedReason rejectedReason;
          try {
            rejectedReason = (TrialRejectedReason)method.invoke(trialResponse, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A trial response with no rejection reason yields null rather than a name.
          if (rejectedReason == null) {
            return null;
          }
          return rejectedReason.name();
        }
        flag = response instanceof ObtainLicenseResponse ? 1 : 0;
      }
      // When the marker is set, a flag of 0 ends with null. Otherwise the Boolean from the
      // looked-up check replaces the flag; its arguments match isLicenseValid's parameters.
      if (marker != null) {
        if (flag == 0) {
          return null;
        }
        Object[] arguments = ReflectionLookup.args(licenseKey, (ObtainLicenseResponse)response);
        Method method = ReflectionLookup.method(-2259082250620429905L, packed);
        try {
          flag = ((Boolean)method.invoke(null, arguments)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a positive code, a false flag yields null and a true one is swapped for a fixed
      // decode index. With code 0 or less, the flag itself (0 or 1) serves as the index.
      if (code > 0) {
        if (flag == 0) {
          return null;
        }
        flag = -825216720 - 25879;
      }
      // The low 32 bits of packed are decode's key, so the slot depends on obtainTrial and
      // obtainLicense as well as on the index.
      return decode(flag, -825216720 - 28623, (int)packed);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Chains three looked-up calls. A static method given a decoded string yields a holder, a method
   * on the holder takes the response message, and a no-arg method on that result gives the
   * Boolean. Any Throwable along the way is logged through a Logger read from a looked-up static
   * field and turns into false. This includes a NullPointerException from unboxing a null result.
   */
  private static boolean isLicenseValid(long key, ObtainLicenseResponse response) {
    try {
      try {
        Object[] arguments = ReflectionLookup.args(decode(-639490530 - 20780, -639490530 - 24775, (int)key));
        Method method = ReflectionLookup.method(-555430960586973353L, key);
        Object holder;
        try {
          holder = method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] messageArguments = ReflectionLookup.args(response.getMessage());
        Method messageMethod = ReflectionLookup.method(-144090977326691370L, key);
        Object value;
        try {
          value = messageMethod.invoke(holder, messageArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkArguments = ReflectionLookup.noArgs();
        Method checkMethod = ReflectionLookup.method(-143871927943052465L, key);
        try {
          return (Boolean)checkMethod.invoke(value, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        ((Logger)ReflectionLookup.field(-154834732648707782L, key).get(null)).error(e);
        return false;
      }
    } catch (Throwable thrown) {
      // Reached only if the logging call itself throws; that throwable is rethrown unchanged.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Never returns normally. Index 2 ends in IllegalStateException and every other index in
   * IllegalArgumentException, each with a message formatted from decoded strings.
   */
  private static void reportNullArgument(int index) {
    // A fixed key means each decode call here maps a given index to the same slot every time.
    long key = 126027012688287L;
    String marker = AssetGate.getMarker();
    String format;
    switch (index) {
      case 2:
        format = decode(-212726610 - -(char) -11112, -212726610 - -(char) -21251, (int)key);
        break;
      default:
        format = decode(-212726610 - -(char) -11111, 212726610 - (char) -15881, (int)key);
        break;
    }
    // With a marker, the array holds two values for index 2 and three for every other index;
    // without one, its size equals the index itself.
    int size = index;
    if (marker != null) {
      size = index == 2 ? 2 : 3;
    }
    Object[] args = new Object[size];
    // The first format argument depends on the index; indexes 4 and 5 share one string.
    if (marker != null) {
      switch (index) {
        case 1:
          args[0] = decode(-212726610 - -(char) -11118, -212726610 - -(char) -13786, (int)key);
          break;
        case 2:
          args[0] = decode(-212726610 - -(char) -11115, -212726610 - -(char) -28375, (int)key);
          break;
        case 4:
        case 5:
          args[0] = decode(-212726610 - -(char) -11116, 212726610 - 29925, (int)key);
          break;
        default:
          args[0] = decode(-212726610 - -(char) -11117, 212726610 - 30427, (int)key);
          break;
      }
    }
    // Without a marker the cases below fall through into each other.
    switch (index) {
      // With a marker, index 2 takes its own second argument and every other index takes the
      // default one.
      default:
        args[1] = decode(-212726610 - -(char) -11105, 212726610 - (char) -30247, (int)key);
        if (marker != null) {
          break;
        }
      case 2:
        args[1] = decode(-212726610 - -(char) -11106, -212726610 - -(char) -4947, (int)key);
    }
    // Third argument, when the marker is set: index 2 gets none, indexes 3 and 4 share one string,
    // 5 gets another, and the rest take the default.
    switch (index) {
      default:
        args[2] = decode(-212726610 - -(char) -11103, -212726610 - -30674, (int)key);
        if (marker != null) {
          break;
        }
      case 2:
        if (marker != null) {
          break;
        }
      case 3:
      case 4:
        args[2] = decode(-212726610 - -(char) -11104, 212726610 - (char) -25599, (int)key);
        if (marker != null) {
          break;
        }
      case 5:
        args[2] = decode(-212726610 - -(char) -11109, -212726610 - -(char) -16390, (int)key);
    }
    // Formatting happens once, before the switch, so both exception types carry the same kind of
    // message.
    String s = String.format(format, args);
    switch (index) {
      case 2: throw new IllegalStateException(s);
      default: {
        throw new IllegalArgumentException(s);
      }
    }
  }

  /**
   * Identity helper that returns its argument, so the caller can write throw passThrough(e).
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * Returns the string for one slot, unmasking it on first use and caching it. The slot is (index
   * ^ key ^ 0x28DA) & 0xFFFF and must fall within the 13 table entries. The first stored character
   * picks a shift, and seed ^ key supplies the two starting keys.
   */
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x28DA) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first character selects the shift; cases 0 to 254 are listed, so only
      // 255 reaches the default.
      switch (chars[0] & 0xFF) {
        case 0: shift = 98; break;
        case 1: shift = 8; break;
        case 2: shift = 63; break;
        case 3: shift = 214; break;
        case 4: shift = 2; break;
        case 5: shift = 90; break;
        case 6: shift = 15; break;
        case 7: shift = 57; break;
        case 8: shift = 138; break;
        case 9: shift = 81; break;
        case 10: shift = 248; break;
        case 11: shift = 103; break;
        case 12: shift = 121; break;
        case 13: shift = 82; break;
        case 14: shift = 206; break;
        case 15: shift = 76; break;
        case 16: shift = 60; break;
        case 17: shift = 247; break;
        case 18: shift = 149; break;
        case 19: shift = 211; break;
        case 20: shift = 128; break;
        case 21: shift = 162; break;
        case 22: shift = 53; break;
        case 23: shift = 61; break;
        case 24: shift = 99; break;
        case 25: shift = 29; break;
        case 26: shift = 52; break;
        case 27: shift = 176; break;
        case 28: shift = 225; break;
        case 29: shift = 222; break;
        case 30: shift = 22; break;
        case 31: shift = 110; break;
        case 32: shift = 73; break;
        case 33: shift = 5; break;
        case 34: shift = 109; break;
        case 35: shift = 223; break;
        case 36: shift = 142; break;
        case 37: shift = 130; break;
        case 38: shift = 27; break;
        case 39: shift = 191; break;
        case 40: shift = 32; break;
        case 41: shift = 124; break;
        case 42: shift = 31; break;
        case 43: shift = 125; break;
        case 44: shift = 136; break;
        case 45: shift = 168; break;
        case 46: shift = 101; break;
        case 47: shift = 232; break;
        case 48: shift = 197; break;
        case 49: shift = 140; break;
        case 50: shift = 19; break;
        case 51: shift = 93; break;
        case 52: shift = 55; break;
        case 53: shift = 218; break;
        case 54: shift = 150; break;
        case 55: shift = 201; break;
        case 56: shift = 217; break;
        case 57: shift = 187; break;
        case 58: shift = 78; break;
        case 59: shift = 196; break;
        case 60: shift = 102; break;
        case 61: shift = 170; break;
        case 62: shift = 199; break;
        case 63: shift = 143; break;
        case 64: shift = 141; break;
        case 65: shift = 190; break;
        case 66: shift = 245; break;
        case 67: shift = 161; break;
        case 68: shift = 239; break;
        case 69: shift = 34; break;
        case 70: shift = 179; break;
        case 71: shift = 184; break;
        case 72: shift = 13; break;
        case 73: shift = 202; break;
        case 74: shift = 42; break;
        case 75: shift = 220; break;
        case 76: shift = 58; break;
        case 77: shift = 208; break;
        case 78: shift = 177; break;
        case 79: shift = 56; break;
        case 80: shift = 71; break;
        case 81: shift = 240; break;
        case 82: shift = 173; break;
        case 83: shift = 189; break;
        case 84: shift = 20; break;
        case 85: shift = 39; break;
        case 86: shift = 163; break;
        case 87: shift = 165; break;
        case 88: shift = 205; break;
        case 89: shift = 107; break;
        case 90: shift = 169; break;
        case 91: shift = 127; break;
        case 92: shift = 183; break;
        case 93: shift = 148; break;
        case 94: shift = 171; break;
        case 95: shift = 116; break;
        case 96: shift = 151; break;
        case 97: shift = 193; break;
        case 98: shift = 83; break;
        case 99: shift = 178; break;
        case 100: shift = 86; break;
        case 101: shift = 185; break;
        case 102: shift = 3; break;
        case 103: shift = 215; break;
        case 104: shift = 50; break;
        case 105: shift = 36; break;
        case 106: shift = 35; break;
        case 107: shift = 25; break;
        case 108: shift = 159; break;
        case 109: shift = 244; break;
        case 110: shift = 117; break;
        case 111: shift = 46; break;
        case 112: shift = 69; break;
        case 113: shift = 48; break;
        case 114: shift = 119; break;
        case 115: shift = 188; break;
        case 116: shift = 229; break;
        case 117: shift = 235; break;
        case 118: shift = 253; break;
        case 119: shift = 145; break;
        case 120: shift = 95; break;
        case 121: shift = 40; break;
        case 122: shift = 113; break;
        case 123: shift = 139; break;
        case 124: shift = 230; break;
        case 125: shift = 118; break;
        case 126: shift = 221; break;
        case 127: shift = 252; break;
        case 128: shift = 164; break;
        case 129: shift = 137; break;
        case 130: shift = 91; break;
        case 131: shift = 227; break;
        case 132: shift = 255; break;
        case 133: shift = 194; break;
        case 134: shift = 7; break;
        case 135: shift = 84; break;
        case 136: shift = 24; break;
        case 137: shift = 157; break;
        case 138: shift = 174; break;
        case 139: shift = 100; break;
        case 140: shift = 203; break;
        case 141: shift = 12; break;
        case 142: shift = 212; break;
        case 143: shift = 228; break;
        case 144: shift = 77; break;
        case 145: shift = 134; break;
        case 146: shift = 182; break;
        case 147: shift = 180; break;
        case 148: shift = 209; break;
        case 149: shift = 192; break;
        case 150: shift = 21; break;
        case 151: shift = 16; break;
        case 152: shift = 1; break;
        case 153: shift = 111; break;
        case 154: shift = 96; break;
        case 155: shift = 172; break;
        case 156: shift = 132; break;
        case 157: shift = 9; break;
        case 158: shift = 80; break;
        case 159: shift = 66; break;
        case 160: shift = 131; break;
        case 161: shift = 195; break;
        case 162: shift = 68; break;
        case 163: shift = 123; break;
        case 164: shift = 144; break;
        case 165: shift = 231; break;
        case 166: shift = 158; break;
        case 167: shift = 37; break;
        case 168: shift = 146; break;
        case 169: shift = 135; break;
        case 170: shift = 17; break;
        case 171: shift = 23; break;
        case 172: shift = 74; break;
        case 173: shift = 250; break;
        case 174: shift = 243; break;
        case 175: shift = 147; break;
        case 176: shift = 45; break;
        case 177: shift = 94; break;
        case 178: shift = 75; break;
        case 179: shift = 181; break;
        case 180: shift = 167; break;
        case 181: shift = 43; break;
        case 182: shift = 104; break;
        case 183: shift = 241; break;
        case 184: shift = 18; break;
        case 185: shift = 122; break;
        case 186: shift = 236; break;
        case 187: shift = 47; break;
        case 188: shift = 242; break;
        case 189: shift = 114; break;
        case 190: shift = 28; break;
        case 191: shift = 51; break;
        case 192: shift = 54; break;
        case 193: shift = 238; break;
        case 194: shift = 79; break;
        case 195: shift = 41; break;
        case 196: shift = 89; break;
        case 197: shift = 224; break;
        case 198: shift = 87; break;
        case 199: shift = 11; break;
        case 200: shift = 213; break;
        case 201: shift = 44; break;
        case 202: shift = 6; break;
        case 203: shift = 226; break;
        case 204: shift = 88; break;
        case 205: shift = 204; break;
        case 206: shift = 175; break;
        case 207: shift = 186; break;
        case 208: shift = 233; break;
        case 209: shift = 152; break;
        case 210: shift = 0; break;
        case 211: shift = 129; break;
        case 212: shift = 85; break;
        case 213: shift = 14; break;
        case 214: shift = 49; break;
        case 215: shift = 4; break;
        case 216: shift = 160; break;
        case 217: shift = 153; break;
        case 218: shift = 126; break;
        case 219: shift = 198; break;
        case 220: shift = 237; break;
        case 221: shift = 154; break;
        case 222: shift = 112; break;
        case 223: shift = 30; break;
        case 224: shift = 106; break;
        case 225: shift = 115; break;
        case 226: shift = 200; break;
        case 227: shift = 70; break;
        case 228: shift = 72; break;
        case 229: shift = 62; break;
        case 230: shift = 246; break;
        case 231: shift = 10; break;
        case 232: shift = 108; break;
        case 233: shift = 92; break;
        case 234: shift = 64; break;
        case 235: shift = 133; break;
        case 236: shift = 251; break;
        case 237: shift = 38; break;
        case 238: shift = 97; break;
        case 239: shift = 105; break;
        case 240: shift = 33; break;
        case 241: shift = 234; break;
        case 242: shift = 156; break;
        case 243: shift = 219; break;
        case 244: shift = 210; break;
        case 245: shift = 26; break;
        case 246: shift = 155; break;
        case 247: shift = 254; break;
        case 248: shift = 120; break;
        case 249: shift = 67; break;
        case 250: shift = 59; break;
        case 251: shift = 216; break;
        case 252: shift = 65; break;
        case 253: shift = 249; break;
        case 254: shift = 166; break;
        default: shift = 207; break;
      }
      // Example: if mixed ends in 0x10 and shift is 98, evenKey = 16 - 98 = -82, wrapped to 174.
      // oddKey does the same with bits 8 to 15.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed back from the decoded characters.
      for (int position = 0; position < chars.length; position++) {
        char ch = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(ch ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then mixed with the character just
          // produced; for example, 129 (0x81) rotates to 48 (0x30) before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
        }
        else {
          chars[position] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
        }
      }
      // Later calls that find this slot filled skip the decoding and return the cached string.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * T is inferred as RuntimeException at each call, so the compiler accepts checked throwables
   * with no throws clause. The cast is unchecked at run time, so the original throwable is thrown
   * as is. The return type exists only so callers can write throw and end the path.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T)thrown;
  }
}

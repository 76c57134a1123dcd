package com.jetbrains.ls.client;

import com.jetbrains.codeWithMe.model.ReflectionLookup;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class StringDecryptor {

  private static volatile String storedValue;

  public static StringDecryptor primaryProvider;
  public static StringDecryptor secondaryProvider;

  public static StringDecryptor tertiaryProvider;
  public static StringDecryptor quaternaryProvider;
  public static StringDecryptor quinaryProvider;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table in two blocks, then installs the providers.
  static {
    try {
      long lookupKey = 105911566962629L;
      String[] strings = new String[7];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      char partLength = '!';
      int offset = -1;
      int seed = 85;
      boolean secondBlock = false;
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + partLength).toCharArray();
        int pos = 0;
        do {
          int mask;
          switch (pos % 7) {
            case 0: mask = 7; break;
            case 1: mask = 96; break;
            case 2: mask = 45; break;
            case 3: mask = 91; break;
            case 4: mask = 15; break;
            case 5: mask = 75; break;
            default: mask = 9; break;
          }
          chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
          pos++;
        } while (pos < chars.length);
        strings[count++] = new String(chars).intern();
        if ((offset += partLength) < packedLength) {
          partLength = packed.charAt(offset);
          continue;
        }
        if (!secondBlock) {
          packed = "";
          packedLength = ""
              .length();
          partLength = '\r';
          offset = -1;
          seed = 10;
          secondBlock = true;
          continue;
        }
        break;
      }
      encodedStrings = strings;
      decodedStrings = new String[7];
      PrimaryStringDecryptor primary = new PrimaryStringDecryptor();
      ReflectionLookup.resolveField(-8315295555140185313L, lookupKey).set(null, primary);
      SecondaryStringDecryptor secondary = new SecondaryStringDecryptor();
      ReflectionLookup.resolveField(-8284675022273964173L, lookupKey).set(null, secondary);
      TertiaryStringDecryptor tertiary = new TertiaryStringDecryptor();
      ReflectionLookup.resolveField(-8199103887965961439L, lookupKey).set(null, tertiary);
      QuaternaryStringDecryptor quaternary = new QuaternaryStringDecryptor();
      ReflectionLookup.resolveField(-8285818904720284786L, lookupKey).set(null, quaternary);
      QuinaryStringDecryptor quinary = new QuinaryStringDecryptor();
      ReflectionLookup.resolveField(-8393212718171637442L, lookupKey).set(null, quinary);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void storeString(int i, byte k, int l, String value) {
    try {
      ReflectionLookup.resolveField(-3237459490233977292L,
                      (long) i << 32 | (long) k << 56 >>> 32 | (long) l << 40 >>> 40).set(null, value);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  StringDecryptor() {}

  public abstract CertificateKeyStore open(String arg1, String arg2, long arg3)
    throws DecryptionException;

  private static byte[] hexToBytes(int i, String s, byte j, int k) throws DecryptionException {
    try {
      long key = (long) i << 32 | (long) j << 56 >>> 32 | (long) k << 40 >>> 40;
      long digitKey = key ^ 0xeb04d160008L;
      int flag = DecryptionException.decodeFlag();
      byte[] abyte0 = new byte[s.length() / 2];
      int charIndex = 0;
      int byteIndex = 0;
      outer:
      while (byteIndex < abyte0.length) {
        Object[] highArgs = ReflectionLookup.packArgs(digitKey, s.charAt(charIndex++));
        Method highMethod = ReflectionLookup.resolveMethod(-7755503433679722114L, key);
        int high;
        try {
          high = (Integer) highMethod.invoke(null, highArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        do {
          Object[] lowArgs = ReflectionLookup.packArgs(digitKey, s.charAt(charIndex++));
          Method lowMethod = ReflectionLookup.resolveMethod(-7755503433679722114L, key);
          int low;
          try {
            low = (Integer) lowMethod.invoke(null, lowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          int target = flag;
          if (k > 0) {
            if (target != 0) {
              return abyte0;
            }
            target = byteIndex;
          }
          abyte0[target] = (byte) ((high << 4) + low);
          byteIndex++;
          if (flag == 0) {
            continue outer;
          }
        } while (k < 0);
        break;
      }
      return abyte0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static int hexDigitValue(long l, char c) throws DecryptionException {
    int flag = DecryptionException.decodeFlag();
    int left;
    char right;
    int state;
    digitsDone:
    {
      checkUpper:
      {
        notDigit:
        {
          left = 48;
          right = c;
          if (flag != 0) break checkUpper;
          if (left > right) break notDigit;
          left = c;
          right = '9';
          state = flag;
          if (l <= 0L) break digitsDone;
          if (state != 0) break checkUpper;
          if (left > right) break notDigit;
          return c - 48;
        }
        left = 65;
        right = c;
      }
      state = flag;
    }
    int lowerState;
    upperDone:
    {
      checkLower:
      {
        notUpper:
        {
          if (state != 0) break checkLower;
          if (left > right) break notUpper;
          left = c;
          right = 'F';
          lowerState = flag;
          if (l <= 0L) break upperDone;
          if (lowerState != 0) break checkLower;
          if (left > right) break notUpper;
          return c - 65 + 10;
        }
        left = 97;
        right = c;
      }
      lowerState = flag;
    }
    invalid:
    {
      lowerChecked:
      {
        lowerBound:
        {
          if (l < 0L) break lowerChecked;
          if (lowerState != 0) break lowerBound;
          if (left > right) break invalid;
          left = c;
          right = 'f';
        }
        lowerState = flag;
      }
      computed:
      {
        if (lowerState != 0) break computed;
        if (left > right) break invalid;
        left = c - 97;
        right = '\n';
      }
      return left + right;
    }
    throw new DecryptionException(decryptString(765317730 - 27607, 765317730 - (char) -21293, (int) l));
  }

  public static boolean verifySignature(CertificateKeyStore store, RSAKeyParameters keyParameters,
                                        byte[] data, long key, byte[] signature) {
    // Keys for the reflective calls below
    long resetKey = key ^ 0x33f9bfbb9f52L;
    long updateKey = key ^ 0x6c6887bba3c1L;
    int updateHigh = (int) (updateKey >>> 32);
    int updateMid = (int) (updateKey << 32 >>> 56);
    int updateLow = (int) (updateKey << 40 >>> 40);
    long cipherKey = key ^ 0x465b40eb79dcL;
    long initKey = key ^ 0x36f7a3c876b1L;
    long finishKey = key ^ 0x6175747481f9L;
    long processKey = key ^ 0x5924d5962943L;
    int processHigh = (int) (processKey >>> 32);
    int processMid = (int) (processKey << 32 >>> 56);
    int processLow = (int) (processKey << 40 >>> 40);
    long algorithmKey = key ^ 0x4e77c899b7ccL;
    long digestInfoKey = key ^ 0x276fa3c08028L;
    int digestInfoHigh = (int) (digestInfoKey >>> 32);
    int digestInfoMid = (int) (digestInfoKey << 32 >>> 56);
    int digestInfoLow = (int) (digestInfoKey << 40 >>> 40);
    long encodeKey = key ^ 0x4804fb292d40L;
    long compareKey = key ^ 0x21e827c7fc25L;
    int flag = DecryptionException.verifyFlag();
    try {
      Digest digest = (Digest) ReflectionLookup.resolveField(-1149970009089330802L,
          key).get(store);
      Object[] resetArgs = ReflectionLookup.packArgs(resetKey);
      Method reset = ReflectionLookup.resolveMethod(-755774283045666815L, key);
      try {
        reset.invoke(digest, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionLookup.packArgs(updateHigh, data, 0, data.length, (byte) updateMid, updateLow);
      Method update = ReflectionLookup.resolveMethod(-756293423543661545L, key);
      try {
        update.invoke(digest, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PKCS1Encoding cipher = new PKCS1Encoding(new RSAEngine());
      Object[] initArgs = ReflectionLookup.packArgs(initKey, false, keyParameters);
      Method init = ReflectionLookup.resolveMethod(-756226675360932370L, key);
      try {
        init.invoke(cipher, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sizeArgs = ReflectionLookup.emptyArgs();
      Method digestSize = ReflectionLookup.resolveMethod(-756174209067332741L, key);
      int size;
      try {
        size = (Integer) digestSize.invoke(digest, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte[] hash = new byte[size];
      Object[] finishArgs = ReflectionLookup.packArgs(hash, finishKey, 0);
      Method finish = ReflectionLookup.resolveMethod(-756069614580488490L, key);
      try {
        finish.invoke(digest, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte[] decrypted;
      byte[] expected;
      try {
        Object[] processArgs = ReflectionLookup.packArgs(signature, processHigh, (byte) processMid, 0, signature.length,
            processLow);
        Method process = ReflectionLookup.resolveMethod(-756571646897335195L, key);
        try {
          decrypted = (byte[]) process.invoke(cipher, processArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        DigestInfo digestInfo = new DigestInfo(new AlgorithmIdentifier(
            (ASN1ObjectIdentifier) ReflectionLookup.resolveField(-1150176391691632985L, key).get(store),
            (DERNull) ReflectionLookup.resolveField(-756477811515474869L, key).get(null)), hash);
        Object[] encodeArgs = ReflectionLookup.packArgs(encodeKey,
            decryptString(319024380 - (char) -6695, -319024380 - -(char) -24508, (int) key));
        Method encode = ReflectionLookup.resolveMethod(-756403767565487958L, key);
        try {
          expected = (byte[]) encode.invoke(digestInfo, encodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        return false;
      }
      int decryptedLength;
      int expectedLength;
      lengthsChecked:
      {
        lengthsDiffer:
        {
          decryptedLength = decrypted.length;
          expectedLength = expected.length;
          if (flag == 0) break lengthsChecked;
          if (decryptedLength != expectedLength) break lengthsDiffer;
          Object[] compareArgs = ReflectionLookup.packArgs(decrypted, compareKey, expected);
          Method constantTimeEquals = ReflectionLookup.resolveMethod(-756374867811612109L, key);
          try {
            return (Boolean) constantTimeEquals.invoke(null, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        decryptedLength = decrypted.length;
        expectedLength = flag;
        if (key > 0L) {
          if (expectedLength == 0) {
            return (decryptedLength & 1) != 0;
          }
          expectedLength = expected.length - 2;
        }
      }
      if (decryptedLength == expectedLength) {
        // Lengths differ by two: shrink the expected encoding's headers and compare around the gap
        expected[1] -= 2;
        expected[3] -= 2;
        int signatureOffset = 4 + expected[3];
        int expectedOffset = signatureOffset + 2;
        int difference = 0;
        int index = 0;
        int counter = 0;
        int phase;
        tail:
        while (true) {
          if (index < expected.length - expectedOffset) {
            difference |= decrypted[signatureOffset + index] ^ expected[expectedOffset + index];
            index++;
            counter = flag;
            if (key <= 0L) {
              phase = 1;
              break tail;
            }
            if (counter == 0) {
              phase = 0;
              break tail;
            }
            continue;
          }
          index = 0;
          phase = 0;
          break;
        }
        while (true) {
          if (phase != 0) {
            int limit = signatureOffset;
            if (key >= 0L) {
              if (counter < limit) {
                difference |= decrypted[index] ^ expected[index];
                index++;
                int current = flag;
                if (key > 0L) {
                  if (current == 0) {
                    return false;
                  }
                  current = flag;
                }
                if (current != 0) {
                  phase = 0;
                  continue;
                }
              }
              counter = difference;
              limit = flag;
            }
            if (limit == 0) {
              return (counter & 1) != 0;
            }
            if (counter != 0) {
              return false;
            }
            return true;
          }
          counter = index;
          phase = 1;
        }
      }
      return false;
    } catch (Throwable t) {
      return false;
    }
  }

  public static CertificateKeyStore createProvider(String s, long l) {
    try {
      int flag = DecryptionException.verifyFlag();
      boolean matches;
      int state;
      checkSecond:
      {
        reloadBeforeSecond:
        {
          loadSecond:
          {
            matches = decryptString(-386263290 - -22892, -386263290 - -10696, (int) l).equals(s);
            state = flag;
            if (l <= 0L) break checkSecond;
            if (state == 0) break reloadBeforeSecond;
            if (!matches) break loadSecond;
            return new CertificateKeyStore<>(new MD5Digest(),
                (ASN1ObjectIdentifier) ReflectionLookup.resolveField(-9030391039754635071L, l).get(null));
          }
          matches = decryptString(-386263290 - -22893, -386263290 - -4641, (int) l).equals(s);
        }
        state = flag;
      }
      checkThird:
      {
        reloadBeforeThird:
        {
          loadThird:
          {
            if (l <= 0L) break checkThird;
            if (state == 0) break reloadBeforeThird;
            if (!matches) break loadThird;
            return new CertificateKeyStore<>(new SHA1Digest(),
                (ASN1ObjectIdentifier) ReflectionLookup.resolveField(-9030748137358972517L, l).get(null));
          }
          matches = decryptString(-386263290 - -22894, -386263290 - -19165, (int) l).equals(s);
        }
        state = flag;
      }
      checkLast:
      {
        reloadBeforeFourth:
        {
          loadFourth:
          {
            loadFourthName:
            {
              if (l < 0L) break reloadBeforeFourth;
              if (state == 0) break loadFourth;
              if (!matches) break loadFourthName;
              return new CertificateKeyStore<>(new SHA256Digest(),
                  (ASN1ObjectIdentifier) ReflectionLookup.resolveField(-9030793496024652758L, l).get(null));
            }
            matches = decryptString(-386263290 - -22895, 386263290 - 24625, (int) l).equals(s);
          }
          if (l < 0L) break checkLast;
          state = flag;
        }
        fourth:
        {
          if (state == 0) break checkLast;
          if (!matches) break fourth;
          return new CertificateKeyStore<>(new SHA384Digest(),
              (ASN1ObjectIdentifier) ReflectionLookup.resolveField(-9030576344020022476L, l).get(null));
        }
        matches = decryptString(-386263290 - -22896, 386263290 - 4233, (int) l).equals(s);
      }
      if (matches) {
        return new CertificateKeyStore<>(new SHA512Digest(),
            (ASN1ObjectIdentifier) ReflectionLookup.resolveField(-9030677567750031892L, l).get(null));
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  private static String decryptString(int i, int j, int k) {
    int seed = 0xFFFF & (i ^ k ^ 0xFFFFF69D);
    if(decodedStrings[seed] == null) {
      char[] chars = encodedStrings[seed].toCharArray();
      int key;
      switch(0xFF & chars[0]) {
        case 0:             key = 205; break;
        case 1:             key = 83; break;
        case 2:             key = 242; break;
        case 3:             key = 220; break;
        case 4:             key = 111; break;
        case 5:             key = 141; break;
        case 6:             key = 37; break;
        case 7:             key = 244; break;
        case 8:             key = 181; break;
        case 9:             key = 40; break;
        case 10:            key = 47; break;
        case 11:            key = 2; break;
        case 12:            key = 134; break;
        case 13:            key = 29; break;
        case 14:            key = 103; break;
        case 15:            key = 30; break;
        case 16:            key = 163; break;
        case 17:            key = 203; break;
        case 18:            key = 240; break;
        case 19:            key = 214; break;
        case 20:            key = 86; break;
        case 21:            key = 135; break;
        case 22:            key = 175; break;
        case 23:            key = 61; break;
        case 24:            key = 124; break;
        case 25:            key = 59; break;
        case 26:            key = 127; break;
        case 27:            key = 105; break;
        case 28:            key = 100; break;
        case 29:            key = 180; break;
        case 30:            key = 76; break;
        case 31:            key = 20; break;
        case 32:            key = 41; break;
        case 33:            key = 11; break;
        case 34:            key = 165; break;
        case 35:            key = 102; break;
        case 36:            key = 116; break;
        case 37:            key = 168; break;
        case 38:            key = 1; break;
        case 39:            key = 84; break;
        case 40:            key = 216; break;
        case 41:            key = 23; break;
        case 42:            key = 149; break;
        case 43:            key = 119; break;
        case 44:            key = 51; break;
        case 45:            key = 35; break;
        case 46:            key = 52; break;
        case 47:            key = 142; break;
        case 48:            key = 69; break;
        case 49:            key = 188; break;
        case 50:            key = 152; break;
        case 51:            key = 210; break;
        case 52:            key = 173; break;
        case 53:            key = 131; break;
        case 54:            key = 99; break;
        case 55:            key = 251; break;
        case 56:            key = 179; break;
        case 57:            key = 62; break;
        case 58:            key = 237; break;
        case 59:            key = 201; break;
        case 60:            key = 34; break;
        case 61:            key = 136; break;
        case 62:            key = 68; break;
        case 63:            key = 162; break;
        case 64:            key = 123; break;
        case 65:            key = 219; break;
        case 66:            key = 174; break;
        case 67:            key = 78; break;
        case 68:            key = 167; break;
        case 69:            key = 246; break;
        case 70:            key = 92; break;
        case 71:            key = 19; break;
        case 72:            key = 138; break;
        case 73:            key = 7; break;
        case 74:            key = 183; break;
        case 75:            key = 91; break;
        case 76:            key = 177; break;
        case 77:            key = 113; break;
        case 78:            key = 79; break;
        case 79:            key = 71; break;
        case 80:            key = 33; break;
        case 81:            key = 121; break;
        case 82:            key = 126; break;
        case 83:            key = 147; break;
        case 84:            key = 157; break;
        case 85:            key = 72; break;
        case 86:            key = 18; break;
        case 87:            key = 137; break;
        case 88:            key = 229; break;
        case 89:            key = 234; break;
        case 90:            key = 66; break;
        case 91:            key = 187; break;
        case 92:            key = 98; break;
        case 93:            key = 96; break;
        case 94:            key = 235; break;
        case 95:            key = 39; break;
        case 96:            key = 45; break;
        case 97:            key = 55; break;
        case 98:            key = 171; break;
        case 99:            key = 166; break;
        case 100:           key = 140; break;
        case 101:           key = 9; break;
        case 102:           key = 227; break;
        case 103:           key = 185; break;
        case 104:           key = 250; break;
        case 105:           key = 125; break;
        case 106:           key = 189; break;
        case 107:           key = 63; break;
        case 108:           key = 21; break;
        case 109:           key = 115; break;
        case 110:           key = 24; break;
        case 111:           key = 93; break;
        case 112:           key = 128; break;
        case 113:           key = 88; break;
        case 114:           key = 254; break;
        case 115:           key = 22; break;
        case 116:           key = 239; break;
        case 117:           key = 53; break;
        case 118:           key = 226; break;
        case 119:           key = 238; break;
        case 120:           key = 159; break;
        case 121:           key = 245; break;
        case 122:           key = 25; break;
        case 123:           key = 252; break;
        case 124:           key = 236; break;
        case 125:           key = 112; break;
        case 126:           key = 122; break;
        case 127:           key = 182; break;
        case 128:           key = 15; break;
        case 129:           key = 17; break;
        case 130:           key = 170; break;
        case 131:           key = 133; break;
        case 132:           key = 208; break;
        case 133:           key = 28; break;
        case 134:           key = 67; break;
        case 135:           key = 80; break;
        case 136:           key = 75; break;
        case 137:           key = 65; break;
        case 138:           key = 241; break;
        case 139:           key = 94; break;
        case 140:           key = 8; break;
        case 141:           key = 12; break;
        case 142:           key = 81; break;
        case 143:           key = 143; break;
        case 144:           key = 87; break;
        case 145:           key = 130; break;
        case 146:           key = 192; break;
        case 147:           key = 158; break;
        case 148:           key = 212; break;
        case 149:           key = 3; break;
        case 150:           key = 26; break;
        case 151:           key = 199; break;
        case 152:           key = 232; break;
        case 153:           key = 89; break;
        case 154:           key = 195; break;
        case 155:           key = 190; break;
        case 156:           key = 202; break;
        case 157:           key = 57; break;
        case 158:           key = 129; break;
        case 159:           key = 54; break;
        case 160:           key = 160; break;
        case 161:           key = 32; break;
        case 162:           key = 211; break;
        case 163:           key = 107; break;
        case 164:           key = 253; break;
        case 165:           key = 230; break;
        case 166:           key = 156; break;
        case 167:           key = 0; break;
        case 168:           key = 10; break;
        case 169:           key = 228; break;
        case 170:           key = 222; break;
        case 171:           key = 184; break;
        case 172:           key = 248; break;
        case 173:           key = 27; break;
        case 174:           key = 223; break;
        case 175:           key = 153; break;
        case 176:           key = 132; break;
        case 177:           key = 90; break;
        case 178:           key = 225; break;
        case 179:           key = 14; break;
        case 180:           key = 206; break;
        case 181:           key = 209; break;
        case 182:           key = 16; break;
        case 183:           key = 169; break;
        case 184:           key = 161; break;
        case 185:           key = 196; break;
        case 186:           key = 101; break;
        case 187:           key = 50; break;
        case 188:           key = 46; break;
        case 189:           key = 36; break;
        case 190:           key = 148; break;
        case 191:           key = 77; break;
        case 192:           key = 58; break;
        case 193:           key = 73; break;
        case 194:           key = 144; break;
        case 195:           key = 13; break;
        case 196:           key = 85; break;
        case 197:           key = 197; break;
        case 198:           key = 70; break;
        case 199:           key = 221; break;
        case 200:           key = 64; break;
        case 201:           key = 243; break;
        case 202:           key = 139; break;
        case 203:           key = 106; break;
        case 204:           key = 74; break;
        case 205:           key = 108; break;
        case 206:           key = 213; break;
        case 207:           key = 120; break;
        case 208:           key = 172; break;
        case 209:           key = 164; break;
        case 210:           key = 56; break;
        case 211:           key = 117; break;
        case 212:           key = 247; break;
        case 213:           key = 38; break;
        case 214:           key = 95; break;
        case 215:           key = 151; break;
        case 216:           key = 194; break;
        case 217:           key = 186; break;
        case 218:           key = 176; break;
        case 219:           key = 49; break;
        case 220:           key = 150; break;
        case 221:           key = 145; break;
        case 222:           key = 249; break;
        case 223:           key = 191; break;
        case 224:           key = 207; break;
        case 225:           key = 42; break;
        case 226:           key = 6; break;
        case 227:           key = 224; break;
        case 228:           key = 4; break;
        case 229:           key = 31; break;
        case 230:           key = 43; break;
        case 231:           key = 255; break;
        case 232:           key = 44; break;
        case 233:           key = 60; break;
        case 234:           key = 155; break;
        case 235:           key = 218; break;
        case 236:           key = 178; break;
        case 237:           key = 48; break;
        case 238:           key = 5; break;
        case 239:           key = 231; break;
        case 240:           key = 154; break;
        case 241:           key = 217; break;
        case 242:           key = 82; break;
        case 243:           key = 146; break;
        case 244:           key = 193; break;
        case 245:           key = 233; break;
        case 246:           key = 118; break;
        case 247:           key = 97; break;
        case 248:           key = 114; break;
        case 249:           key = 109; break;
        case 250:           key = 215; break;
        case 251:           key = 110; break;
        case 252:           key = 198; break;
        case 253:           key = 204; break;
        case 254:           key = 200; break;
        default:            key = 104; break; }
      int state0 = j ^ k;
      int state1 = (state0 & 0xFF) - key;
      if(state1 < 0)
        state1 += 256;
      int state2 = ((state0 & 0xFFFF) >>> 8) - key;
      if(state2 < 0)
        state2 += 256;
      for(int n = 0; n < chars.length; n++)
        if(n % 2 == 0) {
          chars[n] = (char) (chars[n] ^ state1);
          state1 = ((state1 >>> 3 | state1 << 5) ^ chars[n]) & 0xFF;
        }
        else {
          chars[n] = (char) (chars[n] ^ state2);
          state2 = ((state2 >>> 3 | state2 << 5) ^ chars[n]) & 0xFF;
        }
      decodedStrings[seed] = (new String(chars)).intern();
    }
    return decodedStrings[seed];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

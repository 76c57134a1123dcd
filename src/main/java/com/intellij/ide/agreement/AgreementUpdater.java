package com.intellij.ide.agreement;

import com.intellij.core.model.ModelComponent;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.platform.ComponentProvider;
import com.intellij.ide.platform.ServiceLocator;
import com.intellij.ide.platform.impl.ExtendedComponent;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.ls.client.DecryptionException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
  private static final Logger LOG;
  private static final String TEXT;

  @NotNull
  private final String productCode;
  @NotNull
  private final String agreementId;
  private final long buildDate;
  private final boolean eap;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    long key = 134363399381157L;
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int position = -1;
    int xorKey = 25;
    boolean lastPart = false;
    // the data holds length-prefixed chunks, each masked with the part key and a 7-step pattern
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 90;
            break;
          case 1:
            mask = 101;
            break;
          case 2:
            mask = 60;
            break;
          case 3:
            mask = 50;
            break;
          case 4:
            mask = 70;
            break;
          case 5:
            mask = 96;
            break;
          default:
            mask = 40;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      xorKey = 4;
      lastPart = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[23];
    TEXT = decrypt(357524675, -357516104, (int) key);
    LOG = Logger.getInstance(decrypt(357558960 - (char) -31278, -357558960 - -(char) -19570, (int) key));
  }

  public AgreementUpdater(@NotNull String productCode, @NotNull String agreementId) {
    long key = 76667912866919L;
    this.productCode = productCode;
    this.agreementId = agreementId;

    ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    buildDate = Long.parseLong(
      new SimpleDateFormat(decrypt(1548329910 + 9313, 1548329910 + 8002, (int) key), Locale.US).format(
        appInfo.getMajorReleaseBuildDate().getTime()));

    eap = appInfo.isEAP();
  }

  @NotNull
  private Version getAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(agreementId);
  }

  public void updateAgreement() {
    long key = 138940101577168L;
    long locatorKey = key ^ 0x388932551a7cL;
    long providerKey = key ^ 0x992100d708eL;
    long componentKey = key ^ 0x74531eb41742L;
    long packedKey = key ^ 0x1433c5ef0d2aL;
    int packedHigh = (int) (packedKey >>> 32);
    int packedMiddle = (int) (packedKey << 32 >>> 56);
    int packedLow = (int) (packedKey << 40 >>> 40);
    long valueKey = key ^ 0x4178719384c5L;
    long fallbackKey = key ^ 0x45694e6c1e87L;
    long linkKey = key ^ 0x652fa9e43c6dL;
    int linkHigh = (int) (linkKey >>> 32);
    int linkMiddle = (int) (linkKey << 32 >>> 56);
    int linkLow = (int) (linkKey << 40 >>> 40);

    Version version = getAcceptedVersion();
    if (version.isUnknown()) {
      return;
    }

    LOG.info(decrypt(2090435430 + 19003, -2090435430 - 6257, (int) key) + agreementId
             + decrypt(2090435430 + 19004, -2090435430 - 12440, (int) key));
    try {
      String llmr = null;

      // members are resolved by id through ReflectionLookup
      Object[] locatorArgs = ReflectionLookup.arguments(locatorKey);
      Method getLocator = ReflectionLookup.method(5240531851243332801L, key);
      ServiceLocator locator;
      try {
        locator = (ServiceLocator)getLocator.invoke(null, locatorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] providerArgs = ReflectionLookup.arguments(providerKey);
      Method getProvider = ReflectionLookup.method(5218960111963291958L, key);
      ComponentProvider provider;
      try {
        provider = (ComponentProvider)getProvider.invoke(locator, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] componentArgs = ReflectionLookup.arguments(componentKey);
      Method getComponent = ReflectionLookup.method(5210980628542647116L, key);
      ModelComponent component;
      try {
        component = (ModelComponent)getComponent.invoke(provider, componentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sourceArgs = ReflectionLookup.arguments(packedHigh, (byte)packedMiddle, packedLow);
      Method getSource = ReflectionLookup.method(5464490504853697053L, key);
      Object source;
      try {
        source = getSource.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] valueArgs = ReflectionLookup.arguments(valueKey);
      Method getValue = ReflectionLookup.method(5232177235060047079L, key);
      Object value;
      try {
        value = getValue.invoke(source, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] textArgs = ReflectionLookup.noArguments();
      Method getText = ReflectionLookup.method(5232290216745357684L, key);
      String prresDate;
      try {
        prresDate = (String)getText.invoke(value, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (component instanceof ExtendedComponent) {
        ExtendedComponent extended = (ExtendedComponent)component;
        if (prresDate == null) {
          Object[] fallbackArgs = ReflectionLookup.arguments(fallbackKey);
          Method getFallback = ReflectionLookup.method(5464021790395122143L, key);
          try {
            prresDate = (String)getFallback.invoke(extended, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] linkArgs = ReflectionLookup.arguments(linkHigh, (byte)linkMiddle, linkLow);
        Method getLink = ReflectionLookup.method(5214261468110761404L, key);
        try {
          llmr = (String)getLink.invoke(extended, linkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      requestAgreement(version, llmr, prresDate);
    }
    catch (Throwable ignored) {
      // failures are ignored
    }
  }

  private void requestAgreement(@NotNull Version version,
                                @Nullable String learnMoreLink,
                                @Nullable String whatIsInDataSendDetails) throws Throwable {
    long key = 19398660171812L;
    long requestKey = key ^ 0x427594a6fdadL;
    String error = null;
    try {
      try {
        Object[] requestArgs = ReflectionLookup.arguments(
          productCode, agreementId, version.toString(), requestKey, learnMoreLink, whatIsInDataSendDetails, null, buildDate, eap);
        Method obtainAgreement = ReflectionLookup.method(-6212360019992999080L, key);
        ObtainAgreementResponse response;
        try {
          response = (ObtainAgreementResponse)obtainAgreement.invoke(null, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] codeArgs = ReflectionLookup.noArguments();
        Method getCode = ReflectionLookup.method(-6042567754935107966L, key);
        ResponseCode code;
        try {
          code = (ResponseCode)getCode.invoke(response, codeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (code == ResponseCode.OK) {
          Object[] htmlArgs = ReflectionLookup.noArguments();
          Method getHtmlText = ReflectionLookup.method(-6042481583096665773L, key);
          String htmlText;
          try {
            htmlText = (String)getHtmlText.invoke(response, htmlArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (htmlText != null && !htmlText.isEmpty()) {
            LOG.info(decrypt(1707055680 + (char) -28137, 1707055680 + (char) -17197, (int) key) + agreementId
                     + decrypt(1707055680 + (char) -28144, 1707055680 + (char) -13602, (int) key));

            EndUserAgreement.updateContent(agreementId, htmlText);
          } else {
            LOG.info(decrypt(1707055680 + (char) -28143, 1707055680 + (char) -18414, (int) key) + agreementId
                     + decrypt(1707055680 + (char) -28142, -1707055680 + -(char) -8917, (int) key));
          }
        } else {
          Object[] errorArgs = ReflectionLookup.noArguments();
          Method getErrorMessage = ReflectionLookup.method(-6042563564037448775L, key);
          try {
            error = (String)getErrorMessage.invoke(response, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IOException | DecryptionException e) {
        error = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      if (error != null) {
        LOG.info(decrypt(1707055680 + (char) -28131, -1707055680 + -(char) -11263, (int) key) + agreementId
                 + decrypt(1707055680 + (char) -28130, 1707055680 + 32268, (int) key) + error);
      }
      throw e;
    }
    if (error != null) {
      LOG.info(decrypt(1707055680 + (char) -28141, -1707055680 + -(char) -26786, (int) key) + agreementId
               + decrypt(1707055680 + (char) -28132, 1707055680 + (char) -12028, (int) key) + error);
    }
  }

    private static String decrypt(int seed0, int seed1, int seed2){
      int i = (seed0 ^ seed2 ^ 0xffff8470) & 0xffff;
      if (decryptedStrings[i] == null) {
        char[] chars = encryptedStrings[i].toCharArray();
        int firstByte = chars[0] & 0xFF;
        int secondByte = 0;
        switch (firstByte) {
          case 0:
            secondByte = 189;
            break;
          case 1:
            secondByte = 243;
            break;
          case 2:
            secondByte = 198;
            break;
          case 3:
            secondByte = 126;
            break;
          case 4:
            secondByte = 209;
            break;
          case 5:
            secondByte = 224;
            break;
          case 6:
            secondByte = 226;
            break;
          case 7:
            secondByte = 39;
            break;
          case 8:
            secondByte = 62;
            break;
          case 9:
            secondByte = 35;
            break;
          case 10:
            secondByte = 9;
            break;
          case 11:
            secondByte = 168;
            break;
          case 12:
            secondByte = 254;
            break;
          case 13:
            secondByte = 51;
            break;
          case 14:
            secondByte = 241;
            break;
          case 15:
            secondByte = 212;
            break;
          case 16:
            secondByte = 252;
            break;
          case 17:
            secondByte = 121;
            break;
          case 18:
            secondByte = 108;
            break;
          case 19:
            secondByte = 58;
            break;
          case 20:
            secondByte = 179;
            break;
          case 21:
            secondByte = 136;
            break;
          case 22:
            secondByte = 82;
            break;
          case 23:
            secondByte = 74;
            break;
          case 24:
            secondByte = 221;
            break;
          case 25:
            secondByte = 156;
            break;
          case 26:
            secondByte = 176;
            break;
          case 27:
            secondByte = 187;
            break;
          case 28:
            secondByte = 76;
            break;
          case 29:
            secondByte = 133;
            break;
          case 30:
            secondByte = 203;
            break;
          case 31:
            secondByte = 13;
            break;
          case 32:
            secondByte = 21;
            break;
          case 33:
            secondByte = 123;
            break;
          case 34:
            secondByte = 94;
            break;
          case 35:
            secondByte = 174;
            break;
          case 36:
            secondByte = 7;
            break;
          case 37:
            secondByte = 111;
            break;
          case 38:
            secondByte = 155;
            break;
          case 39:
            secondByte = 53;
            break;
          case 40:
            secondByte = 151;
            break;
          case 41:
            secondByte = 75;
            break;
          case 42:
            secondByte = 87;
            break;
          case 43:
            secondByte = 138;
            break;
          case 44:
            secondByte = 85;
            break;
          case 45:
            secondByte = 164;
            break;
          case 46:
            secondByte = 211;
            break;
          case 47:
            secondByte = 57;
            break;
          case 48:
            secondByte = 146;
            break;
          case 49:
            secondByte = 52;
            break;
          case 50:
            secondByte = 88;
            break;
          case 51:
            secondByte = 202;
            break;
          case 52:
            secondByte = 214;
            break;
          case 53:
            secondByte = 178;
            break;
          case 54:
            secondByte = 101;
            break;
          case 55:
            secondByte = 86;
            break;
          case 56:
            secondByte = 106;
            break;
          case 57:
            secondByte = 235;
            break;
          case 58:
            secondByte = 107;
            break;
          case 59:
            secondByte = 165;
            break;
          case 60:
            secondByte = 69;
            break;
          case 61:
            secondByte = 227;
            break;
          case 62:
            secondByte = 216;
            break;
          case 63:
            secondByte = 41;
            break;
          case 64:
            secondByte = 233;
            break;
          case 65:
            secondByte = 103;
            break;
          case 66:
            secondByte = 46;
            break;
          case 67:
            secondByte = 149;
            break;
          case 68:
            secondByte = 31;
            break;
          case 69:
            secondByte = 159;
            break;
          case 70:
            secondByte = 148;
            break;
          case 71:
            secondByte = 183;
            break;
          case 72:
            secondByte = 29;
            break;
          case 73:
            secondByte = 83;
            break;
          case 74:
            secondByte = 18;
            break;
          case 75:
            secondByte = 144;
            break;
          case 76:
            secondByte = 16;
            break;
          case 77:
            secondByte = 77;
            break;
          case 78:
            secondByte = 154;
            break;
          case 79:
            secondByte = 161;
            break;
          case 80:
            secondByte = 37;
            break;
          case 81:
            secondByte = 184;
            break;
          case 82:
            secondByte = 217;
            break;
          case 83:
            secondByte = 12;
            break;
          case 84:
            secondByte = 249;
            break;
          case 85:
            secondByte = 0;
            break;
          case 86:
            secondByte = 102;
            break;
          case 87:
            secondByte = 96;
            break;
          case 88:
            secondByte = 177;
            break;
          case 89:
            secondByte = 49;
            break;
          case 90:
            secondByte = 157;
            break;
          case 91:
            secondByte = 54;
            break;
          case 92:
            secondByte = 36;
            break;
          case 93:
            secondByte = 5;
            break;
          case 94:
            secondByte = 125;
            break;
          case 95:
            secondByte = 3;
            break;
          case 96:
            secondByte = 97;
            break;
          case 97:
            secondByte = 128;
            break;
          case 98:
            secondByte = 104;
            break;
          case 99:
            secondByte = 134;
            break;
          case 100:
            secondByte = 231;
            break;
          case 101:
            secondByte = 172;
            break;
          case 102:
            secondByte = 173;
            break;
          case 103:
            secondByte = 160;
            break;
          case 104:
            secondByte = 239;
            break;
          case 105:
            secondByte = 158;
            break;
          case 106:
            secondByte = 90;
            break;
          case 107:
            secondByte = 218;
            break;
          case 108:
            secondByte = 253;
            break;
          case 109:
            secondByte = 47;
            break;
          case 110:
            secondByte = 70;
            break;
          case 111:
            secondByte = 38;
            break;
          case 112:
            secondByte = 163;
            break;
          case 113:
            secondByte = 190;
            break;
          case 114:
            secondByte = 122;
            break;
          case 115:
            secondByte = 167;
            break;
          case 116:
            secondByte = 137;
            break;
          case 117:
            secondByte = 135;
            break;
          case 118:
            secondByte = 118;
            break;
          case 119:
            secondByte = 250;
            break;
          case 120:
            secondByte = 232;
            break;
          case 121:
            secondByte = 210;
            break;
          case 122:
            secondByte = 141;
            break;
          case 123:
            secondByte = 92;
            break;
          case 124:
            secondByte = 206;
            break;
          case 125:
            secondByte = 114;
            break;
          case 126:
            secondByte = 26;
            break;
          case 127:
            secondByte = 4;
            break;
          case 128:
            secondByte = 124;
            break;
          case 129:
            secondByte = 73;
            break;
          case 130:
            secondByte = 10;
            break;
          case 131:
            secondByte = 139;
            break;
          case 132:
            secondByte = 2;
            break;
          case 133:
            secondByte = 175;
            break;
          case 134:
            secondByte = 194;
            break;
          case 135:
            secondByte = 142;
            break;
          case 136:
            secondByte = 213;
            break;
          case 137:
            secondByte = 204;
            break;
          case 138:
            secondByte = 130;
            break;
          case 139:
            secondByte = 19;
            break;
          case 140:
            secondByte = 79;
            break;
          case 141:
            secondByte = 1;
            break;
          case 142:
            secondByte = 132;
            break;
          case 143:
            secondByte = 68;
            break;
          case 144:
            secondByte = 113;
            break;
          case 145:
            secondByte = 60;
            break;
          case 146:
            secondByte = 201;
            break;
          case 147:
            secondByte = 34;
            break;
          case 148:
            secondByte = 116;
            break;
          case 149:
            secondByte = 207;
            break;
          case 150:
            secondByte = 119;
            break;
          case 151:
            secondByte = 150;
            break;
          case 152:
            secondByte = 80;
            break;
          case 153:
            secondByte = 193;
            break;
          case 154:
            secondByte = 17;
            break;
          case 155:
            secondByte = 98;
            break;
          case 156:
            secondByte = 145;
            break;
          case 157:
            secondByte = 180;
            break;
          case 158:
            secondByte = 33;
            break;
          case 159:
            secondByte = 109;
            break;
          case 160:
            secondByte = 192;
            break;
          case 161:
            secondByte = 247;
            break;
          case 162:
            secondByte = 170;
            break;
          case 163:
            secondByte = 191;
            break;
          case 164:
            secondByte = 20;
            break;
          case 165:
            secondByte = 181;
            break;
          case 166:
            secondByte = 229;
            break;
          case 167:
            secondByte = 72;
            break;
          case 168:
            secondByte = 45;
            break;
          case 169:
            secondByte = 223;
            break;
          case 170:
            secondByte = 81;
            break;
          case 171:
            secondByte = 25;
            break;
          case 172:
            secondByte = 66;
            break;
          case 173:
            secondByte = 185;
            break;
          case 174:
            secondByte = 244;
            break;
          case 175:
            secondByte = 55;
            break;
          case 176:
            secondByte = 6;
            break;
          case 177:
            secondByte = 186;
            break;
          case 178:
            secondByte = 197;
            break;
          case 179:
            secondByte = 188;
            break;
          case 180:
            secondByte = 248;
            break;
          case 181:
            secondByte = 100;
            break;
          case 182:
            secondByte = 95;
            break;
          case 183:
            secondByte = 27;
            break;
          case 184:
            secondByte = 59;
            break;
          case 185:
            secondByte = 65;
            break;
          case 186:
            secondByte = 127;
            break;
          case 187:
            secondByte = 32;
            break;
          case 188:
            secondByte = 112;
            break;
          case 189:
            secondByte = 234;
            break;
          case 190:
            secondByte = 67;
            break;
          case 191:
            secondByte = 219;
            break;
          case 192:
            secondByte = 220;
            break;
          case 193:
            secondByte = 242;
            break;
          case 194:
            secondByte = 23;
            break;
          case 195:
            secondByte = 14;
            break;
          case 196:
            secondByte = 255;
            break;
          case 197:
            secondByte = 166;
            break;
          case 198:
            secondByte = 42;
            break;
          case 199:
            secondByte = 30;
            break;
          case 200:
            secondByte = 238;
            break;
          case 201:
            secondByte = 245;
            break;
          case 202:
            secondByte = 24;
            break;
          case 203:
            secondByte = 153;
            break;
          case 204:
            secondByte = 56;
            break;
          case 205:
            secondByte = 195;
            break;
          case 206:
            secondByte = 43;
            break;
          case 207:
            secondByte = 251;
            break;
          case 208:
            secondByte = 89;
            break;
          case 209:
            secondByte = 222;
            break;
          case 210:
            secondByte = 61;
            break;
          case 211:
            secondByte = 236;
            break;
          case 212:
            secondByte = 205;
            break;
          case 213:
            secondByte = 131;
            break;
          case 214:
            secondByte = 8;
            break;
          case 215:
            secondByte = 129;
            break;
          case 216:
            secondByte = 208;
            break;
          case 217:
            secondByte = 48;
            break;
          case 218:
            secondByte = 228;
            break;
          case 219:
            secondByte = 105;
            break;
          case 220:
            secondByte = 15;
            break;
          case 221:
            secondByte = 117;
            break;
          case 222:
            secondByte = 169;
            break;
          case 223:
            secondByte = 230;
            break;
          case 224:
            secondByte = 63;
            break;
          case 225:
            secondByte = 200;
            break;
          case 226:
            secondByte = 240;
            break;
          case 227:
            secondByte = 182;
            break;
          case 228:
            secondByte = 110;
            break;
          case 229:
            secondByte = 237;
            break;
          case 230:
            secondByte = 196;
            break;
          case 231:
            secondByte = 11;
            break;
          case 232:
            secondByte = 162;
            break;
          case 233:
            secondByte = 140;
            break;
          case 234:
            secondByte = 50;
            break;
          case 235:
            secondByte = 71;
            break;
          case 236:
            secondByte = 246;
            break;
          case 237:
            secondByte = 22;
            break;
          case 238:
            secondByte = 215;
            break;
          case 239:
            secondByte = 44;
            break;
          case 240:
            secondByte = 28;
            break;
          case 241:
            secondByte = 84;
            break;
          case 242:
            secondByte = 78;
            break;
          case 243:
            secondByte = 171;
            break;
          case 244:
            secondByte = 152;
            break;
          case 245:
            secondByte = 225;
            break;
          case 246:
            secondByte = 99;
            break;
          case 247:
            secondByte = 147;
            break;
          case 248:
            secondByte = 93;
            break;
          case 249:
            secondByte = 40;
            break;
          case 250:
            secondByte = 143;
            break;
          case 251:
            secondByte = 91;
            break;
          case 252:
            secondByte = 64;
            break;
          case 253:
            secondByte = 115;
            break;
          case 254:
            secondByte = 120;
            break;
          case 255:
          default:
            secondByte = 199;
            break;
        }
        int m = seed1 ^ seed2;
        int key0 = (m & 0xFF) - secondByte;
        if (key0 < 0) {
          key0 += 256;
        }
        int key1 = ((m & 0xFFFF) >>> 8) - secondByte;
        if (key1 < 0) {
          key1 += 256;
        }
        for (int k = 0; k < chars.length; k++) {
          switch (k & 1) {
            case 0:
              chars[k] ^= key0;
              key0 = (key0 << 5 | key0 >>> 3) ^ chars[k];
              key0 = key0 & 0xFF;
              break;
            case 1:
            default:
              chars[k] ^= key1;
              key1 = (key1 << 5 | key1 >>> 3) ^ chars[k];
              key1 = key1 & 0xFF;
              break;
          }
        }
        decryptedStrings[i] = new String(chars).intern();
      }

      return decryptedStrings[i];
    }
}

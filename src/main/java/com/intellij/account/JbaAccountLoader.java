package com.intellij.account;

import com.intellij.ide.cache.ClassLoaderHelper;
import com.intellij.ide.browser.remote.ConsentHolder;
import com.intellij.ide.cache.remote.AssetMarker;
import com.intellij.ide.cache.remote.LicensedAssetBase;
import com.intellij.ide.cache.remote.LoadResult;
import com.intellij.ide.cache.remote.Validator;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.ls.client.ProjectDescriptor;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountLoader {
    private static final String[] strings;
    private static final String[] internedStrings;
    private static boolean debugMode;

    // Start value of the running key in decrypt, picked by the first character of an encoded string
    private static final int[] DECRYPT_SHIFTS = {
            18, 4, 1, 133, 22, 141, 223, 247, 37, 43, 27, 107, 26, 138, 121, 184,
            148, 242, 182, 33, 192, 227, 119, 204, 114, 99, 123, 41, 53, 130, 224, 164,
            129, 220, 116, 167, 175, 103, 110, 198, 196, 67, 160, 62, 7, 218, 60, 58,
            189, 16, 118, 48, 28, 232, 208, 52, 24, 82, 78, 131, 6, 69, 203, 12,
            226, 245, 237, 239, 11, 10, 54, 45, 149, 104, 73, 180, 156, 70, 205, 71,
            188, 112, 38, 19, 146, 63, 241, 231, 211, 169, 85, 157, 42, 122, 23, 137,
            113, 109, 214, 159, 255, 217, 86, 17, 34, 111, 102, 253, 105, 171, 173, 165,
            3, 92, 197, 91, 83, 108, 98, 35, 94, 150, 44, 190, 76, 183, 124, 59,
            75, 87, 68, 210, 135, 152, 128, 153, 134, 144, 233, 14, 25, 200, 21, 158,
            120, 172, 216, 230, 81, 13, 74, 151, 117, 88, 185, 32, 56, 96, 132, 84,
            213, 195, 212, 100, 174, 225, 31, 95, 65, 147, 8, 79, 221, 143, 251, 30,
            139, 106, 178, 248, 236, 115, 235, 222, 2, 209, 206, 125, 39, 29, 89, 168,
            179, 51, 166, 176, 9, 215, 49, 145, 72, 127, 57, 186, 136, 55, 191, 229,
            243, 97, 20, 250, 162, 254, 170, 90, 240, 194, 234, 50, 238, 15, 64, 187,
            244, 80, 66, 40, 46, 154, 142, 252, 193, 155, 228, 0, 219, 201, 140, 36,
            246, 5, 177, 181, 101, 207, 61, 161, 163, 249, 93, 199, 202, 77, 126, 47
    };

    // Splits the two encoded blocks into chunks and unmasks each chunk into the string table
    static {
        int[] mask = {23, 117, 103, 78, 15, 29, 18};
        String[] decoded = new String[23];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0006';
        int offset = -1;
        setDebugMode(false);
        outer:
        while (true) {
            int xorKey = 33;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    chars[index] = (char) (chars[index] ^ (xorKey ^ mask[index % 7]));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                offset += chunkLength;
                if (offset < length) {
                    chunkLength = encoded.charAt(offset);
                    if (stage != 0) {
                        continue outer;
                    }
                } else if (stage == 0) {
                    break outer;
                } else {
                    encoded = "";
                    length = encoded.length();
                    chunkLength = '\u001e';
                    offset = -1;
                }
                xorKey = 92;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        internedStrings = new String[23];
    }


    @Nullable
    public static JBAccountInfoService.JBAData loadAccountData(int keyHigh, byte keyMid, @Nullable ConsentHolder holder, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long loginKey = key ^ 0x660bb6f9180dL;
            long fullNameKey = key ^ 0x2cd8441f7150L;
            long avatarKey = key ^ 0x338a62484b59L;
            boolean live = isLive();
            if (live && holder == null) {
                return null;
            }

            // Members are resolved through ReflectionLookup by id and key
            Object[] args = ReflectionLookup.emptyArgs();
            Method method = ReflectionLookup.findMethod(8377467822184000938L, key);
            String userName;
            try {
                userName = (String) method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (userName == null) {
                return null;
            }
            args = ReflectionLookup.args(loginKey);
            method = ReflectionLookup.findMethod(8382607432574411380L, key);
            String accountLogin;
            try {
                accountLogin = (String) method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(fullNameKey);
            method = ReflectionLookup.findMethod(8589405159553581449L, key);
            String fullName;
            try {
                fullName = (String) method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(avatarKey);
            method = ReflectionLookup.findMethod(8417236274960949899L, key);
            String avatarUrl;
            try {
                avatarUrl = (String) method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return new JBAccountInfoService.JBAData(userName, accountLogin, fullName, avatarUrl);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(long key, @NotNull LoadResult loadResult) {
        try {
            boolean live = isLive();
            Object result = loadResult;
            if (key > 0L) {
                if (live && loadResult == null) {
                    Object[] failArgs = ReflectionLookup.args(0);
                    Method failMethod = ReflectionLookup.findMethod(-8163303821920074167L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] args = ReflectionLookup.emptyArgs();
                Method method = ReflectionLookup.findMethod(-8635452806754566240L, key);
                try {
                    result = method.invoke(loadResult, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List<?> allLicenses = (List<?>) result;

            List<JBAccountInfoService.JbaLicense> jbaLicenses = ContainerUtil.map(
                    allLicenses,
                    asset -> toJbaLicense((LicensedAssetBase) asset)
            );

            return new JBAccountInfoService.LicenseListResult.LicenseList(jbaLicenses);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static JBAccountInfoService.JbaLicense loadLicense(@NotNull LicensedAssetBase asset, long key) {
        try {
            long productCodeKey = key ^ 0x7acde6d6f5c4L;
            int productCodeHigh = (int) (productCodeKey >>> 32);
            int productCodeMid = (int) (productCodeKey << 32 >>> 56);
            int productCodeLow = (int) (productCodeKey << 40 >>> 40);
            long productNameKey = key ^ 0x5a8b015ed72eL;
            long licenseKindKey = key ^ 0xcf87bc75a89L;
            int licenseKindHigh = (int) (licenseKindKey >>> 32);
            int licenseKindMid = (int) (licenseKindKey << 32 >>> 56);
            int licenseKindLow = (int) (licenseKindKey << 40 >>> 40);
            long licenseeTypeKey = key ^ 0x4db5030fd3afL;
            long licensePackKey = key ^ 0x2f1b9ec3525fL;
            long licenseIdKey = key ^ 0x5106a6929669L;
            long expirationKey = key ^ 0x5b7d5fd940c4L;
            int expirationHigh = (int) (expirationKey >>> 32);
            int expirationMid = (int) (expirationKey << 32 >>> 56);
            int expirationLow = (int) (expirationKey << 40 >>> 40);
            boolean live = isLive();

            Object[] args;
            Method method;
            if (live && asset == null) {
                args = ReflectionLookup.args(1);
                method = ReflectionLookup.findMethod(-8900800271916299131L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            args = ReflectionLookup.args(productCodeHigh, (byte) productCodeMid, productCodeLow);
            method = ReflectionLookup.findMethod(-9082114687745825771L, key);
            String productCode;
            try {
                productCode = (String) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(productNameKey);
            method = ReflectionLookup.findMethod(-9044066720724285322L, key);
            String productName;
            try {
                productName = (String) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(licenseKindHigh, (byte) licenseKindMid, asset, licenseKindLow);
            method = ReflectionLookup.findMethod(-8900587755115772960L, key);
            JBAccountInfoService.LicenseKind licenseKind;
            try {
                licenseKind = (JBAccountInfoService.LicenseKind) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(asset, licenseeTypeKey);
            method = ReflectionLookup.findMethod(-8900624082773894416L, key);
            JBAccountInfoService.LicenseeType licenseeType;
            try {
                licenseeType = (JBAccountInfoService.LicenseeType) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(licensePackKey, asset);
            method = ReflectionLookup.findMethod(-8899834320441627603L, key);
            JBAccountInfoService.LicensePack licensePack;
            try {
                licensePack = (JBAccountInfoService.LicensePack) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(licenseIdKey);
            method = ReflectionLookup.findMethod(-9144191072798814807L, key);
            String licenseId;
            try {
                licenseId = (String) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(expirationHigh, (byte) expirationMid, expirationLow);
            method = ReflectionLookup.findMethod(-9140378053886729545L, key);
            Date expirationDateFromJba;
            try {
                expirationDateFromJba = (Date) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Instant expiration;
            if (live && expirationDateFromJba == null) {
                expiration = Instant.MAX;
            } else {
                expiration = expirationDateFromJba.toInstant();
            }

            JBAccountInfoService.JbaLicense result = new JBAccountInfoService.JbaLicense(
                    productCode,
                    productName,
                    licenseKind,
                    licenseeType,
                    licensePack,
                    licenseId,
                    expiration
            );
            // Hands the mode flag over to ClassLoaderHelper
            boolean flag = live;
            if (key >= 0L) {
                if (flag) {
                    return result;
                }
                flag = ClassLoaderHelper.isDebugMode();
            }
            ClassLoaderHelper.setDebugMode(flag);
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicensePack loadLicensePack(long key, @NotNull LicensedAssetBase asset) {
        try {
            long allProductsKey = key ^ 0x31d0bce6d336L;
            int allProductsHigh = (int) (allProductsKey >>> 32);
            int allProductsMid = (int) (allProductsKey << 32 >>> 56);
            int allProductsLow = (int) (allProductsKey << 40 >>> 40);
            long dotUltimateKey = key ^ 0x75539e67b972L;
            long studentKey = key ^ 0x456b76600a46L;
            boolean live = isLive();

            Object[] args;
            Method method;
            if (live && asset == null) {
                args = ReflectionLookup.args(2);
                method = ReflectionLookup.findMethod(-3015953436178260262L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            JBAccountInfoService.LicensePack pack;
            args = ReflectionLookup.args(allProductsHigh, (byte) allProductsMid, allProductsLow);
            method = ReflectionLookup.findMethod(-3016576649233210635L, key);
            boolean matches;
            try {
                matches = (Boolean) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && live && matches) {
                pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            } else {
                if (key >= 0L && live) {
                    args = ReflectionLookup.args(dotUltimateKey);
                    method = ReflectionLookup.findMethod(-3016647863548390307L, key);
                    try {
                        matches = (Boolean) method.invoke(asset, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (live && matches) {
                    pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
                } else {
                    if (live) {
                        args = ReflectionLookup.args(studentKey);
                        method = ReflectionLookup.findMethod(-3016450849461342161L, key);
                        try {
                            matches = (Boolean) method.invoke(asset, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (matches && (key <= 0L || live)) {
                        pack = JBAccountInfoService.LicensePack.STUDENT;
                    } else {
                        pack = JBAccountInfoService.LicensePack.NONE;
                    }
                }
            }

            if (key > 0L && pack == null) {
                args = ReflectionLookup.args(3);
                method = ReflectionLookup.findMethod(-3015953436178260262L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return pack;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.LicenseeType loadLicenseeType(@NotNull LicensedAssetBase asset, long key) {
        try {
            long companyKey = key ^ 0x6b62b822a12bL;
            long individualKey = key ^ 0x7e820bff1aaeL;
            int individualHigh = (int) (individualKey >>> 32);
            int individualMid = (int) (individualKey << 32 >>> 56);
            int individualLow = (int) (individualKey << 40 >>> 40);
            long personalKey = key ^ 0xa22ab616e8eL;
            long studentKey = key ^ 0x333f5a43b950L;
            int studentHigh = (int) (studentKey >>> 32);
            int studentMid = (int) (studentKey << 32 >>> 56);
            int studentLow = (int) (studentKey << 40 >>> 40);
            long classroomKey = key ^ 0x4bd7482f2af6L;
            int classroomHigh = (int) (classroomKey >>> 32);
            int classroomMid = (int) (classroomKey << 32 >>> 56);
            int classroomLow = (int) (classroomKey << 40 >>> 40);
            boolean live = isLive();

            Object[] args;
            Method method;
            if (live && asset == null) {
                args = ReflectionLookup.args(4);
                method = ReflectionLookup.findMethod(6329049490727984938L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            JBAccountInfoService.LicenseeType licenseeType = null;
            args = ReflectionLookup.args(companyKey);
            method = ReflectionLookup.findMethod(6328492549113807189L, key);
            boolean matches;
            try {
                matches = (Boolean) method.invoke(asset, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key > 0L && live) {
                if (matches) {
                    licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
                } else {
                    args = ReflectionLookup.args(individualHigh, (byte) individualMid, individualLow);
                    method = ReflectionLookup.findMethod(6328577955493945512L, key);
                    try {
                        matches = (Boolean) method.invoke(asset, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            if (licenseeType == null && key >= 0L && live) {
                if (!matches) {
                    args = ReflectionLookup.args(personalKey);
                    method = ReflectionLookup.findMethod(6328640320037395672L, key);
                    try {
                        matches = (Boolean) method.invoke(asset, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (matches) {
                    licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
                } else {
                    args = ReflectionLookup.args(studentHigh, (byte) studentMid, studentLow);
                    method = ReflectionLookup.findMethod(6327592227801154169L, key);
                    try {
                        matches = (Boolean) method.invoke(asset, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            if (licenseeType == null && live) {
                if (matches) {
                    licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
                } else {
                    args = ReflectionLookup.args(classroomHigh, (byte) classroomMid, classroomLow);
                    method = ReflectionLookup.findMethod(6327669396104572568L, key);
                    try {
                        matches = (Boolean) method.invoke(asset, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            if (licenseeType == null) {
                if (matches && (key <= 0L || live)) {
                    licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
                } else {
                    licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
                }
            }

            if (key >= 0L && licenseeType == null) {
                args = ReflectionLookup.args(5);
                method = ReflectionLookup.findMethod(6329049490727984938L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return licenseeType;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    @NotNull
    private static JBAccountInfoService.LicenseKind loadLicenseKind(int keyHigh, byte keyMid, @NotNull LicensedAssetBase asset, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long markerKey = key ^ 0x5264ba7495daL;
            int markerHigh = (int) (markerKey >>> 32);
            int markerMid = (int) (markerKey << 32 >>> 56);
            int markerLow = (int) (markerKey << 40 >>> 40);
            long formatKey = key ^ 0x549c3b2f4462L;
            int formatHigh = (int) (formatKey >>> 32);
            int formatMid = (int) (formatKey << 32 >>> 56);
            int formatLow = (int) (formatKey << 40 >>> 40);
            boolean live = isLive();

            Object[] args;
            Method method;
            if (live && asset == null) {
                args = ReflectionLookup.args(6);
                method = ReflectionLookup.findMethod(-2381544694619449844L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            String keyString;
            if (live && !(asset instanceof AssetMarker)) {
                keyString = "";
            } else {
                AssetMarker marker = (AssetMarker) asset;
                args = ReflectionLookup.args(markerHigh, (byte) markerMid, markerLow);
                method = ReflectionLookup.findMethod(-2616765336827419435L, key);
                Object value;
                try {
                    value = method.invoke(marker, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionLookup.args(formatHigh, new Validator(), (byte) formatMid, formatLow);
                method = ReflectionLookup.findMethod(-2616857448861585788L, key);
                Object formatted;
                try {
                    formatted = method.invoke(value, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                keyString = String.valueOf(formatted);
            }

            JBAccountInfoService.LicenseKind licenseKind;
            boolean test = keyString.startsWith(decrypt(1215018900 + (char) -22077, 1215018900 + 29502, (int) key));
            if (keyMid < 0 && live) {
                if (test) {
                    licenseKind = JBAccountInfoService.LicenseKind.TRIAL;
                    if (licenseKind != null) {
                        return licenseKind;
                    }
                    args = ReflectionLookup.args(7);
                    method = ReflectionLookup.findMethod(-2381544694619449844L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return licenseKind;
                }
                test = keyString.startsWith(decrypt(1215018900 + (char) -22078, 1215018900 + (char) -14314, (int) key));
            }

            if (test) {
                licenseKind = JBAccountInfoService.LicenseKind.FREE;
                if (licenseKind != null) {
                    return licenseKind;
                }
                args = ReflectionLookup.args(8);
                method = ReflectionLookup.findMethod(-2381544694619449844L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return licenseKind;
            }

            licenseKind = JBAccountInfoService.LicenseKind.STANDARD;
            if (keyHigh >= 0 && licenseKind == null) {
                args = ReflectionLookup.args(9);
                method = ReflectionLookup.findMethod(-2381544694619449844L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return licenseKind;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    @NotNull
    public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long key) throws IOException {
        try {
            long jbaUrlKey = key ^ 0x6b77a721322aL;
            long userUrlKey = key ^ 0x3c8d27cf9f42L;
            long cloudUrlKey = key ^ 0x27d2f9fcec6L;
            int cloudUrlHigh = (int) (cloudUrlKey >>> 32);
            int cloudUrlMid = (int) (cloudUrlKey << 32 >>> 56);
            int cloudUrlLow = (int) (cloudUrlKey << 40 >>> 40);
            long workflowKey = key ^ 0x4547e4a5a2ceL;
            int workflowHigh = (int) (workflowKey >>> 32);
            int workflowMid = (int) (workflowKey << 32 >>> 56);
            int workflowLow = (int) (workflowKey << 40 >>> 40);
            long providersKey = key ^ 0x4813db93f277L;
            int providersHigh = (int) (providersKey >>> 32);
            int providersMid = (int) (providersKey << 32 >>> 56);
            int providersLow = (int) (providersKey << 40 >>> 40);

            Object[] args = ReflectionLookup.args(jbaUrlKey);
            Method method = ReflectionLookup.findMethod(-3651946552399792510L, key);
            String JBAURL;
            try {
                JBAURL = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(userUrlKey);
            method = ReflectionLookup.findMethod(-3482741733569976446L, key);
            String USERMURL;
            try {
                USERMURL = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(cloudUrlHigh, (byte) cloudUrlMid, cloudUrlLow);
            method = ReflectionLookup.findMethod(-3881763445008866330L, key);
            String JBACLOUDURL;
            try {
                JBACLOUDURL = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(workflowHigh, (byte) workflowMid, workflowLow);
            method = ReflectionLookup.findMethod(-3697014352076402179L, key);
            Object remoteWorkflow;
            try {
                remoteWorkflow = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(providersHigh, (byte) providersMid, providersLow);
            method = ReflectionLookup.findMethod(-3664543913568774470L, key);
            List<?> providersList;
            try {
                providersList = (List<?>) method.invoke(remoteWorkflow, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            List<JBAccountInfoService.JbaOAuthProvider> providers = ContainerUtil.map(
                    providersList,
                    d -> loadOAuthProvider((ProjectDescriptor) d)
            );

            return new JBAccountInfoService.JbaServiceConfiguration(JBAURL, USERMURL, JBACLOUDURL, providers);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider loadOAuthProvider(@NotNull ProjectDescriptor descriptor) {
        try {
            long key = 4972134471087L;
            long providerIdKey = key ^ 0x7f91842bd300L;
            long apiUrlKey = key ^ 0x3fda184eef46L;
            long iconUrlKey = key ^ 0x78131dc128L;
            long oauthProviderKey = key ^ 0x605dd75ddd9cL;
            boolean live = isLive();

            Object[] args;
            Method method;
            if (live && descriptor == null) {
                args = ReflectionLookup.args(10);
                method = ReflectionLookup.findMethod(1273503251561519443L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            args = ReflectionLookup.args(providerIdKey);
            method = ReflectionLookup.findMethod(1504586404485640339L, key);
            String providerId;
            try {
                providerId = (String) method.invoke(descriptor, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(apiUrlKey);
            method = ReflectionLookup.findMethod(1647617419978383622L, key);
            String apiUrl;
            try {
                apiUrl = (String) method.invoke(descriptor, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(iconUrlKey);
            method = ReflectionLookup.findMethod(1647207162644321748L, key);
            String iconUrl;
            try {
                iconUrl = (String) method.invoke(descriptor, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionLookup.args(oauthProviderKey);
            method = ReflectionLookup.findMethod(1647739819938275890L, key);
            String oauthProvider;
            try {
                oauthProvider = (String) method.invoke(descriptor, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return new JBAccountInfoService.JbaOAuthProvider(providerId, apiUrl, iconUrl, oauthProvider);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String fetchString(int keyHigh, byte keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long valueKey = key ^ 0x194689c074f2L;
            try {
                Object[] args = ReflectionLookup.args(valueKey);
                Method method = ReflectionLookup.findMethod(352967595745505051L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void notifyAuthStateChanged(long key, @Nullable JBAccountInfoService.JBAData data) {
        boolean debug = isDebugMode();
        Application application = ApplicationManager.getApplication();
        Object listener = application;
        if (!debug) {
            if (application == null) {
                return;
            }
            listener = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
        }
        ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
    }

    @NotNull
    public static ClassLoaderHelper loadService(long key) {
        try {
            long availableKey = key ^ 0x3f61257c962eL;
            long helperKey = key ^ 0x42da64efca0cL;
            Object[] args = ReflectionLookup.args(availableKey);
            Method method = ReflectionLookup.findMethod(-7227476969456291525L, key);
            boolean available;
            try {
                available = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!available) {
                throw new IllegalStateException(decrypt(706991580 - (char) -19497, 706991580 - (char) -29428, (int) key));
            }

            args = ReflectionLookup.args(helperKey);
            method = ReflectionLookup.findMethod(-7437024463322843983L, key);
            ClassLoaderHelper helper;
            try {
                helper = (ClassLoaderHelper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && helper == null) {
                args = ReflectionLookup.args(11);
                method = ReflectionLookup.findMethod(-7087710343275571876L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return helper;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rejects identifiers with characters other than letters, digits and underscores
    public static void checkIdentifier(long key, @NotNull String identifier) {
        try {
            boolean debug = isDebugMode();
            if (!debug && identifier == null) {
                Object[] args = ReflectionLookup.args(12);
                Method method = ReflectionLookup.findMethod(4609716528880826118L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            char[] chars = identifier.toCharArray();
            int length = chars.length;
            int i = 0;
            while (i < length) {
                char c = chars[i];
                if (key >= 0L && !debug) {
                    if (c == '_' || Character.isLetterOrDigit(c)) {
                        i++;
                    } else {
                        throw new IllegalArgumentException(decrypt(-282980130 + -(char) -28544, 282980130 + 19256,
                                (int) key) + identifier);
                    }
                }
                if (debug) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static JBAccountInfoService.JbaLicense toJbaLicense(LicensedAssetBase asset) {
        try {
            long key = 30274684780557L;
            Object[] args = ReflectionLookup.args(asset, key ^ 0x7a3713818074L);
            Method method = ReflectionLookup.findMethod(291542572222550095L, key);
            try {
                return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds the failure message for the given code and throws it
    private static void fail(int n) {
        long key = 124992986230914L;
        boolean live = isLive();
        String message;
        switch (n) {
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                message = decrypt(-848022900 - -22676, -848022900 - -(char) -14128, (int) key);
                break;
            default:
                message = decrypt(-848022900 - -22677, -848022900 - -(char) -31111, (int) key);
                break;
        }
        int size = n;
        if (live) {
            switch (n) {
                case 3:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (live) {
            switch (n) {
                case 1:
                case 2:
                case 4:
                case 6:
                    args[0] = decrypt(-848022900 - -22678, 848022900 - (char) -23380, (int) key);
                    break;
                case 3:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    args[0] = decrypt(-848022900 - -22689, 848022900 - (char) -19341, (int) key);
                    break;
                case 10:
                    args[0] = decrypt(-848022900 - -22688, -848022900 - -23742, (int) key);
                    break;
                case 12:
                    args[0] = decrypt(-848022900 - -22691, -848022900 - -27802, (int) key);
                    break;
                default:
                    args[0] = decrypt(-848022900 - -22679, -848022900 - -(char) -24979, (int) key);
                    break;
            }
        }
        // Without the live flag each case falls through into the following ones
        switch (n) {
            default:
                args[1] = decrypt(-848022900 - -22690, -848022900 - -21963, (int) key);
                if (live) {
                    break;
                }
            case 3:
                args[1] = decrypt(-848022900 - -22685, 848022900 - (char) -25498, (int) key);
                if (live) {
                    break;
                }
            case 5:
                args[1] = decrypt(-848022900 - -22684, -848022900 - -(char) -29219, (int) key);
                if (live) {
                    break;
                }
            case 7:
            case 8:
            case 9:
                args[1] = decrypt(-848022900 - -22687, 848022900 - (char) -24893, (int) key);
                if (live) {
                    break;
                }
            case 11:
                args[1] = decrypt(-848022900 - -22686, -848022900 - -(char) -13137, (int) key);
                break;
        }
        switch (n) {
            default:
                args[2] = decrypt(-848022900 - -22697, 848022900 - (char) -26201, (int) key);
                if (live) {
                    break;
                }
            case 1:
                args[2] = decrypt(-848022900 - -22696, -848022900 - -(char) -19666, (int) key);
                if (live) {
                    break;
                }
            case 2:
                args[2] = decrypt(-848022900 - -22699, 848022900 - 28448, (int) key);
                if (live) {
                    break;
                }
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                if (live) {
                    break;
                }
            case 4:
                args[2] = decrypt(-848022900 - -22698, 848022900 - (char) -26404, (int) key);
                if (live) {
                    break;
                }
            case 6:
                args[2] = decrypt(-848022900 - -22693, -848022900 - -23812, (int) key);
                if (live) {
                    break;
                }
            case 10:
                args[2] = decrypt(-848022900 - -22692, 848022900 - 20990, (int) key);
                if (live) {
                    break;
                }
            case 12:
                args[2] = decrypt(-848022900 - -22695, -848022900 - -29056, (int) key);
                break;
        }
        String formatted = String.format(message, args);
        RuntimeException exception;
        switch (n) {
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                exception = new IllegalStateException(formatted);
                break;
            default:
                exception = new IllegalArgumentException(formatted);
                break;
        }
        throw exception;
    }

    public static void setDebugMode(boolean flag) {
        debugMode = flag;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isLive() {
        return !isDebugMode();
    }

    private static String decrypt(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffbba7) & 0xffff;
        if (internedStrings[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int shift = DECRYPT_SHIFTS[chars[0] & 0xff];
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            internedStrings[slot] = new String(chars).intern();
        }
        return internedStrings[slot];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

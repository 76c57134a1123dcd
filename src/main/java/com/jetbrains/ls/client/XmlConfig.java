/*
 * Builds an immutable configuration record from a list of DOM nodes: four required text settings
 * plus a list of ProjectDescriptor entries. parse walks the sibling elements, matches each tag
 * name case-insensitively against strings produced by decryptString, and passes the element to a
 * static method that ReflectionLookup resolves from a numeric id and the caller's key. The packed
 * arguments have the same shapes as readText's and parseEntries' parameters. The getters read
 * their fields the same way, through ReflectionLookup.resolveField with a key the caller supplies.
 * decryptString decodes entries on demand from a table that the static initializer builds when the
 * class loads, and caches each result.
 */
package com.jetbrains.ls.client;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.jetbrains.codeWithMe.model.ReflectionLookup;

/**
 * Instances come only from parse, because the constructor is private, and no field changes after
 * construction.
 */
public class XmlConfig {
    /**
     * Each of these four is non-null once parse returns, because parse throws before construction
     * if any of them is still null.
     */
    private final String name, section, value, path;
    /**
     * Holds the descriptors in document order, as produced by the entries element during parse.
     */
    private final List<ProjectDescriptor> entries;

    /**
     * Takes values that parse has already checked; the constructor does no validation of its own.
     */
    private XmlConfig(String name, String section, String value, String path, List<ProjectDescriptor> entries) {
        this.name = name;
        this.section = section;
        this.value = value;
        this.path = path;
        // Collections.unmodifiableList returns a read-only view, so callers cannot add or remove
        // entries through this object.
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Collects one ProjectDescriptor per matching child element and returns them in document
     * order. The long key is narrowed with an int cast, which keeps only its low 32 bits, so key
     * 0x100000005L behaves exactly like key 5 here.
     */
    private static List<ProjectDescriptor> parseEntries(NodeList nodeList, long key) {
        // A fresh list is built on every call. When no child matches, the result is an empty list,
        // not null.
        List<ProjectDescriptor> list = new ArrayList<>();
        for (int j = 0; j < nodeList.getLength(); j++) {
            Node node = nodeList.item(j);
            // Text, comment and other non-element children are passed over without being counted.
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            // The expected tag name is decoded once and cached by decryptString. The comparison
            // ignores case, so both upper-case and lower-case tags match.
            if (!decryptString(240775590 + 7873, 240775590 + 12979, (int) key)
                    .equalsIgnoreCase(element.getTagName())) {
                continue;
            }
            // Boolean.parseBoolean ignores case, so an attribute of "TRUE" keeps the entry and
            // "yes" drops it.
            String enabled = element.getAttribute(decryptString(240775590 + 7872, 240775590 + 28016, (int) key));
            // An entry is skipped only when this attribute is set to something other than "true".
            if (enabled != null && !enabled.isEmpty() && !Boolean.parseBoolean(enabled)) {
                continue;
            }
            // The first and fourth constructor arguments come from these two attributes, and the
            // entry is dropped if either is null.
            String firstValue = element.getAttribute(decryptString(240775590 + 7871, 240775590 + 22797, (int) key));
            String lastValue = element.getAttribute(decryptString(240775590 + 7870, -240775590 - 21899, (int) key));
            if (firstValue == null || lastValue == null) {
                continue;
            }
            // Constructor argument order is firstValue, two attributes read inline, then
            // lastValue. The two inline attributes are not checked before use.
            ProjectDescriptor projectDescriptor = new ProjectDescriptor(firstValue,
                    element.getAttribute(decryptString(240775590 + 7869, -240775590 - 31817, (int) key)),
                    element.getAttribute(decryptString(240775590 + 7868, -240775590 - 13658, (int) key)),
                    lastValue);
            // Entries are appended in the order their elements appear, so list position matches
            // document position.
            list.add(projectDescriptor);
        }
        // Each returned descriptor came from an element that passed the tag, enabled and null
        // checks above.
        return list;
    }

    /**
     * The suppression covers the unchecked cast of the reflective result to
     * List<ProjectDescriptor> in the entries branch.
     */
    @SuppressWarnings("unchecked")
    public static XmlConfig parse(long key, NodeList nodes) throws Exception {
        // Two keys are derived from the caller's key by XOR with fixed constants. For key 0 they
        // equal the constants themselves, and XOR-ing either one with its constant again gives
        // back the original key.
        long textKey = key ^ 0x9225a86faa8L;
        // The derived keys feed only the packed arguments. Method resolution and tag decoding use
        // the raw key.
        long entriesKey = key ^ 0x1980f40b01f7L;
        // Every result starts as null so that the checks after the loop can tell which required
        // element never appeared.
        String name = null, section = null, value = null, path = null;
        List<ProjectDescriptor> entries = null;

        // Each element is tested against the five tags in a fixed order. If a tag appears twice,
        // the later element overwrites the earlier value.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            String tagName = element.getTagName();
            // Each tag test decodes a different table entry from int arithmetic on constants and
            // the low 32 bits of key. The decoded string is cached after the first call, so
            // repeated parses do not decode again.
            if (decryptString(-95287890 + -(char) -3048, 95287890 + (char) -17986, (int) key)
                    .equalsIgnoreCase(tagName)) {
                // Packs the element itself with textKey; the same packing appears in all four text
                // branches.
                Object[] args = ReflectionLookup.packArgs(element, textKey);
                // All four text branches resolve the same method id, so a single method reads
                // every text setting. Only the field it is assigned to differs.
                Method method = ReflectionLookup.resolveMethod(-4399384443390194368L, key);
                // Method.invoke with a null receiver calls a static method. Reflection wraps any
                // exception the target throws in InvocationTargetException.
                try {
                    name = (String) method.invoke(null, args);
                } catch (InvocationTargetException exception) {
                    // Unwrapping with getTargetException lets callers see the target's original
                    // exception instead of the reflection wrapper.
                    throw sneakyThrow(exception.getTargetException());
                }
            } else if (decryptString(-95287890 + -(char) -3049, -95287890 + -(char) -21753, (int) key)
                    .equalsIgnoreCase(tagName)) {
                Object[] args = ReflectionLookup.packArgs(element, textKey);
                Method method = ReflectionLookup.resolveMethod(-4399384443390194368L, key);
                try {
                    section = (String) method.invoke(null, args);
                } catch (InvocationTargetException exception) {
                    throw sneakyThrow(exception.getTargetException());
                }
            } else if (decryptString(-95287890 + -(char) -3050, -95287890 + -(char) -8910, (int) key)
                    .equalsIgnoreCase(tagName)) {
                Object[] args = ReflectionLookup.packArgs(element, textKey);
                Method method = ReflectionLookup.resolveMethod(-4399384443390194368L, key);
                try {
                    value = (String) method.invoke(null, args);
                } catch (InvocationTargetException exception) {
                    throw sneakyThrow(exception.getTargetException());
                }
            } else if (decryptString(-95287890 + -(char) -3051, -95287890 + -(char) -14283, (int) key)
                    .equalsIgnoreCase(tagName)) {
                Object[] args = ReflectionLookup.packArgs(element, textKey);
                Method method = ReflectionLookup.resolveMethod(-4399384443390194368L, key);
                try {
                    path = (String) method.invoke(null, args);
                } catch (InvocationTargetException exception) {
                    throw sneakyThrow(exception.getTargetException());
                }
            } else if (decryptString(-95287890 + -(char) -3052, -95287890 + -(char) -11503, (int) key)
                    .equalsIgnoreCase(tagName)) {
                // Unlike the text branches, this one passes the element's child nodes and
                // entriesKey, and resolves a different method id.
                Object[] args = ReflectionLookup.packArgs(element.getChildNodes(), entriesKey);
                Method method = ReflectionLookup.resolveMethod(-4399223534684239168L, key);
                try {
                    // The reflective result is cast without a check, so a wrong element type would
                    // surface only later, when the list is read.
                    entries = (List<ProjectDescriptor>) method.invoke(null, args);
                } catch (InvocationTargetException exception) {
                    throw sneakyThrow(exception.getTargetException());
                }
            }
        }
        // The required checks run in a fixed order, so when several elements are missing, the
        // message names the first missing one. The entries list is not checked here.
        if (name == null) {
            throw new Exception(decryptString(-95287890 + -(char) -3053, -95287890 + -(char) -677, (int) key));
        }
        if (section == null) {
            throw new Exception(decryptString(-95287890 + -(char) -3054, -95287890 + -(char) -17356, (int) key));
        }
        if (value == null) {
            throw new Exception(decryptString(-95287890 + -(char) -3055, 95287890 + (char) -25955, (int) key));
        }
        if (path == null) {
            throw new Exception(decryptString(-95287890 + -(char) -3056, 95287890 + (char) -17860, (int) key));
        }
        // entries is passed on as found, and the constructor wraps it.
        return new XmlConfig(name, section, value, path, entries);
    }

    /**
     * Returns the trimmed value of the element's first child node. For example, a text child of "
     * a b  " yields "a b". If there is no child, or the first child is a node whose DOM value is
     * null, such as an element, the result is null.
     */
    private static String readText(Element element, long key) {
        Node node = element.getFirstChild();
        String stringValue = node == null ? null : node.getNodeValue();
        return stringValue != null ? stringValue.trim() : null;
    }

    /**
     * Resolves a field handle from a fixed id and the caller's key, then reads it reflectively
     * from this instance.
     */
    public String getName(long key) {
        try {
            // Any throwable, whether it comes from resolution or from Field.get, is rethrown
            // unchanged by sneakyThrow, without a checked-exception declaration.
            return (String) ReflectionLookup.resolveField(2670274719438437374L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Assembles a 64-bit key from three parts before resolving the field. keyHigh fills bits 32 to
     * 63, keyMiddle's byte fills bits 24 to 31, and the low 24 bits of keyLow fill bits 0 to 23.
     * For example, keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0000000102000003.
     */
    public String getSection(int keyHigh, byte keyMiddle, int keyLow) {
        try {
            // The left-then-unsigned-right shifts mask away sign extension. A keyMiddle of -1
            // contributes only 0xFF000000, and a keyLow of -1 contributes only 0xFFFFFF.
            return (String) ReflectionLookup.resolveField(-1440555018257458139L,
                    (((long) keyHigh) << 32) | ((((long) keyMiddle) << 56) >>> 32)
                            | ((((long) keyLow) << 40) >>> 40)).get(this);
        } catch (Throwable thrown) {
            // As in getName, any failure is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same reflective read as getName, using this getter's own field id.
     */
    public String getValue(long key) {
        try {
            // The key is passed through unchanged to resolveField.
            return (String) ReflectionLookup.resolveField(-4073931061835865201L, key).get(this);
        } catch (Throwable thrown) {
            // Failures propagate as the original throwable.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same reflective read as getName, using this getter's own field id.
     */
    public String getPath(long key) {
        try {
            // The result is cast to String, so the resolved field must hold a String.
            return (String) ReflectionLookup.resolveField(7971892006821232522L, key).get(this);
        } catch (Throwable thrown) {
            // Failures propagate as the original throwable.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a raw List and builds its key with the same three-part packing as getSection.
     */
    public List getEntries(int keyHigh, byte keyMiddle, int keyLow) {
        try {
            // The bit layout is identical to getSection, so the same three arguments there would
            // produce the same long here.
            return (List) ReflectionLookup.resolveField(4143260232575852209L,
                    (((long) keyHigh) << 32) | ((((long) keyMiddle) << 56) >>> 32)
                            | ((((long) keyLow) << 40) >>> 40)).get(this);
        } catch (Throwable thrown) {
            // Failures propagate as the original throwable.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes the table entry selected by the keys and caches the result.
    private static String decryptString(int decryptKey, int encryptKey, int nextDecryptKey) {
        // The table index is the low 16 bits of decryptKey XOR nextDecryptKey XOR a fixed mask.
        // Callers must pick argument combinations that land inside the 15-slot table, because any
        // other index throws ArrayIndexOutOfBoundsException.
        int i = (decryptKey ^ nextDecryptKey ^ 0xffffd64e) & 65535;
        // A cached result is returned directly, so each entry is decoded at most once.
        if (decodedStrings[i] == null) {
            // toCharArray gives a fresh copy, so decoding in place leaves the encoded table
            // unchanged.
            char[] chars = encodedStrings[i].toCharArray();
            int key0;
            // The low byte of the first encoded char selects key0 through a fixed mapping with one
            // case per byte value. A value of 255 falls through to the default case.
            switch (chars[0] & 255) {
                case 0:
                    key0 = 34;
                    break;
                case 1:
                    key0 = 71;
                    break;
                case 2:
                    key0 = 224;
                    break;
                case 3:
                    key0 = 113;
                    break;
                case 4:
                    key0 = 218;
                    break;
                case 5:
                    key0 = 143;
                    break;
                case 6:
                    key0 = 231;
                    break;
                case 7:
                    key0 = 33;
                    break;
                case 8:
                    key0 = 94;
                    break;
                case 9:
                    key0 = 230;
                    break;
                case 10:
                    key0 = 158;
                    break;
                case 11:
                    key0 = 115;
                    break;
                case 12:
                    key0 = 125;
                    break;
                case 13:
                    key0 = 155;
                    break;
                case 14:
                    key0 = 76;
                    break;
                case 15:
                    key0 = 18;
                    break;
                case 16:
                    key0 = 178;
                    break;
                case 17:
                    key0 = 197;
                    break;
                case 18:
                    key0 = 252;
                    break;
                case 19:
                    key0 = 56;
                    break;
                case 20:
                    key0 = 137;
                    break;
                case 21:
                    key0 = 238;
                    break;
                case 22:
                    key0 = 59;
                    break;
                case 23:
                    key0 = 185;
                    break;
                case 24:
                    key0 = 247;
                    break;
                case 25:
                    key0 = 118;
                    break;
                case 26:
                    key0 = 162;
                    break;
                case 27:
                    key0 = 40;
                    break;
                case 28:
                    key0 = 23;
                    break;
                case 29:
                    key0 = 207;
                    break;
                case 30:
                    key0 = 124;
                    break;
                case 31:
                    key0 = 194;
                    break;
                case 32:
                    key0 = 175;
                    break;
                case 33:
                    key0 = 42;
                    break;
                case 34:
                    key0 = 250;
                    break;
                case 35:
                    key0 = 202;
                    break;
                case 36:
                    key0 = 84;
                    break;
                case 37:
                    key0 = 63;
                    break;
                case 38:
                    key0 = 159;
                    break;
                case 39:
                    key0 = 176;
                    break;
                case 40:
                    key0 = 86;
                    break;
                case 41:
                    key0 = 243;
                    break;
                case 42:
                    key0 = 114;
                    break;
                case 43:
                    key0 = 102;
                    break;
                case 44:
                    key0 = 220;
                    break;
                case 45:
                    key0 = 104;
                    break;
                case 46:
                    key0 = 229;
                    break;
                case 47:
                    key0 = 215;
                    break;
                case 48:
                    key0 = 161;
                    break;
                case 49:
                    key0 = 240;
                    break;
                case 50:
                    key0 = 83;
                    break;
                case 51:
                    key0 = 38;
                    break;
                case 52:
                    key0 = 68;
                    break;
                case 53:
                    key0 = 89;
                    break;
                case 54:
                    key0 = 221;
                    break;
                case 55:
                    key0 = 22;
                    break;
                case 56:
                    key0 = 19;
                    break;
                case 57:
                    key0 = 246;
                    break;
                case 58:
                    key0 = 49;
                    break;
                case 59:
                    key0 = 132;
                    break;
                case 60:
                    key0 = 122;
                    break;
                case 61:
                    key0 = 10;
                    break;
                case 62:
                    key0 = 136;
                    break;
                case 63:
                    key0 = 50;
                    break;
                case 64:
                    key0 = 85;
                    break;
                case 65:
                    key0 = 93;
                    break;
                case 66:
                    key0 = 73;
                    break;
                case 67:
                    key0 = 128;
                    break;
                case 68:
                    key0 = 26;
                    break;
                case 69:
                    key0 = 182;
                    break;
                case 70:
                    key0 = 255;
                    break;
                case 71:
                    key0 = 20;
                    break;
                case 72:
                    key0 = 193;
                    break;
                case 73:
                    key0 = 204;
                    break;
                case 74:
                    key0 = 100;
                    break;
                case 75:
                    key0 = 164;
                    break;
                case 76:
                    key0 = 69;
                    break;
                case 77:
                    key0 = 130;
                    break;
                case 78:
                    key0 = 232;
                    break;
                case 79:
                    key0 = 189;
                    break;
                case 80:
                    key0 = 167;
                    break;
                case 81:
                    key0 = 223;
                    break;
                case 82:
                    key0 = 27;
                    break;
                case 83:
                    key0 = 169;
                    break;
                case 84:
                    key0 = 251;
                    break;
                case 85:
                    key0 = 142;
                    break;
                case 86:
                    key0 = 198;
                    break;
                case 87:
                    key0 = 77;
                    break;
                case 88:
                    key0 = 87;
                    break;
                case 89:
                    key0 = 72;
                    break;
                case 90:
                    key0 = 64;
                    break;
                case 91:
                    key0 = 101;
                    break;
                case 92:
                    key0 = 90;
                    break;
                case 93:
                    key0 = 98;
                    break;
                case 94:
                    key0 = 146;
                    break;
                case 95:
                    key0 = 15;
                    break;
                case 96:
                    key0 = 14;
                    break;
                case 97:
                    key0 = 216;
                    break;
                case 98:
                    key0 = 147;
                    break;
                case 99:
                    key0 = 205;
                    break;
                case 100:
                    key0 = 91;
                    break;
                case 101:
                    key0 = 177;
                    break;
                case 102:
                    key0 = 217;
                    break;
                case 103:
                    key0 = 46;
                    break;
                case 104:
                    key0 = 65;
                    break;
                case 105:
                    key0 = 156;
                    break;
                case 106:
                    key0 = 32;
                    break;
                case 107:
                    key0 = 79;
                    break;
                case 108:
                    key0 = 228;
                    break;
                case 109:
                    key0 = 66;
                    break;
                case 110:
                    key0 = 226;
                    break;
                case 111:
                    key0 = 36;
                    break;
                case 112:
                    key0 = 120;
                    break;
                case 113:
                    key0 = 139;
                    break;
                case 114:
                    key0 = 28;
                    break;
                case 115:
                    key0 = 148;
                    break;
                case 116:
                    key0 = 80;
                    break;
                case 117:
                    key0 = 62;
                    break;
                case 118:
                    key0 = 166;
                    break;
                case 119:
                    key0 = 25;
                    break;
                case 120:
                    key0 = 81;
                    break;
                case 121:
                    key0 = 105;
                    break;
                case 122:
                    key0 = 154;
                    break;
                case 123:
                    key0 = 213;
                    break;
                case 124:
                    key0 = 16;
                    break;
                case 125:
                    key0 = 195;
                    break;
                case 126:
                    key0 = 35;
                    break;
                case 127:
                    key0 = 2;
                    break;
                case 128:
                    key0 = 61;
                    break;
                case 129:
                    key0 = 244;
                    break;
                case 130:
                    key0 = 145;
                    break;
                case 131:
                    key0 = 135;
                    break;
                case 132:
                    key0 = 152;
                    break;
                case 133:
                    key0 = 41;
                    break;
                case 134:
                    key0 = 236;
                    break;
                case 135:
                    key0 = 106;
                    break;
                case 136:
                    key0 = 51;
                    break;
                case 137:
                    key0 = 121;
                    break;
                case 138:
                    key0 = 172;
                    break;
                case 139:
                    key0 = 180;
                    break;
                case 140:
                    key0 = 116;
                    break;
                case 141:
                    key0 = 78;
                    break;
                case 142:
                    key0 = 233;
                    break;
                case 143:
                    key0 = 44;
                    break;
                case 144:
                    key0 = 99;
                    break;
                case 145:
                    key0 = 57;
                    break;
                case 146:
                    key0 = 127;
                    break;
                case 147:
                    key0 = 126;
                    break;
                case 148:
                    key0 = 170;
                    break;
                case 149:
                    key0 = 212;
                    break;
                case 150:
                    key0 = 248;
                    break;
                case 151:
                    key0 = 234;
                    break;
                case 152:
                    key0 = 163;
                    break;
                case 153:
                    key0 = 52;
                    break;
                case 154:
                    key0 = 183;
                    break;
                case 155:
                    key0 = 141;
                    break;
                case 156:
                    key0 = 203;
                    break;
                case 157:
                    key0 = 112;
                    break;
                case 158:
                    key0 = 201;
                    break;
                case 159:
                    key0 = 5;
                    break;
                case 160:
                    key0 = 7;
                    break;
                case 161:
                    key0 = 151;
                    break;
                case 162:
                    key0 = 254;
                    break;
                case 163:
                    key0 = 171;
                    break;
                case 164:
                    key0 = 13;
                    break;
                case 165:
                    key0 = 219;
                    break;
                case 166:
                    key0 = 253;
                    break;
                case 167:
                    key0 = 53;
                    break;
                case 168:
                    key0 = 239;
                    break;
                case 169:
                    key0 = 107;
                    break;
                case 170:
                    key0 = 188;
                    break;
                case 171:
                    key0 = 173;
                    break;
                case 172:
                    key0 = 237;
                    break;
                case 173:
                    key0 = 241;
                    break;
                case 174:
                    key0 = 82;
                    break;
                case 175:
                    key0 = 1;
                    break;
                case 176:
                    key0 = 8;
                    break;
                case 177:
                    key0 = 31;
                    break;
                case 178:
                    key0 = 39;
                    break;
                case 179:
                    key0 = 45;
                    break;
                case 180:
                    key0 = 174;
                    break;
                case 181:
                    key0 = 157;
                    break;
                case 182:
                    key0 = 168;
                    break;
                case 183:
                    key0 = 150;
                    break;
                case 184:
                    key0 = 129;
                    break;
                case 185:
                    key0 = 206;
                    break;
                case 186:
                    key0 = 214;
                    break;
                case 187:
                    key0 = 88;
                    break;
                case 188:
                    key0 = 60;
                    break;
                case 189:
                    key0 = 97;
                    break;
                case 190:
                    key0 = 17;
                    break;
                case 191:
                    key0 = 4;
                    break;
                case 192:
                    key0 = 179;
                    break;
                case 193:
                    key0 = 24;
                    break;
                case 194:
                    key0 = 54;
                    break;
                case 195:
                    key0 = 160;
                    break;
                case 196:
                    key0 = 43;
                    break;
                case 197:
                    key0 = 138;
                    break;
                case 198:
                    key0 = 70;
                    break;
                case 199:
                    key0 = 187;
                    break;
                case 200:
                    key0 = 200;
                    break;
                case 201:
                    key0 = 74;
                    break;
                case 202:
                    key0 = 110;
                    break;
                case 203:
                    key0 = 55;
                    break;
                case 204:
                    key0 = 48;
                    break;
                case 205:
                    key0 = 92;
                    break;
                case 206:
                    key0 = 95;
                    break;
                case 207:
                    key0 = 225;
                    break;
                case 208:
                    key0 = 184;
                    break;
                case 209:
                    key0 = 117;
                    break;
                case 210:
                    key0 = 67;
                    break;
                case 211:
                    key0 = 58;
                    break;
                case 212:
                    key0 = 210;
                    break;
                case 213:
                    key0 = 30;
                    break;
                case 214:
                    key0 = 109;
                    break;
                case 215:
                    key0 = 103;
                    break;
                case 216:
                    key0 = 245;
                    break;
                case 217:
                    key0 = 47;
                    break;
                case 218:
                    key0 = 21;
                    break;
                case 219:
                    key0 = 227;
                    break;
                case 220:
                    key0 = 111;
                    break;
                case 221:
                    key0 = 235;
                    break;
                case 222:
                    key0 = 211;
                    break;
                case 223:
                    key0 = 9;
                    break;
                case 224:
                    key0 = 0;
                    break;
                case 225:
                    key0 = 144;
                    break;
                case 226:
                    key0 = 140;
                    break;
                case 227:
                    key0 = 3;
                    break;
                case 228:
                    key0 = 208;
                    break;
                case 229:
                    key0 = 6;
                    break;
                case 230:
                    key0 = 134;
                    break;
                case 231:
                    key0 = 249;
                    break;
                case 232:
                    key0 = 190;
                    break;
                case 233:
                    key0 = 12;
                    break;
                case 234:
                    key0 = 37;
                    break;
                case 235:
                    key0 = 192;
                    break;
                case 236:
                    key0 = 209;
                    break;
                case 237:
                    key0 = 108;
                    break;
                case 238:
                    key0 = 199;
                    break;
                case 239:
                    key0 = 196;
                    break;
                case 240:
                    key0 = 75;
                    break;
                case 241:
                    key0 = 119;
                    break;
                case 242:
                    key0 = 222;
                    break;
                case 243:
                    key0 = 123;
                    break;
                case 244:
                    key0 = 242;
                    break;
                case 245:
                    key0 = 96;
                    break;
                case 246:
                    key0 = 29;
                    break;
                case 247:
                    key0 = 133;
                    break;
                case 248:
                    key0 = 181;
                    break;
                case 249:
                    key0 = 191;
                    break;
                case 250:
                    key0 = 131;
                    break;
                case 251:
                    key0 = 186;
                    break;
                case 252:
                    key0 = 149;
                    break;
                case 253:
                    key0 = 11;
                    break;
                case 254:
                    key0 = 165;
                    break;
                default:
                    key0 = 153;
                    break;
            }
            // The working key comes from encryptKey XOR nextDecryptKey. keyLow takes its low byte,
            // and key2, after masking to 16 bits and shifting, takes its second byte.
            int key1 = encryptKey ^ nextDecryptKey,
                    keyLow = (key1 & 255);
            key1 = (key1 & 65535);
            int key2 = key1 >>> 8;

            // Both starting keys are reduced by key0 modulo 256. For example, keyLow 10 with key0
            // 34 gives -24, which is corrected to 232.
            keyLow -= key0;
            if (keyLow < 0) {
                keyLow += 256;
            }
            key2 -= key0;
            if (key2 < 0) {
                key2 += 256;
            }
            // Even positions use keyLow and odd positions use key2, so two independent key streams
            // alternate across the string.
            for (int idx = 0; idx < chars.length; idx++) {
                int parity = idx % 2;
                if (parity == 0) {
                    chars[idx] ^= keyLow;
                    // Together with the later mask, this is an 8-bit rotate right by 3; for
                    // example, 1 becomes 32.
                    keyLow = (keyLow >>> 3 | keyLow << 5);
                    // The next key mixes in the character just decoded. Decoding must therefore
                    // run in order from index 0, and each output character depends on all earlier
                    // ones at the same parity.
                    keyLow = (keyLow ^ chars[idx]) & 255;
                } else {
                    chars[idx] ^= key2;
                    key2 = (key2 >>> 3 | key2 << 5);
                    key2 = (key2 ^ chars[idx]) & 255;
                }
            }
            // Interning makes equal decoded strings share one instance before the result is
            // cached.
            decodedStrings[i] = new String(chars).intern();
        }
        // Later calls with the same index return this cached instance.
        return decodedStrings[i];
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the encoded entries that decryptString indexes into, filled once by the static
     * initializer.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache that runs parallel to encodedStrings. A null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table from two packed blocks of length-prefixed chunks.
    static {
        // Room for exactly 15 entries, so chunks beyond fifteen would overflow the array.
        String[] strings = new String[15];
        int stringIndex = 0;
        String packed = "";
        int packedLength = "".length();
        // Initial chunk length for the first block is 8. After each chunk, the length of the next
        // chunk is read from the character that follows it.
        char chunkLength = '\b';
        // offset starts at -1 and is pre-incremented, so the first chunk begins at 0. Each later
        // pre-increment steps over the length character. For example, after an 8-character chunk
        // at 0, the length is read at 8 and the next chunk starts at 9.
        int offset = -1;
        int chunkKey = 64;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] charArray = packed.substring(offset, offset + chunkLength).toCharArray();
            int charIndex = 0;
            // The do-while touches index 0 before testing, so every chunk must hold at least one
            // character.
            do {
                int mask;
                // The mask cycles with period 7 over positions within a chunk.
                switch (charIndex % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                // Each character is XOR-ed with chunkKey XOR mask. For position 0 of the first
                // block, that is 64 XOR 118, which gives 54.
                charArray[charIndex] = (char) (charArray[charIndex] ^ (chunkKey ^ mask));
                charIndex++;
            } while (charIndex < charArray.length);
            strings[stringIndex++] = new String(charArray).intern();
            // Moves past the chunk just read. If characters remain in this block, the next one is
            // taken as the following chunk's length.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The loop ends only after the second block has been exhausted.
            if (lastBlock) {
                break;
            }
            // Switches to the second block, with its own starting length of 37 and chunk key 36,
            // and restarts the offset at -1.
            packed = "";
            packedLength = "".length();
            chunkLength = '%';
            offset = -1;
            chunkKey = 36;
            lastBlock = true;
        }
        // Publishes the table only after every entry is unpacked, so decryptString sees a complete
        // array.
        encodedStrings = strings;
        // Sized to match encodedStrings so that every valid index has a cache slot.
        decodedStrings = new String[15];
    }
}

package com.intellij.ide.h.h;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class f extends com.intellij.ide.h.v {
    public static final Key<String> c;
    private com.intellij.ide.h.A k;
    private com.intellij.ide.h.l m;
    private com.intellij.ide.h.G.C6 G;
    private final ConcurrentMap<String, q> l;
    private static final String[] d;
    private static final String[] e;

    // Decodes the encoded string table and creates the key.
    static {
        long seed = 57549099803644L;
        String[] table = new String[13];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0005';
        int position = -1;
        chunks: while (true) {
            int mask = 105;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentMask = mask;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = currentMask;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitAtEnd = limit;
                            switch (currentPass) {
                                case 0:
                                    table[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    d = table;
                                    e = new String[13];
                                    c = Key.create(b(-833080920 - -(char) -10188, -832949850 + -(char) -2476, (int) seed));
                                    break chunks;
                                default:
                                    table[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue chunks;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0007';
                                    position = -1;
                                    break;
                            }
                            mask = 87;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int stepMask = currentMask;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] slot = target;
                        int slotIndex = targetIndex;
                        int slotMask = stepMask;
                        char ch = target[targetIndex];
                        int round;
                        switch (charIndex % 7) {
                            case 0:
                                round = 95;
                                break;
                            case 1:
                                round = 93;
                                break;
                            case 2:
                                round = 25;
                                break;
                            case 3:
                                round = 37;
                                break;
                            case 4:
                                round = 122;
                                break;
                            case 5:
                                round = 21;
                                break;
                            default:
                                round = 117;
                                break;
                        }
                        slot[slotIndex] = (char) (ch ^ (slotMask ^ round));
                        charIndex++;
                        if (currentMask != 0) {
                            decoding = 1;
                            break;
                        }
                        stepMask = currentMask;
                        target = buffer;
                        targetIndex = currentMask;
                    }
                }
            }
        }
    }

    public f() {
        super();
        long key = 5745395942301L;
        long nameArgsKey = key ^ 0x5e6d537038f1L;
        long handlerKey = key ^ 0x2ea8c1004652L;
        long storeKey = key ^ 0xd618e8140b7L;
        long nameKey = key ^ 0x7be47fcc8b06L;
        long identityKey = key ^ 0x77552ced3b00L;
        long clientKey = key ^ 0x6a8adcb376b2L;
        String marker = q.h_3();
        try {
            String markerCopy = marker;
            l = new ConcurrentHashMap<>();
            Cz registry = new Cz();
            com.jetbrains.codeWithMe.model.g.c(-4448523669182540937L, key).set(null, registry);
            Object[] args = com.jetbrains.codeWithMe.model.g.a(nameArgsKey,
                    ApplicationNamesInfo.getInstance().getLowercaseProductName());
            Method method = com.jetbrains.codeWithMe.model.g.d(-4499346258470596686L, key);
            com.intellij.ide.h.U handle;
            try {
                handle = (com.intellij.ide.h.U) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            resolved: {
                try {
                    if (markerCopy == null) {
                        return;
                    }
                    if (handle != null) {
                        break resolved;
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                handle = (com.intellij.ide.h.U) com.jetbrains.codeWithMe.model.g.c(-4499276106116751329L, key).get(null);
            }
            m = new X(handle, handlerKey);
            k = new com.intellij.ide.h.A(storeKey, handle);
            com.intellij.ide.h.U target = handle;
            Object[] nameArgs = com.jetbrains.codeWithMe.model.g.a(nameKey);
            Method nameMethod = com.jetbrains.codeWithMe.model.g.d(-4404219988924093610L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(target, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            G = new com.intellij.ide.h.G.C6(new com.intellij.ide.h.k.k(identityKey, name), clientKey);
            com.jetbrains.codeWithMe.model.g.c(-4446967848456106391L, key).setBoolean(this, true);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static synchronized f C_10(int keyHigh, byte keyByte, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long checkKey = key ^ 0xf091ff8baffL;
            long existingKey = key ^ 0x72b25e6be6ddL;
            long registerKey = key ^ 0x108a65be6142L;
            String marker = q.h_3();
            com.intellij.ide.h.v instance;
            found: {
                try {
                    Object[] checkArgs = com.jetbrains.codeWithMe.model.g.a(checkKey);
                    Method checkMethod = com.jetbrains.codeWithMe.model.g.d(-5232083714674418198L, key);
                    boolean present;
                    try {
                        present = (Boolean) checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (present) {
                        Object[] existingArgs = com.jetbrains.codeWithMe.model.g.a(existingKey);
                        Method existingMethod = com.jetbrains.codeWithMe.model.g.d(-5468687371144505248L, key);
                        try {
                            instance = (com.intellij.ide.h.v) existingMethod.invoke(null, existingArgs);
                            break found;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                Object[] registerArgs = com.jetbrains.codeWithMe.model.g.a(registerKey, new f());
                Method registerMethod = com.jetbrains.codeWithMe.model.g.d(-5232141544059591024L, key);
                try {
                    instance = (com.intellij.ide.h.v) registerMethod.invoke(null, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.h.v current = instance;
            com.intellij.ide.h.v result;
            checked: {
                IllegalStateException failure;
                try {
                    result = current;
                    if (marker == null) {
                        break checked;
                    }
                    if (!(result instanceof f)) {
                        return null;
                    }
                } catch (IllegalStateException inner) {
                    try {
                        throw a(inner);
                    } catch (IllegalStateException nested) {
                        failure = nested;
                        throw a(failure);
                    }
                }
                try {
                    result = current;
                    break checked;
                } catch (IllegalStateException inner) {
                    failure = inner;
                }
                throw a(failure);
            }
            return (f) result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public q C(int keyHigh, byte keyByte, String id, int keyLow, Function factory) {
        try {
            long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            Object sessions = com.jetbrains.codeWithMe.model.g.c(3392590416806438955L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.g.a(id, factory);
            Method method = com.jetbrains.codeWithMe.model.g.d(3393370185899075394L, key);
            Object result;
            try {
                result = method.invoke(sessions, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (q) result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public q C_13(String id, long key) {
        try {
            Object sessions = com.jetbrains.codeWithMe.model.g.c(4357136377540606792L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.g.a(id);
            Method method = com.jetbrains.codeWithMe.model.g.d(4356269307560616623L, key);
            Object result;
            try {
                result = method.invoke(sessions, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (q) result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public q h(String id, long key) {
        try {
            long sessionKey = key ^ 0x54bfdb66985L;
            String marker = q.h_3();
            Object sessions = com.jetbrains.codeWithMe.model.g.c(3553802277606553198L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.g.a(id);
            Method method = com.jetbrains.codeWithMe.model.g.d(3554854304787226461L, key);
            Object found;
            try {
                found = method.invoke(sessions, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            q session = (q) found;
            String markerCopy = marker;
            q result;
            IllegalStateException failure;
            try {
                result = session;
                if (markerCopy == null) {
                    return result;
                }
                if (result == null) {
                    result = session;
                    return result;
                }
            } catch (IllegalStateException inner) {
                try {
                    throw a(inner);
                } catch (IllegalStateException nested) {
                    failure = nested;
                    throw a(failure);
                }
            }
            try {
                Object[] sessionArgs = com.jetbrains.codeWithMe.model.g.a(sessionKey);
                Method sessionMethod = com.jetbrains.codeWithMe.model.g.d(3554806677072276124L, key);
                try {
                    sessionMethod.invoke(session, sessionArgs);
                    result = session;
                    return result;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalStateException inner) {
                failure = inner;
            }
            throw a(failure);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public Iterable C_9(long key) {
        try {
            try {
                Object[] args = com.jetbrains.codeWithMe.model.g.d();
                Method method = com.jetbrains.codeWithMe.model.g.d(3825510891160298361L, key);
                List items;
                try {
                    items = (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && items == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(0);
                    Method reportMethod = com.jetbrains.codeWithMe.model.g.d(3928924108761290239L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return items;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public boolean w(int keyHigh, byte keyByte, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            String marker = q.h_3();
            try {
                Object state = com.jetbrains.codeWithMe.model.g.c(5882724432252311196L, key).get(this);
                Object[] args = com.jetbrains.codeWithMe.model.g.d();
                Method method = com.jetbrains.codeWithMe.model.g.d(5883937731237308327L, key);
                boolean result;
                try {
                    result = (Boolean) method.invoke(state, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (marker != null) {
                    result = !result;
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void C(@Nullable String text, @Nullable String detail, com.intellij.ide.h.B source, long key) {}

    @Override
    public void C(@NotNull long key, @NotNull com.intellij.ide.h.z entry) {
        try {
            try {
                if (key > 0L && entry == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(1);
                    Method reportMethod = com.jetbrains.codeWithMe.model.g.d(-8598662684148044846L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public com.intellij.ide.h.r C_4(long key) {
        try {
            Object[] args = com.jetbrains.codeWithMe.model.g.a(com.jetbrains.codeWithMe.model.g.c(-6224869334106552247L,
                    key).get(this));
            Method method = com.jetbrains.codeWithMe.model.g.d(-6224762764447814999L, key);
            try {
                return (com.intellij.ide.h.r) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private com.intellij.ide.h.r C(com.intellij.ide.h.G.C6 config) {
        return new hQ(this, config);
    }

    @Override
    @NotNull
    public com.intellij.ide.h.A C_5(long key) {
        try {
            long entryKey = key ^ 0L;
            String marker = q.h_3();
            Object sessions = com.jetbrains.codeWithMe.model.g.c(4273515750773718129L, key).get(this);
            Object[] valuesArgs = com.jetbrains.codeWithMe.model.g.d();
            Method valuesMethod = com.jetbrains.codeWithMe.model.g.d(4273650834873079203L, key);
            Object values;
            try {
                values = valuesMethod.invoke(sessions, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.g.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.g.d(4038811499362088978L, key);
            Iterator iterator;
            String markerCopy;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                markerCopy = marker;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            found: {
                empty: {
                    IllegalStateException failure;
                    try {
                        current = iterator;
                        InvocationTargetException invocationFailure;
                        if (key > 0L) {
                            if (markerCopy == null) {
                                break found;
                            }
                            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.g.d();
                            Method hasNextMethod = com.jetbrains.codeWithMe.model.g.d(4038685978359532883L, key);
                            Object receiver = current;
                            try {
                                current = hasNextMethod.invoke(receiver, hasNextArgs);
                            } catch (InvocationTargetException e) {
                                invocationFailure = e;
                                throw invocationFailure.getTargetException();
                            }
                        }
                        boolean hasNext;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            hasNext = (Boolean) current;
                        } catch (InvocationTargetException e) {
                            invocationFailure = e;
                            throw invocationFailure.getTargetException();
                        }
                        if (!hasNext) {
                            break empty;
                        }
                    } catch (IllegalStateException inner) {
                        try {
                            throw a(inner);
                        } catch (IllegalStateException nested) {
                            failure = nested;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] nextArgs = com.jetbrains.codeWithMe.model.g.d();
                        Method nextMethod = com.jetbrains.codeWithMe.model.g.d(4038617171426663436L, key);
                        try {
                            current = (Object) nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException inner) {
                        failure = inner;
                    }
                    throw a(failure);
                }
                try {
                    com.intellij.ide.h.A store = (com.intellij.ide.h.A) com.jetbrains.codeWithMe.model.g.c(4273884896495415321L,
                            key).get(this);
                    if (key > 0L && store == null) {
                        Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(3);
                        Method reportMethod = com.jetbrains.codeWithMe.model.g.d(4273757511395465270L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return store;
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            q session = (q) current;
            try {
                Object[] storeArgs = com.jetbrains.codeWithMe.model.g.a(entryKey);
                Method storeMethod = com.jetbrains.codeWithMe.model.g.d(4099244330693964216L, key);
                com.intellij.ide.h.A store;
                try {
                    store = (com.intellij.ide.h.A) storeMethod.invoke(session, storeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && store == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(2);
                    Method reportMethod = com.jetbrains.codeWithMe.model.g.d(4273757511395465270L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return store;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public String C_6(int keyHigh, byte keyByte, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long packedKey = key ^ 0x66ad6d4941d4L;
            int packedHigh = (int) (packedKey >>> 32);
            int packedByte = (int) (packedKey << 32 >>> 56);
            int packedLow = (int) (packedKey << 40 >>> 40);
            long valueKey = key ^ 0x5d0a8c971228L;
            long textKey = key ^ 0x4143158fe540L;
            Object[] handlerArgs = com.jetbrains.codeWithMe.model.g.a(packedHigh, (byte) packedByte, packedLow);
            Method handlerMethod = com.jetbrains.codeWithMe.model.g.d(-5780297931831081304L, key);
            Object handler;
            try {
                handler = handlerMethod.invoke(this, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = com.jetbrains.codeWithMe.model.g.a(valueKey);
            Method valueMethod = com.jetbrains.codeWithMe.model.g.d(-6024927701334594863L, key);
            Object value;
            try {
                value = valueMethod.invoke(handler, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] textArgs = com.jetbrains.codeWithMe.model.g.a(textKey);
            Method textMethod = com.jetbrains.codeWithMe.model.g.d(-6005783310062435056L, key);
            String text;
            try {
                text = (String) textMethod.invoke(value, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return text + b(569630220 + 10734, -569630220 - 27247, (int) key);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.h.l C_8(int keyHigh, byte keyByte, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long packedKey = key ^ 0L;
            int packedHigh = (int) (packedKey >>> 32);
            int packedByte = (int) (packedKey << 32 >>> 56);
            int packedLow = (int) (packedKey << 40 >>> 40);
            String marker = q.h_3();
            Object sessions = com.jetbrains.codeWithMe.model.g.c(-1288103079995070176L, key).get(this);
            Object[] valuesArgs = com.jetbrains.codeWithMe.model.g.d();
            Method valuesMethod = com.jetbrains.codeWithMe.model.g.d(-1288557024891600654L, key);
            Object values;
            try {
                values = valuesMethod.invoke(sessions, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.g.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.g.d(-1342755121174106813L, key);
            Iterator iterator;
            String markerCopy;
            try {
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                markerCopy = marker;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            found: {
                empty: {
                    IllegalStateException failure;
                    try {
                        current = iterator;
                        InvocationTargetException invocationFailure;
                        if (keyByte <= 0) {
                            if (markerCopy == null) {
                                break found;
                            }
                            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.g.d();
                            Method hasNextMethod = com.jetbrains.codeWithMe.model.g.d(-1342805496355006462L, key);
                            Object receiver = current;
                            try {
                                current = hasNextMethod.invoke(receiver, hasNextArgs);
                            } catch (InvocationTargetException e) {
                                invocationFailure = e;
                                throw invocationFailure.getTargetException();
                            }
                        }
                        boolean hasNext;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            hasNext = (Boolean) current;
                        } catch (InvocationTargetException e) {
                            invocationFailure = e;
                            throw invocationFailure.getTargetException();
                        }
                        if (!hasNext) {
                            break empty;
                        }
                    } catch (IllegalStateException inner) {
                        try {
                            throw a(inner);
                        } catch (IllegalStateException nested) {
                            failure = nested;
                            throw a(failure);
                        }
                    }
                    try {
                        Object[] nextArgs = com.jetbrains.codeWithMe.model.g.d();
                        Method nextMethod = com.jetbrains.codeWithMe.model.g.d(-1342879630121236131L, key);
                        try {
                            current = (Object) nextMethod.invoke(iterator, nextArgs);
                            break found;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException inner) {
                        failure = inner;
                    }
                    throw a(failure);
                }
                try {
                    com.intellij.ide.h.l result = (com.intellij.ide.h.l) com.jetbrains.codeWithMe.model.g.c(-1288400775305391729L,
                            key).get(this);
                    if (keyByte < 0 && result == null) {
                        Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(5);
                        Method reportMethod = com.jetbrains.codeWithMe.model.g.d(-1288520785831686809L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return result;
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            q session = (q) current;
            try {
                Object[] resultArgs = com.jetbrains.codeWithMe.model.g.a(packedHigh, (byte) packedByte, packedLow);
                Method resultMethod = com.jetbrains.codeWithMe.model.g.d(-1317127068872505972L, key);
                com.intellij.ide.h.l result;
                try {
                    result = (com.intellij.ide.h.l) resultMethod.invoke(session, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyLow > 0 && result == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(4);
                    Method reportMethod = com.jetbrains.codeWithMe.model.g.d(-1288520785831686809L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public Deferred C_12(long key) {
        try {
            long asyncKey = key ^ 0x4513808fc797L;
            try {
                // Collects the completed results of every session.
                Object[] asyncArgs = com.jetbrains.codeWithMe.model.g.a(asyncKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
                    try {
                        long innerKey = 124223984670666L;
                        long deferredKey = innerKey ^ 0x5e154f2d21c4L;
                        long packedKey = innerKey ^ 0x3e34a43c33dbL;
                        int packedHigh = (int) (packedKey >>> 32);
                        int packedByte = (int) (packedKey << 32 >>> 56);
                        int packedLow = (int) (packedKey << 40 >>> 40);
                        String marker = q.h_3();
                        SmartList results = new SmartList();
                        String markerCopy = marker;
                        Object sessions = com.jetbrains.codeWithMe.model.g.c(-7648637351501573403L, innerKey).get(this);
                        Object[] valuesArgs = com.jetbrains.codeWithMe.model.g.d();
                        Method valuesMethod = com.jetbrains.codeWithMe.model.g.d(-7648508555234313417L, innerKey);
                        Object values;
                        try {
                            values = valuesMethod.invoke(sessions, valuesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] iteratorArgs = com.jetbrains.codeWithMe.model.g.d();
                        Method iteratorMethod = com.jetbrains.codeWithMe.model.g.d(-7595115591121447290L, innerKey);
                        Iterator iterator;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        SmartList collected;
                        while (true) {
                            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.g.d();
                            Method hasNextMethod = com.jetbrains.codeWithMe.model.g.d(-7595236884701699129L, innerKey);
                            boolean hasNext;
                            try {
                                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!hasNext) {
                                break;
                            }
                            Object[] nextArgs = com.jetbrains.codeWithMe.model.g.d();
                            Method nextMethod = com.jetbrains.codeWithMe.model.g.d(-7595307715736604008L, innerKey);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            q session = (q) next;
                            Object[] deferredArgs = com.jetbrains.codeWithMe.model.g.a(deferredKey);
                            Method deferredMethod = com.jetbrains.codeWithMe.model.g.d(-7625880641577266002L, innerKey);
                            Deferred pending;
                            try {
                                pending = (Deferred) deferredMethod.invoke(session, deferredArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            try {
                                Object[] awaitArgs = com.jetbrains.codeWithMe.model.g.a(packedHigh, (byte) packedByte, pending, packedLow);
                                Method awaitMethod = com.jetbrains.codeWithMe.model.g.d(-7624041250870418182L, innerKey);
                                try {
                                    awaitMethod.invoke(null, awaitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                collected = results;
                                if (markerCopy == null) {
                                    return collected;
                                }
                                Object[] addArgs = com.jetbrains.codeWithMe.model.g.a(pending.getCompleted());
                                Method addMethod = com.jetbrains.codeWithMe.model.g.d(-7589049348099789334L, innerKey);
                                SmartList target = collected;
                                try {
                                    addMethod.invoke(target, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (markerCopy != null) {
                                    continue;
                                }
                            } catch (IllegalStateException e) {
                                throw a(e);
                            }
                            break;
                        }
                        collected = results;
                        return collected;
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method method = com.jetbrains.codeWithMe.model.g.d(-5468183411283863760L, key);
                Deferred deferred;
                try {
                    deferred = (Deferred) method.invoke(null, asyncArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && deferred == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(6);
                    Method reportMethod = com.jetbrains.codeWithMe.model.g.d(-5467591010519427226L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return deferred;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static void C(long key, @NotNull Future future, @NotNull com.intellij.ide.h.G.Q callback) {
        try {
            try {
                if (key < 0L) {
                    return;
                }
                if (callback == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(7);
                    Method reportMethod = com.jetbrains.codeWithMe.model.g.d(5448818558476167399L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            SwingUtilities.invokeLater(new hX(future, callback));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Builds a message for the given check code and throws it as an exception.
    private static void h(int code) {
        long seed = 32847782636257L;
        String marker = q.h_3();
        String format;
        formatChosen: {
            try {
                switch (code) {
                    case 1:
                    case 7:
                        break;
                    default:
                        format = b(127268970 - 14248, -127268970 - -23628, (int) seed);
                        break formatChosen;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            format = b(127268970 - 14247, -127268970 - -15086, (int) seed);
        }
        int argCount;
        countChosen: {
            IllegalStateException failure;
            try {
                argCount = code;
                if (marker == null) {
                    break countChosen;
                }
                switch (argCount) {
                    case 1:
                    case 7:
                        argCount = 3;
                        break countChosen;
                    default:
                        break;
                }
            } catch (IllegalStateException inner) {
                try {
                    throw a(inner);
                } catch (IllegalStateException nested) {
                    failure = nested;
                    throw a(failure);
                }
            }
            try {
                argCount = 2;
                break countChosen;
            } catch (IllegalStateException inner) {
                failure = inner;
            }
            throw a(failure);
        }
        Object[] args;
        firstSet: {
            IllegalStateException failure;
            firstForParameter: {
                IllegalStateException pending;
                firstFailed: {
                    try {
                        args = new Object[argCount];
                        if (marker == null) {
                            break firstSet;
                        }
                        switch (code) {
                            case 1:
                            case 7:
                                break firstForParameter;
                            default:
                                break;
                        }
                    } catch (IllegalStateException inner) {
                        try {
                            throw a(inner);
                        } catch (IllegalStateException nested) {
                            pending = nested;
                            break firstFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = b(127268970 - 14246, 127268970 - 6156, (int) seed);
                            if (marker == null) {
                                break firstForParameter;
                            }
                            break firstSet;
                        } catch (IllegalStateException inner) {
                            pending = inner;
                        }
                    } catch (IllegalStateException inner) {
                        failure = inner;
                        throw a(failure);
                    }
                }
                try {
                    throw a(pending);
                } catch (IllegalStateException nested) {
                    failure = nested;
                    throw a(failure);
                }
            }
            try {
                args[0] = b(127268970 - 14245, -127268970 - -1554, (int) seed);
                break firstSet;
            } catch (IllegalStateException inner) {
                failure = inner;
            }
            throw a(failure);
        }
        secondSet: {
            IllegalStateException failure;
            caseSix: {
                IllegalStateException lateFailure;
                lateFailed: {
                    caseFourFive: {
                        IllegalStateException middleFailure;
                        middleFailed: {
                            caseTwoThree: {
                                IllegalStateException earlyFailure;
                                earlyFailed: {
                                    try {
                                        switch (code) {
                                            case 1:
                                            case 7:
                                                break;
                                            case 2:
                                            case 3:
                                                break caseTwoThree;
                                            case 4:
                                            case 5:
                                                break caseFourFive;
                                            case 6:
                                                break caseSix;
                                            default:
                                                args[1] = b(127268970 - 14244, -127268970 - -13762, (int) seed);
                                                if (marker == null) {
                                                    break;
                                                }
                                                break secondSet;
                                        }
                                    } catch (IllegalStateException inner) {
                                        try {
                                            throw a(inner);
                                        } catch (IllegalStateException nested) {
                                            earlyFailure = nested;
                                            break earlyFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            args[1] = b(127268970 - 14243, -127268970 - -15035, (int) seed);
                                            if (marker == null) {
                                                break caseTwoThree;
                                            }
                                            break secondSet;
                                        } catch (IllegalStateException inner) {
                                            earlyFailure = inner;
                                        }
                                    } catch (IllegalStateException inner) {
                                        middleFailure = inner;
                                        break middleFailed;
                                    }
                                }
                                try {
                                    throw a(earlyFailure);
                                } catch (IllegalStateException nested) {
                                    middleFailure = nested;
                                    break middleFailed;
                                }
                            }
                            try {
                                try {
                                    args[1] = b(127268970 - 14242, 127268970 - 25872, (int) seed);
                                    if (marker == null) {
                                        break caseFourFive;
                                    }
                                    break secondSet;
                                } catch (IllegalStateException inner) {
                                    middleFailure = inner;
                                }
                            } catch (IllegalStateException inner) {
                                lateFailure = inner;
                                break lateFailed;
                            }
                        }
                        try {
                            throw a(middleFailure);
                        } catch (IllegalStateException nested) {
                            lateFailure = nested;
                            break lateFailed;
                        }
                    }
                    try {
                        try {
                            args[1] = b(127268970 - 14241, 127268970 - 13521, (int) seed);
                            if (marker == null) {
                                break caseSix;
                            }
                            break secondSet;
                        } catch (IllegalStateException inner) {
                            lateFailure = inner;
                        }
                    } catch (IllegalStateException inner) {
                        failure = inner;
                        throw a(failure);
                    }
                }
                try {
                    throw a(lateFailure);
                } catch (IllegalStateException nested) {
                    failure = nested;
                    throw a(failure);
                }
            }
            try {
                args[1] = b(127268970 - 14240, -127268970 - -7891, (int) seed);
                break secondSet;
            } catch (IllegalStateException inner) {
                failure = inner;
            }
            throw a(failure);
        }
        thirdSet: {
            IllegalStateException failure;
            thirdForCaseSeven: {
                IllegalStateException pending;
                thirdFailed: {
                    try {
                        switch (code) {
                            case 1:
                                break;
                            case 7:
                                break thirdForCaseSeven;
                            default:
                                if (marker == null) {
                                    break;
                                }
                                break thirdSet;
                        }
                    } catch (IllegalStateException inner) {
                        try {
                            throw a(inner);
                        } catch (IllegalStateException nested) {
                            pending = nested;
                            break thirdFailed;
                        }
                    }
                    try {
                        try {
                            args[2] = b(127268970 - 14239, 127268970 - 21175, (int) seed);
                            if (marker == null) {
                                break thirdForCaseSeven;
                            }
                            break thirdSet;
                        } catch (IllegalStateException inner) {
                            pending = inner;
                        }
                    } catch (IllegalStateException inner) {
                        failure = inner;
                        throw a(failure);
                    }
                }
                try {
                    throw a(pending);
                } catch (IllegalStateException nested) {
                    failure = nested;
                    throw a(failure);
                }
            }
            try {
                args[2] = b(127268970 - 14238, -127268970 - -19638, (int) seed);
                break thirdSet;
            } catch (IllegalStateException inner) {
                failure = inner;
            }
            throw a(failure);
        }
        RuntimeException exception;
        built: {
            String message;
            try {
                message = String.format(format, args);
                switch (code) {
                    case 1:
                    case 7:
                        break;
                    default:
                        exception = new IllegalStateException(message);
                        break built;
                }
            } catch (IllegalStateException inner) {
                throw a(inner);
            }
            exception = new IllegalArgumentException(message);
        }
        throw exception;
    }

    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String b(int id, int salt, int key) {
        int slot = (id ^ key ^ 0xffffaa21) & 0xffff;
        if (e[slot] == null) {
            char[] chars = d[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 17;
                    break;
                case 1:
                    shift = 198;
                    break;
                case 2:
                    shift = 225;
                    break;
                case 3:
                    shift = 12;
                    break;
                case 4:
                    shift = 5;
                    break;
                case 5:
                    shift = 121;
                    break;
                case 6:
                    shift = 133;
                    break;
                case 7:
                    shift = 89;
                    break;
                case 8:
                    shift = 22;
                    break;
                case 9:
                    shift = 154;
                    break;
                case 10:
                    shift = 76;
                    break;
                case 11:
                    shift = 82;
                    break;
                case 12:
                    shift = 130;
                    break;
                case 13:
                    shift = 122;
                    break;
                case 14:
                    shift = 53;
                    break;
                case 15:
                    shift = 37;
                    break;
                case 16:
                    shift = 184;
                    break;
                case 17:
                    shift = 161;
                    break;
                case 18:
                    shift = 100;
                    break;
                case 19:
                    shift = 222;
                    break;
                case 20:
                    shift = 126;
                    break;
                case 21:
                    shift = 131;
                    break;
                case 22:
                    shift = 170;
                    break;
                case 23:
                    shift = 56;
                    break;
                case 24:
                    shift = 38;
                    break;
                case 25:
                    shift = 157;
                    break;
                case 26:
                    shift = 197;
                    break;
                case 27:
                    shift = 45;
                    break;
                case 28:
                    shift = 68;
                    break;
                case 29:
                    shift = 187;
                    break;
                case 30:
                    shift = 173;
                    break;
                case 31:
                    shift = 2;
                    break;
                case 32:
                    shift = 228;
                    break;
                case 33:
                    shift = 158;
                    break;
                case 34:
                    shift = 147;
                    break;
                case 35:
                    shift = 3;
                    break;
                case 36:
                    shift = 16;
                    break;
                case 37:
                    shift = 150;
                    break;
                case 38:
                    shift = 47;
                    break;
                case 39:
                    shift = 160;
                    break;
                case 40:
                    shift = 33;
                    break;
                case 41:
                    shift = 72;
                    break;
                case 42:
                    shift = 247;
                    break;
                case 43:
                    shift = 46;
                    break;
                case 44:
                    shift = 109;
                    break;
                case 45:
                    shift = 128;
                    break;
                case 46:
                    shift = 242;
                    break;
                case 47:
                    shift = 99;
                    break;
                case 48:
                    shift = 163;
                    break;
                case 49:
                    shift = 236;
                    break;
                case 50:
                    shift = 159;
                    break;
                case 51:
                    shift = 49;
                    break;
                case 52:
                    shift = 204;
                    break;
                case 53:
                    shift = 151;
                    break;
                case 54:
                    shift = 13;
                    break;
                case 55:
                    shift = 18;
                    break;
                case 56:
                    shift = 153;
                    break;
                case 57:
                    shift = 59;
                    break;
                case 58:
                    shift = 104;
                    break;
                case 59:
                    shift = 140;
                    break;
                case 60:
                    shift = 199;
                    break;
                case 61:
                    shift = 193;
                    break;
                case 62:
                    shift = 120;
                    break;
                case 63:
                    shift = 251;
                    break;
                case 64:
                    shift = 9;
                    break;
                case 65:
                    shift = 218;
                    break;
                case 66:
                    shift = 8;
                    break;
                case 67:
                    shift = 200;
                    break;
                case 68:
                    shift = 44;
                    break;
                case 69:
                    shift = 234;
                    break;
                case 70:
                    shift = 208;
                    break;
                case 71:
                    shift = 96;
                    break;
                case 72:
                    shift = 86;
                    break;
                case 73:
                    shift = 213;
                    break;
                case 74:
                    shift = 226;
                    break;
                case 75:
                    shift = 169;
                    break;
                case 76:
                    shift = 10;
                    break;
                case 77:
                    shift = 124;
                    break;
                case 78:
                    shift = 111;
                    break;
                case 79:
                    shift = 71;
                    break;
                case 80:
                    shift = 149;
                    break;
                case 81:
                    shift = 4;
                    break;
                case 82:
                    shift = 211;
                    break;
                case 83:
                    shift = 73;
                    break;
                case 84:
                    shift = 26;
                    break;
                case 85:
                    shift = 51;
                    break;
                case 86:
                    shift = 32;
                    break;
                case 87:
                    shift = 74;
                    break;
                case 88:
                    shift = 238;
                    break;
                case 89:
                    shift = 206;
                    break;
                case 90:
                    shift = 143;
                    break;
                case 91:
                    shift = 205;
                    break;
                case 92:
                    shift = 189;
                    break;
                case 93:
                    shift = 27;
                    break;
                case 94:
                    shift = 250;
                    break;
                case 95:
                    shift = 172;
                    break;
                case 96:
                    shift = 65;
                    break;
                case 97:
                    shift = 203;
                    break;
                case 98:
                    shift = 84;
                    break;
                case 99:
                    shift = 145;
                    break;
                case 100:
                    shift = 229;
                    break;
                case 101:
                    shift = 108;
                    break;
                case 102:
                    shift = 243;
                    break;
                case 103:
                    shift = 39;
                    break;
                case 104:
                    shift = 105;
                    break;
                case 105:
                    shift = 50;
                    break;
                case 106:
                    shift = 88;
                    break;
                case 107:
                    shift = 220;
                    break;
                case 108:
                    shift = 93;
                    break;
                case 109:
                    shift = 114;
                    break;
                case 110:
                    shift = 221;
                    break;
                case 111:
                    shift = 156;
                    break;
                case 112:
                    shift = 132;
                    break;
                case 113:
                    shift = 117;
                    break;
                case 114:
                    shift = 25;
                    break;
                case 115:
                    shift = 36;
                    break;
                case 116:
                    shift = 214;
                    break;
                case 117:
                    shift = 75;
                    break;
                case 118:
                    shift = 210;
                    break;
                case 119:
                    shift = 240;
                    break;
                case 120:
                    shift = 196;
                    break;
                case 121:
                    shift = 127;
                    break;
                case 122:
                    shift = 101;
                    break;
                case 123:
                    shift = 42;
                    break;
                case 124:
                    shift = 152;
                    break;
                case 125:
                    shift = 52;
                    break;
                case 126:
                    shift = 235;
                    break;
                case 127:
                    shift = 69;
                    break;
                case 128:
                    shift = 188;
                    break;
                case 129:
                    shift = 62;
                    break;
                case 130:
                    shift = 135;
                    break;
                case 131:
                    shift = 146;
                    break;
                case 132:
                    shift = 28;
                    break;
                case 133:
                    shift = 58;
                    break;
                case 134:
                    shift = 219;
                    break;
                case 135:
                    shift = 102;
                    break;
                case 136:
                    shift = 57;
                    break;
                case 137:
                    shift = 19;
                    break;
                case 138:
                    shift = 182;
                    break;
                case 139:
                    shift = 61;
                    break;
                case 140:
                    shift = 24;
                    break;
                case 141:
                    shift = 63;
                    break;
                case 142:
                    shift = 252;
                    break;
                case 143:
                    shift = 230;
                    break;
                case 144:
                    shift = 79;
                    break;
                case 145:
                    shift = 97;
                    break;
                case 146:
                    shift = 192;
                    break;
                case 147:
                    shift = 246;
                    break;
                case 148:
                    shift = 141;
                    break;
                case 149:
                    shift = 137;
                    break;
                case 150:
                    shift = 139;
                    break;
                case 151:
                    shift = 95;
                    break;
                case 152:
                    shift = 113;
                    break;
                case 153:
                    shift = 94;
                    break;
                case 154:
                    shift = 48;
                    break;
                case 155:
                    shift = 162;
                    break;
                case 156:
                    shift = 92;
                    break;
                case 157:
                    shift = 136;
                    break;
                case 158:
                    shift = 248;
                    break;
                case 159:
                    shift = 80;
                    break;
                case 160:
                    shift = 110;
                    break;
                case 161:
                    shift = 34;
                    break;
                case 162:
                    shift = 168;
                    break;
                case 163:
                    shift = 1;
                    break;
                case 164:
                    shift = 249;
                    break;
                case 165:
                    shift = 90;
                    break;
                case 166:
                    shift = 216;
                    break;
                case 167:
                    shift = 212;
                    break;
                case 168:
                    shift = 171;
                    break;
                case 169:
                    shift = 41;
                    break;
                case 170:
                    shift = 185;
                    break;
                case 171:
                    shift = 87;
                    break;
                case 172:
                    shift = 129;
                    break;
                case 173:
                    shift = 191;
                    break;
                case 174:
                    shift = 176;
                    break;
                case 175:
                    shift = 155;
                    break;
                case 176:
                    shift = 103;
                    break;
                case 177:
                    shift = 202;
                    break;
                case 178:
                    shift = 186;
                    break;
                case 179:
                    shift = 116;
                    break;
                case 180:
                    shift = 165;
                    break;
                case 181:
                    shift = 35;
                    break;
                case 182:
                    shift = 29;
                    break;
                case 183:
                    shift = 20;
                    break;
                case 184:
                    shift = 81;
                    break;
                case 185:
                    shift = 14;
                    break;
                case 186:
                    shift = 112;
                    break;
                case 187:
                    shift = 30;
                    break;
                case 188:
                    shift = 166;
                    break;
                case 189:
                    shift = 241;
                    break;
                case 190:
                    shift = 91;
                    break;
                case 191:
                    shift = 134;
                    break;
                case 192:
                    shift = 195;
                    break;
                case 193:
                    shift = 123;
                    break;
                case 194:
                    shift = 67;
                    break;
                case 195:
                    shift = 244;
                    break;
                case 196:
                    shift = 6;
                    break;
                case 197:
                    shift = 179;
                    break;
                case 198:
                    shift = 66;
                    break;
                case 199:
                    shift = 167;
                    break;
                case 200:
                    shift = 181;
                    break;
                case 201:
                    shift = 231;
                    break;
                case 202:
                    shift = 7;
                    break;
                case 203:
                    shift = 239;
                    break;
                case 204:
                    shift = 115;
                    break;
                case 205:
                    shift = 178;
                    break;
                case 206:
                    shift = 142;
                    break;
                case 207:
                    shift = 125;
                    break;
                case 208:
                    shift = 107;
                    break;
                case 209:
                    shift = 227;
                    break;
                case 210:
                    shift = 233;
                    break;
                case 211:
                    shift = 70;
                    break;
                case 212:
                    shift = 223;
                    break;
                case 213:
                    shift = 78;
                    break;
                case 214:
                    shift = 148;
                    break;
                case 215:
                    shift = 232;
                    break;
                case 216:
                    shift = 194;
                    break;
                case 217:
                    shift = 253;
                    break;
                case 218:
                    shift = 11;
                    break;
                case 219:
                    shift = 60;
                    break;
                case 220:
                    shift = 174;
                    break;
                case 221:
                    shift = 0;
                    break;
                case 222:
                    shift = 23;
                    break;
                case 223:
                    shift = 106;
                    break;
                case 224:
                    shift = 245;
                    break;
                case 225:
                    shift = 98;
                    break;
                case 226:
                    shift = 209;
                    break;
                case 227:
                    shift = 183;
                    break;
                case 228:
                    shift = 207;
                    break;
                case 229:
                    shift = 255;
                    break;
                case 230:
                    shift = 180;
                    break;
                case 231:
                    shift = 201;
                    break;
                case 232:
                    shift = 254;
                    break;
                case 233:
                    shift = 83;
                    break;
                case 234:
                    shift = 15;
                    break;
                case 235:
                    shift = 237;
                    break;
                case 236:
                    shift = 85;
                    break;
                case 237:
                    shift = 54;
                    break;
                case 238:
                    shift = 190;
                    break;
                case 239:
                    shift = 138;
                    break;
                case 240:
                    shift = 21;
                    break;
                case 241:
                    shift = 77;
                    break;
                case 242:
                    shift = 175;
                    break;
                case 243:
                    shift = 55;
                    break;
                case 244:
                    shift = 40;
                    break;
                case 245:
                    shift = 43;
                    break;
                case 246:
                    shift = 118;
                    break;
                case 247:
                    shift = 31;
                    break;
                case 248:
                    shift = 119;
                    break;
                case 249:
                    shift = 177;
                    break;
                case 250:
                    shift = 217;
                    break;
                case 251:
                    shift = 144;
                    break;
                case 252:
                    shift = 164;
                    break;
                case 253:
                    shift = 215;
                    break;
                case 254:
                    shift = 64;
                    break;
                default:
                    shift = 224;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            e[slot] = new String(chars).intern();
        }
        return e[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

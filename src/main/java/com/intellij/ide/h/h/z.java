package com.intellij.ide.h.h;

import com.intellij.C.c.m;
import com.intellij.ide.h.U;
import com.intellij.ide.h.l;
import com.intellij.ide.h.p;
import com.intellij.ide.h.y;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.g;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class z {
    @NotNull
    private final l C;
    @NotNull
    private final Collection<p<?>> R;
    @Nullable
    private volatile p<?> h;
    final q this$0;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table read by decodeString.
    static {
        String[] strings = new String[15];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char chunk = '\u0003';
        int position = -1;
        int key = 17;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] sliceChars = source.substring(position, position + chunk).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 45;
                        break;
                    case 5:
                        mask = 121;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                sliceChars[i] = (char) (sliceChars[i] ^ (key ^ mask));
                i++;
            } while (i < sliceChars.length);
            strings[index++] = new String(sliceChars).intern();
            if ((position += chunk) < sourceLength) {
                chunk = source.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            source = "";
            sourceLength = "".length();
            chunk = '\n';
            position = -1;
            key = 74;
            secondBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[15];
    }

    z(@NotNull q outer, l connection, long key) {
        this(outer, requireConnection(connection), key ^ 0x5736024afba5L,
                List.of(new hj(connection, outer, key ^ 0x6f3b95f54a09L), new hz(outer, connection, key ^ 0xda349c54e15L),
                        new hv(connection, outer, key ^ 0x4cc0dbb3f7e9L), new hZ(key ^ 0x4228562abafeL, connection)));
    }

    private static l requireConnection(l connection) {
        if (connection == null) {
            C(0);
        }
        return connection;
    }

    protected z(@NotNull q outer, @NotNull l connection, long key, Collection collection) {
        try {
            long mask1 = key ^ 0x649ca67d139bL;
            long mask2 = key ^ 0x763b3e1dbfeL;
            int mask3 = (int) (mask2 >>> 32);
            int mask4 = (int) (mask2 << 32 >>> 56);
            int mask5 = (int) (mask2 << 40 >>> 40);
            long mask6 = key ^ 0x117a898da66eL;
            int mask7 = (int) (mask6 >>> 32);
            int mask8 = (int) (mask6 << 32 >>> 56);
            int mask9 = (int) (mask6 << 40 >>> 40);
            long mask10 = key ^ 0x4e63eeab38c8L;
            int mask11 = (int) (mask10 >>> 32);
            int mask12 = (int) (mask10 << 32 >>> 56);
            int mask13 = (int) (mask10 << 40 >>> 40);
            String flag = q.h_3();
            if (connection == null) {
                C(1);
            }
            if (collection == null) {
                C(2);
            }
            this$0 = outer;
            C = connection;
            Object[] stateArgs = g.a(mask1);
            Method stateMethod = g.d(-5922214013015397534L, key);
            Object state;
            try {
                state = stateMethod.invoke(connection, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = g.a(mask3, (byte) mask4, mask5);
            Method checkMethod = g.d(-5880852836942179024L, key);
            boolean enabled;
            try {
                enabled = (Boolean) checkMethod.invoke(state, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag != null) {
                if (!enabled) {
                    Object[] sourceArgs = g.d();
                    Method sourceMethod = g.d(-5880777540720887692L, key);
                    Object source;
                    try {
                        source = sourceMethod.invoke(collection, sourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] filterArgs = g.a((Predicate<p>) z::isWindowHandler);
                    Method filterMethod = g.d(-5880894320227838950L, key);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(source, filterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] listArgs = g.d();
                    Method listMethod = g.d(-5880673662203715088L, key);
                    try {
                        collection = (List) listMethod.invoke(filtered, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] nextStateArgs = g.a(mask1);
                Method nextStateMethod = g.d(-5922214013015397534L, key);
                Object nextState;
                try {
                    nextState = nextStateMethod.invoke(connection, nextStateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nextCheckArgs = g.a(mask7, (byte) mask8, mask9);
                Method nextCheckMethod = g.d(-5880586852346344906L, key);
                try {
                    enabled = (Boolean) nextCheckMethod.invoke(nextState, nextCheckArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!enabled) {
                Object[] sourceArgs = g.d();
                Method sourceMethod = g.d(-5880777540720887692L, key);
                Object source;
                try {
                    source = sourceMethod.invoke(collection, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] filterArgs = g.a((Predicate<p>) z::isSessionHandler);
                Method filterMethod = g.d(-5880894320227838950L, key);
                Object filtered;
                try {
                    filtered = filterMethod.invoke(source, filterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] listArgs = g.d();
                Method listMethod = g.d(-5880673662203715088L, key);
                try {
                    collection = (List) listMethod.invoke(filtered, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Collection handlers;
            try {
                Object[] lastStateArgs = g.a(mask1);
                Method lastStateMethod = g.d(-5922214013015397534L, key);
                Object lastState;
                try {
                    lastState = lastStateMethod.invoke(connection, lastStateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] replaceArgs = g.a(mask11, lastState, (byte) mask12, mask13);
                Method replaceMethod = g.d(-5880573223778652322L, key);
                boolean replace;
                try {
                    replace = (Boolean) replaceMethod.invoke(null, replaceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (replace) {
                    Object[] emptyArgs = g.d();
                    Method emptyMethod = g.d(-5914993924413785210L, key);
                    try {
                        handlers = (List) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    handlers = collection;
                }
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
            R = handlers;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public U C(long key) {
        try {
            long mask1 = key ^ 0x6886aa0287f3L;
            try {
                Object owner = g.c(4183273631968428672L, key).get(this);
                Object[] args = g.a(mask1);
                Method method = g.d(4159106835118292746L, key);
                U result;
                try {
                    result = (U) method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] reportArgs = g.a(3);
                    Method report = g.d(4182894739280569818L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String C_3(long key) {
        try {
            long mask1 = key ^ 0x1921a0261959L;
            long mask2 = key ^ 0x6dee933c69c2L;
            try {
                Object[] args = g.a(mask1);
                Method method = g.d(2348290263590375315L, key);
                Object owner;
                try {
                    owner = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] labelArgs = g.a(mask2);
                Method labelMethod = g.d(2316265605334944146L, key);
                String result;
                try {
                    result = (String) labelMethod.invoke(owner, labelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] reportArgs = g.a(4);
                    Method report = g.d(2546145380841372803L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String h() {
        try {
            long key = 44522042091554L;
            long mask1 = key ^ 0x226ce01ed022L;
            long mask2 = key ^ 0x4caa52fbc392L;
            try {
                Object[] args = g.a(mask1);
                Method method = g.d(-1590343785426401560L, key);
                Object owner;
                try {
                    owner = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = g.a(mask2);
                Method titleMethod = g.d(-1610407830982482480L, key);
                String result;
                try {
                    result = (String) titleMethod.invoke(owner, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (result == null) {
                    Object[] reportArgs = g.a(5);
                    Method report = g.d(-1572175224219765256L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Date C(int mask8, byte slot, int mask7) {
        try {
            long key = (long) mask8 << 32 | (long) slot << 56 >>> 32 | (long) mask7 << 40 >>> 40;
            long mask1 = key ^ 0x7136ff75840cL;
            long mask2 = key ^ 0x32e8698902e7L;
            try {
                Object[] args = g.a(mask1);
                Method method = g.d(3047857315882788674L, key);
                Object owner;
                try {
                    owner = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] dateArgs = g.a(mask2);
                Method dateMethod = g.d(2998859069381643683L, key);
                Date result;
                try {
                    result = (Date) dateMethod.invoke(owner, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (slot >= 0 && result == null) {
                    Object[] reportArgs = g.a(6);
                    Method report = g.d(2999085818913502792L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public l C_4(long key) {
        try {
            try {
                l result = (l) g.c(-5939178971200350946L, key).get(this);
                if (key >= 0L && result == null) {
                    Object[] reportArgs = g.a(7);
                    Method report = g.d(-5939520446667574716L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public m C_5(int mask7, byte slot, int mask1) {
        try {
            long key = (long) mask7 << 32 | (long) slot << 56 >>> 32 | (long) mask1 << 40 >>> 40;
            long mask2 = key ^ 0x6e3447caa628L;
            int mask3 = (int) (mask2 >>> 32);
            int mask4 = (int) (mask2 << 32 >>> 56);
            int mask5 = (int) (mask2 << 40 >>> 40);
            String flag = q.h_3();
            Object[] args = g.a(mask3, (byte) mask4, mask5);
            Method method = g.d(7244999340396645398L, key);
            p handler;
            try {
                handler = (p) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = handler;
            if (mask1 >= 0) {
                try {
                    if (flag != null && result == null) {
                        return null;
                    }
                } catch (IllegalArgumentException e) {
                    throw wrap(e);
                }
                Object[] itemArgs = g.d();
                Method itemMethod = g.d(7207012370058366156L, key);
                try {
                    result = itemMethod.invoke(result, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (m) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public p C_6(int mask7, byte slot, int mask1) {
        try {
            return (p) g.c(-4506983513571034177L,
                    (long) mask7 << 32 | (long) slot << 56 >>> 32 | (long) mask1 << 40 >>> 40).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Stores the new handler and releases the one it replaces.
    public void C(@Nullable p handler, boolean activate, long key) {
        try {
            long mask1 = key ^ 0x39613cefe1e9L;
            long mask2 = key ^ 0x28239b809444L;
            long mask3 = key ^ 0x375383e607ccL;
            long mask4 = key ^ 0x5ab1dcf51910L;
            long mask5 = key ^ 0x579b31069e36L;
            long mask6 = key ^ 0x67fc1ab4d261L;
            long mask7 = key ^ 0x67fc1ab4d261L;
            String flag = q.h_3();
            p previous = (p) g.c(4449798748885911308L, key).get(this);
            g.c(4449798748885911308L, key).set(this, handler);
            boolean matches = activate;
            if (flag != null && activate) {
                if (key <= 0L) {
                    return;
                }
                matches = handler instanceof y;
            }
            if (matches) {
                Object[] itemArgs = g.d();
                Method itemMethod = g.d(4512390884171093591L, key);
                m item;
                try {
                    item = (m) itemMethod.invoke(handler, itemArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    y sessionHandler = (y) handler;
                    Object[] applyArgs = g.a(item, mask1);
                    Method applyMethod = g.d(4449859475254350577L, key);
                    try {
                        applyMethod.invoke(sessionHandler, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Cj failure) {
                    Logger logger = (Logger) g.c(4468274398801344105L, key).get(null);
                    String message = failure.getMessage();
                    if (flag != null && message == null) {
                        message = decodeString(2071430280 + (char) -28283, 2071430280 + (char) -30261, (int) key);
                    }
                    logger.error(decodeString(2071430280 + (char) -28284, -2071430280 + -(char) -18602, (int) key)
                            + message, failure);
                    Object owner = g.c(4449923510141343430L, key).get(this);
                    Object[] targetArgs = g.a(mask2);
                    Method targetMethod = g.d(4514465497091196650L, key);
                    Object target;
                    try {
                        target = targetMethod.invoke(owner, targetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] titleArgs = g.a(mask3);
                    Method titleMethod = g.d(4468665942541340934L, key);
                    Object title;
                    try {
                        title = titleMethod.invoke(this, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArgs = g.a(title, mask4, failure);
                    Method reportMethod = g.d(4449991253122440111L, key);
                    try {
                        reportMethod.invoke(target, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (key > 0L && flag != null && previous == handler) {
                return;
            }
            matches = previous instanceof hL;
            if (key > 0L && flag != null) {
                if (matches) {
                    hL released = (hL) previous;
                    Object[] args = g.a(mask5);
                    Method method = g.d(4485932735107520636L, key);
                    try {
                        method.invoke(released, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof hv;
                if (matches) {
                    hv released = (hv) previous;
                    Object[] args = g.a(mask6, null);
                    Method method = g.d(4510174492340900013L, key);
                    try {
                        method.invoke(released, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof hz;
            }
            if (flag != null) {
                if (matches) {
                    hz released = (hz) previous;
                    Object[] args = g.a(mask7, null);
                    Method method = g.d(4489090165182271432L, key);
                    try {
                        method.invoke(released, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                if (key <= 0L) {
                    return;
                }
                matches = previous instanceof hZ;
            }
            if (!matches) {
                return;
            }
            hZ released = (hZ) previous;
            Object[] args = g.a(mask7, null);
            Method method = g.d(4489090165182271432L, key);
            try {
                method.invoke(released, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Collection C_7(long key) {
        try {
            try {
                Collection result = (Collection) g.c(-3572349875717193195L, key).get(this);
                if (key >= 0L && result == null) {
                    Object[] reportArgs = g.a(8);
                    Method report = g.d(-3571679785090821704L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public p C(long key, Class type) {
        try {
            long mask1 = key ^ 0x2e32b8770d3L;
            String flag = q.h_3();
            Object[] args = g.a(mask1);
            Method method = g.d(-4793243180492290904L, key);
            Object handlers;
            try {
                handlers = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = g.d();
            Method iteratorMethod = g.d(-4763759315102990851L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object found;
            while (true) {
                Object[] hasNextArgs = g.d();
                Method hasNextMethod = g.d(-4763879372814415684L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                Object[] nextArgs = g.d();
                Method nextMethod = g.d(-4763951439737038365L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                p candidate = (p) next;
                found = type;
                if (key <= 0L) {
                    break;
                }
                if (flag != null && !type.isAssignableFrom(candidate.getClass())) {
                    continue;
                }
                found = type.cast(candidate);
                break;
            }
            return (p) found;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isSessionHandler(p handler) {
        try {
            long key = 26143388029703L;
            String flag = q.h_3();
            try {
                boolean result = handler instanceof hz;
                if (flag != null) {
                    result = !result;
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isWindowHandler(p handler) {
        try {
            long key = 8697973162433L;
            String flag = q.h_3();
            try {
                boolean result = handler instanceof hj;
                if (flag != null) {
                    result = !result;
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports a null argument or a null result.
    private static void C(int index) {
        try {
            long key = 7832878142511L;
            String flag = q.h_3();
            String format;
            switch (index) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    format = decodeString(-1142143980 + -(char) -14809, -1142275050 - -(char) -625, (int) key);
                    break;
                default:
                    format = decodeString(-1142143980 + -(char) -14808, 1142275050 - (char) -16314, (int) key);
                    break;
            }
            int length = index;
            if (flag != null) {
                switch (index) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        length = 2;
                        break;
                    default:
                        length = 3;
                        break;
                }
            }
            Object[] args = new Object[length];
            if (flag != null) {
                switch (index) {
                    case 2:
                        args[0] = decodeString(-1142143980 + -(char) -14807, 1142143980 + (char) -6944, (int) key);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        args[0] = decodeString(-1142143980 + -(char) -14804, -1142143980 + -(char) -1899, (int) key);
                        break;
                    default:
                        args[0] = decodeString(-1142143980 + -(char) -14806, -1142143980 + -(char) -7509, (int) key);
                        break;
                }
            }
            switch (index) {
                default:
                    args[1] = decodeString(-1142143980 + -(char) -14805, 1142275050 - (char) -15104, (int) key);
                    if (flag != null) {
                        break;
                    }
                case 3:
                    args[1] = decodeString(-1142143980 + -(char) -14802, -1142143980 + -(char) -4785, (int) key);
                    if (flag != null) {
                        break;
                    }
                case 4:
                    args[1] = decodeString(-1142143980 + -(char) -14803, -1142143980 + -(char) -3964, (int) key);
                    if (flag != null) {
                        break;
                    }
                case 5:
                    args[1] = decodeString(-1142143980 + -(char) -14800, -1142275050 - -(char) -14588, (int) key);
                    if (flag != null) {
                        break;
                    }
                case 6:
                    args[1] = decodeString(-1142143980 + -(char) -14801, 1142275050 - (char) -17192, (int) key);
                    if (flag != null) {
                        break;
                    }
                case 7:
                    args[1] = decodeString(-1142143980 + -(char) -14798, 1142143980 + (char) -2314, (int) key);
                    if (flag != null) {
                        break;
                    }
                case 8:
                    args[1] = decodeString(-1142143980 + -(char) -14799, -1142143980 + -(char) -14100, (int) key);
                    break;
            }
            switch (index) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    break;
                default:
                    args[2] = decodeString(-1142143980 + -(char) -14796, 1142275050 - (char) -2848, (int) key);
                    break;
            }
            String message = String.format(format, args);
            RuntimeException exception;
            switch (index) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    exception = new IllegalStateException(message);
                    break;
                default:
                    exception = new IllegalArgumentException(message);
                    break;
            }
            throw exception;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Exception wrap(Exception exception) {
        return exception;
    }

    private static String decodeString(int index1, int mask1, int seed) {
        int state = (index1 ^ seed ^ 0x29c1) & 0xffff;
        if (decodedStrings[state] == null) {
            char[] data = encodedStrings[state].toCharArray();
            int mask;
            switch (data[0] & 0xff) {
                case 0: mask = 178; break;
                case 1: mask = 248; break;
                case 2: mask = 58; break;
                case 3: mask = 30; break;
                case 4: mask = 73; break;
                case 5: mask = 124; break;
                case 6: mask = 83; break;
                case 7: mask = 202; break;
                case 8: mask = 149; break;
                case 9: mask = 196; break;
                case 10: mask = 103; break;
                case 11: mask = 3; break;
                case 12: mask = 29; break;
                case 13: mask = 188; break;
                case 14: mask = 154; break;
                case 15: mask = 118; break;
                case 16: mask = 164; break;
                case 17: mask = 129; break;
                case 18: mask = 85; break;
                case 19: mask = 200; break;
                case 20: mask = 24; break;
                case 21: mask = 101; break;
                case 22: mask = 11; break;
                case 23: mask = 19; break;
                case 24: mask = 110; break;
                case 25: mask = 75; break;
                case 26: mask = 48; break;
                case 27: mask = 97; break;
                case 28: mask = 77; break;
                case 29: mask = 239; break;
                case 30: mask = 60; break;
                case 31: mask = 33; break;
                case 32: mask = 147; break;
                case 33: mask = 1; break;
                case 34: mask = 172; break;
                case 35: mask = 67; break;
                case 36: mask = 244; break;
                case 37: mask = 194; break;
                case 38: mask = 218; break;
                case 39: mask = 16; break;
                case 40: mask = 209; break;
                case 41: mask = 132; break;
                case 42: mask = 186; break;
                case 43: mask = 237; break;
                case 44: mask = 227; break;
                case 45: mask = 55; break;
                case 46: mask = 72; break;
                case 47: mask = 18; break;
                case 48: mask = 253; break;
                case 49: mask = 61; break;
                case 50: mask = 23; break;
                case 51: mask = 64; break;
                case 52: mask = 108; break;
                case 53: mask = 123; break;
                case 54: mask = 99; break;
                case 55: mask = 145; break;
                case 56: mask = 63; break;
                case 57: mask = 95; break;
                case 58: mask = 136; break;
                case 59: mask = 249; break;
                case 60: mask = 17; break;
                case 61: mask = 166; break;
                case 62: mask = 86; break;
                case 63: mask = 20; break;
                case 64: mask = 228; break;
                case 65: mask = 222; break;
                case 66: mask = 255; break;
                case 67: mask = 115; break;
                case 68: mask = 8; break;
                case 69: mask = 213; break;
                case 70: mask = 252; break;
                case 71: mask = 45; break;
                case 72: mask = 173; break;
                case 73: mask = 245; break;
                case 74: mask = 224; break;
                case 75: mask = 13; break;
                case 76: mask = 151; break;
                case 77: mask = 185; break;
                case 78: mask = 0; break;
                case 79: mask = 235; break;
                case 80: mask = 113; break;
                case 81: mask = 206; break;
                case 82: mask = 140; break;
                case 83: mask = 78; break;
                case 84: mask = 212; break;
                case 85: mask = 250; break;
                case 86: mask = 198; break;
                case 87: mask = 56; break;
                case 88: mask = 160; break;
                case 89: mask = 199; break;
                case 90: mask = 69; break;
                case 91: mask = 126; break;
                case 92: mask = 169; break;
                case 93: mask = 4; break;
                case 94: mask = 148; break;
                case 95: mask = 79; break;
                case 96: mask = 220; break;
                case 97: mask = 112; break;
                case 98: mask = 128; break;
                case 99: mask = 189; break;
                case 100: mask = 59; break;
                case 101: mask = 215; break;
                case 102: mask = 205; break;
                case 103: mask = 146; break;
                case 104: mask = 208; break;
                case 105: mask = 122; break;
                case 106: mask = 191; break;
                case 107: mask = 238; break;
                case 108: mask = 143; break;
                case 109: mask = 181; break;
                case 110: mask = 211; break;
                case 111: mask = 254; break;
                case 112: mask = 190; break;
                case 113: mask = 134; break;
                case 114: mask = 34; break;
                case 115: mask = 5; break;
                case 116: mask = 92; break;
                case 117: mask = 176; break;
                case 118: mask = 111; break;
                case 119: mask = 100; break;
                case 120: mask = 204; break;
                case 121: mask = 27; break;
                case 122: mask = 32; break;
                case 123: mask = 221; break;
                case 124: mask = 44; break;
                case 125: mask = 210; break;
                case 126: mask = 155; break;
                case 127: mask = 35; break;
                case 128: mask = 6; break;
                case 129: mask = 226; break;
                case 130: mask = 15; break;
                case 131: mask = 195; break;
                case 132: mask = 138; break;
                case 133: mask = 54; break;
                case 134: mask = 107; break;
                case 135: mask = 225; break;
                case 136: mask = 150; break;
                case 137: mask = 90; break;
                case 138: mask = 51; break;
                case 139: mask = 121; break;
                case 140: mask = 130; break;
                case 141: mask = 109; break;
                case 142: mask = 2; break;
                case 143: mask = 36; break;
                case 144: mask = 47; break;
                case 145: mask = 152; break;
                case 146: mask = 81; break;
                case 147: mask = 40; break;
                case 148: mask = 84; break;
                case 149: mask = 74; break;
                case 150: mask = 192; break;
                case 151: mask = 65; break;
                case 152: mask = 214; break;
                case 153: mask = 70; break;
                case 154: mask = 114; break;
                case 155: mask = 28; break;
                case 156: mask = 71; break;
                case 157: mask = 43; break;
                case 158: mask = 76; break;
                case 159: mask = 50; break;
                case 160: mask = 174; break;
                case 161: mask = 251; break;
                case 162: mask = 230; break;
                case 163: mask = 234; break;
                case 164: mask = 163; break;
                case 165: mask = 142; break;
                case 166: mask = 53; break;
                case 167: mask = 31; break;
                case 168: mask = 10; break;
                case 169: mask = 119; break;
                case 170: mask = 153; break;
                case 171: mask = 39; break;
                case 172: mask = 180; break;
                case 173: mask = 22; break;
                case 174: mask = 165; break;
                case 175: mask = 14; break;
                case 176: mask = 94; break;
                case 177: mask = 127; break;
                case 178: mask = 106; break;
                case 179: mask = 246; break;
                case 180: mask = 197; break;
                case 181: mask = 203; break;
                case 182: mask = 207; break;
                case 183: mask = 52; break;
                case 184: mask = 159; break;
                case 185: mask = 66; break;
                case 186: mask = 87; break;
                case 187: mask = 168; break;
                case 188: mask = 167; break;
                case 189: mask = 38; break;
                case 190: mask = 240; break;
                case 191: mask = 49; break;
                case 192: mask = 236; break;
                case 193: mask = 116; break;
                case 194: mask = 243; break;
                case 195: mask = 93; break;
                case 196: mask = 158; break;
                case 197: mask = 229; break;
                case 198: mask = 156; break;
                case 199: mask = 25; break;
                case 200: mask = 216; break;
                case 201: mask = 133; break;
                case 202: mask = 183; break;
                case 203: mask = 68; break;
                case 204: mask = 217; break;
                case 205: mask = 219; break;
                case 206: mask = 9; break;
                case 207: mask = 102; break;
                case 208: mask = 231; break;
                case 209: mask = 223; break;
                case 210: mask = 125; break;
                case 211: mask = 104; break;
                case 212: mask = 42; break;
                case 213: mask = 91; break;
                case 214: mask = 89; break;
                case 215: mask = 135; break;
                case 216: mask = 131; break;
                case 217: mask = 21; break;
                case 218: mask = 184; break;
                case 219: mask = 46; break;
                case 220: mask = 177; break;
                case 221: mask = 137; break;
                case 222: mask = 175; break;
                case 223: mask = 117; break;
                case 224: mask = 233; break;
                case 225: mask = 105; break;
                case 226: mask = 241; break;
                case 227: mask = 161; break;
                case 228: mask = 82; break;
                case 229: mask = 201; break;
                case 230: mask = 98; break;
                case 231: mask = 57; break;
                case 232: mask = 62; break;
                case 233: mask = 242; break;
                case 234: mask = 182; break;
                case 235: mask = 187; break;
                case 236: mask = 88; break;
                case 237: mask = 179; break;
                case 238: mask = 120; break;
                case 239: mask = 247; break;
                case 240: mask = 37; break;
                case 241: mask = 171; break;
                case 242: mask = 162; break;
                case 243: mask = 157; break;
                case 244: mask = 80; break;
                case 245: mask = 7; break;
                case 246: mask = 170; break;
                case 247: mask = 232; break;
                case 248: mask = 144; break;
                case 249: mask = 12; break;
                case 250: mask = 41; break;
                case 251: mask = 96; break;
                case 252: mask = 26; break;
                case 253: mask = 141; break;
                case 254: mask = 193; break;
                default: mask = 139; break;
            }
            int combined = mask1 ^ seed;
            int mask2 = (combined & 0xff) - mask;
            if (mask2 < 0) {
                mask2 += 256;
            }
            int shifted2 = ((combined & 0xffff) >>> 8) - mask;
            if (shifted2 < 0) {
                shifted2 += 256;
            }
            for (int index = 0; index < data.length; index++) {
                if (index % 2 == 0) {
                    data[index] = (char) (data[index] ^ mask2);
                    mask2 = ((mask2 >>> 3 | mask2 << 5) ^ data[index]) & 0xff;
                } else {
                    data[index] = (char) (data[index] ^ shifted2);
                    shifted2 = ((shifted2 >>> 3 | shifted2 << 5) ^ data[index]) & 0xff;
                }
            }
            decodedStrings[state] = new String(data).intern();
        }
        return decodedStrings[state];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

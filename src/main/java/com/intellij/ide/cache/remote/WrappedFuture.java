/*
 * Wraps a Future, but its methods don't call the stored delegate directly. Each one reads an
 * object from a field resolved by reflection with its own fixed key, invokes a reflectively
 * resolved method on it and returns that result. cancel makes a second reflective call on another
 * field's object after the cancel attempt, whether that attempt succeeded or threw. resolveHandle
 * follows two field reads to an AssetHeader. Exceptions from the invoked methods, checked ones
 * included, reach the caller unwrapped through rethrow.
 */
package com.intellij.ide.cache.remote;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.jetbrains.codeWithMe.model.ReflectionLookup;

class WrappedFuture implements Future {
    private final Future<?> delegate;
    private final ResultHandler handler;
    final TaskGroup outer;

    /**
     * Stores the enclosing group, the future and the result handler as given; no argument is
     * checked for null.
     */
    WrappedFuture(TaskGroup outer, Future future, ResultHandler handler) {
        this.outer = outer;
        this.delegate = future;
        this.handler = handler;
    }

    public AssetHeader resolveHandle(int high, byte middle, int low) {
        try {
            // high takes the upper 32 bits, middle bits 24 to 31, and the low 24 bits of low fill
            // the rest; for example high 0, middle -1, low 5 give 0x00000000FF000005.
            long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
            Field f = ReflectionLookup.resolveField(-222049624508899156L, key);
            Object result = f.get(this);
            f = ReflectionLookup.resolveField(-425393115416661678L, key);
            // The second field is read from the first field's value and cast to AssetHeader; a
            // value of another type throws ClassCastException.
            return (AssetHeader) f.get(result);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        try {
            long key = 22779613174568L;
            // The follow-up call's argument is this method's fixed key XOR 0x4fba468140e3.
            long cleanupKey = key ^ 0x4fba468140e3L;
            boolean cancelled;

            try {
                Field f = ReflectionLookup.resolveField(6875624308862371015L, key);
                Object target = f.get(this);
                Object[] args = ReflectionLookup.packArgs(mayInterruptIfRunning);
                Method method = ReflectionLookup.resolveMethod(6534465899039374401L, key);

                try {
                    // The reflective result is unboxed, so a null return would throw
                    // NullPointerException.
                    cancelled = ((Boolean) method.invoke(target, args)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                // the follow-up call also runs when cancelling fails
                Field f = ReflectionLookup.resolveField(6875665510336348972L, key);
                Object owner = f.get(this);
                Object[] args = ReflectionLookup.packArgs(cleanupKey);
                Method method = ReflectionLookup.resolveMethod(6875800358304570793L, key);

                try {
                    method.invoke(owner, args);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }

                // After the follow-up the original failure is rethrown; if the follow-up itself
                // throws, that exception replaces the original.
                throw e;
            }

            // On success the same follow-up runs, and cancelled is returned only after it
            // completes.
            Field f = ReflectionLookup.resolveField(6875665510336348972L, key);
            Object owner = f.get(this);
            Object[] args = ReflectionLookup.packArgs(cleanupKey);
            Method method = ReflectionLookup.resolveMethod(6875800358304570793L, key);

            try {
                method.invoke(owner, args);
                return cancelled;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean isCancelled() {
        try {
            long key = 34454600452455L;
            Field f = ReflectionLookup.resolveField(-8276468222716242296L, key);
            Object target = f.get(this);
            Object[] args = ReflectionLookup.emptyArgs();
            Method method = ReflectionLookup.resolveMethod(-8395558816599476765L, key);

            try {
                // The Boolean result of the method on the field's object is unboxed and returned.
                return ((Boolean) method.invoke(target, args)).booleanValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean isDone() {
        try {
            long key = 14661580543598L;
            Field f = ReflectionLookup.resolveField(-3301976340860450431L, key);
            Object target = f.get(this);
            Object[] args = ReflectionLookup.emptyArgs();
            Method method = ReflectionLookup.resolveMethod(-2891847780796556681L, key);

            try {
                // As in isCancelled, a different field id and key pick the target and the method.
                return ((Boolean) method.invoke(target, args)).booleanValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        try {
            long key = 32953482409518L;
            Field f = ReflectionLookup.resolveField(-978100607412540991L, key);
            Object target = f.get(this);
            Object[] args = ReflectionLookup.emptyArgs();
            Method method = ReflectionLookup.resolveMethod(-849018191989364863L, key);

            try {
                // The invoked method's result is returned as is; an ExecutionException or
                // InterruptedException thrown by that method reaches the caller directly, not
                // wrapped.
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        try {
            long key = 64924531343557L;
            Field f = ReflectionLookup.resolveField(-4285684828069109974L, key);
            Object target = f.get(this);
            // Timeout and unit go to the target method unchanged; this wrapper applies no timing
            // of its own.
            Object[] args = ReflectionLookup.packArgs(timeout, unit);
            Method method = ReflectionLookup.resolveMethod(-4520910855616365561L, key);

            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Throws its argument through an unchecked cast to T, so checked exceptions pass through the
     * catch-all blocks above without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}

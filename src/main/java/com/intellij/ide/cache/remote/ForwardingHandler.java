/*
 * Runs the inherited dispatch and then forwards the same request to a method looked up by
 * reflection. That method is called on an object reached through two field reads starting from
 * this handler. The constructor hands the parent a key XORed with a fixed mask and keeps the
 * dispatcher in outer. Any failure, including one thrown inside the forwarded method, propagates
 * unwrapped.
 */
package com.intellij.ide.cache.remote;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

import org.jetbrains.annotations.Nullable;

import com.intellij.ide.cache.ConnectionHandle;
import com.intellij.ide.cache.Request;
import com.intellij.ide.license.Participant;
import com.jetbrains.codeWithMe.model.ReflectionLookup;

class ForwardingHandler extends AbstractHandler {
    final OuterDispatcher outer;

    ForwardingHandler(long key, OuterDispatcher outer, Participant participant, ConnectionHandle connection, Collection entries) {
        // The parent receives key XOR 0x1cda26a0ff0b, not the caller's key.
        super(outer, key ^ 0x1cda26a0ff0bL, participant, connection, entries);
        this.outer = outer;
    }

    @Override
    public void dispatch(@Nullable Request request, boolean flag, long key) {
        try {
            // XOR with zero leaves the value unchanged, so the parent call and the packed
            // arguments both get the caller's key itself.
            long superKey = key ^ 0L;
            long argKey = key ^ 0L;
            // The parent's dispatch runs first; if it throws, no forwarded call is made.
            super.dispatch(request, flag, superKey);
            Field f = ReflectionLookup.resolveField(4297150961598613267L, key);
            Object target = f.get(this);
            f = ReflectionLookup.resolveField(4466555190856996530L, key);
            target = f.get(target);
            Object[] args = ReflectionLookup.packArgs(request, false, argKey);
            Method method = ReflectionLookup.resolveMethod(4467696548870294304L, key);

            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping reflection's wrapper lets callers see the invoked method's own
                // exception.
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}

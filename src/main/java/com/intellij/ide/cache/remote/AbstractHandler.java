package com.intellij.ide.cache.remote;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

import com.intellij.ide.cache.ConnectionHandle;
import com.intellij.ide.cache.Request;
import com.intellij.ide.license.Participant;

abstract class AbstractHandler {
    final Object owner;
    final long key;
    final Participant participant;
    final ConnectionHandle connection;
    final Collection entries;

    AbstractHandler(Object owner, long key, Participant participant, ConnectionHandle connection, Collection entries) {
        this.owner = owner;
        this.key = key;
        this.participant = participant;
        this.connection = connection;
        this.entries = entries;
    }

    public void dispatch(@Nullable Request request, boolean flag, long key) {
    }
}

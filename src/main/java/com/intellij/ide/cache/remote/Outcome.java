package com.intellij.ide.cache.remote;

final class Outcome<T> {
    final Status status;
    final T value;

    Outcome(long key, Status status, T value) {
        this.status = status;
        this.value = value;
    }
}

package com.intellij.ide.cache.remote;

final class PendingState extends State {
}

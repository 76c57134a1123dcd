package com.intellij.ide.cache.remote;

final class ExpiredState extends State {
}

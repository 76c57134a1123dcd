package com.intellij.ide.cache.remote;

final class ValidState extends State {
}

package com.intellij.ide.cache.remote;

abstract class State {
}

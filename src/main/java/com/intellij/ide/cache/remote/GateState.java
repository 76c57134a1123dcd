package com.intellij.ide.cache.remote;

class GateState {
}

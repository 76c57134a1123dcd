package com.intellij.ide.cache.remote;

public class ExtendedPluginInfo {
}

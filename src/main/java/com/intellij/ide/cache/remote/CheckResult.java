package com.intellij.ide.cache.remote;

final class CheckResult {
}

package com.intellij.ide.client.session;

public final class ConsentSource {
}

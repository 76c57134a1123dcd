package com.intellij.ide.client.session;

public final class ConsentKind {
}

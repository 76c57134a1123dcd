package com.intellij.ide.codewithme;

public interface ContentController extends NotificationSource {
}

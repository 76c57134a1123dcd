package com.intellij.ide.codewithme;

public interface FileContext extends NotificationSource {
}

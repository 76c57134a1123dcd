package com.intellij.ide.codewithme;

public class NotificationAction2 {
}

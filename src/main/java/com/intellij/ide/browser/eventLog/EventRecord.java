package com.intellij.ide.browser.eventLog;

public class EventRecord {
}

package com.intellij.client.common;

public class Payload {
}

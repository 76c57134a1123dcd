package com.jetbrains.ls.client;

public abstract class LsClientBase {
}

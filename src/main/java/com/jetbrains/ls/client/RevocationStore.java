package com.jetbrains.ls.client;

public class RevocationStore {
}

package com.intellij.ide.cache.remote;

import java.io.IOException;

class JsonFailure extends IOException {
    JsonFailure(String message) {
        super(message);
    }
}

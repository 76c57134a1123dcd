package com.intellij.ide.cache.remote;

final class ErrorState extends State {
    private final String message;

    ErrorState(String message) {
        this.message = message;
    }

    String getMessage() {
        return message;
    }
}

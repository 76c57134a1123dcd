package com.intellij.ide.cache.remote;

class Property2 {
    final String name;

    Property2(String name) {
        this.name = name;
    }

    boolean accepts(String code) {
        return name.equals(code);
    }
}

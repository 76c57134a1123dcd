package com.intellij.runtime.flow.control;

public class GuardException extends RuntimeException {
}

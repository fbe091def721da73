package com.intellij.platform.security.checks;

public class CheckFailedException extends RuntimeException {
}

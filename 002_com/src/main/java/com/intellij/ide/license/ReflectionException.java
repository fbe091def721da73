package com.intellij.ide.license;

public class ReflectionException extends RuntimeException {
}

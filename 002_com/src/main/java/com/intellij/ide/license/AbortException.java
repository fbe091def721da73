package com.intellij.ide.license;

public class AbortException extends RuntimeException {
}

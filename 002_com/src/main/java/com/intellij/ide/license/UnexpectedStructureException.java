package com.intellij.ide.license;

public class UnexpectedStructureException extends RuntimeException {
}

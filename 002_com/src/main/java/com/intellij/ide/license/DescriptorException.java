package com.intellij.ide.license;

public class DescriptorException extends RuntimeException {
}

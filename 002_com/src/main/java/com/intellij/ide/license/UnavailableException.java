package com.intellij.ide.license;

public class UnavailableException extends com.intellij.ide.license.DescriptorException {
}

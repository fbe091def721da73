package com.intellij.ide.license;

public class RetryableException extends com.intellij.ide.license.DescriptorException {
}

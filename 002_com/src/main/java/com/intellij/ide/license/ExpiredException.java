package com.intellij.ide.license;

public class ExpiredException extends com.intellij.ide.license.DescriptorException {
}

package com.intellij.ide.license;

public class FallbackVisitor {
}

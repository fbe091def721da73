package com.intellij.ide.license;

public class AssetException extends RuntimeException {
}

package com.intellij.ide.license;

public class Digester {
}

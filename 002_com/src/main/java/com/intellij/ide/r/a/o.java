package com.intellij.ide.r.a;

public class o {
}

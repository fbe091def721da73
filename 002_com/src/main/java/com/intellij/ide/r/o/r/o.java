package com.intellij.ide.r.o.r;

public class o {
}

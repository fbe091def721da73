package com.intellij.ide.r.o;

public class i {
}

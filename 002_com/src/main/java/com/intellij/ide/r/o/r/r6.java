package com.intellij.ide.r.o.r;

public class r6 {
}

package com.intellij.ide.r.r;

public class NJ {
}

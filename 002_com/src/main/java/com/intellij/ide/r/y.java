package com.intellij.ide.r;

public class y {
}

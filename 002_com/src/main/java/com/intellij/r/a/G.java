package com.intellij.r.a;

public class G {
}

package com.intellij.ide.license.remote;

public class Key2<T> {
}

package com.intellij.ide.stats.events;

public class B {
}

package com.intellij.ide.license;

/** The properties read from the Windows management query; their names are hidden. */
public enum WmiProperty {
}

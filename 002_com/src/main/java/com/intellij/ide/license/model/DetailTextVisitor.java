package com.intellij.ide.license.model;

public class DetailTextVisitor {
}

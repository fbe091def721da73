package com.intellij.product.model;

public class StatusFlags {
}

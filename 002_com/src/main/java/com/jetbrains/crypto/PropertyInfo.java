package com.jetbrains.crypto;

public class PropertyInfo {
}

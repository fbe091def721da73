package com.jetbrains.crypto;

public class ThirdHandler {
}

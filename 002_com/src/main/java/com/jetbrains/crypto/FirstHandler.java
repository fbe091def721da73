package com.jetbrains.crypto;

public class FirstHandler {
}

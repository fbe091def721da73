package com.jetbrains.crypto;

public class SecondHandler {
}

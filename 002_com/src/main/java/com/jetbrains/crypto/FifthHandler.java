package com.jetbrains.crypto;

public class FifthHandler {
}

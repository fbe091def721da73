package com.jetbrains.crypto;

public class FourthHandler {
}

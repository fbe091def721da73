package com.jetbrains.crypto;

public class ParsedNotification {
}

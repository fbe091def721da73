package com.jetbrains.crypto.core.shared.cipher.codec;

public class ConsentContext {
}

package com.jetbrains.crypto.core.shared.cipher.codec.params;

public class SocketChannel extends com.jetbrains.crypto.core.shared.cipher.codec.ConsentContext {
}

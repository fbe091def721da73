package com.jetbrains.crypto.core.shared.cipher.codec.params;

import com.jetbrains.crypto.core.shared.cipher.codec.ConsentContext;

/** Codec parameters that carry a key. */
public class Frame2 extends ConsentContext {
}

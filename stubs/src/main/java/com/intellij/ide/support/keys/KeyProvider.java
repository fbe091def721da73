// Stand-in for the host's key provider, which hands out the keys of the program's hidden tables; it holds no keys.
package com.intellij.ide.support.keys;

public final class KeyProvider {
  private KeyProvider() {
  }

  public static KeyProvider forContext(long context, long salt, Object parent) {
    return new KeyProvider();
  }

  public long resolve(long id) {
    throw new IllegalStateException("no key " + id + ": the keys are the host's");
  }
}

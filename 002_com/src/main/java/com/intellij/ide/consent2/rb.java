package com.intellij.ide.consent2;

/** An agreement entry: its title and its details. */
public interface rb {
  String a();

  String N();
}

// Stand-in for the host's settings pages that sit under a parent page and take child pages.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;

public interface HierarchicalConfigurable extends Configurable {
  String getParentId();

  /** This page with [configurable] added as a child; the page may return a wrapper for the pair. */
  HierarchicalConfigurable addChild(Configurable configurable);
}

package com.intellij.ide.license;

/** Decides whether a licence strategy applies to a plug-in. */
@FunctionalInterface
public interface DescriptorFilter {
  boolean accepts(Object strategy);
}

package com.intellij.ui.viewModel.extraction;

// Stand-in for the host's tool-window extraction modes.
public enum ToolWindowExtractorMode {
  MIRROR, PER_CLIENT, FALLBACK, DISABLE, UNSUPPORTED, PROJECTOR_STEALING, PROJECTOR_INSTANCING;

  public boolean isUnsupported() { return this == UNSUPPORTED; }
}

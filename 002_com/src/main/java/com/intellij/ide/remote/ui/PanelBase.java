package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.dialog.StepKind;
import com.intellij.ide.remote.session.EventBus;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import java.awt.BorderLayout;

/** Base of the remote-session pages: a Swing panel over the event bus of its model, laid out by its subclass. */
public abstract class PanelBase<T extends EventBus> extends JBPanel<PanelBase<T>> {
  protected final EventBus eventBus;
  protected StepKind step = StepKind.FULL;

  PanelBase(EventBus eventBus, long key) { this.eventBus = eventBus; }

  void initComponents(long key) {}

  void update(long key) {}

  boolean isWizard() { return false; }

  boolean isResizable() { return true; }

  int getBannerInset(long key) { return getInsets().left; }

  JBPanel createBannerContainer(long key) { return new JBPanel<>(new BorderLayout()); }

  void decorateBanner(long key, InlineBanner banner) {}

  int getOrder(long key) { return 0; }

  int getMinimumHeight(long key) { return getMinimumSize().height; }
}

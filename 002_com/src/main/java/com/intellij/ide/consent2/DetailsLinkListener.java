package com.intellij.ide.consent2;

import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Shows or hides the tips description when its link is clicked. */
final class DetailsLinkListener implements HyperlinkListener {
  private final SubscriptionTipsPanel panel;
  private final AtomicBoolean expanded;
  private final JEditorPane description;

  DetailsLinkListener(SubscriptionTipsPanel panel, AtomicBoolean expanded, JEditorPane description) {
    this.panel = panel;
    this.expanded = expanded;
    this.description = description;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
    description.setVisible(!expanded.getAndSet(!expanded.get()));
    panel.revalidate();
  }
}

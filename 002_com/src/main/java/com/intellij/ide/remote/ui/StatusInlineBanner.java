package com.intellij.ide.remote.ui;

import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;

/** The banner a page shows for an error or an information of its model. */
final class StatusInlineBanner extends InlineBanner {
  StatusInlineBanner(BannerNotificationPanel<?> page, String messageHtml, EditorNotificationPanel.Status status) {
    super(messageHtml, status);
  }
}

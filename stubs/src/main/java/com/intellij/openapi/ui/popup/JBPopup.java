// Stand-in for the host's popups: content shown over a window until it is cancelled.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.ui.awt.RelativePoint;
import java.awt.Component;
import javax.swing.JComponent;

public interface JBPopup extends Disposable {
  void show(RelativePoint point);

  void showInCenterOf(Component component);

  void showUnderneathOf(Component component);

  void cancel();

  boolean isVisible();

  boolean isDisposed();

  JComponent getContent();

  void addListener(JBPopupListener listener);
}

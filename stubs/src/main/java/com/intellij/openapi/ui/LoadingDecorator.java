// Stand-in for the host platform's LoadingDecorator: shows a loading text over a component while loading.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadingDecorator {
  private final JPanel panel = new JPanel(new BorderLayout());
  private final JComponent content;
  private final JLabel text = new JLabel();
  private boolean loading;

  public LoadingDecorator(JComponent content, Disposable parent, int startDelayMs) {
    this.content = content;
    panel.add(content, BorderLayout.CENTER);
  }

  public JComponent getComponent() { return panel; }

  public void setLoadingText(String loadingText) { text.setText(loadingText); }

  public boolean isLoading() { return loading; }

  public void startLoading(boolean takeSnapshot) { show(true); }

  public void stopLoading() { show(false); }

  private void show(boolean on) {
    loading = on;
    panel.removeAll();
    panel.add(on ? text : content, BorderLayout.CENTER);
    panel.revalidate();
    panel.repaint();
  }
}

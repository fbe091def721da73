// Stand-in for the host platform's InlineBanner: a message with action links and an optional close button.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InlineBanner extends JPanel {
  private final JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEADING));
  private final JButton close = new JButton("\u00d7");
  private Runnable closeAction;

  public InlineBanner(String messageHtml, EditorNotificationPanel.Status status) {
    super(new BorderLayout());
    add(new JLabel("<html>" + messageHtml + "</html>"), BorderLayout.CENTER);
    add(actions, BorderLayout.SOUTH);
    close.setVisible(false);
    close.addActionListener(e -> { if (closeAction != null) closeAction.run(); });
    add(close, BorderLayout.EAST);
  }

  public InlineBanner addAction(String text, Runnable action) {
    JButton link = new JButton(text);
    link.addActionListener(e -> action.run());
    actions.add(link);
    return this;
  }

  public InlineBanner setCloseAction(Runnable action) { closeAction = action; return this; }

  public InlineBanner showCloseButton(boolean visible) { close.setVisible(visible); return this; }
}

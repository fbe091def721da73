package com.intellij.ide.remote.session;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** An action of the connection settings; what it runs on the handler is reached through hidden ids. */
final class OpenPrivacyAction extends AbstractAction {
  private final RemoteConnectionHandler handler;

  OpenPrivacyAction(RemoteConnectionHandler handler, String text) {
    super(text);
    this.handler = handler;
  }

  @Override
  public void actionPerformed(ActionEvent e) { throw new IllegalStateException("hidden member"); }
}

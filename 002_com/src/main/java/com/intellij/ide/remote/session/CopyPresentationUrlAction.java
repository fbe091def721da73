package com.intellij.ide.remote.session;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** An action of the connection settings; what it runs on the handler is reached through hidden ids. */
final class CopyPresentationUrlAction extends AbstractAction {
  private final RemoteConnectionHandler handler;

  CopyPresentationUrlAction(RemoteConnectionHandler handler, String text) {
    super(text);
    this.handler = handler;
  }

  @Override
  public void actionPerformed(ActionEvent e) { throw new IllegalStateException("hidden member"); }
}

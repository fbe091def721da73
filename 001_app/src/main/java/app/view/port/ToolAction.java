/*
 * Swing action named by the command string; when fired it calls the controller's handle with byte
 * 1 and the controller's context for the event.
 */
package app.view.port;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToolAction extends AbstractAction {
  private final ToolController controller;
  ToolAction(final ToolController controller, final String command) {
    super(command);
    this.controller = controller;
  }

  public void actionPerformed(final ActionEvent e) {
    this.controller.handle(
          (byte) 1,
          this.controller.getContext(e));
  }
}

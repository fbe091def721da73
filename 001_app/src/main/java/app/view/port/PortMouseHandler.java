/*
 * Reactivates its PortMode on mouse release and ignores mouse-enter events.
 */
package app.view.port;

import java.awt.event.MouseEvent;

class PortMouseHandler extends BaseMouseHandler
{
  private final PortMode owner;

  PortMouseHandler(PortMode owner, InputMode parent)
  {
    super(parent);
    this.owner = owner;
  }

  public void mouseReleased(MouseEvent event) {
    this.owner.setActive(true);
  }

  public void mouseEntered(MouseEvent event) {
  }
}

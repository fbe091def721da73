package app.view.port;

import java.awt.event.MouseEvent;

class PortMouseHandler extends BaseMouseHandler
{
  private final PortMode owner;

  PortMouseHandler(PortMode paramPortMode, InputMode paramInputMode)
  {
    super(paramInputMode);
    this.owner = paramPortMode;
  }

  public void mouseReleased(MouseEvent paramMouseEvent) {
    this.owner.setActive(true);
  }

  public void mouseEntered(MouseEvent paramMouseEvent) {
  }
}

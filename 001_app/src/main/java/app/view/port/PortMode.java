package app.view.port;

import java.awt.event.MouseEvent;

/**
 * A mode that hands a press over to a PortMouseHandler until the button is released.
 */
class PortMode extends InputMode
{
    public void mousePressed(MouseEvent e)
    {
        activate(false);
        setChild(new PortMouseHandler(this, this));
    }

    /**
     * Activating takes the input back from the handler.
     */
    public void setActive(boolean active)
    {
        if (active) {
            setChild(null);
        }
        super.setActive(active);
    }
}

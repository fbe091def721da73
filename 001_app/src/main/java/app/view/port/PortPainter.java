package app.view.port;

import java.awt.Graphics2D;

/**
 * Paints ports.
 */
public interface PortPainter
{
    void paint(Port port, Graphics2D g);
}

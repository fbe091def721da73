package app.view.port;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints something within known bounds.
 */
interface BoundedPainter
{
    void paint(Graphics2D g);

    Rectangle getBounds();
}

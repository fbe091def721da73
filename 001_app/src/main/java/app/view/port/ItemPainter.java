package app.view.port;

import java.awt.Graphics2D;

/**
 * Paints the items of a view; id is the item's index.
 */
interface ItemPainter
{
    void paint(Graphics2D g, int id, EdgeView edge);

    void paint(Graphics2D g, int id, NodeView node);
}

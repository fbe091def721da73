package app.view.port;

import java.awt.Graphics2D;

/**
 * The node-realizer part that paints a node.
 */
public interface Painter extends r.F._M
{
    void paint(NodeView context, Graphics2D g);
}

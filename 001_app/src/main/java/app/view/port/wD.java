package app.view.port;

import java.awt.Graphics2D;

/**
 * The node-realizer part that paints a node's hot spots.
 */
public interface wD extends r.F.wD
{
    void paintHotSpots(NodeRealizer realizer, Graphics2D g);
}

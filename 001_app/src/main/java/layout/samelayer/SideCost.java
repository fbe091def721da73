package layout.samelayer;

import app.layout.orthogonal.NodeLayout;

/**
 * A cost of putting ports on one side of a node (0 top, 1 right, 2 bottom, 3 left): the number of
 * port places the side offers, one per unit of its length. The corner part of a side (built with
 * the flag) covers only its half next to the following corner.
 */
abstract class SideCost
{
    private final NodeLayout node;
    private final int side;
    private final boolean corner;

    SideCost(NodeLayout node, int side, boolean corner)
    {
        this.node = node;
        this.side = side;
        this.corner = corner;
    }

    /** The length covered, in this cost's unit. */
    double length()
    {
        double l = (side & 1) == 0 ? node.getWidth() : node.getHeight();
        return (corner ? l * 0.5 : l) / unit();
    }

    double unit()
    {
        return 1;
    }

    int getValue()
    {
        return (int) Math.floor(length());
    }
}

package layout.samelayer;

import app.layout.orthogonal.NodeLayout;

/**
 * The cost used for nodes with weighted edges: a place may be taken only whole, so the length is
 * rounded up.
 */
class WeightedSideCost extends SideCost
{
    WeightedSideCost(NodeLayout node, int side, boolean corner, LayoutInfo info)
    {
        super(node, side, corner);
    }

    int getValue()
    {
        return (int) Math.ceil(length());
    }
}

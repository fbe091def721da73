package layout.samelayer;

import app.layout.orthogonal.NodeLayout;

/**
 * Port places at the given spacing: one per spacing along the side.
 */
class SpacedSideCost extends SideCost
{
    private final double spacing;

    SpacedSideCost(NodeLayout node, int side, double spacing, boolean corner)
    {
        super(node, side, corner);
        this.spacing = spacing;
    }

    double unit()
    {
        return spacing > 0 ? spacing : 1;
    }
}

package layout.samelayer;

import app.layout.orthogonal.NodeLayout;

class SimpleSideCost extends SideCost
{
    SimpleSideCost(NodeLayout node, int side, boolean corner)
    {
        super(node, side, corner);
    }
}

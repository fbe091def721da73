package layout.samelayer;

import app.layout.orthogonal.PortConstraint;

final class PortSides
{
    private PortSides()
    {
    }

    /** The side of the constraint; 0 (any side) without one. */
    static int sideOf(PortConstraint pc)
    {
        return pc == null ? 0 : pc.getSide();
    }
}

package layout.samelayer;

import app.layout.orthogonal.PortConstraint;
import diagram.geom.PointD;
import java.util.Objects;

/**
 * A port point with its constraint; equal points with equal constraints give equal keys.
 */
final class PortKey
{
    private final PointD point;
    private final PortConstraint constraint;

    PortKey(PointD point, PortConstraint constraint)
    {
        this.point = point;
        this.constraint = constraint;
    }

    public boolean equals(Object o)
    {
        return o instanceof PortKey && Objects.equals(point, ((PortKey) o).point)
            && Objects.equals(constraint, ((PortKey) o).constraint);
    }

    public int hashCode()
    {
        return Objects.hash(point, constraint);
    }
}

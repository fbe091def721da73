package r.navigation;

import java.awt.geom.Point2D;

import app.graph.Node;

/**
 * Where a navigation goes: a node and a location in world coordinates.
 */
public class NavigationTarget
{
    private final Node node;
    private final Point2D location;

    public NavigationTarget(Node node, Point2D location)
    {
        this.node = node;
        this.location = location;
    }

    public Node getNode()
    {
        return node;
    }

    public Point2D getLocation()
    {
        return location;
    }
}

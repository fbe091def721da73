package layout.samelayer;

import app.graph.Edge;
import app.layout.orthogonal.EdgeRoute;
import app.layout.orthogonal.PortConstraint;

/**
 * Something a route places at a node, such as a label: the edge or route it belongs to, its side,
 * its position from the node's left border and its width.
 */
class RouteItem
{
    private final Edge edge;
    private final EdgeRoute route;
    private final PortConstraint side;
    private final double position, width;

    RouteItem(Edge edge, EdgeRoute route, PortConstraint side, double position, double width)
    {
        this.edge = edge;
        this.route = route;
        this.side = side;
        this.position = position;
        this.width = width;
    }

    Edge edge() { return edge; }
    EdgeRoute route() { return route; }
    PortConstraint side() { return side; }
    double position() { return position; }
    double width() { return width; }
}

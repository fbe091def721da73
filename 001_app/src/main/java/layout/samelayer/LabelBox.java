package layout.samelayer;

import app.graph.Edge;
import diagram.geom.PointD;

/**
 * The label of an edge end: its size, its priority, and where along it the edge meets it (extent
 * before and after that point). Placing it gives it a side (0 top, 1 right, 2 bottom, 3 left), a
 * location, an inset, a style and the point the edge meets the node at. A disabled label is not
 * shown; a collapsed one takes no room.
 */
class LabelBox
{
    final Edge edge;
    final double priority;
    double width, height, extentBefore, extentAfter;
    boolean enabled = true;
    byte side;
    double x, y, inset;
    PointD referencePoint;
    Object style;

    LabelBox(Edge edge, double width, double height, double extentBefore, double extentAfter, double priority)
    {
        this.edge = edge;
        this.width = width;
        this.height = height;
        this.extentBefore = extentBefore;
        this.extentAfter = extentAfter;
        this.priority = priority;
    }

    Edge getEdge() { return edge; }
    double getWidth() { return width; }
    double getHeight() { return height; }
    double getPriority() { return priority; }
    double getExtentBefore() { return extentBefore; }
    double getExtentAfter() { return extentAfter; }
    byte getSide() { return side; }
    void setSide(byte side) { this.side = side; }
    void setInset(double inset) { this.inset = inset; }
    void setStyle(Object style) { this.style = style; }
    void setReferencePoint(PointD p) { referencePoint = p; }

    void setLocation(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    void disable()
    {
        enabled = false;
    }

    void collapse()
    {
        width = height = extentBefore = extentAfter = 0;
    }
}

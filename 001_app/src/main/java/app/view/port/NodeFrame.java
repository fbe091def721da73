package app.view.port;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * The look of a node of a ViewGraph, under the names the view graph and its animations use.
 */
public class NodeFrame extends ConfigurableNodeRealizer
{
    public NodeFrame()
    {
    }

    public NodeFrame(NodeFrame frame)
    {
        super(frame);
    }

    /**
     * A new frame like copyFrom, of this frame's kind.
     */
    public NodeFrame createCopy(NodeFrame copyFrom)
    {
        return new NodeFrame(copyFrom);
    }

    public NodeFrame copy()
    {
        return createCopy(this);
    }

    /**
     * Where the segment from (x1, y1) to (x2, y2) crosses the frame's border; see intersects.
     */
    public boolean hitTest(double x1, double y1, double x2, double y2, Point2D p)
    {
        return intersects(x1, y1, x2, y2, p);
    }

    public boolean contains(double x, double y)
    {
        return containsPoint(x, y);
    }

    public Color getFillColor2()
    {
        return getSecondaryColor();
    }

    public void setFillColor2(Color color)
    {
        setSecondaryColor(color);
    }

    public Color getLineColor()
    {
        return getOutlineColor();
    }

    public void setLineColor(Color color)
    {
        setOutlineColor(color);
    }
}

package app.view.port;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * The look of a node: its box, colours, style and selection state, with painting and hit testing.
 * By default it paints and hit-tests its box.
 */
public class NodeRealizer implements NodeView
{
    /**
     * Stays false: the code tests it where the normal path goes on.
     */
    public static final boolean enabled = false;

    private double x, y, width = 30, height = 30;
    private Color fillColor = Color.white, outlineColor = Color.black, secondaryColor;
    private NodeStyle style;
    private boolean selected, changed;
    private final HashMap properties = new HashMap();
    /**
     * The graph whose views show this realizer, once it holds it.
     */
    ViewGraph graph;

    public NodeRealizer()
    {
    }

    /**
     * Copies the box, colours, style, selection state and properties of realizer.
     */
    public NodeRealizer(NodeRealizer realizer)
    {
        setFrame(realizer.x, realizer.y, realizer.width, realizer.height);
        fillColor = realizer.fillColor;
        outlineColor = realizer.outlineColor;
        secondaryColor = realizer.secondaryColor;
        style = realizer.style;
        selected = realizer.selected;
        properties.putAll(realizer.properties);
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

    public double getCenterX()
    {
        return x + width / 2;
    }

    public double getCenterY()
    {
        return y + height / 2;
    }

    public void setX(double x)
    {
        this.x = x;
    }

    public void setY(double y)
    {
        this.y = y;
    }

    public void setWidth(double width)
    {
        this.width = width;
    }

    public void setHeight(double height)
    {
        this.height = height;
    }

    public void setSize(double width, double height)
    {
        this.width = width;
        this.height = height;
    }

    public void setFrame(double x, double y, double width, double height)
    {
        this.x = x;
        this.y = y;
        setSize(width, height);
    }

    public Rectangle2D getBounds()
    {
        return new Rectangle2D.Double(x, y, width, height);
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(Color color)
    {
        fillColor = color;
    }

    public Color getOutlineColor()
    {
        return outlineColor;
    }

    public void setOutlineColor(Color color)
    {
        outlineColor = color;
    }

    public Color getSecondaryColor()
    {
        return secondaryColor;
    }

    public void setSecondaryColor(Color color)
    {
        secondaryColor = color;
    }

    /**
     * A port's own colour, where it has one, fills the node that paints the port.
     */
    public void setPortColor(Color color)
    {
        if (color != null) {
            setFillColor(color);
        }
    }

    public NodeStyle getStyle()
    {
        return style;
    }

    public void setStyle(NodeStyle style)
    {
        this.style = style;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public Object getProperty(Object key)
    {
        return properties.get(key);
    }

    public void setProperty(Object key, Object value)
    {
        properties.put(key, value);
    }

    /**
     * Marks the look as changed, so that the next repaint shows it.
     */
    public void invalidate()
    {
        changed = true;
    }

    /**
     * Has the views of the owning graph show a changed look.
     */
    public void repaint()
    {
        if (changed && graph != null) {
            graph.flush();
        }
        changed = false;
    }

    public void paint(Graphics2D g)
    {
        paintNode(g);
    }

    protected void paintNode(Graphics2D g)
    {
        Rectangle2D box = getBounds();
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fill(box);
        }
        if (outlineColor != null) {
            g.setColor(outlineColor);
            g.draw(box);
        }
    }

    public boolean containsPoint(double x, double y)
    {
        return getBounds().contains(x, y);
    }

    /**
     * Finds where the segment from (x1, y1) to (x2, y2) crosses the border, one end lying inside
     * and the other outside; the crossing goes into result.
     */
    public boolean intersects(double x1, double y1, double x2, double y2, Point2D result)
    {
        boolean inside = containsPoint(x1, y1);
        if (inside == containsPoint(x2, y2)) {
            return false;
        }
        double t0 = 0, t1 = 1;
        for (int i = 0; i < 50; i++) {
            double t = (t0 + t1) / 2;
            if (containsPoint(x1 + t * (x2 - x1), y1 + t * (y2 - y1)) == inside) {
                t0 = t;
            } else {
                t1 = t;
            }
        }
        result.setLocation(x1 + t0 * (x2 - x1), y1 + t0 * (y2 - y1));
        return true;
    }
}

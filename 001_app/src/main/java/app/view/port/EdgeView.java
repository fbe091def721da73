package app.view.port;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * How an edge between two node views is drawn: a line from centre to centre, unless disabled.
 */
public class EdgeView
{
    private final NodeView source, target;
    private boolean enabled = true;
    private EdgeStyle primaryStyle, secondaryStyle;
    private Stroke lineStyle;
    private Color lineColor = Color.black;

    public EdgeView(NodeView source, NodeView target)
    {
        this.source = source;
        this.target = target;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public EdgeStyle getPrimaryStyle()
    {
        return primaryStyle;
    }

    public void setStyle(EdgeStyle style)
    {
        primaryStyle = style;
    }

    public EdgeStyle getSecondaryStyle()
    {
        return secondaryStyle;
    }

    public void setSecondaryStyle(EdgeStyle style)
    {
        secondaryStyle = style;
    }

    public Stroke getLineStyle()
    {
        return lineStyle;
    }

    public void setLineStyle(Stroke stroke)
    {
        lineStyle = stroke;
    }

    public Color getLineColor()
    {
        return lineColor;
    }

    public void setLineColor(Color color)
    {
        lineColor = color;
    }

    public void paint(Graphics2D g)
    {
        if (!enabled || lineColor == null) {
            return;
        }
        g.setColor(lineColor);
        if (lineStyle != null) {
            g.setStroke(lineStyle);
        }
        g.draw(new Line2D.Double(source.getX() + source.getWidth() / 2, source.getY() + source.getHeight() / 2,
                                 target.getX() + target.getWidth() / 2, target.getY() + target.getHeight() / 2));
    }
}

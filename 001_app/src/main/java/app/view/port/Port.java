package app.view.port;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A port of a node: its own fill colour (null for the style's) and its selection and highlight
 * states.
 */
public class Port
{
    private boolean selected, highlighted;
    private Color fillColor;

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    public void setFillColor(Color color)
    {
        fillColor = color;
    }

    /**
     * Whether port is painted highlighted into g.
     */
    static boolean isHighlighted(Port port, Graphics2D g)
    {
        return port.highlighted;
    }

    static Color getFillColor(Port port)
    {
        return port.fillColor;
    }
}

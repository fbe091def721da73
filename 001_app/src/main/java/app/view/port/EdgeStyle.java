package app.view.port;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * The line colour and stroke of an edge of a ViewGraph.
 */
public class EdgeStyle
{
    private Color color = Color.black;
    private Stroke stroke = new BasicStroke(1);

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public Stroke getStroke()
    {
        return stroke;
    }

    public void setStroke(Stroke stroke)
    {
        this.stroke = stroke;
    }

    public EdgeStyle duplicate()
    {
        EdgeStyle style = new EdgeStyle();
        style.color = color;
        style.stroke = stroke;
        return style;
    }
}

package app.view.port;

import java.awt.Color;

/**
 * The colours and style ports are painted with.
 */
public interface PortStyle
{
    Color getFillColor();

    void setFillColor(Color color);

    Color getOutlineColor();

    void setOutlineColor(Color color);

    Color getSecondaryColor();

    void setSecondaryColor(Color color);

    NodeStyle getStyle();

    void setStyle(NodeStyle style);
}

package app.view.port;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * What painters and hit tests see of a node: its box, colours and selection state.
 */
public interface NodeView
{
    double getX();

    double getY();

    double getWidth();

    double getHeight();

    Color getFillColor();

    Color getOutlineColor();

    boolean isSelected();

    void paint(Graphics2D g);
}

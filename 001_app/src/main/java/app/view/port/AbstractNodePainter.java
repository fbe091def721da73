package app.view.port;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A Painter part that is a realizer too: used as a realizer without a configuration, it paints
 * itself.
 */
public abstract class AbstractNodePainter extends ConfigurableNodeRealizer implements Painter
{
    protected AbstractNodePainter()
    {
    }

    protected AbstractNodePainter(NodeRealizer realizer)
    {
        super(realizer);
    }

    public void paint(NodeView context, Graphics2D g)
    {
        paintNode(context, g, false);
    }

    protected void paintNode(Graphics2D g)
    {
        paintNode(this, g, false);
    }

    protected abstract void paintNode(NodeView context, Graphics2D g, boolean renderImmediately);

    /**
     * Sets the fill colour; false when there is none to fill with.
     */
    protected boolean initializeFill(NodeView context, Graphics2D g)
    {
        Color color = getNodeColor(context, true);
        if (color == null) {
            return false;
        }
        g.setColor(color);
        return true;
    }

    /**
     * Sets the outline colour; false when there is none to draw with.
     */
    protected boolean initializeLine(NodeView context, Graphics2D g)
    {
        Color color = context.getOutlineColor();
        if (color == null) {
            return false;
        }
        g.setColor(color);
        return true;
    }

    /**
     * The fill colour; with intelligentColor a selected node is filled darker.
     */
    protected Color getNodeColor(NodeView context, boolean intelligentColor)
    {
        Color color = context.getFillColor();
        return intelligentColor && color != null && context.isSelected() ? color.darker() : color;
    }
}

package app.view.port;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * A realizer that paints and hit-tests through the parts of its configuration, where it has them.
 * Configurations are registered by name with the registry.
 */
public class ConfigurableNodeRealizer extends NodeRealizer
{
    private static final NodeRealizerRegistry registry = new NodeRealizerRegistry(new RegistryToken());

    RealizerConfiguration configuration;

    public ConfigurableNodeRealizer()
    {
    }

    /**
     * Also takes realizer's configuration, when it has one.
     */
    public ConfigurableNodeRealizer(NodeRealizer realizer)
    {
        super(realizer);
        if (realizer instanceof ConfigurableNodeRealizer) {
            configuration = ((ConfigurableNodeRealizer) realizer).configuration;
        }
    }

    public static NodeRealizerRegistry getRegistry()
    {
        return registry;
    }

    public void paint(Graphics2D g)
    {
        if (configuration != null && configuration.painter != null) {
            configuration.painter.paint(this, g);
        } else {
            super.paint(g);
        }
    }

    public boolean containsPoint(double x, double y)
    {
        if (configuration != null && configuration.hitTest != null) {
            return configuration.hitTest.containsPoint(this, x, y);
        }
        return super.containsPoint(x, y);
    }

    public boolean intersects(double x1, double y1, double x2, double y2, Point2D result)
    {
        if (configuration != null && configuration.intersectionTest != null) {
            return configuration.intersectionTest.intersects(this, x1, y1, x2, y2, result);
        }
        return super.intersects(x1, y1, x2, y2, result);
    }
}

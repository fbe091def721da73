package r.F;

/**
 * The node-realizer part type that PortConfigurationAdapter looks up by this name: the painter.
 */
public interface _M
{
}

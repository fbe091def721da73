package r.F;

/**
 * The node-realizer part type that PortConfigurationAdapter looks up by this name: the hot-spot painter.
 */
public interface wD
{
}

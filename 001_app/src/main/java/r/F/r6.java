package r.F;

/**
 * The node-realizer part type that PortConfigurationAdapter looks up by this name: the contains test.
 */
public interface r6
{
}

package app.view.port;

/**
 * The node-realizer part that hears of a node's bounds changes; NodeRealizerRegistry keys it by this class.
 */
public interface BoundsListener
{
}

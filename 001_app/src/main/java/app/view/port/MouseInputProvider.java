package app.view.port;

/**
 * The node-realizer part that gives a node's mouse handling; NodeRealizerRegistry keys it by this class.
 */
public interface MouseInputProvider
{
}

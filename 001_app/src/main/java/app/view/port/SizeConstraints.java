package app.view.port;

/**
 * The node-realizer part that limits a node's size; NodeRealizerRegistry keys it by this class.
 */
public interface SizeConstraints
{
}

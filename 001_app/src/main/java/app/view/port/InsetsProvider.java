package app.view.port;

/**
 * The node-realizer part that gives a node's insets; NodeRealizerRegistry keys it by this class.
 */
public interface InsetsProvider
{
}

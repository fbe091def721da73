package app.view.port;

/**
 * The node-realizer part that places a node's labels; NodeRealizerRegistry keys it by this class.
 */
public interface LabelLayout
{
}

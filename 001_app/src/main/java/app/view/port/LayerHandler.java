package app.view.port;

/**
 * The node-realizer part that puts a node on a layer; NodeRealizerRegistry keys it by this class.
 */
public interface LayerHandler
{
}

package app.view.port;

/**
 * The node-realizer part that paints a node's resize handles; NodeRealizerRegistry keys it by this class.
 */
public interface HandlePainter
{
}

package app.view.port;

/**
 * The node-realizer part that paints a selected node's selection marks; NodeRealizerRegistry keys it by this class.
 */
public interface SelectionPainter
{
}

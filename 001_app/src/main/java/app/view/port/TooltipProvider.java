package app.view.port;

/**
 * The node-realizer part that gives a node's tooltip; NodeRealizerRegistry keys it by this class.
 */
public interface TooltipProvider
{
}

package app.view.port;

/**
 * The node-realizer part that hit-tests a node's resize handles; NodeRealizerRegistry keys it by this class.
 */
public interface HandleHitTest
{
}

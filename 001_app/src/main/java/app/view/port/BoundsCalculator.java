package app.view.port;

/**
 * The node-realizer part that computes a node's painted bounds; NodeRealizerRegistry keys it by this class.
 */
public interface BoundsCalculator
{
}

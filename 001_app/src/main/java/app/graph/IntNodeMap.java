package app.graph;

/**
 * Int values keyed by nodes.
 */
public interface IntNodeMap extends NodeMap
{
}

package app.graph;

/**
 * Values keyed by nodes.
 */
public interface NodeMap extends DataMap
{
}

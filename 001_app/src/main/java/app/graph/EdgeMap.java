package app.graph;

/**
 * Values keyed by edges.
 */
public interface EdgeMap extends DataMap
{
}

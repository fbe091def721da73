package app.graph;

/**
 * Double values keyed by edges.
 */
public interface WeightMap extends DataMap
{
}

package app.graph;

/**
 * Double values keyed by nodes.
 */
public interface Weights extends DataMap
{
}

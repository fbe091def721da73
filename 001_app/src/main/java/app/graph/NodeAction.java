package app.graph;

/**
 * Called once per node with a value that belongs to it.
 */
public interface NodeAction
{
    void apply(Node node, Object value);
}

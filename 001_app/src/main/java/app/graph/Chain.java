package app.graph;

/**
 * Nodes collected one after another, starting with an optional first node.
 */
public class Chain extends NodeList
{
    public Chain()
    {
    }

    public Chain(Node first)
    {
        add(first);
    }

    public NodeCursor nodes()
    {
        return cursor();
    }
}

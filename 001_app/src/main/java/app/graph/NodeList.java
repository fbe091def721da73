package app.graph;

public class NodeList extends PathList
{
    public NodeList()
    {
    }

    public NodeList(NodeCursor cursor)
    {
        super(cursor);
    }

    public NodeCursor cursor()
    {
        return ArrayCursor.nodes(toArray());
    }

    public NodeCursor nodeCursor()
    {
        return cursor();
    }
}

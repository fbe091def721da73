package app.graph;

public class EdgeList extends PathList
{
    public EdgeList()
    {
    }

    public EdgeList(EdgeCursor cursor)
    {
        super(cursor);
    }

    public EdgeCursor cursor()
    {
        return ArrayCursor.edges(toArray());
    }

    public EdgeCursor edges()
    {
        return cursor();
    }

    public Edge firstEdge()
    {
        return isEmpty() ? null : (Edge) first().value();
    }

    public Edge lastEdge()
    {
        return isEmpty() ? null : (Edge) last().value();
    }

    public Edge popFirst()
    {
        return (Edge) super.popFirst();
    }

    public Edge popLast()
    {
        return (Edge) super.popLast();
    }

    public Edge[] toEdgeArray()
    {
        Object[] values = toArray();
        Edge[] edges = new Edge[values.length];
        System.arraycopy(values, 0, edges, 0, values.length);
        return edges;
    }
}

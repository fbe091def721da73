package app.graph;

public interface NodeCursor extends ItemCursor
{
    Node node();

    default Node current()
    {
        return node();
    }
}

package app.graph;

public interface EdgeCursor extends ItemCursor
{
    Edge edge();

    default Edge current()
    {
        return edge();
    }
}

package app.graph;

/**
 * Cursor over a snapshot of items.
 */
class ArrayCursor
{
    private final Object[] items;
    private int position;

    ArrayCursor(Object[] items)
    {
        this.items = items;
    }

    public boolean ok()
    {
        return position < items.length;
    }

    public void next()
    {
        position++;
    }

    public int size()
    {
        return items.length;
    }

    public void toFirst()
    {
        position = 0;
    }

    Object item()
    {
        return ok() ? items[position] : null;
    }

    static NodeCursor nodes(Object[] items)
    {
        class Nodes extends ArrayCursor implements NodeCursor
        {
            Nodes()
            {
                super(items);
            }

            public Node node()
            {
                return (Node) item();
            }
        }
        return new Nodes();
    }

    static EdgeCursor edges(Object[] items)
    {
        class Edges extends ArrayCursor implements EdgeCursor
        {
            Edges()
            {
                super(items);
            }

            public Edge edge()
            {
                return (Edge) item();
            }
        }
        return new Edges();
    }

    static ItemCursor items(Object[] items)
    {
        class Items extends ArrayCursor implements ItemCursor
        {
            Items()
            {
                super(items);
            }

            public Object current()
            {
                return item();
            }
        }
        return new Items();
    }
}

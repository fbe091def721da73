package app.graph;

/**
 * One cell of a PathList. A removed cell keeps its links, so a walk can go on from it.
 */
public class ListCell
{
    Object value;
    ListCell prev, next;

    ListCell(Object value)
    {
        this.value = value;
    }

    public Object value()
    {
        return value;
    }

    public Object getValue()
    {
        return value;
    }

    public ListCell next()
    {
        return next;
    }

    public ListCell prev()
    {
        return prev;
    }
}

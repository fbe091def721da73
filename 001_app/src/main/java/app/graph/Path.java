package app.graph;

/**
 * A PathList of nodes in which new nodes can be put in at a cell.
 */
public class Path extends PathList
{
    /**
     * Puts value before cell and returns its new cell.
     */
    public ListCell insert(Object value, ListCell cell)
    {
        return insertBefore(value, cell);
    }

    /**
     * Drops the cells before cell, so that the path starts there.
     */
    public void setStart(ListCell cell)
    {
        while (first() != null && first() != cell) {
            popFirst();
        }
    }
}

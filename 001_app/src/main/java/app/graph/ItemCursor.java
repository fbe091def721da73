package app.graph;

/**
 * Walks a fixed sequence of items; changes to the source after the cursor was made do not show.
 */
public interface ItemCursor
{
    boolean ok();

    default boolean valid()
    {
        return ok();
    }

    default boolean isValid()
    {
        return ok();
    }

    void next();

    Object current();

    int size();

    void toFirst();
}

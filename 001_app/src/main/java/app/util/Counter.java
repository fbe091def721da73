package app.util;

/**
 * Counts the milliseconds since it was made.
 */
public class Counter
{
    private final long start = System.currentTimeMillis();

    public long value()
    {
        return System.currentTimeMillis() - start;
    }
}

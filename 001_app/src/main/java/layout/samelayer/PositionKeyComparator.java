package layout.samelayer;

import app.util.Comparisons;
import java.util.Comparator;

/**
 * Orders position entries ascending by key.
 */
class PositionKeyComparator implements Comparator
{
    private PositionKeyComparator()
    {
    }

    PositionKeyComparator(SourceNodeComparator unused)
    {
        this();
    }

    public int compare(Object o, Object o1)
    {
        PositionEntry pc50 = (PositionEntry) o;
        PositionEntry pc52 = (PositionEntry) o1;
        return Comparisons.compare(pc50.key, pc52.key);
    }
}

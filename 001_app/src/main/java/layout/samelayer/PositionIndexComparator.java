package layout.samelayer;

import app.util.Comparisons;
import java.util.Comparator;

/**
 * Arguments are swapped, so position entries sort by index in descending order.
 */
class PositionIndexComparator implements Comparator
{
    private PositionIndexComparator()
    {
    }

    PositionIndexComparator(SourceNodeComparator unused)
    {
        this();
    }

    public int compare(Object o, Object o1)
    {
        PositionEntry pc5 = (PositionEntry) o;
        PositionEntry pc51 = (PositionEntry) o1;
        return Comparisons.compare(pc51.index, pc5.index);
    }
}

/*
 * Orders PositionEntry objects by index, largest first, because the second entry's index is passed
 * first; for example, index 3 sorts before index 1.
 */
package layout.samelayer;

import app.util.Comparisons;
import java.util.Comparator;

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
        PositionEntry entry0 = (PositionEntry) o;
        PositionEntry entry1 = (PositionEntry) o1;
        return Comparisons.compare(entry1.index, entry0.index);
    }
}

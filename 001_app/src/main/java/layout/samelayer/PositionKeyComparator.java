/*
 * Orders PositionEntry objects by key in ascending order, so a smaller key sorts first.
 */
package layout.samelayer;

import app.util.Comparisons;
import java.util.Comparator;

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
        PositionEntry entry0 = (PositionEntry) o;
        PositionEntry entry1 = (PositionEntry) o1;
        return Comparisons.compare(entry0.key, entry1.key);
    }
}

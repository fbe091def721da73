/*
 * Orders LineInfo events by their type byte first, ascending, and then by per-type rules on their
 * low and high bounds. Anything still undecided is compared by low, then by high. Types 0 and 3
 * treat containment and disjointness in opposite ways. Types 1 and 2 mirror each other and always
 * decide inside their own case.
 */
package layout.samelayer;

import app.util.ComparatorTag;
import app.util.Comparisons;
import java.util.Comparator;

class EventComparator implements Comparator, ComparatorTag
{
    private EventComparator()
    {
    }

    EventComparator(LineSweeper unused)
    {
        this();
    }

    public int compare(Object o, Object o1)
    {
        LineInfo e0 = (LineInfo) o;
        LineInfo e1 = (LineInfo) o1;

        byte type0 = e0.getType();
        byte type1 = e1.getType();

        if (type0 != type1)
        {
            // Events of different types never reach the interval rules; for example, a type 0
            // event always sorts before a type 1 event.
            return Comparisons.compare(type0, type1);
        }

        switch (type0)
        {
            // Type 0 puts a strictly contained interval first, so [2,5] sorts before [1,6]. Of two
            // disjoint intervals the left one comes first. Overlaps fall through to the low/high
            // fallback.
            case 0:
            {
                double low0, high0, low1, high1;
                low0 = e0.low;
                high0 = e0.high;
                low1 = e1.low;
                high1 = e1.high;
                if (low0 > low1 && high0 < high1) return -1;
                if (low0 < low1 && high0 > high1) return 1;
                if (high0 < low1) return -1;
                if (high1 < low0) return 1;
                break;
            }
            // Type 1 puts the interval with both bounds smaller first, so [1,4] sorts before
            // [2,6]. When neither bound dominates, as with [1,6] against [2,4], the remaining
            // tests decide, and [1,6] sorts after.
            case 1:
            {
                double low0, high0, low1, high1;
                low0 = e0.low;
                high0 = e0.high;
                low1 = e1.low;
                high1 = e1.high;
                if (low0 < low1 && high0 < high1) return -1;
                if (low0 >= low1 && high0 >= high1) return 1;
                if (low0 == low1)
                {
                    return high0 < high1 ? -1 : 1;
                }
                if (high0 == high1)
                {
                    return low0 < low1 ? -1 : 1;
                }
                return low0 >= low1 ? -1 : 1;
            }
            // Type 2 mirrors type 1: the interval with both bounds larger comes first, and an
            // equal low or high is broken in favour of the larger other bound.
            case 2:
            {
                double low0, high0, low1, high1;
                low0 = e0.low;
                high0 = e0.high;
                low1 = e1.low;
                high1 = e1.high;
                if (low0 > low1 && high0 > high1) return -1;
                if (low0 <= low1 && high0 <= high1) return 1;
                if (low0 == low1)
                {
                    return high0 > high1 ? -1 : 1;
                }
                if (high0 == high1)
                {
                    return low0 > low1 ? -1 : 1;
                }
                return low0 <= low1 ? -1 : 1;
            }
            // Type 3 reverses type 0: the containing interval comes first, so [1,6] sorts before
            // [2,5], and of two disjoint intervals the right one comes first.
            case 3:
            {
                double low0, high0, low1, high1;
                low0 = e0.low;
                high0 = e0.high;
                low1 = e1.low;
                high1 = e1.high;
                //e0包含e1
                if (low0 < low1 && high0 > high1)
                {
                    return -1;
                }
                //e1包含e0
                if (low0 > low1 && high0 < high1)
                {
                    return 1;
                }
                //e0完全在e1左侧
                if (high0 < low1)
                {
                    return 1;
                }
                //e1完全在e0左侧
                if (high1 < low0)
                {
                    return -1;
                }
                break;
            }
            default:
                break;
        }
        // Fallback for overlapping type 0 and type 3 intervals and for any other type: ascending
        // low, then ascending high. Identical bounds give 0.
        int byLow = Comparisons.compare(e0.low, e1.low);
        if (byLow == 0)
        {
            int byHigh = Comparisons.compare(e0.high, e1.high);
            if (byHigh == 0)
            {
                return -Comparisons.compare(e0.low, e1.low);
            }
            return byHigh;
        }
        return byLow;
    }
}

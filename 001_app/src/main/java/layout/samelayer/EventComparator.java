package layout.samelayer;

import app.util.ComparatorTag;
import app.util.Comparisons;
import java.util.Comparator;

/**
 * Orders sweep events first by type, then by type-specific rules on low and high, then by low and
 * high.
 */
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

        byte k0 = e0.getType();
        byte k1 = e1.getType();

        if (k0 != k1)
        {
            return Comparisons.compare(k0, k1);
        }

        switch (k0)
        {
            // Type 0: an interval strictly inside the other comes first, so [2,3] precedes [1,5];
            // other pairs go by position.
            case 0:
            {
                double l50, r50, l51, r51;
                l50 = e0.low;
                r50 = e0.high;
                l51 = e1.low;
                r51 = e1.high;
                if (l50 > l51 && r50 < r51) return -1;
                if (l50 < l51 && r50 > r51) return 1;
                if (r50 < l51) return -1;
                if (r51 < l50) return 1;
                break;
            }
            // Type 1: the interval further left at both ends comes first, so [1,3] precedes [2,4].
            case 1:
            {
                double l50, r50, l51, r51;
                l50 = e0.low;
                r50 = e0.high;
                l51 = e1.low;
                r51 = e1.high;
                if (l50 < l51 && r50 < r51) return -1;
                if (l50 >= l51 && r50 >= r51) return 1;
                if (l50 == l51)
                {
                    return r50 < r51 ? -1 : 1;
                }
                if (r50 == r51)
                {
                    return l50 < l51 ? -1 : 1;
                }
                return l50 >= l51 ? -1 : 1;
            }
            // Type 2 mirrors type 1: the interval further right at both ends comes first, so [2,4]
            // precedes [1,3].
            case 2:
            {
                double l50, r50, l51, r51;
                l50 = e0.low;
                r50 = e0.high;
                l51 = e1.low;
                r51 = e1.high;
                if (l50 > l51 && r50 > r51) return -1;
                if (l50 <= l51 && r50 <= r51) return 1;
                if (l50 == l51)
                {
                    return r50 > r51 ? -1 : 1;
                }
                if (r50 == r51)
                {
                    return l50 > l51 ? -1 : 1;
                }
                return l50 <= l51 ? -1 : 1;
            }
            // Type 3: a strictly containing interval comes first, and of two disjoint intervals
            // the right one comes first; overlaps use the fallback.
            case 3:
            {
                double l50, r50, l51, r51;
                l50 = e0.low;
                r50 = e0.high;
                l51 = e1.low;
                r51 = e1.high;
                //e0包含e1
                if (l50 < l51 && r50 > r51)
                {
                    return -1;
                }
                //e1包含e0
                if (l50 > l51 && r50 < r51)
                {
                    return 1;
                }
                //e0完全在e1左侧
                if (r50 < l51)
                {
                    return 1;
                }
                //e1完全在e0左侧
                if (r51 < l50)
                {
                    return -1;
                }
                break;
            }
            default:
                break;
        }
        // Fallback: ascending low, then ascending high. Identical bounds compare as 0.
        int test1 = Comparisons.compare(e0.low, e1.low);
        if (test1 == 0)
        {
            int test2 = Comparisons.compare(e0.high, e1.high);
            if (test2 == 0)
            {
                return -Comparisons.compare(e0.low, e1.low);
            }
            return test2;
        }
        return test1;
    }
}

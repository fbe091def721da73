package layout.samelayer;

import java.util.Comparator;

/**
 * Orders candidate counters by descending priority.
 */
class CounterComparator implements Comparator
{
    /** The argument is a token passed as null. */
    CounterComparator(Object token)
    {
    }

    public int compare(Object a, Object b)
    {
        return Integer.compare(((CandidateCounter) b).priority, ((CandidateCounter) a).priority);
    }
}

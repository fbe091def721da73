package layout.samelayer;

import app.layout.CandidateEntry;
import app.layout.orthogonal.EdgeRecord;

/**
 * A candidate entry with the number of uses it has left.
 */
class CandidateCounter
{
    private final EdgeRecord record;
    final int priority;
    int count;

    /** The second argument is a token passed as null. */
    CandidateCounter(CandidateEntry entry, Object token)
    {
        record = entry.getRecord();
        priority = entry.getCount();
        count = entry.getCount();
    }

    static EdgeRecord recordOf(CandidateCounter counter)
    {
        return counter.record;
    }
}

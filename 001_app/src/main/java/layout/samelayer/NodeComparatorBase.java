package layout.samelayer;

import app.layout.orthogonal.EdgeRecord;
import app.util.Comparisons;
import java.util.Comparator;

/**
 * Orders nodes by the records they have; records of equal rank are ordered by cost, then along
 * their side: by x on top and bottom (ranks 0 and 2), by y on the other sides.
 */
abstract class NodeComparatorBase implements Comparator
{
    private final LayerOrdering ordering;
    private final int index;

    /** index is the mirroring index the records' offsets are read with. */
    NodeComparatorBase(LayerOrdering ordering, int index)
    {
        this.ordering = ordering;
        this.index = index;
    }

    int compareTie(EdgeRecord r1, EdgeRecord r2, int rank)
    {
        int c = Comparisons.compare(r1.getCost(), r2.getCost());
        if (c != 0) {
            return c;
        }
        return (rank & 1) == 0
            ? Comparisons.compare(r1.getX((byte) 0, index), r2.getX((byte) 0, index))
            : Comparisons.compare(r1.getY((byte) 0, index), r2.getY((byte) 0, index));
    }
}

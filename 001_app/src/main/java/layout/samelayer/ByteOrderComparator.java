package layout.samelayer;

import java.util.Comparator;
import app.graph.Edge;
import app.util.Comparisons;

/**
 * Orders edges by a byte key stored per edge index; edges keyed -2
 * come first.
 */
final class ByteOrderComparator implements Comparator {
    final byte[] keys;

    ByteOrderComparator(byte[] data) {
        super();

        keys = data;
    }

    public int compare(Object x, Object y) {
        byte i;
        byte j;

        i = keys[((Edge) x).index()];
        j = keys[((Edge) y).index()];

        if (i == -2) {
            if (j == -2) { return 0; }
            return -1;
        }
        if (j == -2) { return 1; }

        return Comparisons.compare(i, j);
    }
}

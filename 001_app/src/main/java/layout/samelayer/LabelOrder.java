package layout.samelayer;

import app.graph.DataMap;
import java.util.Comparator;

/**
 * Orders labels by descending value in a map, the most valuable first.
 */
class LabelOrder implements Comparator
{
    private final DataMap values;

    LabelOrder(SideLabelPlacer placer, DataMap values)
    {
        this.values = values;
    }

    public int compare(Object a, Object b)
    {
        return Double.compare(values.getDouble(b), values.getDouble(a));
    }
}

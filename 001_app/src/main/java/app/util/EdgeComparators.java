package app.util;

import java.util.Comparator;

public class EdgeComparators
{
    private EdgeComparators()
    {
    }

    /**
     * Orders edges by ascending weight in weights.
     */
    public static Comparator byWeight(final app.graph.DataMap weights)
    {
        return new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return Double.compare(weights.getDouble(a), weights.getDouble(b));
            }
        };
    }
}

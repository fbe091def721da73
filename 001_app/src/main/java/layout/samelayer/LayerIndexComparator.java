/*
 * Orders keys ascending by the int that the given DataMap stores for each key; for example, a key
 * mapped to 2 sorts before a key mapped to 5.
 */
package layout.samelayer;

import app.graph.DataMap;
import app.util.Comparisons;
import java.util.Comparator;

class LayerIndexComparator implements Comparator
{
    private final LayerRouter owner;
    private final DataMap layerIndex2Length;

    LayerIndexComparator(LayerRouter router, DataMap layerIndex2Length)
    {
        this.owner = router;
        this.layerIndex2Length = layerIndex2Length;
    }

    public int compare(Object o, Object o1)
    {
        return Comparisons.compare(layerIndex2Length.getInt(o), layerIndex2Length.getInt(o1));
    }
}

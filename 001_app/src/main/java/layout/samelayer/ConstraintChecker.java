package layout.samelayer;

import app.graph.DataMap;
import app.graph.Node;
import app.layout.orthogonal.LayoutGraph;

/**
 * Tells which nodes have layer constraints: those with a value in the graph's layer constraint
 * memento.
 */
class ConstraintChecker
{
    private final DataMap constraints;

    private ConstraintChecker(DataMap constraints)
    {
        this.constraints = constraints;
    }

    /** The checker for the graph, or null if the graph has no layer constraints. */
    static ConstraintChecker forGraph(LayoutGraph graph)
    {
        DataMap map = graph.getDataMap(LayerConstraintFactory.MEMENTO_KEY);
        return map == null ? null : new ConstraintChecker(map);
    }

    boolean isConstrained(Node n)
    {
        return constraints.get(n) != null;
    }
}

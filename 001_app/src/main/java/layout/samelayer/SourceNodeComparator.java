/*
 * Orders edges by the position the Layerer's layout info records for their source nodes, smaller
 * first; edges from the same source node compare equal.
 */
package layout.samelayer;

import app.graph.Edge;
import app.util.Comparisons;
import java.util.Comparator;

class SourceNodeComparator implements Comparator
{
    private final Layerer owner;

    SourceNodeComparator(Layerer layerer)
    {
        this.owner = layerer;
    }

    public int compare(Object o, Object o1)
    {
        Edge e1 = (Edge) o;
        Edge e2 = (Edge) o1;
        return Comparisons.compare(Layerer.infoOf(owner).getNodeInfo(e1.source()).getPosition(), Layerer.infoOf(owner).getNodeInfo(e2.source()).getPosition());
    }
}

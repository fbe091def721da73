package app.cluster;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Accepts a component without a cycle: taking off leaves (nodes with at most one edge inside the
 * component) again and again leaves nothing. A self-loop or two parallel edges make a cycle.
 */
class Leaf implements Rule
{
    Leaf(RulesAccess access)
    {
    }

    public boolean accepts(Component component)
    {
        HashMap degrees = new HashMap();
        for (app.graph.NodeCursor c = component.nodes().cursor(); c.ok(); c.next()) {
            degrees.put(c.node(), 0);
        }
        for (Object node : degrees.keySet()) {
            for (app.graph.NodeCursor next = ((app.graph.Node) node).neighbors(); next.ok(); next.next()) {
                if (degrees.containsKey(next.node())) {
                    degrees.put(node, (Integer) degrees.get(node) + 1);
                }
            }
        }
        ArrayDeque leaves = new ArrayDeque();
        for (Object node : degrees.keySet()) {
            if ((Integer) degrees.get(node) <= 1) {
                leaves.add(node);
            }
        }
        int removed = 0;
        while (!leaves.isEmpty()) {
            app.graph.Node leaf = (app.graph.Node) leaves.poll();
            removed++;
            for (app.graph.NodeCursor next = leaf.neighbors(); next.ok(); next.next()) {
                Integer degree = (Integer) degrees.get(next.node());
                if (degree != null && degree > 1) {
                    degrees.put(next.node(), degree - 1);
                    if (degree == 2) {
                        leaves.add(next.node());
                    }
                }
            }
        }
        return removed == degrees.size();
    }
}

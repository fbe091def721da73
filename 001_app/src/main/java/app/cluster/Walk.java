package app.cluster;

import java.util.ArrayDeque;
import java.util.HashSet;

/**
 * Accepts a component from whose first node a walk (edges taken both ways) reaches every node of
 * the graph.
 */
class Walk implements Rule
{
    Walk(RulesAccess access)
    {
    }

    public boolean accepts(Component component)
    {
        if (component.isEmpty()) {
            return false;
        }
        HashSet seen = new HashSet();
        ArrayDeque queue = new ArrayDeque();
        queue.add(component.nodes().first().value());
        seen.add(queue.peek());
        while (!queue.isEmpty()) {
            app.graph.Node node = (app.graph.Node) queue.poll();
            for (app.graph.NodeCursor next = node.neighbors(); next.ok(); next.next()) {
                if (seen.add(next.node())) {
                    queue.add(next.node());
                }
            }
        }
        return seen.size() == component.graph().nodeCount();
    }
}

package app.cluster;

import java.util.ArrayDeque;
import java.util.HashSet;

/**
 * Accepts when the rule accepts some connected part of the component (edges taken both ways).
 */
class Scan implements Rule
{
    private final Rule rule;

    Scan(Rule rule)
    {
        this.rule = rule;
    }

    public boolean accepts(Component component)
    {
        HashSet left = new HashSet();
        for (app.graph.NodeCursor c = component.nodes().cursor(); c.ok(); c.next()) {
            left.add(c.node());
        }
        for (app.graph.NodeCursor c = component.nodes().cursor(); c.ok(); c.next()) {
            if (!left.remove(c.node())) {
                continue;
            }
            app.graph.NodeList part = new app.graph.NodeList();
            ArrayDeque queue = new ArrayDeque();
            queue.add(c.node());
            while (!queue.isEmpty()) {
                app.graph.Node node = (app.graph.Node) queue.poll();
                part.add(node);
                for (app.graph.NodeCursor next = node.neighbors(); next.ok(); next.next()) {
                    if (left.remove(next.node())) {
                        queue.add(next.node());
                    }
                }
            }
            if (rule.accepts(new Component(component.graph(), part))) {
                return true;
            }
        }
        return false;
    }
}

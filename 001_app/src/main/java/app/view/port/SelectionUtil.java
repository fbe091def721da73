package app.view.port;

import app.graph.NodeCursor;
import app.graph.NodeList;

/**
 * Selection helpers.
 */
final class SelectionUtil
{
    private SelectionUtil()
    {
    }

    static void deselectAll(GraphEditor graph, NodeList nodes)
    {
        for (NodeCursor c = nodes.cursor(); c.ok(); c.next()) {
            graph.setSelected(c.node(), false);
        }
    }
}

package layout.samelayer;

import app.graph.Edge;
import app.graph.Node;

/**
 * An edge of a row group with its node opposite the group's node, and a value of its own.
 */
class RowItem
{
    final Edge edge;
    final Node node;
    Object value;

    RowItem(Edge edge, Node node, Object value)
    {
        this.edge = edge;
        this.node = node;
        this.value = value;
    }
}

package app.view.port.model;

import java.util.ArrayList;
import java.util.Iterator;

import app.graph.GraphWrapper;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;

/**
 * A graph whose nodes are nested in group nodes. A node without a parent lies at the top level.
 */
public class GraphModel extends GraphWrapper
{
    private final NodeMap parents = createNodeMap();
    private final NodeMap groups = createNodeMap();

    public void setGroupNode(Node node, boolean group)
    {
        groups.setBool(node, group);
    }

    public boolean isGroupNode(Node node)
    {
        return groups.getBool(node);
    }

    /**
     * A null parent puts the node at the top level.
     */
    public void setParent(Node node, Node parent)
    {
        parents.set(node, parent);
    }

    public Node getParent(Node node)
    {
        return (Node) parents.get(node);
    }

    /**
     * The nodes directly inside parent (a group node, or null for the top level), in graph order.
     */
    public Iterator getChildren(Object parent)
    {
        ArrayList children = new ArrayList();
        for (NodeCursor c = nodes(); c.ok(); c.next()) {
            if (getParent(c.node()) == parent) {
                children.add(c.node());
            }
        }
        return children.iterator();
    }

    public NodeCursor getChildCursor(Node group)
    {
        NodeList children = new NodeList();
        for (Iterator i = getChildren(group); i.hasNext(); ) {
            children.add(i.next());
        }
        return children.cursor();
    }
}

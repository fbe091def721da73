package r.F.mirror;

import java.util.HashMap;

import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeList;

/**
 * Pairs nodes with their mirror nodes.
 */
public class MirrorMap
{
    private final HashMap mirrors = new HashMap();

    public void setMirror(Node node, Node mirror)
    {
        mirrors.put(node, mirror);
    }

    public Node getMirror(Node node)
    {
        return (Node) mirrors.get(node);
    }

    /**
     * Adds the mirror to the nodes unless it is among them already.
     */
    public void select(NodeList nodes, Node mirror)
    {
        for (ListCell c = nodes.first(); c != null; c = c.next()) {
            if (c.value() == mirror) {
                return;
            }
        }
        nodes.add(mirror);
    }
}

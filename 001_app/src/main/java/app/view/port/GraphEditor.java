package app.view.port;

import java.util.HashSet;

import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.IntNodeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import r.F.mirror.MirrorMap;

/**
 * A view graph being edited: it has a selection (nodes, edges, labels), a focus node and an
 * optional mirror map. Between beginEdit and endEdit, flush waits for the outermost endEdit.
 */
public class GraphEditor extends ViewGraph
{
    private final HashSet selection = new HashSet();
    private Node focusNode;
    private MirrorMap mirrorMap;
    private int editDepth;
    private boolean flushPending;

    public NodeCursor getNodes()
    {
        return nodes();
    }

    public NodeRealizer getRealizer(Node node)
    {
        return frameOf(node);
    }

    public boolean isSelected(Object item)
    {
        return selection.contains(item);
    }

    public void setSelected(Object item, boolean selected)
    {
        if (selected) {
            selection.add(item);
        } else {
            selection.remove(item);
        }
    }

    public boolean hasSelection()
    {
        return !selection.isEmpty();
    }

    public void clearSelection()
    {
        selection.clear();
    }

    /**
     * The selected nodes, in graph order.
     */
    public NodeCursor getSelectedNodes()
    {
        NodeList nodes = new NodeList();
        for (NodeCursor c = nodes(); c.ok(); c.next()) {
            if (isSelected(c.node())) {
                nodes.add(c.node());
            }
        }
        return nodes.cursor();
    }

    public EdgeCursor getSelectedEdges()
    {
        EdgeList edges = new EdgeList();
        for (EdgeCursor c = edges(); c.ok(); c.next()) {
            if (isSelected(c.edge())) {
                edges.add(c.edge());
            }
        }
        return edges.cursor();
    }

    public app.graph.Edge createEdge(Node source, Node target)
    {
        return addEdge(source, target);
    }

    public Node getFocusNode()
    {
        return focusNode;
    }

    public void setFocusNode(Node node)
    {
        focusNode = node;
    }

    /**
     * A new, empty map for counting per node.
     */
    public IntNodeMap getNodeCounts()
    {
        return (IntNodeMap) createNodeMap();
    }

    public MirrorMap getMirrorMap()
    {
        return mirrorMap;
    }

    public void setMirrorMap(MirrorMap mirrorMap)
    {
        this.mirrorMap = mirrorMap;
    }

    public void beginEdit()
    {
        editDepth++;
    }

    public void endEdit()
    {
        if (--editDepth == 0 && flushPending) {
            flushPending = false;
            flush();
        }
    }

    public void flush()
    {
        if (editDepth > 0) {
            flushPending = true;
        } else {
            super.flush();
        }
    }
}

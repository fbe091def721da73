package app.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A directed graph with loops and parallel edges allowed. Nodes and edges are numbered from 0 in
 * the order they were added; removing one renumbers the later ones. Data maps are registered under
 * keys; the maps the graph hands out drop the entries of removed elements.
 */
public class GraphWrapper implements Graph
{
    private final ArrayList nodes = new ArrayList();
    private final ArrayList edges = new ArrayList();
    private final HashMap data = new LinkedHashMap();
    private final ArrayList maps = new ArrayList();

    public GraphWrapper()
    {
    }

    public int nodeCount()
    {
        return nodes.size();
    }

    public int edgeCount()
    {
        return edges.size();
    }

    public int numberOfNodes()
    {
        return nodes.size();
    }

    public int numberOfEdges()
    {
        return edges.size();
    }

    public NodeCursor nodes()
    {
        return ArrayCursor.nodes(nodes.toArray());
    }

    public EdgeCursor edges()
    {
        return ArrayCursor.edges(edges.toArray());
    }

    public NodeCursor nodeCursor()
    {
        return nodes();
    }

    public EdgeCursor edgeCursor()
    {
        return edges();
    }

    public Iterator nodeIterator()
    {
        return new ArrayList(nodes).iterator();
    }

    public Iterator edgeIterator()
    {
        return new ArrayList(edges).iterator();
    }

    public Node addNode()
    {
        Node node = new Node(this, nodes.size());
        nodes.add(node);
        return node;
    }

    public Node newNode()
    {
        return addNode();
    }

    public Edge addEdge(Node source, Node target)
    {
        Edge edge = new Edge(source, target, edges.size());
        edge.prevOut = source.lastOut;
        if (source.lastOut == null) {
            source.firstOut = edge;
        } else {
            source.lastOut.nextOut = edge;
        }
        source.lastOut = edge;
        source.outDegree++;
        edge.prevIn = target.lastIn;
        if (target.lastIn == null) {
            target.firstIn = edge;
        } else {
            target.lastIn.nextIn = edge;
        }
        target.lastIn = edge;
        target.inDegree++;
        edges.add(edge);
        return edge;
    }

    public Edge newEdge(Node source, Node target)
    {
        return addEdge(source, target);
    }

    public void removeEdge(Edge edge)
    {
        Node source = edge.source, target = edge.target;
        if (edge.prevOut == null) {
            source.firstOut = edge.nextOut;
        } else {
            edge.prevOut.nextOut = edge.nextOut;
        }
        if (edge.nextOut == null) {
            source.lastOut = edge.prevOut;
        } else {
            edge.nextOut.prevOut = edge.prevOut;
        }
        source.outDegree--;
        if (edge.prevIn == null) {
            target.firstIn = edge.nextIn;
        } else {
            edge.prevIn.nextIn = edge.nextIn;
        }
        if (edge.nextIn == null) {
            target.lastIn = edge.prevIn;
        } else {
            edge.nextIn.prevIn = edge.prevIn;
        }
        target.inDegree--;
        edges.remove(edge.index);
        for (int i = edge.index; i < edges.size(); i++) {
            ((Edge) edges.get(i)).index = i;
        }
        forget(edge);
    }

    /**
     * Removes the node's edges too.
     */
    public void removeNode(Node node)
    {
        for (EdgeCursor c = node.edges(); c.ok(); c.next()) {
            if (edges.contains(c.edge())) {
                removeEdge(c.edge());
            }
        }
        nodes.remove(node.index);
        for (int i = node.index; i < nodes.size(); i++) {
            ((Node) nodes.get(i)).index = i;
        }
        forget(node);
    }

    private void forget(Object element)
    {
        for (Object map : maps) {
            ((ElementMap) map).remove(element);
        }
    }

    public NodeMap createNodeMap()
    {
        NodeMap map = new ElementMap.Nodes();
        register(map);
        return map;
    }

    public EdgeMap createEdgeMap()
    {
        EdgeMap map = new ElementMap.Edges();
        register(map);
        return map;
    }

    /**
     * An edge map for double values.
     */
    public WeightMap createDoubleMap()
    {
        return (WeightMap) createEdgeMap();
    }

    public NodeMap newNodeMap()
    {
        return createNodeMap();
    }

    /**
     * Makes the graph drop removed elements from a map it handed out.
     */
    public void register(NodeMap map)
    {
        if (!maps.contains(map)) {
            maps.add(map);
        }
    }

    public void register(EdgeMap map)
    {
        if (!maps.contains(map)) {
            maps.add(map);
        }
    }

    /**
     * Gives a map back: it is emptied and no longer kept up to date.
     */
    public void releaseNodeMap(NodeMap map)
    {
        maps.remove(map);
        ((ElementMap) map).clear();
    }

    public void disposeNodeMap(NodeMap map)
    {
        releaseNodeMap(map);
    }

    public DataMap getDataMap(Object key)
    {
        return (DataMap) data.get(key);
    }

    public DataMap getData(Object key)
    {
        return getDataMap(key);
    }

    public DataMap getDataProvider(Object key)
    {
        return getDataMap(key);
    }

    public void setData(Object key, DataMap map)
    {
        data.put(key, map);
    }

    public void removeData(Object key)
    {
        data.remove(key);
    }

    public Object[] getDataKeys()
    {
        return data.keySet().toArray();
    }

    public Object getEdgeSource(Object edge)
    {
        return ((Edge) edge).source;
    }

    public Object getEdgeTarget(Object edge)
    {
        return ((Edge) edge).target;
    }
}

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

    /**
     * Adds an edge from source to target, placed among source's outgoing edges right after
     * sourceRef (before it with sourceBefore) and among target's incoming edges likewise; a null
     * reference leaves the edge at the end.
     */
    public Edge addEdge(Node source, Edge sourceRef, boolean sourceBefore, Node target, Edge targetRef,
                        boolean targetBefore)
    {
        Edge edge = addEdge(source, target);
        if (sourceRef != null) {
            unlinkOut(edge);
            Edge prev = sourceBefore ? sourceRef.prevOut : sourceRef;
            edge.prevOut = prev;
            edge.nextOut = prev == null ? source.firstOut : prev.nextOut;
            linkOut(edge);
        }
        if (targetRef != null) {
            unlinkIn(edge);
            Edge prev = targetBefore ? targetRef.prevIn : targetRef;
            edge.prevIn = prev;
            edge.nextIn = prev == null ? target.firstIn : prev.nextIn;
            linkIn(edge);
        }
        return edge;
    }

    /**
     * Puts a removed edge back, at the end of its nodes' edges and of the graph's edges.
     */
    public void addEdge(Edge edge)
    {
        edge.prevOut = edge.source.lastOut;
        edge.nextOut = null;
        linkOut(edge);
        edge.prevIn = edge.target.lastIn;
        edge.nextIn = null;
        linkIn(edge);
        edge.source.outDegree++;
        edge.target.inDegree++;
        edge.index = edges.size();
        edges.add(edge);
    }

    public boolean contains(Edge edge)
    {
        return edge.index < edges.size() && edges.get(edge.index) == edge;
    }

    public boolean contains(Node node)
    {
        return node.index < nodes.size() && nodes.get(node.index) == node;
    }

    private static void linkOut(Edge edge)
    {
        if (edge.prevOut == null) {
            edge.source.firstOut = edge;
        } else {
            edge.prevOut.nextOut = edge;
        }
        if (edge.nextOut == null) {
            edge.source.lastOut = edge;
        } else {
            edge.nextOut.prevOut = edge;
        }
    }

    private static void linkIn(Edge edge)
    {
        if (edge.prevIn == null) {
            edge.target.firstIn = edge;
        } else {
            edge.prevIn.nextIn = edge;
        }
        if (edge.nextIn == null) {
            edge.target.lastIn = edge;
        } else {
            edge.nextIn.prevIn = edge;
        }
    }

    private static void unlinkOut(Edge edge)
    {
        if (edge.prevOut == null) {
            edge.source.firstOut = edge.nextOut;
        } else {
            edge.prevOut.nextOut = edge.nextOut;
        }
        if (edge.nextOut == null) {
            edge.source.lastOut = edge.prevOut;
        } else {
            edge.nextOut.prevOut = edge.prevOut;
        }
    }

    private static void unlinkIn(Edge edge)
    {
        if (edge.prevIn == null) {
            edge.target.firstIn = edge.nextIn;
        } else {
            edge.prevIn.nextIn = edge.nextIn;
        }
        if (edge.nextIn == null) {
            edge.target.lastIn = edge.prevIn;
        } else {
            edge.nextIn.prevIn = edge.prevIn;
        }
    }

    public void removeEdge(Edge edge)
    {
        unlinkOut(edge);
        edge.source.outDegree--;
        unlinkIn(edge);
        edge.target.inDegree--;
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

    /**
     * The layout of a node, for graphs that keep one; null here.
     */
    public Object getLayout(Node node)
    {
        return null;
    }

    /**
     * The port at an edge's source, for graphs that keep ports; null here.
     */
    public Object getSourcePort(Edge edge)
    {
        return null;
    }

    /**
     * Whether an edge runs against the direction of its graph's layout; never here.
     */
    public boolean isReversed(Edge edge)
    {
        return false;
    }
}

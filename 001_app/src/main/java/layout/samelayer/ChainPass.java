/*
 * Collects, per layer, groups of two or more degree-one nodes that hang off the same neighbor and
 * share a far-end port, group key, owner and port slot. It wraps a ChainStep around each group and
 * runs those steps around a call to the wrapped router. route first copies the graph's data maps
 * into fields. collectNodes and the grouping helpers read those fields, so they only work after
 * route has set them. collectNodes sends each layer's node chain through resolveChain, a fixed
 * pipeline of one filter and five splits. After the delegate routes, every step is restored and
 * the layer hook runs again.
 */
package layout.samelayer;

import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.Layouter;
import app.layout.orthogonal.PortConstraint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import diagram.geom.PointD;
import app.graph.Chain;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.PathList;

class ChainPass implements EdgeRouter {
    /**
     * Inner router that does the actual routing while the chain steps are applied.
     */
    private final EdgeRouter delegate;

    /**
     * Per-node boolean map read by isExcluded; it is only consulted when filterEnabled is set.
     */
    private DataMap flagMap;
    /** Node-to-group-key mapping; nodes without a key share one group. */
    private DataMap keyMap;
    /**
     * Layout info of the current route call; the grouping helpers read node and edge info through
     * it.
     */
    private LayoutInfo context;
    /**
     * Graph-level edge filter taken from the EDGE_FILTER_KEY map; null when that map is absent.
     */
    private EdgeFilter resolver;
    /**
     * Checker whose isConstrained test makes filterEdges drop nodes whose owner it reports.
     */
    private ConstraintChecker helper;
    /**
     * When true, nodes whose flag in flagMap is false are excluded from every chain.
     */
    private final boolean filterEnabled;

    private static final Object SENTINEL = new Object();

    /**
     * filterOnly turns on the flag-map exclusion in isExcluded; it does not change the grouping
     * steps.
     */
    ChainPass(EdgeRouter delegate, boolean filterOnly) {
        this.delegate = delegate;
        this.filterEnabled = filterOnly;
    }

    /**
     * Applies the chain steps, delegates to the inner router, then restores
     * the steps.
     */
    public void route(LayoutGraph graph, LayerList layers,
                      LayoutInfo info, EdgePortAssigner assigner) {
        boolean flag = LayoutConstants.FLAG;
        context = info;
        // These fields are overwritten on each call, and the helpers below read whatever the
        // latest call stored.
        keyMap = graph.getDataMap(Layouter.NODE_GROUP_KEY);
        DataMap filterMap = graph.getDataMap(LayoutConstants.EDGE_FILTER_KEY);
        resolver = filterMap == null ? null : (EdgeFilter) filterMap.get(graph);
        helper = ConstraintChecker.forGraph(graph);
        flagMap = graph.getDataMap(LayoutConstants.NODE_FLAG_KEY);

        // Steps are built before any of them is applied, so the grouping sees the layers
        // unchanged.
        ArrayList steps = collectNodes(layers, graph);

        // Applies each step in list order; once the iterator is exhausted, the layer hook is read
        // from the graph-level LAYER_HOOK_KEY map.
        Iterator it = steps.iterator();
        Object current;
        while (true) {
            if (it.hasNext()) {
                current = it.next();
                if (flag) {
                    break;
                }
                ((ChainStep) current).apply(graph, layers);
                if (!flag) {
                    continue;
                }
            }
            current = graph.getDataMap(LayoutConstants.LAYER_HOOK_KEY).get(graph);
            break;
        }
        LayerHook hook = (LayerHook) current;

        // The hook only updates and finishes the layers when at least one chain was changed; with
        // no steps, the layers go to the delegate as they are.
        if (!steps.isEmpty()) {
            hook.updateLayers(layers);
            hook.finishLayers(layers);
        }

        // The delegate receives the context stored above, which is the same object as info.
        delegate.route(graph, layers, context, assigner);

        if (!steps.isEmpty()) {
            // Steps are restored in the same order they were applied, not in reverse, and the hook
            // then refreshes the layers again.
            Iterator it2 = steps.iterator();
            while (true) {
                if (it2.hasNext()) {
                    ((ChainStep) it2.next()).restore(layers);
                    if (flag) {
                        break;
                    }
                    if (!flag) {
                        continue;
                    }
                }
                hook.updateLayers(layers);
                break;
            }
            hook.finishLayers(layers);
        }
    }

    /**
     * Computes a grouping key for a node from its port slot.
     */
    private static int computeKey(NodeInfo nodeInfo) {
        // Nodes without a port slot get -1, so they share a group with any slot whose index is -1.
        PortSlot slot = nodeInfo.getPortSlot();
        if (slot != null) { return slot.getIndex(); }
        return -1;
    }

    /**
     * Partitions each chain into sub-groups based on position index.
     * Nodes sharing the same index value are grouped together.
     */
    private PathList groupByIndex(PathList chains) {
        boolean flag = LayoutConstants.FLAG;
        // Sub-chains are appended in the order their key first appears, and nodes keep their order
        // within each sub-chain.
        PathList sub = new PathList();
        Iterator it = chains.iterator();
        outer:
        while (true) {
            boolean hasNext = it.hasNext();
            chainLoop:
            while (hasNext) {
                Chain c = (Chain) it.next();
                // A new map for each input chain keeps groups from merging across chains: equal
                // index values in two different chains give two sub-chains.
                HashMap groups = new HashMap();
                NodeCursor nc = c.nodes();
                do {
                    hasNext = nc.ok();
                    Node cur;
                    Integer key;
                    do {
                        if (!hasNext) {
                            continue outer;
                        }
                        cur = nc.node();
                        NodeInfo ni = context.getNodeInfo(cur);
                        // Boxed key, so that equal slot indices compare equal in the HashMap.
                        key = new Integer(computeKey(ni));
                        hasNext = groups.containsKey(key);
                    } while (flag);
                    if (flag) {
                        continue chainLoop;
                    }
                    grouping:
                    {
                        if (hasNext) {
                            ((Chain) groups.get(key)).add(cur);
                            if (!flag) {
                                break grouping;
                            }
                        }
                        // The first node with a new key starts a sub-chain; later nodes with that
                        // key are added to it.
                        Chain part = new Chain(cur);
                        groups.put(key, part);
                        sub.add(part);
                    }
                    nc.next();
                } while (!flag);
                break;
            }
            return sub;
        }
    }

    /**
     * Splits each chain into sub-groups by the identity of their assigned
     * owner object. Nodes with no owner are grouped into a single bucket.
     */
    private PathList groupByOwner(PathList chains) {
        boolean flag = LayoutConstants.FLAG;
        // A local marker stands in for a null owner, so every ownerless node of one chain lands in
        // a single bucket.
        Object sentinel = new Object();
        PathList sub = new PathList();

        chainLoop:
        for (Object element : chains) {
            retry:
            while (true) {
                Chain c = (Chain) element;
                // Grouping is done within one input chain at a time; for example, a chain [a, b,
                // c] with owners X, null, X gives the sub-chains [a, c] and [b].
                HashMap groups = new HashMap();

                NodeCursor nc = c.nodes();
                do {
                    if (!nc.ok()) {
                        continue chainLoop;
                    }
                    Node cur = nc.node();
                    NodeInfo ni = context.getNodeInfo(cur);
                    element = ni.getOwner();
                    if (flag) {
                        continue retry;
                    }
                    // Owners are compared with HashMap equality.
                    Object tag = element == null ? sentinel : ni.getOwner();

                    grouping:
                    {
                        if (groups.containsKey(tag)) {
                            ((Chain) groups.get(tag)).add(cur);
                            if (!flag) {
                                break grouping;
                            }
                        }
                        Chain part = new Chain(cur);
                        groups.put(tag, part);
                        sub.add(part);
                    }
                    nc.next();
                } while (!flag);
                return sub;
            }
        }
        return sub;
    }

    /**
     * Scans all layers and builds chain-processing steps for chains
     * that contain two or more nodes.
     */
    private ArrayList collectNodes(LayerList layers, LayoutGraph graph) {
        boolean flag = LayoutConstants.FLAG;
        // Each layer's node list is treated as a chain and split by resolveChain; only sub-chains
        // with at least two nodes become steps.
        ArrayList result = new ArrayList();
        int li = 0;
        layerLoop:
        while (true) {
            int current = li;
            int limit = layers.size();
            while (current < limit) {
                Iterator it = resolveChain(layers.getLayer(li).getNodes(), graph).iterator();
                while (true) {
                    if (it.hasNext()) {
                        Chain p = (Chain) it.next();
                        current = p.size();
                        limit = 1;
                        if (flag) {
                            break;
                        }
                        // Single-node sub-chains are skipped, because a ChainStep needs a group to
                        // act on.
                        if (current <= limit) {
                            continue;
                        }
                        result.add(new ChainStep(p, context));
                        if (!flag) {
                            continue;
                        }
                    }
                    li++;
                    if (flag) {
                        return result;
                    }
                    continue layerLoop;
                }
            }
            return result;
        }
    }

    /**
     * Runs the grouping pipeline to split a node chain into final
     * filtered sub-chains.
     */
    private PathList resolveChain(Chain c, LayoutGraph g) {
        // Order matters: filtering comes first, then findPairs keeps only degree-one nodes grouped
        // by neighbor. Each later split can only make the groups smaller.
        Chain live = filterEdges(c);
        PathList pairs = findPairs(live);
        PathList typed = groupByKind(pairs, g);
        PathList mapped = groupByMapping(typed);
        PathList byOwner = groupByOwner(mapped);
        return groupByIndex(byOwner);
    }

    /**
     * Resolves the look-up value for a node in a key map,
     * substituting a sentinel when the value is null.
     */
    private static Object lookupValue(Node node, DataMap m) {
        // With no map or a null value, every node gets the same SENTINEL, so the nodes stay
        // together instead of being split.
        if (m == null) { return SENTINEL; }
        Object val = m.get(node);
        if (val != null) { return val; }
        return SENTINEL;
    }

    /**
     * Removes excluded nodes, nodes whose owner is constrained and nodes
     * rejected by the filter from the chain.
     */
    private Chain filterEdges(Chain c) {
        boolean flag = LayoutConstants.FLAG;
        Chain filtered = new Chain();
        NodeCursor nc = c.nodes();
        while (nc.ok()) {
            Node cur = nc.node();
            // A node is kept only if it passes the flag check, its owner is absent, unchecked or
            // not constrained, and the filter, if present, does not reject it.
            if (!isExcluded(cur)) {
                NodeInfo ni = context.getNodeInfo(cur);
                if ((ni.getOwner() == null || helper == null
                        || !helper.isConstrained(ni.getOwner()))
                        && (resolver == null
                        || !resolver.rejects(cur.graph(), cur))) {
                    filtered.add(cur);
                }
            }
            nc.next();
            if (flag) {
                break;
            }
        }
        return filtered;
    }

    /** Returns true when a node is excluded by the flag filter. */
    private boolean isExcluded(Node n) {
        // Without a flag map no node is excluded, even when filterEnabled is true.
        return filterEnabled && flagMap != null
                && !flagMap.getBool(n);
    }

    /**
     * Groups degree-one nodes by the neighbor they are attached to.
     */
    private PathList findPairs(Chain c) {
        boolean flag = LayoutConstants.FLAG;
        PathList pairs = new PathList();
        HashMap groups = new HashMap();
        NodeCursor nc = c.nodes();
        while (nc.ok()) {
            Node cur = nc.node();
            NodeInfo ni = context.getNodeInfo(cur);
            pairing:
            {
                // Only degree-one nodes with priority at most 0 and type 0 can be grouped; all
                // other nodes are dropped from the result rather than kept as singletons.
                if (cur.degree() == 1 && ni.getPriority() <= 0
                        && ni.getType() == 0) {
                    // With degree one, the first neighbor is the node's only neighbor.
                    Node target = cur.neighbors().node();
                    // The neighbor must have degree above one and type 0. For example, two leaves
                    // a and b on hub h give [a, b], while a leaf whose neighbor is also a leaf is
                    // dropped.
                    if (target.degree() > 1 && context.getNodeInfo(target).getType() == 0) {
                        // Grouping uses the neighbor node itself as the key, so leaves on
                        // different hubs never share a group.
                        if (groups.containsKey(target)) {
                            ((Chain) groups.get(target)).add(cur);
                            if (!flag) {
                                break pairing;
                            }
                        }
                        Chain part = new Chain(cur);
                        groups.put(target, part);
                        pairs.add(part);
                    }
                }
            }
            nc.next();
            if (flag) {
                break;
            }
        }
        return pairs;
    }

    /**
     * Groups nodes by the port point and port constraint at the far end
     * of their first edge.
     */
    private PathList groupByKind(PathList chains, LayoutGraph g) {
        boolean flag = LayoutConstants.FLAG;
        PathList sub = new PathList();
        chainLoop:
        for (Object element : chains) {
            retry:
            while (true) {
                Chain c = (Chain) element;
                HashMap groups = new HashMap();
                NodeCursor nc = c.nodes();
                do {
                    if (!nc.ok()) {
                        continue chainLoop;
                    }
                    Node cur = nc.node();
                    // After findPairs each node has degree one, so its first edge is its only
                    // edge.
                    Edge first = cur.edges().edge();
                    EdgeInfo ei = context.getEdgeInfo(first);
                    element = first.source();
                    if (flag) {
                        continue retry;
                    }
                    // Takes the constraint at the far end of the edge: the target constraint when
                    // this node is the source, and the source constraint otherwise.
                    PortConstraint pc = element == cur ? ei.getTargetConstraint() : ei.getSourceConstraint();
                    // The far-end point follows the same rule, so the key describes where and how
                    // the edge meets the neighbor.
                    PointD conn = first.source() == cur ? g.getTargetPoint(first) : g.getSourcePoint(first);
                    // Nodes whose PortKey objects are equal under HashMap equality go into the
                    // same sub-chain.
                    PortKey key = new PortKey(conn, pc);

                    grouping:
                    {
                        if (groups.containsKey(key)) {
                            ((Chain) groups.get(key)).add(cur);
                            if (!flag) {
                                break grouping;
                            }
                        }
                        Chain part = new Chain(cur);
                        groups.put(key, part);
                        sub.add(part);
                    }
                    nc.next();
                } while (!flag);
                return sub;
            }
        }
        return sub;
    }

    /**
     * Groups chains by the value returned from the key map
     * for each node.
     */
    private PathList groupByMapping(PathList chains) {
        boolean flag = LayoutConstants.FLAG;
        // With no group-key map, the chains pass through unchanged.
        if (keyMap == null) return chains;
        PathList result = new PathList();
        Iterator it = chains.iterator();
        outer:
        while (true) {
            boolean hasNext = it.hasNext();
            chainLoop:
            while (hasNext) {
                Chain c = (Chain) it.next();
                HashMap groups = new HashMap();
                NodeCursor nc = c.nodes();
                do {
                    hasNext = nc.ok();
                    Node cur;
                    Object key;
                    do {
                        if (!hasNext) {
                            continue outer;
                        }
                        cur = nc.node();
                        // The value read from the key map is the group key; nodes whose value is
                        // null share SENTINEL.
                        key = lookupValue(cur, keyMap);
                        hasNext = groups.containsKey(key);
                    } while (flag);
                    if (flag) {
                        continue chainLoop;
                    }
                    grouping:
                    {
                        if (hasNext) {
                            ((Chain) groups.get(key)).add(cur);
                            if (!flag) {
                                break grouping;
                            }
                        }
                        Chain part = new Chain(cur);
                        groups.put(key, part);
                        result.add(part);
                    }
                    nc.next();
                } while (!flag);
                break;
            }
            return result;
        }
    }
}

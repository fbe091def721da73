/*
 * Groups graph nodes into clusters by moving each node into the neighbouring cluster with the best
 * modularity gain, then contracting clusters into the nodes of a new weighted graph and repeating.
 * The constructor runs initialize, which loads edge weights, builds one singleton cluster per node
 * and sums degrees. optimize alternates node moves with contractClusters, which replaces graph
 * with the contracted one and reruns initialize. Each level's edge weights, cluster list and
 * node-to-cluster array are kept in maps keyed by level, so labelClusters and assignLabels can
 * later map the original nodes to their clusters.
 */
package app.cluster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// Holds the state of a modularity-based clustering across contraction levels
class ClusterState
{
    private app.graph.GraphWrapper graph;

    /**
     * Current cluster of each node of the current level's graph, indexed by node index; a slot is
     * null only while optimize has taken its node out.
     */
    private Cluster[] clusters;
    /**
     * Indexed by edge index, this holds the weight of each edge of the
     * current level's graph.
     */
    private double[] edgeWeights;
    /**
     * Weighted degree and half-edge self-loop share of each node, indexed by node index and
     * rebuilt by buildLevel at every level.
     */
    private double[] nodeDegrees;
    private double[] selfLoopWeights;
    /**
     * Sum of the current level's edge weights, with half edges counted at half weight; modularity
     * and move gains divide by it.
     */
    private double totalWeight;
    private ArrayList clusterList;
    private int level;
    /**
     * Keyed by Integer level: the edge weight array, the cluster list and a copy of the
     * node-to-cluster array of each level.
     */
    private HashMap levelEdgeWeights, levelClusters, levelNodeClusters;
    /**
     * Maps each node of a contracted graph to the previous-level clusters it replaces; buildLevel
     * reads it to carry member nodes up a level.
     */
    private HashMap nodeMembers;
    private double modularity;
    private final Clusterer owner;

    private ClusterState(Clusterer clusterer, app.graph.GraphWrapper graphWrapper, app.graph.DataMap dataMap)
    {
        owner = clusterer;
        graph = graphWrapper;
        clusterList = new ArrayList();
        levelEdgeWeights = new HashMap();
        levelClusters = new HashMap();
        levelNodeClusters = new HashMap();
        level = 0;
        nodeMembers = new HashMap();
        modularity = 0;
        // initialize runs last because it needs the maps and the level counter set above.
        initialize(dataMap);
    }

    /**
     * Order matters. buildLevel reads the edgeWeights set by setEdgeWeights, and accumulateDegrees
     * needs the fresh singleton clusters.
     */
    private void initialize(app.graph.DataMap dataMap)
    {
        setEdgeWeights(dataMap);
        buildLevel();
        accumulateDegrees();
    }

    /**
     * Every in-edge of n adds its weight to n's degree, and so does every non-half out-edge (a half
     * edge was met as an in-edge). A half edge also adds half its weight to the self-loop share. For
     * example, a half edge of weight 4 gives 4 to the degree and 2 to the self-loop weight.
     */
    private void accumulateWeights(app.graph.Node n)
    {
        app.graph.EdgeCursor edges;
        app.graph.Edge edge;
        double degree = 0;
        double selfLoopWeight = 0;
        double weight = 0;
        edges = n.inEdges();
        while (edges.ok()) {
            edge = edges.edge();
            weight = edgeWeights[edge.index()];
            degree += weight;
            boolean half = edge.isHalf();
            if (half) {
                selfLoopWeight += weight * 0.5;
            }
            edges.next();
        }

        edges = n.outEdges();
        while (edges.ok()) {
            edge = edges.edge();
            if (!edge.isHalf()) {
                degree += edgeWeights[edge.index()];
            }
            edges.next();
        }
        nodeDegrees[n.index()] = degree;
        selfLoopWeights[n.index()] = selfLoopWeight;
    }

    /**
     * Every non-empty cluster becomes one node of a new graph, and every current edge adds its
     * weight to the edge between its endpoints' new nodes. Edges inside a cluster become a
     * self-loop, and a non-half one counts twice, so a weight 3 edge inside a cluster adds 6.
     */
    private void contractClusters()
    {
        // create a graph for contracted clusters
        level++;
        levelClusters.put(new Integer(level), clusterList);
        HashMap map = new HashMap();
        app.graph.GraphWrapper ag = new app.graph.GraphWrapper();
        // These are the arrays of the level being contracted; they are read before initialize
        // stores anything under the new level.
        double oldWeights[] = (double[]) levelEdgeWeights.get(new Integer(level - 1));
        app.graph.WeightMap newWeights = ag.createDoubleMap();
        app.graph.Node na, nb;
        Cluster[] newClusters;
        Iterator iterator;
        Cluster ca, cb;
        Cluster[] oldClusters = (Cluster[]) levelNodeClusters.get(new Integer(level - 1));
        int clusterCount = 0;
        iterator = clusterList.iterator();
        while (iterator.hasNext()) {
            ca = (Cluster) iterator.next();
            if (Cluster.nodes(ca).size() > 0) {
                clusterCount++;
            }
        }
        newClusters = new Cluster[clusterCount];
        clusters = newClusters;
        iterator = clusterList.iterator();
        while (iterator.hasNext()) {
            ca = (Cluster) iterator.next();
            if (Cluster.nodes(ca).size() > 0) {
                na = ag.addNode();
                newClusters[na.index()] = ca;
                ArrayList list = new ArrayList();
                app.graph.NodeCursor nodeCursor = Cluster.nodes(ca).cursor();
                while (nodeCursor.ok()) {
                    nb = nodeCursor.node();
                    // When no node-cluster array is stored for the previous level, the member list
                    // stays empty.
                    if (oldClusters != null) {
                        list.add(oldClusters[nb.index()]);
                    }
                    // Sends each old node to the new node that stands for its cluster; the edge
                    // loop below uses it to redirect edges.
                    map.put(nb, na);
                    nodeCursor.next();
                }
                nodeMembers.put(na, list);
            }
        }

        app.graph.EdgeCursor edges = graph.edges();
        while (edges.ok()) {
            app.graph.Edge e = edges.edge();
            na = (app.graph.Node) map.get(e.source());
            nb = (app.graph.Node) map.get(e.target());
            // findEdge looks in both directions, so edges A to B and B to A merge into one
            // contracted edge carrying their summed weight.
            app.graph.Edge oldEdge = findEdge(na, nb);
            if (oldEdge == null) {
                oldEdge = ag.addEdge(na, nb);
            }
            double val = oldWeights[e.index()];
            if (na.equals(nb) && !e.isHalf()) {
                val *= 2;
            }
            newWeights.set(oldEdge, newWeights.getDouble(oldEdge) + val);
            edges.next();
        }
        // From here graph is the contracted graph, and initialize rebuilds weights, singleton
        // clusters and degrees for it under the new level.
        graph = ag;
        initialize(newWeights);
    }

    private app.graph.Edge findEdge(app.graph.Node na, app.graph.Node nb)
    {
        app.graph.Edge edge = na.edgeTo(nb);
        if (edge == null) {
            edge = na.edgeFrom(nb);
        }
        return edge;
    }

    /**
     * Copies each edge weight into edgeWeights by edge index and stores the array under the
     * current level. Half edges count at half toward totalWeight: a half edge of 4 and an edge of
     * 3 give 5.
     */
    private void setEdgeWeights(app.graph.DataMap dataMap)
    {
        totalWeight = 0;
        edgeWeights = new double[graph.edgeCount()];
        app.graph.EdgeCursor cursor = graph.edges();
        while (cursor.ok()) {
            app.graph.Edge edge = cursor.edge();
            double weight = dataMap.getDouble(edge);
            edgeWeights[edge.index()] = weight;
            if (edge.isHalf()) {
                weight *= 0.5;
            }
            totalWeight += weight;
            cursor.next();
        }
        levelEdgeWeights.put(new Integer(level), edgeWeights);
    }

    /**
     * Gives each node its own new cluster. At level 0 its members are the node itself; later they
     * are the members of the previous-level clusters it replaced, so members always hold original
     * graph nodes.
     */
    private void buildLevel()
    {
        clusterList.clear();
        app.graph.NodeCursor nodes = graph.nodes();
        Cluster cluster;
        app.graph.Node node;
        int nodeCount = graph.nodeCount();
        nodeDegrees = new double[nodeCount];
        selfLoopWeights = new double[nodeCount];
        clusters = new Cluster[nodeCount];
        while (nodes.ok()) {
            node = nodes.node();

            cluster = new Cluster(null);
            cluster.setNode(node);
            clusters[node.index()] = cluster;
            clusterList.add(cluster);
            if (level == 0) {
                Cluster.members(cluster).add(node);
            } else {
                ArrayList list = (ArrayList) nodeMembers.get(node);
                for (Iterator memberIterator = list.iterator(); memberIterator.hasNext();) {
                    Cluster clusterNode = (Cluster) memberIterator.next();
                    Cluster.members(cluster).addAll(Cluster.members(clusterNode));
                }
            }
            accumulateWeights(node);
            nodes.next();
        }
        // Clones are stored so later changes to clusters and clusterList leave this level's
        // snapshot intact.
        levelNodeClusters.put(new Integer(level), clusters.clone());
        levelClusters.put(new Integer(level), clusterList.clone());
    }

    /**
     * Sums, over non-empty clusters, internal weight over totalWeight minus the square of degree
     * over twice totalWeight: internal 3, degree 4, totalWeight 5 add 0.6 - 0.16 = 0.44. A
     * totalWeight of 0 adds nothing, so no division by zero occurs.
     */
    private void computeModularity()
    {
        double newModularity = 0;
        Iterator iterator = clusterList.iterator();
        Cluster cluster;
        double degrees, internalWeights;
        while (iterator.hasNext()) {
            cluster = (Cluster) iterator.next();
            if (totalWeight > 0d && Cluster.nodes(cluster).size() > 0) {
                internalWeights = Cluster.internalWeight(cluster);
                degrees = Cluster.degree(cluster);
                double modularity = (internalWeights / totalWeight - Math.pow(
                        (degrees / (2 * totalWeight)), 2));
                newModularity += modularity;
            }
        }
        modularity = newModularity;
    }

    /**
     * Each pass takes every node out of its cluster and puts it into the neighbouring cluster with
     * the largest positive gain, or back into its own. Once a pass has moved nodes,
     * contractClusters runs after each further pass of that inner loop. Modularity is computed
     * however the loops end.
     */
    private void optimize()
    {
        // modularity calculation
        boolean changed = true;
        boolean localChanged;
        Cluster cluster;
        Cluster othersCluster;
        Cluster[] neighbors;
        app.graph.Node node;
        Cluster bestCluster;
        double bestDeltaModularity;
        double deltaModularity;
        double externalWeight;
        Cluster ownCluster;
        double nodeDegree;
        // A fresh counter is installed on every run, so the limit counts from zero for each
        // optimize call.
        Clusterer.setCounter(owner, new app.util.Counter());
        GraphLayoutHelper throbber = GraphLayoutHelper.create(graph);
        while (changed) {
            localChanged = true;
            changed = false;
            while (localChanged) {
                localChanged = false;
                app.graph.NodeCursor nodes = graph.nodes();
                while (nodes.ok()) {
                    node = nodes.node();
                    cluster = clusters[node.index()];
                    // Zeroed first because neighbourClusters resets only the clusters of
                    // neighbours; a node with no neighbour in its own cluster would otherwise
                    // reuse a stale external weight.
                    Cluster.setExternalWeight(cluster, 0);
                    neighbors = neighbourClusters(node);
                    // After removal, the own cluster's degree and internal weight exclude this
                    // node, so it is scored like any other candidate.
                    unassignNode(node, cluster, Cluster.externalWeight(cluster));
                    // Starting at 0 keeps the node in place unless some gain is strictly positive;
                    // on equal gains the earlier cluster wins.
                    bestDeltaModularity = 0;
                    bestCluster = cluster;
                    for (int i = 0; i < neighbors.length; i++) {
                        // Trailing entries are null because the array is sized by the number of
                        // non-half edges, not by the number of distinct clusters.
                        if (neighbors[i] != null) {
                            othersCluster = neighbors[i];
                            externalWeight = Cluster.externalWeight(othersCluster);
                            // This is the node's degree from nodeDegrees.
                            nodeDegree = nodeDegrees[node.index()];
                            if (othersCluster == cluster) {
                                // Gain is external weight minus node degree times cluster degree
                                // over twice totalWeight: 3, 4, 10 and 20 give 3 - 40/40 = 2.
                                deltaModularity = externalWeight - (nodeDegree * Cluster.degree(othersCluster)) / (
                                        totalWeight * 2);
                            } else {
                                deltaModularity = externalWeight - (nodeDegree * Cluster.degree(othersCluster)) / (
                                        totalWeight * 2);
                            }
                            if (deltaModularity > bestDeltaModularity) {
                                bestDeltaModularity = deltaModularity;
                                bestCluster = neighbors[i];
                            }
                        }
                    }
                    assignNode(node, bestCluster, Cluster.externalWeight(bestCluster));
                    if (bestCluster != cluster) {
                        localChanged = true;
                    }
                    // Checked after every node, so a run over its limit or stopped ends the
                    // current pass at this node.
                    if (Clusterer.getCounter(owner).value() > Clusterer.getLimit(owner) || throbber.isStopped()) {
                        break;
                    }
                    nodes.next();
                }
                changed |= localChanged;
                if (Clusterer.getCounter(owner).value() > Clusterer.getLimit(owner) || throbber.isStopped()) {
                    break;
                }
                if (changed) {
                    contractClusters();
                }
            }
        }
        computeModularity();
    }

    /**
     * Returns every distinct cluster reached by a non-half edge exactly once, with its
     * externalWeight set to the summed weight of those edges. The first pass counts edges and
     * resets weights and marks; the second adds weights and lists unmarked clusters. Weights 1 and
     * 2 into C and 5 into D give C 3, D 5 and [C, D, null].
     */
    private Cluster[] neighbourClusters(app.graph.Node node)
    {
        int clusterCount = 0;
        app.graph.EdgeCursor edges = node.allEdges();
        while (edges.ok()) {
            app.graph.Edge edge = edges.edge();
            boolean half = edge.isHalf();
            if (!half) {
                app.graph.Node oppositeNode = edge.opposite(node);
                int neighbourIndex = oppositeNode.index();
                Cluster neighbourCluster = clusters[neighbourIndex];
                Cluster.setExternalWeight(neighbourCluster, 0);
                Cluster.setMarked(neighbourCluster, false);
                clusterCount++;
            }
            edges.next();
        }

        Cluster[] neighbors = new Cluster[clusterCount];
        clusterCount = 0;
        edges = node.allEdges();
        while (edges.ok()) {
            app.graph.Edge edge = edges.edge();
            if (!edge.isHalf()) {
                app.graph.Node neighbour = edge.opposite(node);
                Cluster neighbourCluster = clusters[neighbour.index()];
                Cluster.addExternalWeight(neighbourCluster, edgeWeights[edge.index()]);
                if (!Cluster.isMarked(neighbourCluster)) {
                    neighbors[clusterCount++] = neighbourCluster;
                    Cluster.setMarked(neighbourCluster, true);
                }
            }
            edges.next();
        }
        return neighbors;
    }

    /**
     * assignNode and unassignNode undo each other: degree changes by the node's degree, internal
     * weight by edgeWeight plus its self-loop share, and the clusters slot and the cluster's node
     * are set or cleared.
     */
    private void assignNode(app.graph.Node node, Cluster cluster, double edgeWeight)
    {
        clusters[node.index()] = cluster;
        Cluster.setDegree(cluster, Cluster.degree(cluster) + nodeDegrees[node.index()]);
        Cluster.setInternalWeight(cluster, Cluster.internalWeight(cluster) + edgeWeight + selfLoopWeights[node.index()]);
        cluster.setNode(node);
    }

    private void unassignNode(app.graph.Node node, Cluster cluster, double edgeWeight)
    {
        Cluster.setDegree(cluster, Cluster.degree(cluster) - nodeDegrees[node.index()]);
        Cluster.setInternalWeight(cluster, Cluster.internalWeight(cluster) - edgeWeight - selfLoopWeights[node.index()]);
        clusters[node.index()] = null;
        cluster.clearNode(node);
    }

    /**
     * An edge between clusters adds its weight to both clusters' degrees; an edge within one adds
     * it once and half of it as internal weight. On fresh singletons that is a self-loop, so a
     * loop of 6 adds 6 to degree and 3 to internal weight.
     */
    private void accumulateDegrees() {
        app.graph.EdgeCursor cursor = graph.edges();
        while (cursor.ok()) {
            app.graph.Edge edge = cursor.edge();
            double weight = edgeWeights[edge.index()];
            app.graph.Node source = edge.source();
            app.graph.Node target = edge.target();
            Cluster sourceCluster = clusters[source.index()];
            Cluster targetCluster = clusters[target.index()];
            if (sourceCluster == targetCluster) {
                Cluster.addInternalWeight(sourceCluster, weight / 2d);
            } else {
                Cluster.addDegree(targetCluster, weight);
            }
            Cluster.addDegree(sourceCluster, weight);
            cursor.next();
        }
    }


    /**
     * Numbers the clusters stored for the previous level from 0 in list order, writes each number
     * to that cluster's member nodes and returns the count. At level 0 nothing is stored, so each
     * node gets its own number: three nodes get 0, 1, 2 and the result is 3.
     */
    private int labelClusters(app.graph.NodeMap labels) {
        int label = 0;
        ArrayList clusters = (ArrayList)levelClusters.get(new Integer(level - 1));
        if (clusters != null) {
            for(Iterator iterator = clusters.iterator(); iterator.hasNext();) {
                Cluster cluster = (Cluster)iterator.next();
                app.graph.NodeCursor nodeCursor = Cluster.members(cluster).cursor();
                while (nodeCursor.ok()) {
                    labels.set(nodeCursor.node(), label);
                    nodeCursor.next();
                }
                label++;
            }
        } else {
            app.graph.NodeCursor nodeCursor = graph.nodes();
            while (nodeCursor.ok()) {
                labels.set(nodeCursor.node(), label++);
                nodeCursor.next();
            }
        }
        return label;
    }

    /**
     * Each node first gets a Link prepared by nodeAction. For each level from 1 to level - 1,
     * every cluster gets a new Link that adopts each member's current top Link if it has no
     * parent, and then becomes that member's top. If no cluster held every node, a final root
     * adopts all tops still without a parent.
     */
    private void assignLabels(app.graph.GraphWrapper graphWrapper, app.graph.NodeAction nodeAction) {
        app.graph.NodeMap nodeMap = graphWrapper.newNodeMap();
        app.graph.NodeCursor nodes = graphWrapper.nodes();
        while (nodes.ok()) {
            app.graph.Node n = nodes.node();
            Link link = new Link(null);
            nodeAction.apply(n, link);
            nodeMap.set(n, link);
            nodes.next();
        }
        // Largest member count of any cluster; if it reaches the node count, one cluster already
        // spans every node and no extra root is added.
        int totalClusterNodes = 0;
        Link newLink;
        for (int k = 1; k < level; k++) {
            ArrayList clusters = (ArrayList) levelClusters.get(new Integer(k));
            if (clusters != null) {
                for (Iterator i = clusters.iterator(); i.hasNext();) {
                    Cluster cluster = (Cluster) i.next();
                    totalClusterNodes = Math.max(totalClusterNodes, Cluster.members(cluster).size());
                    newLink = new Link(null, true);
                    for (app.graph.NodeCursor clusterNodes = Cluster.members(cluster).cursor(); clusterNodes.ok(); clusterNodes.next()
                            ) {
                        app.graph.Node node = clusterNodes.node();
                        Link link = (Link) nodeMap.get(node);
                        Link linkParent = link.parent();
                        if (linkParent == null) {
                            link.setParent(newLink);
                        }
                        nodeMap.set(node, newLink);
                    }
                }
            }
        }
        if (totalClusterNodes < graphWrapper.nodeCount()) {
            newLink = new Link(null, true);
            for (app.graph.NodeCursor clusterNodes = graphWrapper.nodes(); clusterNodes.ok(); clusterNodes.next()) {
                app.graph.Node node = clusterNodes.node();
                Link parent = (Link) nodeMap.get(node);
                if (parent.parent() == null) {
                    parent.setParent(newLink);
                }
            }
        }
        graphWrapper.releaseNodeMap(nodeMap);
    }

    /**
     * These static methods let other classes of the package read and drive a ClusterState's
     * private state.
     */
    static double getModularity(ClusterState state) {
        return state.modularity;
    }

    static void applyLabels(ClusterState state, app.graph.GraphWrapper graphWrapper, app.graph.NodeAction nodeAction) {
        state.assignLabels(graphWrapper, nodeAction);
    }

    static int computeLabels(ClusterState state, app.graph.NodeMap labels) {
        return state.labelClusters(labels);
    }

    ClusterState(Clusterer clusterer, app.graph.GraphWrapper graphWrapper, app.graph.DataMap dataMap, ClustererAccess access)
    {
        this(clusterer, graphWrapper, dataMap);
    }

    /**
     * optimize also recomputes the modularity that getModularity returns.
     */
    static void runOptimize(ClusterState state) {
        state.optimize();
    }

    static ArrayList getClusterList(ClusterState state) {
        return state.clusterList;
    }

}

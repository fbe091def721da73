/*
 * Builds spanning edge sets over a graph. minimumSpanningTree and spanningForest add edges in
 * weight order or in cursor order, using a UnionFind to reject any edge whose endpoints are
 * already connected. shortestPaths grows trees node by node from a priority queue, and pathWeight
 * sums a data map over an edge list.
 */
package app.cluster;

import java.util.Arrays;

public class SpanningTrees
{

    private SpanningTrees()
    {
    }

    public static app.graph.EdgeList dijkstraTree(app.graph.GraphWrapper graphWrapper, app.graph.DataMap dataMap)
    {
        return shortestPaths(graphWrapper, dataMap);
    }

    public static app.graph.EdgeList minimumSpanningTree(app.graph.GraphWrapper graphWrapper, app.graph.DataMap dataMap)
    {
        app.graph.EdgeList resultEdgeList = new app.graph.EdgeList();
        UnionFind unionFind = new UnionFind(graphWrapper);
        graphWrapper.numberOfNodes();
        graphWrapper.numberOfEdges();
        app.graph.EdgeCursor edgeCursor = graphWrapper.edges();
        app.graph.EdgeList edgeList = new app.graph.EdgeList(edgeCursor);
        // dataMap is used only for sorting; UnionFind then keeps the lightest edge that joins two
        // still-separate trees.
        addMstEdges(edgeList, dataMap, unionFind, resultEdgeList);
        return resultEdgeList;
    }

    private static void addMstEdges(app.graph.EdgeList edgeList, app.graph.DataMap dataMap, UnionFind unionFind, app.graph.EdgeList tree)
    {
        edgeList.sort(app.util.EdgeComparators.byWeight(dataMap));
        app.graph.Edge edge;
        app.graph.Node source, target;
        app.graph.EdgeCursor cursor = edgeList.cursor();
        while (cursor.ok()) {
            edge = cursor.edge();
            source = edge.source();
            target = edge.target();
            // Skipping edges whose ends are already joined prevents cycles: with A-B 1, B-C 2 and
            // A-C 3, the edge A-C is skipped.
            if (!unionFind.connected(source, target)) {
                tree.add(edge);
                unionFind.union(source, target);
            }
            cursor.next();
        }
    }


    /**
     * A node's key is the weight of the lightest single edge linking it to an already polled node,
     * not a summed path length. Each polled node adds the edge that set its key. A node still at
     * infinity when polled adds nothing and starts a new tree, so a disconnected graph yields a
     * forest. Both outgoing and incoming edges are scanned, so edge direction is ignored.
     */
    public static app.graph.EdgeList shortestPaths(app.graph.GraphWrapper graphWrapper, app.graph.DataMap dataMap)
    {
        app.graph.EdgeList resultEdgeList = new app.graph.EdgeList();
        app.util.heap.PathQueue pathQueue = new app.util.heap.PathQueue(graphWrapper);
        double[] distanceTable = new double[graphWrapper.numberOfNodes()];
        Arrays.fill(distanceTable, Double.POSITIVE_INFINITY);
        app.graph.Edge[] fromEdges = new app.graph.Edge[graphWrapper.numberOfNodes()];
        app.graph.NodeCursor cursor = graphWrapper.nodes();
        while (cursor.ok()) {
            pathQueue.offer(cursor.node(), Double.POSITIVE_INFINITY);
            cursor.next();
        }
        boolean changed;
        while (!pathQueue.isEmpty()) {
            app.graph.Node node = pathQueue.poll();
            int ni = node.index();
            changed = distanceTable[ni] < Double.POSITIVE_INFINITY;
            if (changed) {
                resultEdgeList.add(fromEdges[ni]);
            }
            // Negative infinity marks the node as done, because no weight compares below it in the
            // checks that follow.
            distanceTable[ni] = Double.NEGATIVE_INFINITY;
            app.graph.Edge eNode = node.firstAdjacent();
            while (eNode != null) {
                app.graph.Node target = eNode.target();
                int ti = target.index();
                double ew = dataMap.getDouble(eNode);
                // After A is polled with edges A-B 3 and A-C 5, B gets key 3 and C gets 5; polling
                // B with edge B-C 1 then lowers C to 1 and records B-C as its edge.
                if (ew < distanceTable[ti]) {
                    pathQueue.decrease(target, ew);
                    distanceTable[ti] = ew;
                    fromEdges[ti] = eNode;
                }
                eNode = eNode.nextAdjacent();
            }
            eNode = node.firstIncoming();
            while (eNode != null) {
                app.graph.Node source = eNode.source();
                int qi = source.index();
                double ew = dataMap.getDouble(eNode);
                if (ew < distanceTable[qi]) {
                    pathQueue.decrease(source, ew);
                    distanceTable[qi] = ew;
                    fromEdges[qi] = eNode;
                }
                eNode = eNode.nextIncoming();
            }
        }
        return resultEdgeList;
    }

    /**
     * Uses the same union-find filtering as minimumSpanningTree but without sorting, so the edges
     * kept depend on cursor order.
     */
    public static app.graph.EdgeList spanningForest(app.graph.GraphWrapper graphWrapper)
    {
        app.graph.EdgeList resultEdgeList = new app.graph.EdgeList();
        UnionFind unionFind = new UnionFind(graphWrapper);
        app.graph.EdgeCursor cursor = graphWrapper.edges();
        while (cursor.ok()) {
            app.graph.Edge edge = cursor.edge();
            app.graph.Node source = edge.source();
            app.graph.Node target = edge.target();
            if (!unionFind.connected(source, target)) {
                resultEdgeList.add(edge);
                unionFind.union(source, target);
            }
            cursor.next();
        }
        return resultEdgeList;
    }

    public static double pathWeight(app.graph.EdgeList pathEdgeList, app.graph.DataMap weightMap)
    {
        double length = 0;
        app.graph.EdgeCursor cursor = pathEdgeList.cursor();
        while (cursor.ok()) {
            app.graph.Edge edge = cursor.edge();
            length += weightMap.getDouble(edge);
            cursor.next();
        }
        return length;
    }
}

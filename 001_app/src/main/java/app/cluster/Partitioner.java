package app.cluster;

import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Splits a graph by edge betweenness: the edge on the most shortest paths is taken out again and
 * again, and of the partitions met on the way the one with the best modularity is kept.
 */
class Partitioner
{
    private Partitioner()
    {
    }

    /**
     * Gives each node its partition number (from 0) in partition and returns the number of
     * partitions, which lies between minCount and maxCount (0 if none does). Edges are taken both
     * ways. With weighted, modularity counts the edge weights of weights, or of the graph's
     * Attr.WEIGHT map when weights is null; otherwise each edge counts 1.
     */
    static int split(app.graph.GraphWrapper graph, app.graph.NodeMap partition, boolean weighted, int minCount, int maxCount, app.graph.DataMap weights)
    {
        app.graph.DataMap w = !weighted ? null : weights != null ? weights : graph.getDataMap(Attr.WEIGHT);
        boolean[] removed = new boolean[graph.edgeCount()];
        int[] labels = new int[graph.nodeCount()];
        int[] best = null;
        int bestCount = 0;
        double bestModularity = 0;
        for (int left = graph.edgeCount(); ; left--) {
            int count = label(graph, removed, labels);
            if (count >= minCount && count <= maxCount) {
                double q = modularity(graph, labels, w);
                if (best == null || q > bestModularity) {
                    best = labels.clone();
                    bestCount = count;
                    bestModularity = q;
                }
            }
            if (left == 0) {
                break;
            }
            removed[busiestEdge(graph, removed)] = true;
        }
        for (app.graph.NodeCursor c = graph.nodes(); best != null && c.ok(); c.next()) {
            partition.setInt(c.node(), best[c.node().index()]);
        }
        return bestCount;
    }

    /**
     * Numbers the connected parts left by the removed edges and returns their count.
     */
    private static int label(app.graph.GraphWrapper graph, boolean[] removed, int[] labels)
    {
        Arrays.fill(labels, -1);
        int count = 0;
        ArrayDeque queue = new ArrayDeque();
        for (app.graph.NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            if (labels[c.node().index()] >= 0) {
                continue;
            }
            labels[c.node().index()] = count;
            queue.add(c.node());
            while (!queue.isEmpty()) {
                app.graph.Node node = (app.graph.Node) queue.poll();
                for (app.graph.EdgeCursor ec = node.edges(); ec.ok(); ec.next()) {
                    app.graph.Node other = ec.edge().opposite(node);
                    if (!removed[ec.edge().index()] && labels[other.index()] < 0) {
                        labels[other.index()] = count;
                        queue.add(other);
                    }
                }
            }
            count++;
        }
        return count;
    }

    /**
     * Sum over parts of inside/m − (degree/2m)²; 0 for a graph without weight.
     */
    private static double modularity(app.graph.GraphWrapper graph, int[] labels, app.graph.DataMap weights)
    {
        double[] inside = new double[labels.length];
        double[] degree = new double[labels.length];
        double m = 0;
        for (app.graph.EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            app.graph.Edge e = c.edge();
            double weight = weights == null ? 1 : weights.getDouble(e);
            int a = labels[e.source().index()], b = labels[e.target().index()];
            m += weight;
            degree[a] += weight;
            degree[b] += weight;
            if (a == b) {
                inside[a] += weight;
            }
        }
        double q = 0;
        for (int i = 0; m > 0 && i < labels.length; i++) {
            q += inside[i] / m - (degree[i] / (2 * m)) * (degree[i] / (2 * m));
        }
        return q;
    }

    /**
     * The remaining edge on the most shortest paths (counted both ways, between all node pairs);
     * ties go to the lower index.
     */
    private static int busiestEdge(app.graph.GraphWrapper graph, boolean[] removed)
    {
        int n = graph.nodeCount();
        double[] betweenness = new double[removed.length];
        int[] distance = new int[n];
        double[] paths = new double[n];
        double[] dependency = new double[n];
        int[] order = new int[n];
        app.graph.Node[] nodes = new app.graph.Node[n];
        for (app.graph.NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            nodes[c.node().index()] = c.node();
        }
        for (int s = 0; s < n; s++) {
            Arrays.fill(distance, -1);
            Arrays.fill(paths, 0);
            Arrays.fill(dependency, 0);
            distance[s] = 0;
            paths[s] = 1;
            int head = 0, tail = 0;
            order[tail++] = s;
            while (head < tail) {
                app.graph.Node v = nodes[order[head++]];
                for (app.graph.EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
                    int u = ec.edge().opposite(v).index();
                    if (removed[ec.edge().index()] || u == v.index()) {
                        continue;
                    }
                    if (distance[u] < 0) {
                        distance[u] = distance[v.index()] + 1;
                        order[tail++] = u;
                    }
                    if (distance[u] == distance[v.index()] + 1) {
                        paths[u] += paths[v.index()];
                    }
                }
            }
            // Back from the farthest nodes, each edge to a predecessor gets its share.
            for (int i = tail - 1; i > 0; i--) {
                app.graph.Node v = nodes[order[i]];
                for (app.graph.EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
                    int u = ec.edge().opposite(v).index();
                    if (!removed[ec.edge().index()] && distance[u] == distance[v.index()] - 1) {
                        double share = paths[u] / paths[v.index()] * (1 + dependency[v.index()]);
                        betweenness[ec.edge().index()] += share;
                        dependency[u] += share;
                    }
                }
            }
        }
        int best = -1;
        for (int i = 0; i < removed.length; i++) {
            if (!removed[i] && (best < 0 || betweenness[i] > betweenness[best])) {
                best = i;
            }
        }
        return best;
    }
}

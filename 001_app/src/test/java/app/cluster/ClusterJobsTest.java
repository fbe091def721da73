package app.cluster;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.GraphWrapper;
import app.graph.Node;
import app.graph.NodeMap;
import java.util.List;
import org.junit.jupiter.api.Test;

class ClusterJobsTest
{
    private final GraphWrapper g = new GraphWrapper();
    private final DataMap weights = g.createEdgeMap();

    private Node[] nodes(int count)
    {
        Node[] n = new Node[count];
        for (int i = 0; i < count; i++) {
            n[i] = g.addNode();
        }
        return n;
    }

    private Edge edge(Node a, Node b, double weight)
    {
        Edge e = g.addEdge(a, b);
        weights.setDouble(e, weight);
        return e;
    }

    /** Two triangles 0-1-2 and 3-4-5 joined by the edge 2-3. */
    private Node[] twoTriangles()
    {
        Node[] n = nodes(6);
        edge(n[0], n[1], 1); edge(n[1], n[2], 1); edge(n[2], n[0], 1);
        edge(n[3], n[4], 1); edge(n[4], n[5], 1); edge(n[5], n[3], 1);
        edge(n[2], n[3], 1);
        return n;
    }

    @Test
    void twoColouring()
    {
        Node[] n = nodes(4);
        edge(n[0], n[1], 0); edge(n[2], n[1], 0); edge(n[2], n[3], 0); edge(n[3], n[0], 0);
        NodeMap colors = g.createNodeMap();
        assertTrue(BipartiteCheck.colorGraph(g, colors));
        assertSame(colors.get(n[0]), colors.get(n[2]));
        assertSame(colors.get(n[1]), colors.get(n[3]));
        assertNotSame(colors.get(n[0]), colors.get(n[1]));
        edge(n[0], n[2], 0);
        assertFalse(BipartiteCheck.isBipartite(g));
    }

    @Test
    void spanningTrees()
    {
        // 0-1 (1), 2->1 (2), 0-2 (3), 2-3 (1), and apart 4-5 (5).
        Node[] n = nodes(6);
        Edge ab = edge(n[0], n[1], 1), cb = edge(n[2], n[1], 2), ac = edge(n[0], n[2], 3), cd = edge(n[2], n[3], 1), ef = edge(n[4], n[5], 5);
        EdgeList mst = SpanningTrees.minimumSpanningTree(g, weights);
        assertEquals(List.of(ab, cd, cb, ef), List.of(mst.toEdgeArray()));
        assertEquals(9, SpanningTrees.pathWeight(mst, weights));
        EdgeList prim = SpanningTrees.shortestPaths(g, weights);
        assertEquals(4, prim.size());
        assertEquals(9, SpanningTrees.pathWeight(prim, weights));
        assertEquals(List.of(ab, cb, cd, ef), List.of(SpanningTrees.spanningForest(g).toEdgeArray()));
    }

    @Test
    void modularityClustering()
    {
        Node[] n = twoTriangles();
        NodeMap labels = g.createNodeMap();
        Clusterer clusterer = new Clusterer();
        assertEquals(2, clusterer.cluster(g, weights, labels, null));
        assertEquals(labels.getInt(n[0]), labels.getInt(n[2]));
        assertEquals(labels.getInt(n[3]), labels.getInt(n[5]));
        assertNotEquals(labels.getInt(n[0]), labels.getInt(n[3]));
        // Each triangle: 3 of 7 edges inside, degree 7: 2 × (3/7 − (7/14)²) = 5/14.
        assertEquals(5.0 / 14, clusterer.getModularity(), 1e-9);
    }

    @Test
    void triangleRoundIsOneCluster()
    {
        // Node degrees count each edge once whatever its direction, and a node leaves its own
        // cluster for a positive gain: three singletons (−1/3) give way to one cluster (0).
        Node[] n = nodes(3);
        edge(n[0], n[1], 1); edge(n[1], n[2], 1); edge(n[2], n[0], 1);
        Clusterer clusterer = new Clusterer();
        assertEquals(1, clusterer.cluster(g, weights, g.createNodeMap(), null));
        assertEquals(0, clusterer.getModularity(), 1e-9);
    }

    @Test
    void applicabilityRules()
    {
        Node[] n = twoTriangles();
        Component all = new Component(g);
        List rules = ValidationRules.allRules();
        // cycle, connected, tree, size, sparse, degree, weight
        boolean[] expected = {false, true, false, true, true, true, true};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((Rule) rules.get(i)).accepts(all), "rule " + i);
        }
        g.setData(Attr.WEIGHT, weights);
        assertFalse(ValidationRules.weightRule.accepts(all));
        assertTrue(new EdgeBetweenness(null).accepts(all));

        NodeMap links = g.createNodeMap();
        assertTrue(new EdgeBetweenness(null).fillEdgeBetweenness(g, links, all));
        Link a = ((Link) links.get(n[0])).parent(), b = ((Link) links.get(n[3])).parent();
        assertSame(a, ((Link) links.get(n[1])).parent());
        assertSame(b, ((Link) links.get(n[5])).parent());
        assertNotSame(a, b);
        assertSame(a.parent(), b.parent());

        g.setData(Attr.REQUIRED, g.createNodeMap());
        assertFalse(new EdgeBetweenness(null).accepts(all));
        assertFalse(ValidationRules.degreeRule.accepts(all));
    }
}

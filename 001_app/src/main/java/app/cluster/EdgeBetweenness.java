/*
 * A rule that accepts non-empty components with fewer than 500 edges whose graph has no REQUIRED
 * data map. It also builds, for every node, a Link placed in a two-level tree derived from a
 * partition of the graph.
 */
package app.cluster;

class EdgeBetweenness implements Rule {

    private EdgeBetweenness() {}

    @Override
    public boolean accepts(Component component) {
        if (component.isEmpty()) {
            return false;
        }
        if (ValidationRules.checkNode(component)) {
            return false;
        }
        app.graph.GraphWrapper graph = component.graph();
        return graph.edgeCount() < 500;
    }

    /**
     * Splits the graph with Partitioner.split and gives each partition a Link under one shared
     * root. Each node then receives a new Link under its partition's Link in betweennessValues.
     * preserve is true when the weight map holds a nonzero weight. Any exception makes the method
     * return false instead of propagating.
     */
    public boolean fillEdgeBetweenness(app.graph.GraphWrapper graph, app.graph.NodeMap betweennessValues, Component component) {
        try {
            app.graph.NodeMap partitions = graph.newNodeMap();
            app.graph.DataMap weightMap = graph.getDataMap(Attr.WEIGHT);
            boolean preserve;
            try {
                preserve = !ValidationRules.checkGraph(graph, weightMap);
            } catch (Exception e) {
                throw e;
            }
            int total = Partitioner.split(graph, partitions, preserve, 0, graph.nodeCount(), null);
            Link root = new Link(null, true);
            Link[] links = new Link[total];
            for (int i = 0; i < total; i++) {
                links[i] = new Link(root, true);
            }
            app.graph.NodeCursor nodeCursor = graph.nodes();
            while (nodeCursor.ok()) {
                app.graph.Node node = nodeCursor.node();
                Link link = links[partitions.getInt(node)];
                try {
                    betweennessValues.set(node, new Link(link, false));
                    nodeCursor.next();
                } catch (Exception e) {
                    throw e;
                }
            }
            graph.releaseNodeMap(partitions);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "EdgeBetweennessAlgorithm{}";
    }

    EdgeBetweenness(RulesAccess access) {
        this();
    }
}

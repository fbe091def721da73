package app.cluster;

import java.util.ArrayDeque;

/**
 * Two-colours a graph breadth first, edges taken both ways. bipartite turns false when an edge joins
 * two nodes of one colour.
 */
class BipartiteColorer
{
    private final app.graph.NodeMap colors;
    boolean bipartite = true;

    BipartiteColorer(app.graph.NodeMap colors)
    {
        this.colors = colors;
    }

    void colorAll(app.graph.GraphWrapper graph)
    {
        ArrayDeque queue = new ArrayDeque();
        for (app.graph.NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
            if (colors.get(nodes.node()) != null) {
                continue;
            }
            colors.set(nodes.node(), BipartiteCheck.RED_COLOR);
            queue.add(nodes.node());
            while (!queue.isEmpty()) {
                app.graph.Node node = (app.graph.Node) queue.poll();
                Object other = colors.get(node) == BipartiteCheck.RED_COLOR ? BipartiteCheck.BLUE_COLOR : BipartiteCheck.RED_COLOR;
                for (app.graph.NodeCursor next = node.neighbors(); next.ok(); next.next()) {
                    Object color = colors.get(next.node());
                    if (color == null) {
                        colors.set(next.node(), other);
                        queue.add(next.node());
                    } else if (color != other) {
                        bipartite = false;
                    }
                }
            }
        }
    }
}

/*
 * Tests whether a graph's nodes can be two-colored by running a BipartiteColorer over a node map
 * and reading its bipartite flag afterwards.
 */
package app.cluster;

public class BipartiteCheck
{
    public static final Object RED_COLOR = "RED";
    public static final Object BLUE_COLOR = "BLUE";

    private BipartiteCheck()
    {
    }

    public static boolean isBipartite(app.graph.GraphWrapper graphWrapper)
    {
        // The temporary map is released before returning, so its colors are lost; callers who need
        // them should use colorGraph with their own map.
        app.graph.NodeMap colorMap = graphWrapper.newNodeMap();
        boolean bipartite = colorGraph(graphWrapper, colorMap);
        graphWrapper.releaseNodeMap(colorMap);
        return bipartite;
    }

    public static boolean colorGraph(app.graph.GraphWrapper graphWrapper, app.graph.NodeMap colorMap)
    {
        BipartiteColorer bipartiteColorer = new BipartiteColorer(colorMap);
        bipartiteColorer.colorAll(graphWrapper);
        return bipartiteColorer.bipartite;
    }
}

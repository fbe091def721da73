package app.graph;

import java.util.Map;

/**
 * Makes the graphs and elements of a graph copy, and links their data to the original's.
 */
public interface GraphDataFactory
{
    GraphWrapper createData();

    /**
     * A new graph of the template's kind.
     */
    GraphWrapper cloneData(Object template);

    Node copyNodeData(GraphWrapper graph, Object template);

    Edge copyEdgeData(GraphWrapper graph, Node source, Node target, Object template);

    void linkData(GraphWrapper graph, GraphWrapper copiedFrom);

    /**
     * newNodes and newEdges map the original's elements to their copies.
     */
    void linkDataMaps(GraphWrapper graph, GraphWrapper copiedFrom, Map newNodes, Map newEdges);
}

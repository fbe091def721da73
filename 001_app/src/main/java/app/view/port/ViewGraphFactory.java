package app.view.port;

import java.util.Map;

/**
 * Graph factory that copies node frames and edge styles when the source
 * elements belong to a {@link ViewGraph}.
 */
public class ViewGraphFactory implements r.base.GraphCopier, r.graph.GraphDataFactory {
    /**
     * Copier used for elements that do not belong to a ViewGraph.
     */
    private final static r.base.GraphCopier fallback = new r.impl.DefaultGraphCopier();

    /**
     * Does nothing.
     */
    public void linkData(r.graph.GraphWrapper graph, r.graph.GraphWrapper copiedFrom) {}

    /**
     * Does nothing.
     */
    public void linkDataMaps(r.graph.GraphWrapper graph, r.graph.GraphWrapper copiedFrom, Map newNodes, Map newEdges) {}

    /**
     * Create an empty graph.
     * @return                  A new, empty ViewGraph.
     */
    public r.graph.GraphWrapper createData() {
        return new ViewGraph();
    }

    /**
     * Copy the template if it is a ViewGraph, else create an empty one.
     */
    public r.graph.GraphWrapper cloneData(Object template) {
        // Any other template, including null, gives an empty graph rather than an error.
        return template instanceof ViewGraph ?
               new ViewGraph((ViewGraph)template) :
               new ViewGraph();
    }

    /**
     * Copy an edge together with its style if the template belongs to a
     * ViewGraph.
     */
    public r.graph.Edge copyEdge(r.graph.GraphWrapper graph, r.graph.Node source, r.graph.Node target, r.graph.Edge template) {
        r.graph.GraphWrapper templatePerson;
        
        // When the template's graph is a ViewGraph, graph must also be one or the cast throws
        // ClassCastException. A null template throws NullPointerException.
        return (templatePerson = template.getGraph()) instanceof ViewGraph ?
               ((ViewGraph)graph).createStyledEdge(source, target, copyStyle(((ViewGraph)templatePerson).styleOf(template))) :
               fallback.copyEdge(graph, source, target, template);
    }

    /**
     * Copy a node together with its frame if the template belongs to a
     * ViewGraph.
     */
    public r.graph.Node copyNode(r.graph.GraphWrapper graph, r.graph.Node template) {
        r.graph.GraphWrapper templatePerson;
        
        // The same rules as copyEdge apply. graph must be a ViewGraph whenever the template's
        // graph is one.
        return (templatePerson = template.getGraph()) instanceof ViewGraph ?
               ((ViewGraph)graph).createNode(copyFrame(((ViewGraph)templatePerson).frameOf(template))) :
               fallback.copyNode(graph, template);
    }

    /**
     * Create an edge, copying the style of the template if it is an edge of
     * a ViewGraph.
     * @param person                Graph to create the edge in.
     * @param source                Source node.
     * @param target                Target node.
     * @param template              Edge template.
     * @return                      The new edge.
     * @see                         #copyStyle(EdgeStyle)
     */
    public r.graph.Edge copyEdgeData(r.graph.GraphWrapper person, r.graph.Node source, r.graph.Node target, Object template) {
        r.graph.Edge e;
        
        // Unlike copyEdge, a null or non-edge template, or one from another graph type, gets a
        // plain person.newEdge and not the static fallback copier.
        return template instanceof r.graph.Edge && (e = (r.graph.Edge)template).getGraph() instanceof ViewGraph ?
               ((ViewGraph)person).createStyledEdge(source, target, copyStyle(((ViewGraph)e.getGraph()).styleOf(e))) :
               person.newEdge(source, target);
    }

    /**
     * Create a node, copying the frame of the template if it is a node of
     * a ViewGraph.
     * @param person                Graph to create the node in.
     * @param template              Node template.
     * @return                      The new node.
     * @see                         #copyFrame(NodeFrame)
     */
    public r.graph.Node copyNodeData(r.graph.GraphWrapper person, Object template) {
        r.graph.Node n;
        
        // A null or non-node template, or one from another graph type, gets a plain person.newNode
        // and not the static fallback copier.
        return template instanceof r.graph.Node && (n = (r.graph.Node)template).getGraph() instanceof ViewGraph ?
               ((ViewGraph)person).createNode(copyFrame(((ViewGraph)n.getGraph()).frameOf(n))) :
               person.newNode();
    }

    /**
     * Copy a frame.
     * @param source                Frame to copy. Must not be null.
     * @return                      Frame copied
     */
    protected NodeFrame copyFrame(NodeFrame source) {
        // All four copy methods go through copyFrame and copyStyle, so a subclass can change frame
        // and style copying for all of them here.
        return source.copy();
    }

    /**
     * Copy a style.
     * @param source                Style to copy. Must not be null.
     * @return                      Style copied.
     */
    protected EdgeStyle copyStyle(EdgeStyle source) {
        return source.duplicate();
    }
}

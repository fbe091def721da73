package app.view.port;

import java.util.Map;

/**
 * Graph factory that copies node frames and edge styles when the source
 * elements belong to a {@link ViewGraph}.
 */
public class ViewGraphFactory implements r.base.GraphCopier, app.graph.GraphDataFactory {
    /**
     * Copier used for elements that do not belong to a ViewGraph.
     */
    private final static r.base.GraphCopier fallback = new r.impl.DefaultGraphCopier();

    /**
     * Does nothing.
     */
    public void linkData(app.graph.GraphWrapper graph, app.graph.GraphWrapper copiedFrom) {}

    /**
     * Does nothing.
     */
    public void linkDataMaps(app.graph.GraphWrapper graph, app.graph.GraphWrapper copiedFrom, Map newNodes, Map newEdges) {}

    /**
     * Create an empty graph.
     * @return                  A new, empty ViewGraph.
     */
    public app.graph.GraphWrapper createData() {
        return new ViewGraph();
    }

    /**
     * Copy the template if it is a ViewGraph, else create an empty one.
     */
    public app.graph.GraphWrapper cloneData(Object template) {
        // Any other template, including null, gives an empty graph rather than an error.
        return template instanceof ViewGraph ?
               new ViewGraph((ViewGraph)template) :
               new ViewGraph();
    }

    /**
     * Copy an edge together with its style if the template belongs to a
     * ViewGraph.
     */
    public app.graph.Edge copyEdge(app.graph.GraphWrapper graph, app.graph.Node source, app.graph.Node target, app.graph.Edge template) {
        app.graph.GraphWrapper templatePerson;
        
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
    public app.graph.Node copyNode(app.graph.GraphWrapper graph, app.graph.Node template) {
        app.graph.GraphWrapper templatePerson;
        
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
    public app.graph.Edge copyEdgeData(app.graph.GraphWrapper person, app.graph.Node source, app.graph.Node target, Object template) {
        app.graph.Edge e;
        
        // Unlike copyEdge, a null or non-edge template, or one from another graph type, gets a
        // plain person.newEdge and not the static fallback copier.
        return template instanceof app.graph.Edge && (e = (app.graph.Edge)template).getGraph() instanceof ViewGraph ?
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
    public app.graph.Node copyNodeData(app.graph.GraphWrapper person, Object template) {
        app.graph.Node n;
        
        // A null or non-node template, or one from another graph type, gets a plain person.newNode
        // and not the static fallback copier.
        return template instanceof app.graph.Node && (n = (app.graph.Node)template).getGraph() instanceof ViewGraph ?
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

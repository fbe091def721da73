package app.layout.orthogonal;

import app.graph.Edge;
import app.graph.Node;

/**
 * The layouts and ports a layout graph holds for its own nodes and edges.
 */
class DefaultStyleProvider implements StyleProvider {
	private final LayoutGraph graph;

	DefaultStyleProvider(LayoutGraph graph) {
		this.graph = graph;
	}

	public NodeLayout nodeLayoutOf(Object node) {return graph.getNodeStyle((Node) node);}
	public EdgeLayout edgeLayoutOf(Object edge) {return graph.getEdgeStyle((Edge) edge);}
	public NodePort[] nodePortsOf(Object node) {return graph.getNodePorts((Node) node);}
	public EdgePort[] edgePortsOf(Object edge) {return graph.getEdgePorts((Edge) edge);}
}

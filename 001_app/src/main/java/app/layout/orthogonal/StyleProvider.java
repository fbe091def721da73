package app.layout.orthogonal;

/**
 * Gives the layouts and ports of the elements of a graph, looked up by the elements' keys.
 */
public interface StyleProvider {
	NodeLayout nodeLayoutOf(Object node);
	EdgeLayout edgeLayoutOf(Object edge);
	NodePort[] nodePortsOf(Object node);
	EdgePort[] edgePortsOf(Object edge);
}

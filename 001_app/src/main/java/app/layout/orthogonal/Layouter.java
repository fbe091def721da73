package app.layout.orthogonal;

/**
 * Computes a layout for a layout graph.
 */
public interface Layouter {
	/** Key of the data map that names the nodes (a node's original key when there is none). */
	Object NODE_KEY = "Layouter.NODE_KEY";
	/** Key of the data map that names the edges. */
	Object EDGE_KEY = "Layouter.EDGE_KEY";
	/** Key of the data map that gives nodes a group key; nodes of one group are laid out together. */
	Object NODE_GROUP_KEY = "Layouter.NODE_GROUP_KEY";

	boolean canLayout(LayoutGraph graph);

	void doLayout(LayoutGraph graph);
}

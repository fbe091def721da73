package app.layout.orthogonal;

import app.graph.DataMap;
import app.graph.Node;

/**
 * The margins around a node: room kept free on each side.
 */
public final class NodeSlot {
	/** Key of the data map that gives nodes their slot. */
	public static final Object DATA_KEY = "NodeSlot.DATA_KEY";
	public static final NodeSlot EMPTY = new NodeSlot(0, 0, 0, 0);

	public final double top, left, bottom, right;

	private NodeSlot(double top, double left, double bottom, double right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public static NodeSlot create(double top, double left, double bottom, double right) {
		return new NodeSlot(top, left, bottom, right);
	}

	/** The slot the graph's data gives the node, or EMPTY. */
	public static NodeSlot forNode(LayoutGraph graph, Node node) {
		DataMap map = graph.getDataMap(DATA_KEY);
		NodeSlot slot = map == null ? null : (NodeSlot) map.get(node);
		return slot == null ? EMPTY : slot;
	}
}

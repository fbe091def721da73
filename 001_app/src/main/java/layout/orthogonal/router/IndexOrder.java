package layout.orthogonal.router;

import java.util.Comparator;

import app.graph.Edge;

/**
 * Orders edges by the position of their targets in their path.
 */
class IndexOrder implements Comparator {
	private final int[] nodeIndex;

	IndexOrder(DelegatingLayouter outer, int[] nodeIndex) {
		this.nodeIndex = nodeIndex;
	}

	public int compare(Object a, Object b) {
		return Integer.compare(nodeIndex[((Edge) a).target().index()], nodeIndex[((Edge) b).target().index()]);
	}
}

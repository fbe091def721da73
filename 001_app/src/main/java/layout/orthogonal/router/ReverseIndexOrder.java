package layout.orthogonal.router;

import java.util.Comparator;

import app.graph.Edge;

/**
 * Orders edges by the position of their sources in their path: IndexOrder seen from the other end.
 */
class ReverseIndexOrder implements Comparator {
	private final int[] nodeIndex;

	ReverseIndexOrder(DelegatingLayouter outer, int[] nodeIndex) {
		this.nodeIndex = nodeIndex;
	}

	public int compare(Object a, Object b) {
		return Integer.compare(nodeIndex[((Edge) a).source().index()], nodeIndex[((Edge) b).source().index()]);
	}
}

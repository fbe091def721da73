package layout.orthogonal.router;

import java.util.Comparator;

import app.graph.Edge;

/**
 * Orders the edges of a node by how far their target side is turned from their source side, then by
 * edge index, so that edges of one lane kind stay together.
 */
class LaneComparator implements Comparator {
	private final OrthogonalEdgeRouter router;

	LaneComparator(OrthogonalEdgeRouter router) {
		this.router = router;
	}

	public int compare(Object a, Object b) {
		int c = Integer.compare(turn((Edge) a), turn((Edge) b));
		return c != 0 ? c : Integer.compare(((Edge) a).index(), ((Edge) b).index());
	}

	private int turn(Edge e) {
		int s = RouterOptions.rotate(router.getSourceDirection(e).getSides(), 2);
		int t = RouterOptions.rotate(router.getTargetDirection(e).getSides(), 0);
		return (t - s + 4) & 3;
	}
}

package app.layout.orthogonal;

import java.util.ArrayList;

import app.graph.Edge;
import app.graph.EdgeCursor;
import diagram.geom.PointD;

/**
 * Tidies routes: drops bends that repeat a neighbouring point or lie on a straight horizontal or
 * vertical line through their neighbours.
 */
class CompactLayout implements Layouter {
	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			EdgeLayout l = graph.getEdgeLayout(e);
			ArrayList kept = new ArrayList();
			PointD prev = graph.getSourcePoint(e);
			for (int i = 0; i < l.bendCount(); i++) {
				PointD b = l.getBend(i);
				PointD next = i + 1 < l.bendCount() ? l.getBend(i + 1) : graph.getTargetPoint(e);
				boolean straight = prev.x == b.x && b.x == next.x || prev.y == b.y && b.y == next.y;
				if (!b.equals(prev) && !b.equals(next) && !straight) {
					kept.add(b);
					prev = b;
				}
			}
			l.clearBends();
			for (Object b : kept)
				l.addBend(((PointD) b).x, ((PointD) b).y);
		}
	}
}

package app.layout.orthogonal.routing;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.orthogonal.EdgeLayout;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.Layouter;
import app.layout.orthogonal.RouteRecord;
import diagram.geom.PointD;

/**
 * Routes edges orthogonally with at most one bend. With a routing state under DEFAULT_KEY only the
 * edges it holds are routed: each leaves its fixed end straight out of that end's side (a vertical
 * segment on top and bottom, a horizontal one on the left and right). Without one, every edge is
 * routed, leaving its source vertically.
 */
public class DefaultLayouter implements Layouter {
	public static final Object DEFAULT_KEY = "DefaultLayouter.DEFAULT_KEY";

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		DataMap state = graph.getDataMap(DEFAULT_KEY);
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			Object record = state == null ? null : state.get(e);
			if (state != null && !(record instanceof RouteRecord))
				continue;
			PointD s = graph.getSourcePoint(e), t = graph.getTargetPoint(e);
			boolean atTarget = record != null && RouteRecord.isReversed((RouteRecord) record);
			int side = record != null ? RouteRecord.side((RouteRecord) record) : 1;
			PointD fixed = atTarget ? t : s, other = atTarget ? s : t;
			EdgeLayout l = graph.getEdgeLayout(e);
			l.clearBends();
			if (s.x != t.x && s.y != t.y) {
				if (side == 1 || side == 2)
					l.addBend(fixed.x, other.y);
				else
					l.addBend(other.x, fixed.y);
			}
		}
	}
}

package app.layout.orthogonal;

import java.util.ArrayList;

import diagram.geom.PointD;
import diagram.geom.Polyline;
import diagram.geom.Rect;

/**
 * Plans the visible part of a route between two node boxes: from where it leaves the source box to
 * where it enters the target box, with the bends in between.
 */
final class PathPlanner {
	private PathPlanner() {
	}

	static Polyline plan(EdgeLayout route, NodeLayout source, NodeLayout target) {
		ArrayList points = new ArrayList();
		points.add(plus(center(source), route.getSourcePoint()));
		for (int i = 0; i < route.bendCount(); i++)
			points.add(route.getBend(i));
		points.add(plus(center(target), route.getTargetPoint()));
		Rect from = box(source), to = box(target);
		// drop the points inside a box, replacing them by the border crossing
		while (points.size() > 1 && from.contains((PointD) points.get(1)))
			points.remove(0);
		while (points.size() > 1 && to.contains((PointD) points.get(points.size() - 2)))
			points.remove(points.size() - 1);
		if (points.size() > 1) {
			points.set(0, exit((PointD) points.get(0), (PointD) points.get(1), from));
			int last = points.size() - 1;
			points.set(last, exit((PointD) points.get(last), (PointD) points.get(last - 1), to));
		}
		return new Polyline(points);
	}

	/** Where the segment from p to q leaves the box; p itself if it lies outside. */
	private static PointD exit(PointD p, PointD q, Rect r) {
		if (!r.contains(p))
			return p;
		double dx = q.x - p.x, dy = q.y - p.y, t = 1;
		if (dx > 0)
			t = Math.min(t, (r.getX() + r.getWidth() - p.x) / dx);
		else if (dx < 0)
			t = Math.min(t, (r.getX() - p.x) / dx);
		if (dy > 0)
			t = Math.min(t, (r.getY() + r.getHeight() - p.y) / dy);
		else if (dy < 0)
			t = Math.min(t, (r.getY() - p.y) / dy);
		return new PointD(p.x + t * dx, p.y + t * dy);
	}

	private static Rect box(NodeLayout l) {
		return new Rect(l.getX(), l.getY(), l.getWidth(), l.getHeight());
	}

	private static PointD center(NodeLayout l) {
		return new PointD(l.getX() + l.getWidth() * 0.5, l.getY() + l.getHeight() * 0.5);
	}

	private static PointD plus(PointD a, PointD b) {
		return new PointD(a.x + b.x, a.y + b.y);
	}
}

package app.layout.orthogonal;

import java.util.Comparator;

import app.graph.DataMap;
import diagram.geom.PointD;
import diagram.geom.Rect;

/**
 * Orders edges by where their points (from a map) lie on a node's border, clockwise from the upper
 * left corner: along the top, down the right side, back along the bottom, up the left side. Ties go
 * to the optional next comparator.
 */
class BorderOrderComparator implements Comparator {
	private final Rect bounds;
	private final DataMap points;
	private final Comparator next;

	BorderOrderComparator(Rect bounds, DataMap points, Comparator next) {
		this.bounds = bounds;
		this.points = points;
		this.next = next;
	}

	public int compare(Object a, Object b) {
		int result = Double.compare(position((PointD) points.get(a)), position((PointD) points.get(b)));
		return result != 0 || next == null ? result : next.compare(a, b);
	}

	/** The distance walked clockwise along the border to the point, taken on its nearest side. */
	private double position(PointD p) {
		double x = bounds.getX(), y = bounds.getY(), w = bounds.getWidth(), h = bounds.getHeight();
		double top = Math.abs(p.y - y), right = Math.abs(p.x - x - w), bottom = Math.abs(p.y - y - h);
		double nearest = Math.min(Math.min(top, right), Math.min(bottom, Math.abs(p.x - x)));
		if (nearest == top)
			return p.x - x;
		if (nearest == right)
			return w + (p.y - y);
		if (nearest == bottom)
			return w + h + (x + w - p.x);
		return 2 * w + h + (y + h - p.y);
	}
}

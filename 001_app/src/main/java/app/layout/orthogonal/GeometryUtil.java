package app.layout.orthogonal;

import diagram.geom.Rect;

final class GeometryUtil {
	private GeometryUtil() {
	}

	/** The shortest distance between two boxes; 0 if they touch or overlap. */
	static double distance(Rect a, Rect b) {
		double dx = Math.max(0, Math.max(a.getX() - (b.getX() + b.getWidth()), b.getX() - (a.getX() + a.getWidth())));
		double dy = Math.max(0, Math.max(a.getY() - (b.getY() + b.getHeight()), b.getY() - (a.getY() + a.getHeight())));
		return Math.hypot(dx, dy);
	}
}

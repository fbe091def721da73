package app.layout.orthogonal;

import diagram.geom.PointD;

/**
 * The route of one edge: its end points, relative to the centers of its end nodes, and its bends,
 * in absolute coordinates.
 */
public interface EdgeLayout {

	PointD getSourcePoint();
	void setSourcePoint(PointD p);

	PointD getTargetPoint();
	void setTargetPoint(PointD p);

	int bendCount();
	PointD getBend(int i);
	void addBend(double x, double y);
	void setBend(int i, double x, double y);
	void clearBends();

	default PointD sourcePoint() {return getSourcePoint();}
	default PointD targetPoint() {return getTargetPoint();}
	default int pointCount() {return bendCount();}
	default PointD point(int i) {return getBend(i);}
	default void addPoint(double x, double y) {addBend(x, y);}
	default void setPoint(int i, double x, double y) {setBend(i, x, y);}
	default void clear() {clearBends();}
}

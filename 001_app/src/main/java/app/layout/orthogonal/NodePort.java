package app.layout.orthogonal;

import diagram.geom.Point;

/**
 * A port on a node: its location, its offset along its side and its side (1 top, 2 bottom, 4
 * right, 8 left).
 */
public interface NodePort {
	Point getLocation();
	void setLocation(Point location);
	double getOffset();
	void setOffset(double offset);
	byte getSide();
	void setSide(byte side);
}

package layout.orthogonal.router;

import app.graph.EdgeList;
import app.layout.orthogonal.NodeLayout;
import diagram.geom.PointD;

/**
 * A row of ports on one side of a node. x (for the right and left sides) and y (for the top and
 * bottom) give the line of the side; the ports are handed out in clockwise order, and the k-th port
 * handed out leaves the side by k lane gaps.
 */
class Lane {
	final EdgeList edges = new EdgeList();
	double x, y;
	double distance;
	private final int side;
	private double[] ports = new double[0];
	private int next;

	Lane(int side) {
		this.side = side;
	}

	void setBox(NodeLayout l) {
		x = side == 1 ? l.getX() + l.getWidth() : side == 3 ? l.getX() : l.getX() + l.getWidth() * 0.5;
		y = side == 0 ? l.getY() : side == 2 ? l.getY() + l.getHeight() : l.getY() + l.getHeight() * 0.5;
	}

	void reset(double[] ports) {
		this.ports = ports;
		next = 0;
		distance = 0;
	}

	/** The coordinate along the side of the next port; the middle of the side once all are taken. */
	double position() {
		if (next < ports.length)
			return ports[next++];
		return (side & 1) == 0 ? x : y;
	}

	/** The point at the coordinate along the side, moved out of the node by out. */
	PointD pointAt(double along, double out) {
		switch (side) {
		case 0: return new PointD(along, y - out);
		case 1: return new PointD(x + out, along);
		case 2: return new PointD(along, y + out);
		default: return new PointD(x - out, along);
		}
	}

	/** How far the route of the last port handed out leaves the side. */
	double computeDistance() {
		return NodeLanes.LANE_GAP * Math.max(1, next);
	}

	void setDistance(double d) {
		distance = Math.max(distance, d);
	}

	/** The line at distance d plus a outside the side (a y for top and bottom, an x otherwise). */
	double startBound(double a, double d) {
		return outside(a + d);
	}

	double endBound(double a, double d) {
		return outside(a + d);
	}

	private double outside(double d) {
		switch (side) {
		case 0: return y - d;
		case 1: return x + d;
		case 2: return y + d;
		default: return x - d;
		}
	}
}

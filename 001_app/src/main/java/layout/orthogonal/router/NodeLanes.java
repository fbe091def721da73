package layout.orthogonal.router;

import app.graph.EdgeList;
import app.layout.orthogonal.NodeLayout;

/**
 * The lanes around one node, for edges that start and end at it. Each side has three lanes, in
 * clockwise order along it: the mirrored lane (ends that come from the side before), the lane for
 * edges with both ends on this side, and the shifted lane (ends that go on to the side after).
 * Sides are counted clockwise from the top: 0 top, 1 right, 2 bottom, 3 left.
 */
class NodeLanes {
	/** Distance between neighbouring lines around the node. */
	static final double LANE_GAP = 10;

	final EdgeList edges = new EdgeList();
	private final Lane[] lanes = new Lane[12];
	private NodeLayout layout;

	NodeLanes(NodeLayout layout) {
		for (int i = 0; i < lanes.length; i++)
			lanes[i] = new Lane(i & 3);
		setNodeLayout(layout);
	}

	void setNodeLayout(NodeLayout layout) {
		this.layout = layout;
		for (Lane l : lanes)
			l.setBox(layout);
	}

	Lane lane(int side) {return lanes[4 + (side & 3)];}
	Lane shiftedLane(int side) {return lanes[8 + (side & 3)];}
	Lane mirroredLane(int side) {return lanes[side & 3];}

	/** How far from the side a line around it must run to pass outside all its lanes. */
	double laneGap(int side) {
		return Math.max(mirroredLane(side).distance, Math.max(lane(side).distance, shiftedLane(side).distance)) + LANE_GAP;
	}

	/**
	 * Spreads the ports of each side evenly along it: the mirrored lane's first, then the lane's,
	 * then the shifted lane's, one per edge in the lane.
	 */
	void computeLanes() {
		for (int side = 0; side < 4; side++) {
			Lane[] order = {mirroredLane(side), lane(side), shiftedLane(side)};
			int count = 0;
			for (Lane l : order)
				count += l.edges.size();
			boolean horizontal = (side & 1) == 0;
			double length = horizontal ? layout.getWidth() : layout.getHeight();
			double start = horizontal ? layout.getX() : layout.getY();
			boolean backwards = side == 2 || side == 3;
			int k = 0;
			for (Lane l : order) {
				double[] ports = new double[l.edges.size()];
				for (int i = 0; i < ports.length; i++) {
					double along = length * ++k / (count + 1);
					ports[i] = backwards ? start + length - along : start + along;
				}
				l.reset(ports);
			}
		}
	}
}

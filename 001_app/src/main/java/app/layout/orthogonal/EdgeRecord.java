package app.layout.orthogonal;

/**
 * A candidate place for an edge end at its node: the sides it may lie on (a mask of 1 top, 2
 * bottom, 4 right, 8 left; 0xff for any), a cost, and for a fixed record its point as an offset
 * from the node center. A fixed record is strong: the end takes that point. The kind (layout
 * orientation) and index (mirroring) arguments select how the record is read; records here are
 * given in the one orientation the layouts use, so they read the same for all.
 */
public interface EdgeRecord {

	static EdgeRecord createFixed(double x, double y, int mask) {
		return createFixed(x, y, mask, 0);
	}

	static EdgeRecord createFixed(double x, double y, int mask, double cost) {
		return new SegmentOffset(x, y, mask, true, cost);
	}

	static EdgeRecord createFree(int mask) {
		return createFree(mask, 0);
	}

	static EdgeRecord createFree(int mask, double cost) {
		return new SegmentOffset(0, 0, mask, false, cost);
	}

	int getSide();
	boolean isFixed();
	double getDx();
	double getDy();
	double getCost();
	boolean isEnabled();
	void setEnabled(boolean enabled);

	default int getSide(byte kind) {return getSide();}
	default int getDirection(byte kind) {return getSide();}
	default int getDirectionMask(byte kind) {return getSide();}
	default boolean hasSide(int mask) {return (getSide() & mask) != 0;}
	default double getX(byte kind, int index) {return getDx();}
	default double getY(byte kind, int index) {return getDy();}
	default double getXOffset(byte kind, int index) {return getDx();}
	default double getYOffset(byte kind, int index) {return getDy();}
	default double getWeight() {return getCost();}
	default boolean isStrong() {return isFixed();}
	default boolean hasPort() {return isFixed();}
}

package app.layout.orthogonal;

/**
 * The edge record chosen for one edge end. Every record is one of these.
 */
public final class SegmentOffset implements EdgeRecord {
	/** Key of the data map that gives edges the candidate records (a Collection) of their source end. */
	public static final Object SOURCE_KEY = "SegmentOffset.SOURCE_KEY";
	/** Key of the data map that gives edges the candidate records of their target end. */
	public static final Object TARGET_KEY = "SegmentOffset.TARGET_KEY";

	private final double x, y;
	private final int side;
	private final boolean fixed;
	private final double cost;
	private boolean enabled = true;

	SegmentOffset(double x, double y, int side, boolean fixed, double cost) {
		this.x = x;
		this.y = y;
		this.side = side;
		this.fixed = fixed;
		this.cost = cost;
	}

	/** A fixed record at the offset (x, y) on the given side. */
	public static SegmentOffset of(double x, double y, int side) {
		return new SegmentOffset(x, y, side, true, 0);
	}

	/** A free record on the constraint's side, any side for an any-side constraint. */
	public static SegmentOffset of(PortConstraint pc) {
		return new SegmentOffset(0, 0, pc.isAnySide() ? 0xff : pc.getSide(), false, 0);
	}

	public int getSide() {return side;}
	public boolean isFixed() {return fixed;}
	public double getX() {return x;}
	public double getY() {return y;}
	public double getDx() {return x;}
	public double getDy() {return y;}
	public double getCost() {return cost;}
	public boolean isEnabled() {return enabled;}
	public void setEnabled(boolean enabled) {this.enabled = enabled;}
}

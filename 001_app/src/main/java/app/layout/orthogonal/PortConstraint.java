package app.layout.orthogonal;

import app.graph.DataMap;
import app.graph.Edge;

/**
 * Where an edge end may meet its node: a side (1 top, 2 bottom, 4 right, 8 left, 0 any side) and
 * whether the end is strong, i.e. keeps the point it has on that side. Constraints are values: two
 * with the same side and strength are equal.
 */
public final class PortConstraint {
	/** Key of the data map that gives edges the constraint of their source end. */
	public static final Object SOURCE_KEY = "PortConstraint.SOURCE_KEY";
	/** Key of the data map that gives edges the constraint of their target end. */
	public static final Object TARGET_KEY = "PortConstraint.TARGET_KEY";

	private final byte side;
	private final boolean strong;

	private PortConstraint(byte side, boolean strong) {
		this.side = side;
		this.strong = strong;
	}

	public static PortConstraint of(byte side) {
		return create(side, false);
	}

	public static PortConstraint create(byte side, boolean strong) {
		return new PortConstraint(side, strong);
	}

	/** The constraint the graph's data gives the edge's source end, or null. */
	public static PortConstraint ofSource(LayoutGraph graph, Edge edge) {
		return read(graph.getDataMap(SOURCE_KEY), edge);
	}

	public static PortConstraint ofTarget(LayoutGraph graph, Edge edge) {
		return read(graph.getDataMap(TARGET_KEY), edge);
	}

	private static PortConstraint read(DataMap map, Edge edge) {
		return map == null ? null : (PortConstraint) map.get(edge);
	}

	public byte getSide() {return side;}
	public int getSides() {return side;}

	public boolean isStrong() {return strong;}
	/** A strong end keeps its point: it is fixed there, and its side is taken relative to it. */
	public boolean isFixed() {return strong;}
	public boolean isRelative() {return strong;}
	public boolean isCentered() {return strong;}

	public boolean isAnySide() {return side == 0;}
	public boolean isAtAnySide() {return side == 0;}
	public boolean isAny() {return side == 0;}
	public boolean isUnset() {return side == 0;}
	public boolean isFlexible() {return side == 0;}

	public boolean isUp() {return side == 1;}
	public boolean isDown() {return side == 2;}
	public boolean isRight() {return side == 4;}
	public boolean isLeft() {return side == 8;}
	/** At the bottom, the side opposite the top where edges come in. */
	public boolean isOppositeSide() {return side == 2;}

	public boolean equals(Object o) {
		return o instanceof PortConstraint && ((PortConstraint) o).side == side && ((PortConstraint) o).strong == strong;
	}

	public int hashCode() {
		return side * 2 + (strong ? 1 : 0);
	}
}

package app.layout.orthogonal;

import app.graph.Edge;

/**
 * What a helper edge of a routing state stands for: an end of a real edge, its source end when
 * reversed, and the side that end is placed on.
 */
public final class RouteRecord {
	private final Edge edge;
	private final boolean reversed;
	private final int side;

	RouteRecord(Edge edge, boolean reversed, int side) {
		this.edge = edge;
		this.reversed = reversed;
		this.side = side;
	}

	public static Edge edge(RouteRecord rr) {return rr.edge;}
	public static boolean isReversed(RouteRecord rr) {return rr.reversed;}
	public static int side(RouteRecord rr) {return rr.side;}
}

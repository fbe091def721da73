package app.layout.orthogonal;

/**
 * Data keys for the ends of edges: their port constraints (A source, B target) and their group keys
 * (C source, D target). Ends of one node with the same group key share one place.
 */
public final class GraphKeys {
	public static final Object PORT_A = PortConstraint.SOURCE_KEY;
	public static final Object PORT_B = PortConstraint.TARGET_KEY;
	public static final Object PORT_C = "GraphKeys.SOURCE_GROUP";
	public static final Object PORT_D = "GraphKeys.TARGET_GROUP";

	private GraphKeys() {
	}
}

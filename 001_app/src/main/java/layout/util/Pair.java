package layout.util;

/**
 * A node with the path it was put into.
 */
public final class Pair {
	public final Object node;
	public final Object path;

	private Pair(Object node, Object path) {
		this.node = node;
		this.path = path;
	}

	public static Pair of(Object node, Object path) {
		return new Pair(node, path);
	}
}

package app.layout.orthogonal;

import java.util.HashMap;

/**
 * The edge groups at one node: group key to the EdgeList of the group's edges.
 */
class EdgeGroup {
	private final HashMap groups = new HashMap();

	/** The argument is a token the caller passes as null. */
	EdgeGroup(Object token) {
	}

	static HashMap groups(EdgeGroup group) {
		return group.groups;
	}
}

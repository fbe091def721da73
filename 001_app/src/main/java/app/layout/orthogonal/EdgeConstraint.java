package app.layout.orthogonal;

import java.util.Iterator;

/**
 * The candidates that the edge ends at one node choose from.
 */
public class EdgeConstraint extends CandidateList {
	/** Key of the data map that gives nodes their EdgeConstraint. */
	public static final Object EDGE_CONSTRAINT_DPKEY = "EdgeConstraint.EDGE_CONSTRAINT_DPKEY";

	public Iterator getCandidates() {
		return iterator();
	}
}

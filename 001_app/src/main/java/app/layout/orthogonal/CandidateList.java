package app.layout.orthogonal;

import app.layout.CandidateSet;

/**
 * The candidates of a node, given under CANDIDATE_KEY.
 */
public class CandidateList extends CandidateSet {
	/** Key of the data map that gives nodes their CandidateList. */
	public static final Object CANDIDATE_KEY = "CandidateList.CANDIDATE_KEY";
}

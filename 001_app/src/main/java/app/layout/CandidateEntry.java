package app.layout;

import app.layout.orthogonal.Candidate;
import app.layout.orthogonal.EdgeRecord;

/**
 * An edge record in a candidate set, with the number of edge ends that may use it.
 */
public class CandidateEntry implements Candidate {
	private final EdgeRecord record;
	private final int count;

	public CandidateEntry(EdgeRecord record, int count) {
		this.record = record;
		this.count = count;
	}

	public EdgeRecord getRecord() {return record;}
	public int getCount() {return count;}
	public EdgeRecord getItem() {return record;}
	public int getPriority() {return count;}
}

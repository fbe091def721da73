package app.layout;

import java.util.ArrayList;
import java.util.Iterator;

import app.layout.orthogonal.EdgeRecord;

/**
 * The candidate edge records of a node, in the order they were added.
 */
public class CandidateSet implements EdgeEntry, Iterable {
	private final ArrayList entries = new ArrayList();

	/** Offers the record to count edge ends. */
	public void add(EdgeRecord record, int count) {
		entries.add(new CandidateEntry(record, count));
	}

	public Iterator entries() {
		return entries.iterator();
	}

	public Iterator getPorts() {
		return entries();
	}

	public Iterator iterator() {
		return entries();
	}
}

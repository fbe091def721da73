package app.layout.orthogonal;

import java.util.Comparator;

/**
 * Orders candidates by descending priority.
 */
class PriorityComparator implements Comparator {
	public int compare(Object a, Object b) {
		return Integer.compare(((Candidate) b).getPriority(), ((Candidate) a).getPriority());
	}
}

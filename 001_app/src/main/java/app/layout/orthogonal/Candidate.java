package app.layout.orthogonal;

/**
 * An edge record offered at a node, with a priority that is also the number of edge ends that
 * may use it.
 */
public interface Candidate {
	EdgeRecord getItem();
	int getPriority();
}

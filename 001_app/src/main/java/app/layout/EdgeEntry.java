package app.layout;

import java.util.Iterator;

/**
 * The place offers of a node: its CandidateEntry items.
 */
public interface EdgeEntry {
	Iterator getPorts();
}

/*
 * Wraps a Candidate with a mutable count of remaining uses that starts at its priority and that
 * CandidatePicker decrements.
 */
package app.layout.orthogonal;

final class CountedItem implements Candidate {
	private final int priority;
	private final EdgeRecord item;
	int remaining;

	CountedItem(Candidate candidate) {
		super();
		item = candidate.getItem();
		remaining = candidate.getPriority();
		priority = candidate.getPriority();}
	
	public int getPriority() {return priority;}
	public EdgeRecord getItem() {return item;}
	
	static EdgeRecord itemOf(CountedItem ci) {
		return ci.item;}
}

package graphs.util;

import graphs.base.Outcome;

public final class Outcomes {
	private Outcomes() {
	}

	public static Outcome create() {
		return new Outcome();
	}
}

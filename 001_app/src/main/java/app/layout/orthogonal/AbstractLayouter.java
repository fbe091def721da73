package app.layout.orthogonal;

/**
 * A layouter that runs an optional core layouter before its own work.
 */
public abstract class AbstractLayouter implements Layouter {
	private final Layouter coreLayouter;

	protected AbstractLayouter(Layouter coreLayouter) {
		this.coreLayouter = coreLayouter;
	}

	/** True if there is no core layouter or the core layouter can lay the graph out. */
	protected boolean isLayoutable(LayoutGraph graph) {
		return coreLayouter == null || coreLayouter.canLayout(graph);
	}

	/** Runs the core layouter, if any. */
	protected void prepareGraph(LayoutGraph graph) {
		if (coreLayouter != null)
			coreLayouter.doLayout(graph);
	}
}

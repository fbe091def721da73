package graph.util;

import app.layout.orthogonal.LayoutGraph;
import diagram.util.LayoutHelper;

public final class GraphLayoutHelper {
	private GraphLayoutHelper() {
	}

	public static LayoutHelper createHelper(LayoutGraph graph) {
		return graph.getHelper();
	}
}

package diagram.layout.layered;

import app.graph.Edge;
import layout.samelayer.LayoutInfo;

public final class EdgeOrigins {
	private EdgeOrigins() {
	}

	/** The edge that e stands for in the layered layout: its reference, or e itself. */
	public static Edge originalOf(Edge e, LayoutInfo info) {
		Edge reference = info.getEdgeInfo(e).getReference();
		return reference != null ? reference : e;
	}
}

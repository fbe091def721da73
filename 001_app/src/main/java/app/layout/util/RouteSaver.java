package app.layout.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.graph.Edge;
import app.layout.orthogonal.DefaultEdgeLayout;
import app.layout.orthogonal.EdgeLayout;
import app.layout.orthogonal.LayoutGraph;

/**
 * Keeps copies of edge routes so that they can be put back after a layout changed them.
 */
public class RouteSaver {
	private final LayoutGraph graph;
	private final HashMap saved = new HashMap();

	public RouteSaver(LayoutGraph graph) {
		this.graph = graph;
	}

	public void save(Edge e) {
		saved.put(e, new DefaultEdgeLayout(graph.getEdgeLayout(e)));
	}

	/** Gives every saved edge its saved end points and bends again. */
	public void restore() {
		for (Iterator it = saved.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			EdgeLayout from = (EdgeLayout) entry.getValue();
			EdgeLayout to = graph.getEdgeLayout(entry.getKey());
			to.setSourcePoint(from.getSourcePoint());
			to.setTargetPoint(from.getTargetPoint());
			to.clearBends();
			for (int i = 0; i < from.bendCount(); i++)
				to.addBend(from.getBend(i).x, from.getBend(i).y);
		}
	}
}

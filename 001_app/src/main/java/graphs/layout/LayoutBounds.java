package graphs.layout;

import java.awt.geom.Rectangle2D;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.layout.orthogonal.EdgeLayout;
import app.layout.orthogonal.LayoutGraph;
import diagram.geom.PointD;

public final class LayoutBounds {
	private LayoutBounds() {
	}

	/**
	 * The smallest box around the given nodes (withNodes), the end points of the given edges
	 * (withEnds) and their bends (withBends); an empty box at the origin if nothing is taken in.
	 */
	public static Rectangle2D compute(LayoutGraph g, NodeCursor nodes, EdgeCursor edges, boolean withNodes,
	                                  boolean withEnds, boolean withBends) {
		Rectangle2D.Double r = null;
		for (; withNodes && nodes.ok(); nodes.next())
			r = add(r, new Rectangle2D.Double(g.getX(nodes.node()), g.getY(nodes.node()), g.getWidth(nodes.node()),
				g.getHeight(nodes.node())));
		for (; edges.ok(); edges.next()) {
			if (withEnds) {
				r = add(r, point(g.getSourcePoint(edges.edge())));
				r = add(r, point(g.getTargetPoint(edges.edge())));
			}
			EdgeLayout l = g.getEdgeLayout(edges.edge());
			for (int i = 0; withBends && i < l.bendCount(); i++)
				r = add(r, point(l.getBend(i)));
		}
		return r != null ? r : new Rectangle2D.Double();
	}

	private static Rectangle2D.Double point(PointD p) {
		return new Rectangle2D.Double(p.x, p.y, 0, 0);
	}

	private static Rectangle2D.Double add(Rectangle2D.Double r, Rectangle2D.Double s) {
		if (r == null)
			return s;
		r.add(s);
		return r;
	}
}

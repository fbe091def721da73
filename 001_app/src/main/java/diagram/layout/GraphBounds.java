package diagram.layout;

import java.awt.geom.Rectangle2D;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.layout.orthogonal.EdgeLayout;
import app.layout.orthogonal.LayoutGraph;
import diagram.geom.PointD;

public final class GraphBounds {
	private GraphBounds() {
	}

	/**
	 * The smallest box around the given nodes and the end points and bends of the given edges;
	 * an empty box at the origin for no elements.
	 */
	public static Rectangle2D compute(LayoutGraph g, NodeCursor nodes, EdgeCursor edges) {
		Rectangle2D.Double r = null;
		for (; nodes.ok(); nodes.next())
			r = add(r, g.getX(nodes.node()), g.getY(nodes.node()), g.getWidth(nodes.node()), g.getHeight(nodes.node()));
		for (; edges.ok(); edges.next()) {
			EdgeLayout l = g.getEdgeLayout(edges.edge());
			PointD s = g.getSourcePoint(edges.edge()), t = g.getTargetPoint(edges.edge());
			r = add(add(r, s.x, s.y, 0, 0), t.x, t.y, 0, 0);
			for (int i = 0; i < l.bendCount(); i++)
				r = add(r, l.getBend(i).x, l.getBend(i).y, 0, 0);
		}
		return r != null ? r : new Rectangle2D.Double();
	}

	private static Rectangle2D.Double add(Rectangle2D.Double r, double x, double y, double w, double h) {
		if (r == null)
			return new Rectangle2D.Double(x, y, w, h);
		r.add(new Rectangle2D.Double(x, y, w, h));
		return r;
	}
}

package app.layout.orthogonal;

import java.util.ArrayList;
import java.util.HashMap;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.GraphWrapper;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.PathList;
import diagram.geom.PointD;
import diagram.geom.Polyline;
import diagram.geom.Rect;
import diagram.geom.Spacing;
import diagram.util.LayoutHelper;

/**
 * A graph with a layout: a box per node, and per edge its two end points, kept relative to the end
 * nodes' centers (the anchors), and its bends. Point and bend accessors other than the anchors work
 * in absolute coordinates. Layouts stay with an edge that is taken out of the graph and put back.
 * The graph is its own style provider, keyed by its own elements.
 */
public class LayoutGraph extends GraphWrapper implements StyleProvider {
	private final HashMap nodeLayouts = new HashMap();
	private final HashMap edgeLayouts = new HashMap();
	private final HashMap nodePorts = new HashMap();
	private final HashMap edgePorts = new HashMap();
	private LayoutHelper helper;

	public LayoutGraph() {
	}

	// The stored layouts and ports; a missing layout is created on first request.

	public NodeLayout getNodeStyle(Node node) {
		NodeLayout layout = (NodeLayout) nodeLayouts.get(node);
		if (layout == null) {
			layout = new DefaultNodeLayout();
			nodeLayouts.put(node, layout);
		}
		return layout;
	}

	public EdgeLayout getEdgeStyle(Edge edge) {
		EdgeLayout layout = (EdgeLayout) edgeLayouts.get(edge);
		if (layout == null) {
			layout = new DefaultEdgeLayout();
			edgeLayouts.put(edge, layout);
		}
		return layout;
	}

	public NodePort[] getNodePorts(Node node) {
		NodePort[] ports = (NodePort[]) nodePorts.get(node);
		return ports == null ? new NodePort[0] : ports;
	}

	public EdgePort[] getEdgePorts(Edge edge) {
		EdgePort[] ports = (EdgePort[]) edgePorts.get(edge);
		return ports == null ? new EdgePort[0] : ports;
	}

	public NodeLayout nodeLayoutOf(Object node) {return getNodeStyle((Node) node);}
	public EdgeLayout edgeLayoutOf(Object edge) {return getEdgeStyle((Edge) edge);}
	public NodePort[] nodePortsOf(Object node) {return getNodePorts((Node) node);}
	public EdgePort[] edgePortsOf(Object edge) {return getEdgePorts((Edge) edge);}

	// Node boxes

	public NodeLayout getNodeLayout(Node node) {return getNodeStyle(node);}
	public NodeLayout nodeLayout(Node node) {return getNodeStyle(node);}
	public NodeLayout layoutOf(Node node) {return getNodeStyle(node);}

	/**
	 * The layout of a node of this graph; null for a node that is not (or no longer) in it.
	 */
	public NodeLayout getLayout(Node node) {
		return contains(node) ? getNodeStyle(node) : null;
	}

	public double getX(Node node) {return getNodeStyle(node).getX();}
	public double getY(Node node) {return getNodeStyle(node).getY();}
	public double getWidth(Node node) {return getNodeStyle(node).getWidth();}
	public double getHeight(Node node) {return getNodeStyle(node).getHeight();}

	/** The x coordinate of the node's left border. */
	public double coordinateOf(Node node) {return getX(node);}

	public Rect getBounds(Node node) {
		NodeLayout l = getNodeStyle(node);
		return new Rect(l.getX(), l.getY(), l.getWidth(), l.getHeight());
	}

	public Rect boundsOf(Node node) {return getBounds(node);}

	/** The node's width and height. */
	public Spacing spacingOf(Node node) {
		return new Spacing(getWidth(node), getHeight(node));
	}

	/** The center of the node with the given index. */
	public PointD pointAt(int index) {
		NodeCursor c = nodes();
		for (int i = 0; i < index; i++)
			c.next();
		return center(c.node());
	}

	public void setLocation(Node node, double x, double y) {
		getNodeStyle(node).setLocation(x, y);
	}

	// Edge routes

	public EdgeLayout getEdgeLayout(Object edge) {return getEdgeStyle((Edge) edge);}
	public EdgeLayout edgeLayout(Edge edge) {return getEdgeStyle(edge);}

	public PointD getSourceAnchor(Edge edge) {return getEdgeStyle(edge).getSourcePoint();}
	public PointD getTargetAnchor(Edge edge) {return getEdgeStyle(edge).getTargetPoint();}
	public void setSourceAnchor(Edge edge, PointD p) {getEdgeStyle(edge).setSourcePoint(p);}
	public void setTargetAnchor(Edge edge, PointD p) {getEdgeStyle(edge).setTargetPoint(p);}

	public PointD getSourcePoint(Edge edge) {
		return plus(center(edge.source()), getSourceAnchor(edge));
	}

	public PointD getTargetPoint(Edge edge) {
		return plus(center(edge.target()), getTargetAnchor(edge));
	}

	public void setSourcePoint(Edge edge, PointD p) {
		PointD c = center(edge.source());
		setSourceAnchor(edge, new PointD(p.x - c.x, p.y - c.y));
	}

	public void setTargetPoint(Edge edge, PointD p) {
		PointD c = center(edge.target());
		setTargetAnchor(edge, new PointD(p.x - c.x, p.y - c.y));
	}

	public PointD sourcePoint(Edge edge) {return getSourcePoint(edge);}
	public PointD targetPoint(Edge edge) {return getTargetPoint(edge);}
	public PointD startPoint(Edge edge) {return getSourcePoint(edge);}
	public PointD endPoint(Edge edge) {return getTargetPoint(edge);}
	public PointD sourceBend(Edge edge) {return getSourcePoint(edge);}
	public PointD targetBend(Edge edge) {return getTargetPoint(edge);}
	public void setSourceBend(Edge edge, PointD p) {setSourcePoint(edge, p);}
	public void setTargetBend(Edge edge, PointD p) {setTargetPoint(edge, p);}

	/** A new list of the edge's bends. */
	public PathList pathOf(Edge edge) {
		EdgeLayout l = getEdgeStyle(edge);
		PathList path = new PathList();
		for (int i = 0; i < l.bendCount(); i++)
			path.add(l.getBend(i));
		return path;
	}

	/** Makes the points of the list the edge's bends. */
	public void setPath(Edge edge, PathList path) {
		EdgeLayout l = getEdgeStyle(edge);
		l.clearBends();
		for (ListCell c = path.first(); c != null; c = c.next())
			l.addBend(((PointD) c.value()).x, ((PointD) c.value()).y);
	}

	/** Source point, bends and target point. */
	public Polyline polylineOf(Edge edge) {
		ArrayList points = new ArrayList();
		points.add(getSourcePoint(edge));
		for (ListCell c = pathOf(edge).first(); c != null; c = c.next())
			points.add(c.value());
		points.add(getTargetPoint(edge));
		return new Polyline(points);
	}

	public void clearPath(Edge edge) {
		getEdgeStyle(edge).clearBends();
	}

	/** Puts both ends back at the node centers. */
	public void clearPorts(Edge edge) {
		setSourceAnchor(edge, new PointD(0, 0));
		setTargetAnchor(edge, new PointD(0, 0));
	}

	/** Forgets the edge's route, so that it reads as a straight line between the node centers. */
	public void removeEdgeLayout(Edge edge) {
		edgeLayouts.remove(edge);
	}

	// Structure

	public Node createNode() {return addNode();}
	public Edge createEdgeBetween(Node source, Node target) {return addEdge(source, target);}

	/** Whether the edge is in the graph, so that its route is drawn. */
	public boolean hasEdgeRoute(Edge edge) {return contains(edge);}

	/**
	 * Adds an edge from v to w, placed next to e1 among v's outgoing edges and next to e2 among w's
	 * incoming ones: after the reference edge for 0, before it otherwise.
	 */
	public Edge splitEdge(Node v, Edge e1, Node w, Edge e2, int d1, int d2) {
		return addEdge(v, e1, d1 != 0, w, e2, d2 != 0);
	}

	/** Registers the data map under which the graph answers for key. */
	public void addListener(Object key, DataMap listener) {
		setData(key, listener);
	}

	public LayoutHelper getHelper() {
		if (helper == null)
			helper = createHelper();
		return helper;
	}

	protected LayoutHelper createHelper() {
		return new LayoutHelper();
	}

	protected ChangeListener createListener() {
		return null;
	}

	/** The edge's source anchor, while the edge is in the graph. */
	public Object getSourcePort(Edge edge) {
		return contains(edge) ? getSourceAnchor(edge) : null;
	}

	/** An edge whose target lies higher than its source runs against the downward layout. */
	public boolean isReversed(Edge edge) {
		return center(edge.target()).y < center(edge.source()).y;
	}

	private PointD center(Node node) {
		NodeLayout l = getNodeStyle(node);
		return new PointD(l.getX() + l.getWidth() * 0.5, l.getY() + l.getHeight() * 0.5);
	}

	private static PointD plus(PointD a, PointD b) {
		return new PointD(a.x + b.x, a.y + b.y);
	}
}

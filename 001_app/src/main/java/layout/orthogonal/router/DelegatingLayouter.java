package layout.orthogonal.router;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeMap;
import app.graph.Path;
import app.layout.orthogonal.LayoutGraph;
import layout.util.Pair;
import layout.util.Sorter;

/**
 * Wraps another Layouter: dummy nodes are added to neighbouring paths before the delegate runs and
 * are removed again afterwards. The distance setters reject negatives and forward the rest.
 */
public class DelegatingLayouter implements Layouter {
	protected Layouter delegate;
	protected NodeMap currentLayer;
	private Path bendList;
	private NodeMap pathMap;
	private NodeMap layerId;

	public DelegatingLayouter(Layouter delegate) {
		this.delegate = delegate;
	}

	/**
	 * layerID must be a NodeMap. pathMap and bendList exist only for this call. They are reset at
	 * its end, as is currentLayer, so setLayer must be called again before the next layout.
	 */
	public void doLayout(LayoutGraph g, Path[] r, DataMap layerID) {
		if (!(layerID instanceof NodeMap))
			throw new IllegalStateException("Expected NodeMap layerID!");
		layerId = (NodeMap) layerID;
		pathMap = g.createNodeMap();
		bendList = new Path();
		// Here we add dummy nodes.
		routeEdges(g, r, layerId);
		delegate.doLayout(g, r, layerId);
		// Remove the dummy nodes again.
		applyBendPositions(g, r, layerId);
		// Trips only if the field was reassigned during the delegate call, such as by a nested
		// doLayout on this instance.
		if (layerId != layerID)
			throw new IllegalStateException("Expected NodeMap layerID!");
		g.disposeNodeMap(pathMap);
		pathMap = null;
		bendList = null;
		currentLayer = null;
	}

	public void setLayer(NodeMap layerID) {
		currentLayer = layerID;
		delegate.setLayer(layerID);
	}
	/**
	 * Zero is accepted. A negative value throws before the delegate sees it; the three setters
	 * below follow the same rule.
	 */
	public void setMinimumNodeDistance(double distance) {
		if (distance < 0)
			throw new IllegalArgumentException(
					"Minimum distance should be non-negative: " + distance);
		delegate.setMinimumNodeDistance(distance);
	}
	public void setMinimumEdgeDistance(double distance) {
		if (distance < 0)
			throw new IllegalArgumentException(
					"Minimum distance should be non-negative: " + distance);
		delegate.setMinimumEdgeDistance(distance);
	}

	public void setMinimumLabelDistance(double distance) {
		if (distance < 0)
			throw new IllegalArgumentException(
					"Minimum distance should be non-negative: " + distance);
		delegate.setMinimumLabelDistance(distance);
	}

	public void setMinimumBendDistance(double distance) {
		if (distance < 0)
			throw new IllegalArgumentException(
					"Minimum distance should be non-negative: " + distance);
		delegate.setMinimumBendDistance(distance);
	}

	/**
	 * Scans all paths from top to bottom and from bottom to top. For every
	 * node whose out-degree (top down) or in-degree (bottom up) is even and
	 * greater than 1, a dummy node is inserted into the neighbouring path and
	 * connected to the node.
	 */
	protected void routeEdges(LayoutGraph g, Path[] r, NodeMap layerID) {
		int k;
		ListCell cell, vCell, vtCell;
		Node v, vt;
		// edgeBuf holds the edges of one node at a time, so the edge count always suffices.
		// nodeIndex is indexed by Node.index() and must cover every node in r.
		Edge[] edgeBuf = new Edge[g.edgeCount()];
		int[] nodeIndex = new int[g.nodeCount()];
		Path pt;
		boolean topDown;

		// Create a mapping for all nodes to their ListCell in the paths of r.
		for (int i = 0; i < r.length; i++) {
			// k restarts for each path, so nodeIndex holds a node's position within its own path.
			k = 0;
			cell = r[i].first();
			while (cell != null) {
				pathMap.put(cell.value(), cell);
				nodeIndex[((Node) cell.value()).index()] = k++;
				cell = cell.next();
			}
		}

		ReverseIndexOrder bottomOrder = new ReverseIndexOrder(this, nodeIndex);
		IndexOrder topOrder = new IndexOrder(this, nodeIndex);

		// Scan the nodes of all paths of r from top down.
		for (int i = 0, l = r.length - 1; i < l; i++) {
			pt = r[i + 1];
			vCell = r[i].first();
			while (vCell != null) {
				v = (Node) vCell.value();
				if (v.outDegree() > 1 && v.outDegree() % 2 == 0) {
					// Collect outgoing edges.
					k = 0;
					for (Edge e = v.firstOutEdge(); e != null; e = e
							.nextOutEdge()) {
						edgeBuf[k++] = e;
					}

					// Sort them by index order.
					Sorter.sort(edgeBuf, 0, k, topOrder);

					// Get the ListCells of the targets of the two middle
					// edges in the path r[i+1].
					k = v.outDegree() / 2 - 1;
					// Picks the middle pair after sorting: out-degree 4 gives k = 1, so edges 1
					// and 2. c1 is the first of the pair.
					Edge c1 = edgeBuf[k];

					ListCell t0 = (ListCell) pathMap.get(edgeBuf[k].getTarget());
					ListCell t1 = (ListCell) pathMap.get(edgeBuf[k + 1]
							.getTarget());

					// Nothing to insert if both targets share one cell.
					if (t0 != t1) {
						// Walk from both cells towards each other until they meet.
						for (cell = t0, vtCell = t1, topDown = true; cell != vtCell; topDown = !topDown) {
							// The walk ends only if t1 lies after t0 in pt. Example: with t0 at 2
							// and t1 at 6, cell moves to 3, vtCell to 5, cell to 4, vtCell to 4,
							// and they meet.
							if (topDown) {
								cell = cell.next();
							} else {
								vtCell = vtCell.prev();
							}
						}
						// This will be the new node.
						vt = g.createNode();
						// Records the dummy with its path so applyBendPositions can undo the
						// insertion.
						bendList.add(Pair.of(vt, pt));
						// At loop exit cell == vtCell, so the dummy goes to the meeting cell
						// whatever topDown holds.
						pathMap.put(vt, pt.insert(vt, topDown ? cell : vtCell));
						layerID.put(vt, i + 1);
						g.splitEdge(v, c1, vt, null, 0, 0);
						g.setLocation(vt, 0.0, 0.0);
					}
				}
				vCell = vCell.next();
			}
		}

		// Scan the nodes of all paths of r from bottom up.
		for (int i = r.length - 1; i > 0; i--) {
			// r[0] has no path above it, so this scan stops at i == 1.
			pt = r[i - 1];
			vCell = r[i].first();
			while (vCell != null) {
				v = (Node) vCell.value();
				if (v.inDegree() > 1 && v.inDegree() % 2 == 0) {
					// Collect incoming edges.
					k = 0;
					int j;
					for (Edge ee = v.firstInEdge(); ee != null; ee = ee
							.nextInEdge()) {
						edgeBuf[k++] = ee;
					}

					// Sort them by index order.
					Sorter.sort(edgeBuf, 0, k, bottomOrder);

					// Get the ListCells of the sources of the two middle
					// edges in the path r[i-1].
					j = v.inDegree() / 2 - 1;
					Edge c1 = edgeBuf[j];
					ListCell t0 = (ListCell) pathMap.get(edgeBuf[j]
							.getSource());
					ListCell t1 = (ListCell) pathMap.get(edgeBuf[j + 1]
							.getSource());

					// Nothing to insert if both sources share one cell.
					if (t0 != t1) {
						// Walk from both cells towards each other until they meet.
						for (cell = t0, vtCell = t1, topDown = true; cell != vtCell; topDown = !topDown) {
							if (topDown) {
								cell = cell.next();
							} else {
								vtCell = vtCell.prev();
							}
						}
						// This will be the new node.
						vt = g.createNode();
						bendList.add(Pair.of(vt, pt));
						pathMap.put(vt, pt.insert(vt, topDown ? cell : vtCell));
						layerID.put(vt, i - 1);
						g.splitEdge(vt, null, v, c1, 0, 0);
						g.setLocation(vt, 0.0, 0.0);
					}
				}
				vCell = vCell.next();
			}
		}
	}

	/**
	 * Runs in insertion order. Each dummy's cell is taken out of its path before the dummy is
	 * removed from g.
	 */
	protected void applyBendPositions(LayoutGraph g, Path[] r, NodeMap layerID) {
		ListCell cell = bendList.first();
		Pair pair;
		Node vt;
		Path pt;
		while (cell != null) {
			pair = (Pair) cell.value();
			vt = (Node) pair.node;
			pt = (Path) pair.path;
			pt.removeCell((ListCell) pathMap.get(vt));
			g.removeNode(vt);
			cell = cell.next();
		}
	}

	public Layouter getDelegate() {
		return delegate;
	}

	public void setDelegate(Layouter delegate) {
		this.delegate = delegate;
	}
}

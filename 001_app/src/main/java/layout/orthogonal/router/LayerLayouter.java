package layout.orthogonal.router;

import app.graph.DataMap;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeMap;
import app.graph.Path;
import app.layout.orthogonal.LayoutGraph;

/**
 * Places each layer in a row, the nodes left to right in path order and the rows from the top, with
 * the minimum node distance between neighbours and between rows.
 */
public class LayerLayouter implements Layouter {
	private double nodeDistance;

	public void doLayout(LayoutGraph g, Path[] layers, DataMap layerID) {
		double y = 0;
		for (int i = 0; i < layers.length; i++) {
			double x = 0, height = 0;
			for (ListCell c = layers[i].first(); c != null; c = c.next()) {
				Node n = (Node) c.value();
				g.setLocation(n, x, y);
				x += g.getWidth(n) + nodeDistance;
				height = Math.max(height, g.getHeight(n));
			}
			y += height + nodeDistance;
		}
	}

	public void setLayer(NodeMap layerID) {
	}

	public void setMinimumNodeDistance(double distance) {
		nodeDistance = distance;
	}

	public void setMinimumEdgeDistance(double distance) {
	}

	public void setMinimumLabelDistance(double distance) {
	}

	public void setMinimumBendDistance(double distance) {
	}
}

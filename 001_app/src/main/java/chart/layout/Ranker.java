package chart.layout;

import app.graph.DataMap;
import app.graph.Node;
import diagram.util.DataMapAdapter;

/**
 * An order of nodes, with each node's index in it.
 */
class Ranker
{
	private final Node[] nodes;
	private final DataMap indexMap = new DataMapAdapter();

	Ranker(Node[] nodes)
	{
		this.nodes = nodes;
		for (int i = 0; i < nodes.length; i++)
			indexMap.setInt(nodes[i], i);
	}

	Node[] getNodes() { return nodes; }
	DataMap getIndexMap() { return indexMap; }
}

package chart.layout;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.PortConstraint;
import app.layout.orthogonal.SegmentOffset;
import java.util.Collection;

/**
 * What routing reads about edges: the candidate records and port constraints of their ends (from
 * the graph's data), the filters of nodes and the neighbours of edges.
 */
class RouteContext
{
	private final LayoutGraph graph;
	private final DataMap filters;
	private final DataMap neighbours;

	RouteContext(LayoutGraph graph, DataMap filters, DataMap neighbours)
	{
		this.graph = graph;
		this.filters = filters;
		this.neighbours = neighbours;
	}

	Filter getFilter(Node n)
	{
		return filters != null ? (Filter)filters.get(n) : null;
	}

	Collection getEdgeRecords(Edge e, boolean source)
	{
		DataMap records = graph.getDataMap(source ? SegmentOffset.SOURCE_KEY : SegmentOffset.TARGET_KEY);
		return records != null ? (Collection)records.get(e) : null;
	}

	PortConstraint getPortConstraint(Edge e, boolean source)
	{
		return source ? PortConstraint.ofSource(graph, e) : PortConstraint.ofTarget(graph, e);
	}

	Neighbours getNeighbours(Edge e)
	{
		return neighbours != null ? (Neighbours)neighbours.get(e) : null;
	}
}

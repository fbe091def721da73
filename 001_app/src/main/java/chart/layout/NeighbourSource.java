package chart.layout;

import app.graph.Edge;
import java.util.List;

interface NeighbourSource
{
	List getNeighbours(Edge e);

	boolean accepts(Edge e);
}

/*
 * Lists the order indices of a node's graph neighbours that lie below or above the node's own
 * index, using the node array and index map of the shared Ranker; mapIndex and mapValue are
 * identity mappings applied to the lookup and to compared values.
 */
package chart.layout;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the order indices of the neighbours of a node that lie before
 * or after it.
 */
class IndexLookup
{
	private final Ranker ranker;

	IndexLookup(Ranker ranker)
	{
		this.ranker = ranker;
	}

	public int mapIndex(int orderIndex)
	{
		return orderIndex;
	}
	
	public int mapValue(int value)
	{
		return value;
	}
	
	public List findLess(int orderIndex)
	{
		return findNeighbours(orderIndex, true);
	}
	
	public List findGreater(int orderIndex)
	{
		return findNeighbours(orderIndex, false);
	}
	
	private List findNeighbours(int orderIndex, boolean before)
	{
		List result = null;
		int mapped = this.mapIndex(orderIndex);
		Node n = this.ranker.getNodes()[mapped];
		for (EdgeCursor c = n.edges(); c.ok(); c.next())
		{
			Edge e = c.current();
			Node opp = e.source() != n
					? e.source() 
					: e.target();
			int index = this.ranker.getIndexMap().getInt(opp);
			int test = this.mapValue(index);
			// The test uses the unmapped orderIndex, so neighbours at an equal index appear in
			// neither list.
			if ((before && test < orderIndex) 
					|| (!before && test > orderIndex))
			{
				if (result == null)
					result = new ArrayList(5);
				// The raw index is stored, not the mapped value.
				result.add(new Integer(index));
			}
		}
		
		return result != null 
				? Collections.unmodifiableList(result)
				: Collections.EMPTY_LIST;
	}
}

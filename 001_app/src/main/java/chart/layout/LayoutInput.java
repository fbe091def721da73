package chart.layout;

import app.graph.Node;
import java.util.Collection;

/**
 * One edge to route, given by its two ends (boxes of their nodes) and their candidate records.
 */
class LayoutInput
{
	private final RouteContext context;
	private final BoundedItem sourceEnd, targetEnd;
	private final Collection sourceRecords, targetRecords;

	LayoutInput(RouteContext context, BoundedItem sourceEnd, BoundedItem targetEnd,
			Collection sourceRecords, Collection targetRecords)
	{
		this.context = context;
		this.sourceEnd = sourceEnd;
		this.targetEnd = targetEnd;
		this.sourceRecords = sourceRecords;
		this.targetRecords = targetRecords;
	}

	RouteContext getRouteContext() { return context; }
	BoundedItem getSourceEnd() { return sourceEnd; }
	BoundedItem getTargetEnd() { return targetEnd; }
	Collection getSourceRecords() { return sourceRecords; }
	Collection getTargetRecords() { return targetRecords; }

	boolean hasSourceFilter()
	{
		return context.getFilter((Node)sourceEnd.getNode()) != null;
	}

	boolean hasTargetFilter()
	{
		return context.getFilter((Node)targetEnd.getNode()) != null;
	}
}

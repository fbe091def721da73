package chart.layout;

import app.layout.orthogonal.EdgeRecord;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The edge records of a node's ends that routes may use: its own records, those it hides, and one
 * selected record per route side.
 */
class Filter
{
	private final List records;
	private final Collection filtered;
	private final HashMap selected = new HashMap();

	Filter(List records, Collection filtered)
	{
		this.records = records;
		this.filtered = filtered;
	}

	List getRecords() { return records; }
	Collection getFiltered() { return filtered; }

	boolean isSelected(EdgeRecord er)
	{
		return selected.containsValue(er);
	}

	void select(Side side, EdgeRecord er)
	{
		selected.put(side, er);
	}

	/** Enables the record if it is the one selected for the side, and disables it otherwise. */
	void update(Side side, EdgeRecord er)
	{
		er.setEnabled(selected.get(side) == er);
	}
}

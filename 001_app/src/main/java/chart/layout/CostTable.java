package chart.layout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Cost entries, read in order of ascending distance.
 */
class CostTable
{
	private final ArrayList entries;

	CostTable(Collection entries)
	{
		this.entries = new ArrayList(entries);
	}

	List getEntries()
	{
		List sorted = new ArrayList(entries);
		sorted.sort(new CostComparator(this));
		return sorted;
	}
}

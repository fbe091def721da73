/*
 * Sorts cost entries by ascending distance; entries with equal distances compare as zero, so a
 * stable sort keeps them in their incoming order.
 */
package chart.layout;

import diagram.layout.cost.CostEntry;
import java.util.Comparator;

class CostComparator implements Comparator
{
	private final CostTable outer;

	CostComparator(CostTable outer)
	{
		this.outer = outer;
	}

	public int compare(Object o1, Object o2)
	{
		CostEntry ce1 = (CostEntry)o1;
		CostEntry ce2 = (CostEntry)o2;
		double distance1 = ce1.getDistance();
		double distance2 = ce2.getDistance();
		
		// Explicit comparisons avoid casting a double difference to int; a NaN distance falls
		// through to zero.
		if (distance1 < distance2)
			return -1;
		else if (distance1 > distance2)
			return 1;
		else
			return 0;
	}
}

package diagram.layout.cost;

/**
 * An item with the distance it costs.
 */
public class CostEntry {
	private final Object item;
	private final double distance;

	public CostEntry(Object item, double distance) {
		this.item = item;
		this.distance = distance;
	}

	public Object getItem() {return item;}
	public double getDistance() {return distance;}
}

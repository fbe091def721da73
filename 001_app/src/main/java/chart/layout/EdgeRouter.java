package chart.layout;

import diagram.geom.PointD;
import diagram.geom.Rect;
import app.graph.Edge;
import app.graph.DataMap;
import app.graph.Node;
import app.layout.orthogonal.EdgeRecord;
import app.layout.orthogonal.LayoutGraph;
import app.layout.orthogonal.PortConstraint;
import diagram.util.MapFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Determines the edge records attached to the two ends of an edge, 
 * filters them, and provides an API to query this information.
 */
class EdgeRouter
{
	/**
	 * Slack for coordinate comparisons in canPlace, isOutside and overlaps.
	 */
	private static final double TOLERANCE = 1e-6;
	
	private Rect sourceBounds;
	private Rect targetBounds;
	
	// Candidate edge records per end (0 = source, 1 = target). A value of 
	// 'null' means that neither records nor a filter were given for that end.
	private List[] candidates;
	
	// Candidate edge records per end, without those hidden by the filter.
	private List[] visible;
	
	// Enabled visible edge records per end.
	private List[] ordered;
	
	// Filter per end.
	private Filter[] filters;
	
	// Positions of the enabled records of the source end.
	private HashMap sourcePositions;
	
	// Positions of the enabled records of the target end.
	private HashMap targetPositions;
	
	// Mapping for edge record weights.
	private DataMap weights;

	
	
	EdgeRouter(Edge e, RouteContext layout)
	{
		this.init(e, layout);
	}
	
	EdgeRouter(LayoutInput input)
	{
		this.initFromInput(input);
	}
	

	/**
	 * Initializes or resets this router for an edge.
	 */
	public void init(Edge e, RouteContext layout)
	{
		// The edge's graph must be a LayoutGraph; both ends' bounds are taken from it.
		LayoutGraph g = (LayoutGraph)e.graph();
		this.sourceBounds = g.getBounds(e.source());
		this.targetBounds = g.getBounds(e.target());
		
		// Candidate lists are fresh copies, so removing filtered records later never alters the
		// context's collections.
		List source = collectCandidates(e, layout, true);
		List target = collectCandidates(e, layout, false);
		Filter src = layout.getFilter(e.source());
		Filter trg = layout.getFilter(e.target());
		this.setup(source, target, src, trg);
	}
	
	/**
	 * Initializes or resets this router from layout input.
	 */
	public void initFromInput(LayoutInput input)
	{
		this.sourceBounds = input.getSourceEnd().getBounds();
		this.targetBounds = input.getTargetEnd().getBounds();
		
		Collection source = input.getSourceRecords();
		Collection target = input.getTargetRecords();

		Filter src = null, trg = null;
		if (input.hasSourceFilter())
			src = input.getRouteContext().getFilter(
					(Node)input.getSourceEnd().getNode());
		if (input.hasTargetFilter())
			trg = input.getRouteContext().getFilter(
					(Node)input.getTargetEnd().getNode());
		
		// Copied because filterCandidates removes filtered records from the list in place.
		List s = (source != null) 
				? new ArrayList(source) : null;
		List t = (target != null) 
				? new ArrayList(target) : null;
		
		this.setup(s, t, src, trg);
	}
	
	private void setup(List source, List target, 
			Filter src, Filter trg)
	{
		// Fresh arrays make each init a full reset. Order matters: filterCandidates sets
		// candidates and filters, computeLists derives visible and ordered from them, and
		// buildMaps needs ordered.
		this.visible = new List[2];
		this.candidates = new List[2];
		this.ordered = new List[2];
		this.filters = new Filter[2];
		this.filterCandidates(source, src, true);
		this.filterCandidates(target, trg, false);
		this.computeLists();
		this.buildMaps();
	}
	
	// Initializes candidate list for one edge end.
	private List collectCandidates(Edge e, 
			RouteContext layout,
			boolean frontend)
	{
		Collection a = layout.getEdgeRecords(e, frontend);
		List result = a != null 
				? new ArrayList(a) : null;
		PortConstraint ns = layout.getPortConstraint(e, frontend);
		// A port constraint appends one span record, creating the list even when no records were
		// given.
		if (ns != null)
		{
			EdgeRecord er = this.makeSpan(ns, e, frontend);
			if (result == null)
				result = new ArrayList(1);
			result.add(er);
		}
		return result;
	}
	
	// Creates and filters candidate lists.
	private void filterCandidates(List input, Filter f, boolean frontend)
	{
		int i = (frontend) ? 0 : 1;
		this.filters[i] = f;
		
		// An end is free when it has no records. Free without a filter stays null; free with a
		// filter takes the filter's own records; otherwise filtered records are removed from the
		// input.
		boolean free = input == null || input.isEmpty();
		if (free && f == null)
			this.candidates[i] = null;
		else if (free)
			this.candidates[i] = f.getRecords();
		else
		{
			if (f == null)
				this.candidates[i] = input;
			else
			{
				input.removeAll(f.getFiltered());
				this.candidates[i] = input;
			}
		}
	}

	// Creates a span record for this edge (via the port constraint).
	private EdgeRecord makeSpan(PortConstraint ns, Edge e, boolean frontend)
	{
		// Any-side constraints get mask 0xff; otherwise the constraint's side is the mask.
		int mask = ns.isAnySide() 
				? 0xff : (int)ns.getSide();
		if (ns.isFixed())
		{
			LayoutGraph g = (LayoutGraph)e.graph();
			// A fixed record is placed at this end's point of the edge.
			PointD pt = frontend
					? g.getSourceAnchor(e)
					: g.getTargetAnchor(e);
			return EdgeRecord.createFixed(
					pt.getX(), pt.getY(), mask);
		}
		else
			return EdgeRecord.createFree(mask);
	}

	
	/**
	 * Filtered records are removed again because a free end took its candidates straight from the
	 * filter. A null candidate list yields shared immutable empty lists.
	 */
	public void computeLists()
	{
		// Extract visible lists.
		if (this.candidates[0] != null)
		{
			this.visible[0] = new ArrayList(this.candidates[0]);
			if (this.filters[0] != null)
				this.visible[0].removeAll(this.filters[0].getFiltered());
			this.ordered[0] = this.keepEnabled(this.visible[0]);
		}
		else
		{
			this.visible[0] = Collections.EMPTY_LIST;
			this.ordered[0] = Collections.EMPTY_LIST;
		}

		if (this.candidates[1] != null)
		{
			this.visible[1] = new ArrayList(this.candidates[1]);
			if (this.filters[1] != null)
				this.visible[1].removeAll(this.filters[1].getFiltered());
			this.ordered[1] = this.keepEnabled(this.visible[1]);
			// Only the target end gets weights; weightOf reads this map.
			this.computeWeights(this.visible[1]);
		}
		else
		{
			this.visible[1] = Collections.EMPTY_LIST;
			this.ordered[1] = Collections.EMPTY_LIST;
		}
	}
	
	// Weights are offsets from the smallest record weight.
	private void computeWeights(List ers)
	{
		EdgeRecord er;
		
		this.weights = MapFactory.createHashMap();
		double min = Double.MAX_VALUE;
		for (Iterator it = ers.iterator(); it.hasNext(); )
		{
			er = (EdgeRecord)it.next();
			if (er.getWeight() < min)
				min = er.getWeight();
		}
		
		// With weights 3, 5 and 7.5 the stored values are 0, 2 and 4.5. An empty list stores
		// nothing.
		for (Iterator it = ers.iterator(); it.hasNext(); )
		{
			er = (EdgeRecord)it.next();
			this.weights.setDouble(er, er.getWeight() - min);
		}
	}
	
	/**
	 * Queries an edge record for its weight associated with this router.
	 */
	public double weightOf(EdgeRecord er)
	{
		return this.weights.getDouble(er);
	}
	
	
	/**
	 * Prunes the list of specified edge records to those enabled for routing.
	 */
	public List keepEnabled(List input)
	{
		// Keeps input order; a null input gives the immutable empty list.
		if (input != null)
		{
			List output = new ArrayList(input.size());
			for (Iterator it = input.iterator(); it.hasNext(); )
			{
				EdgeRecord er = (EdgeRecord)it.next();
				if (!er.isEnabled())
					continue;
				output.add(er);
			}
			return output;
		}
		else
			return Collections.EMPTY_LIST;
	}
	
	/**
	 * Filters a list of edge records to those found overlapping on a common side
	 * of two items for a specific alignment.
	 */
	public List selectMatching(List input, LayoutItem item1, LayoutItem item2, 
			boolean horizontal)
	{
		// The two items swap roles when horizontal is false. Returns a new list, or the immutable
		// empty list when nothing matches.
		if (input != null && !input.isEmpty())
		{
			List output = null;
			for (Iterator it = input.iterator(); it.hasNext(); )
			{
				EdgeRecord er = (EdgeRecord)it.next();
				if (overlaps(
						horizontal ? item1 : item2, 
						horizontal ? item2 : item1,
						er))
				{
					if (output == null)
						output = new ArrayList(5);
					output.add(er);
				}
			}
			if (output != null)
				return output;
		}
		return Collections.EMPTY_LIST;
	}
	
	
	
	/**
	 * Collects the edge records aligned with the first segment of a side
	 * (<code>free</code> set, source end) or with its last segment (target end).
	 */
	public List collectSides(Side side, boolean free)
	{
		// The side needs at least two vertices: the source end uses vertices 0 and 1, the target
		// end the last two. The constraint comes from the second vertex of the pair.
		int count = side.size();
		Vertex first = side.get(
				free ? 0 : count - 2);
		Vertex last = side.get(
				free ? 1 : count - 1);
		
		return this.collectAligned(first.getItem(), 
				last.getItem(), last.getConstraint(), free);
	}
	
	/**
	 * Collects the edge records of one end that lie between two items along
	 * the specified constraint. Disabled records are always included.
	 */
	public List collectAligned(LayoutItem item1, LayoutItem item2, 
			Constraint xy, boolean free)
	{
		int i = (free) ? 0 : 1;
		// After setup visible is never null; an empty list is returned as is.
		if (this.visible[i] == null)
			return Collections.EMPTY_LIST;
		else if (this.visible[i].isEmpty())
			return this.visible[i];
		
		// Bounds along opposite dimension to selected constraint.
		List overlaps = this.selectMatching(this.visible[i], 
				item1, item2, free);
		if (overlaps.isEmpty())
			return Collections.EMPTY_LIST;
		
		List result = new ArrayList(overlaps.size());
		// An enabled record is accepted only when this range has zero length and its minimum
		// equals the record's coordinate exactly, with no tolerance.
		Span valid = xy.getRange();
		for (Iterator it = overlaps.iterator(); it.hasNext(); )
		{
			EdgeRecord er = (EdgeRecord)it.next();
			if (!er.isEnabled())
			{
				result.add(er);
				continue;
			}
			
			// Enabled visible records are exactly the ordered ones, so a position exists. A
			// horizontal constraint compares y, a vertical one x.
			PointD pt = getPosition(er, free);
			double location = xy.isHorizontal() 
					? pt.getY()
					: pt.getX();
			
			// Check side alignment.
			Rect shape = free ? this.sourceBounds : this.targetBounds;
			// For a record offset beyond the end's bounds, the point must also lie in the shape of
			// item1 (source) or item2 (target).
			if (this.isOutside(er.getDx(), er.getDy(), shape))
			{
				// Check if the record maps to the item on where it's slung.
				LayoutItem item = free ? item1 : item2;
				if (item.getShape().contains(pt.getX(), pt.getY())
						&& valid.getLength() == 0 && valid.getMin() == location)
					result.add(er);
				continue;
			}
			
			// Check if the record maps to the selected constraint.
			if (valid.getLength() == 0 && valid.getMin() == location)
			{
				result.add(er);
				continue;
			}
		}

		return Collections.unmodifiableList(result);
	}
	
	
	/**
	 * Checks whether a record of one end interferes with the specified 
	 * constraint, on the side of the item that faces it.
	 */
	boolean canPlace(Constraint xy, boolean free)
	{
		int i = (free) ? 0 : 1;
		if (this.visible[i] == null)
			return true;
		else if (this.visible[i].isEmpty())
			return true;
		
		// Determine the side to check from the provided constraint,
		// and the candidate shape.
		Rect shape = free ? this.sourceBounds : this.targetBounds;
		// For a horizontal constraint the position is compared with x: mask 8 when the shape
		// starts at or after it, 4 when it ends at or before it. Otherwise y decides between 1 and
		// 2.
		int mask = -1;
		Span side;
		if (xy.isHorizontal())
		{
			side = new Span(shape.getY(), 
					shape.getY() + shape.getHeight());
			if (shape.getX() >= xy.getPosition() - TOLERANCE)
				mask = 8;
			else if (shape.getX() + shape.getWidth() <= xy.getPosition() + TOLERANCE)
				mask = 4;
		}
		else
		{
			side = new Span(shape.getX(), 
					shape.getX() + shape.getWidth());
			if (shape.getY() >= xy.getPosition() - TOLERANCE)
				mask = 1;
			else if (shape.getY() + shape.getHeight() <= xy.getPosition() + TOLERANCE)
				mask = 2;
		}
		
		// A position that cuts through the shape, beyond tolerance, gives false.
		if (mask == -1)
			return false;
		
		// Records on other sides are skipped. An enabled record interferes when the range holds
		// its coordinate; a disabled one when the range overlaps the shape's extent on that axis.
		for (Iterator it = this.visible[i].iterator(); it.hasNext(); )
		{
			EdgeRecord er = (EdgeRecord)it.next();
			if (!er.hasSide(mask))
				continue;
			else if (er.isEnabled())
			{
				PointD pt = getPosition(er, free);
				if (xy.getRange().contains(
						(xy.isHorizontal() ? pt.getY() : pt.getX())))
					return true;
				continue;
			}
			else
			{
				if (xy.getRange().overlaps(side, 1.0))
					return true;
			}
		}
		
		return false;
	}
	
	// Checks whether an offset from the center lies outside the bounds.
	private boolean isOutside(double x, double y, Rect r)
	{
		// With width 10, an x offset of 5 is inside and 5.1 is outside.
		double hwd = r.getWidth() * 0.5;
		double hht = r.getHeight() * 0.5;
		return Math.abs(x) > (hwd + TOLERANCE)
				|| Math.abs(y) > (hht + TOLERANCE);
	}
	
	// Initializes the two position maps for the enabled records of both ends.
	private void buildMaps()
	{
		// ordered is never null after computeLists, so both maps are rebuilt on every init. Only
		// enabled records get positions.
		List sourceOrdered = this.ordered[0];
		List targetOrdered = this.ordered[1];
		
		if (sourceOrdered != null)
		{
			this.sourcePositions = new HashMap(sourceOrdered.size());
			for (Iterator it = sourceOrdered.iterator(); it.hasNext(); )
			{
				EdgeRecord er = (EdgeRecord)it.next();
				PointD data = centerOf(er, this.sourceBounds);
				this.sourcePositions.put(er, data);
			}			
		}
		
		if (targetOrdered != null)
		{
			this.targetPositions = new HashMap(targetOrdered.size());
			for (Iterator it = targetOrdered.iterator(); it.hasNext(); )
			{
				EdgeRecord er = (EdgeRecord)it.next();
				PointD data = centerOf(er, this.targetBounds);
				this.targetPositions.put(er, data);
			}			
		}
	}

	// Position of a record: item center plus the record's offset.
	private static PointD centerOf(EdgeRecord er, Rect item)
	{
		// With bounds x 10, y 20, width 40, height 10 and offset (-20, 0), the position is (10,
		// 25), the middle of the left edge.
		double x = item.getX() 
				+ (item.getWidth() / 2d)
				+ er.getDx();
		double y = item.getY() 
				+ (item.getHeight() / 2d) 
				+ er.getDy();
		return new PointD(x, y);
	}
	
	
	
	/**
	 * Queries this router for one of the internal lists of edge records 
	 * valid to this item.
	 * <p>
	 * The <code>source</code> parameter determines whether source or
	 * target ends are returned.
	 * </p>
	 * @param source	<code>true</code> if source end is desired
	 * @return			A list of edge records
	 */
	public List getCandidates(boolean source)
	{
		int i = source ? 0 : 1;
		// Returns the internal list, possibly the shared immutable empty list; callers must not
		// modify it.
		return this.visible[i];
	}
	
	/**
	 * Queries this router for the list of enabled edge records.
	 * <p>
	 * The <code>source</code> parameter determines whether source or
	 * target ends are returned.
	 * </p>
	 * @param source	<code>true</code> if source end is desired
	 * @return			A list of edge records
	 */
	public List getOrdered(boolean source)
	{
		int i = source ? 0 : 1;
		return this.ordered[i];
	}

	
	/**
	 * Returns the position entry assigned to a designated edge record.
	 * @return	A {@link PointD point} containing the coordinates of 
	 * 			this record position, or <code>null</code>
	 */
	public PointD getPosition(EdgeRecord er, boolean source)
	{
		// Null for disabled or unknown records.
		if (source && this.sourcePositions != null)
			return (PointD)this.sourcePositions.get(er);
		else if (!source && this.targetPositions != null)
			return (PointD)this.targetPositions.get(er);
		else
			return null;
	}
	

	
	/**
	 * Selects one of the supplied edge records in the filter of one end: 
	 * a record that is already selected there (enabled records first), 
	 * else the first enabled record, else the first record.
	 * @param items		A list of edge records sharing a common layout filter.
	 * @param atSource	<code>true</code> for the filter of the source end.
	 */
	public void assignFilters(Side side, List items, boolean atSource)
	{
		// Returning on no items keeps off.get(0) below from failing. An end without a filter is
		// left unchanged.
		if (items.isEmpty())
			return;
		
		int i = atSource ? 0 : 1;
		Filter f = this.filters[i];
		if (f != null)
		{
			ArrayList on = new ArrayList();
			ArrayList off = new ArrayList();
			for (Iterator it = items.iterator(); it.hasNext(); )
			{
				EdgeRecord er = (EdgeRecord)it.next();
				if (er.isEnabled())
					on.add(er);
				else
					off.add(er);
			}
			
			// Keeps an existing selection.
			for (Iterator it = on.iterator(); it.hasNext(); )
			{
				EdgeRecord er = (EdgeRecord)it.next();
				if (f.isSelected(er))
				{
					f.select(side, er);
					return;
				}
			}
			for (Iterator it = off.iterator(); it.hasNext(); )
			{
				EdgeRecord er = (EdgeRecord)it.next();
				if (f.isSelected(er))
				{
					f.select(side, er);
					return;
				}
			}
			
			// Assigns new entry.
			EdgeRecord er = (on.isEmpty()) 
					? (EdgeRecord)off.get(0)
					: (EdgeRecord)on.get(0);
			f.select(side, er);
		}
	}
	
	
	/**
	 * Applies the edge filter of one end to all edge records aligned with
	 * the corresponding segment of the side.
	 */
	public void applyFilters(Side target, boolean atSource)
	{
		Filter f = this.filters[atSource ? 0 : 1];
		
		if (f != null)
		{
			// collectSides includes disabled records on that segment, so they are updated too.
			for (Iterator it = this.collectSides(target, atSource).iterator(); it.hasNext(); )
			{
				EdgeRecord er = (EdgeRecord)it.next();
				f.update(target, er);
			}
		}
	}
	
	
	
	// Checks whether the two items touch at the side of the record
	// (1 and 2 vertically, 4 and 8 horizontally); other sides always match.
	private static boolean overlaps(LayoutItem item1, LayoutItem item2, EdgeRecord er)
	{
		// Touching is tested within TOLERANCE, not by exact equality.
		boolean result = true;
		if (er.getSide() == 1)
			result = Math.abs(
					item1.getMaxY() - item2.getMinY()) < TOLERANCE;
		else if (er.getSide() == 2)
			result = Math.abs(
					item1.getMinY() - item2.getMaxY()) < TOLERANCE;
		else if (er.getSide() == 4)
			result = Math.abs(
					item1.getMaxX() - item2.getMinX()) < TOLERANCE;
		else if (er.getSide() == 8)
			result = Math.abs(
					item1.getMinX() - item2.getMaxX()) < TOLERANCE;
		return result;
	}
}

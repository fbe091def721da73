/*
 * Chooses an edge record for one end of an edge from a set of candidates, where records registered
 * with the picker can be taken only as many times as their priority. pickCandidate resolves the
 * port constraint and end point, gathers candidates from the routing state or from the end node's
 * candidate list, filters them by the constraint, and takes the cheapest record with uses left.
 * When nothing is found it falls back to OrthogonalLayout.segmentOffsetFor. The picker's list and
 * count map are shared by all picks, so earlier picks use up records that later picks would
 * otherwise get.
 */
package app.layout.orthogonal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.graph.PathList;
import diagram.geom.PointD;

class CandidatePicker {
	private final PathList candidates;
	/**
	 * Maps each EdgeRecord to its CountedItem so takeBest can find and decrement its remaining
	 * uses; records absent from this map are never used up.
	 */
	private final HashMap remainingCounts;
	
	public CandidatePicker() {
		// With no iterator the picker has no counted candidates, so every record is unlimited and
		// prioritizeCandidates returns records as given.
		this(null);}
	/** Picks from the candidates the iterator gives; the second argument is a token passed as null. */
	CandidatePicker(Iterator iter, Object token) {
		this(iter);}
	private CandidatePicker(Iterator iter) {
		super();
		candidates = new PathList();
		remainingCounts = new HashMap();
		if (iter == null)
			return;
		while (iter.hasNext()) {
			final Candidate next = (Candidate)iter.next();
			// The wrapper's count of remaining uses starts at the candidate's priority.
			final CountedItem counted = new CountedItem(next);
			candidates.add(counted);
			remainingCounts.put(next.getItem(), counted);}
		// The sorted order is the order prioritizeCandidates walks, and it decides ties in
		// takeBest because only a strictly lower cost replaces the current pick.
		candidates.sort(new PriorityComparator());}
	
	private EdgeRecord pickCandidate(Edge edge, boolean source, LayoutGraph graph, RoutingState state) {
		final PortConstraint filter = createFilter(edge, graph, source);
		// An override point stored in the routing state for this edge end takes precedence over
		// the geometric end point.
		final PointD override = (PointD)(source ? RoutingState.sourceOverrides(state).get(edge) : RoutingState.targetOverrides(state).get(edge));
		final PointD endPoint = override != null ? override : OrthogonalLayout.getEndPoint(edge, graph, source);
		final Collection candidates = lookupCandidates(edge, graph, source, state);
		if (candidates == null || candidates.isEmpty())
			return OrthogonalLayout.segmentOffsetFor(filter, graph, edge, source, state);
		final Collection filtered = filterCandidates(candidates, filter, endPoint);
		// When no record meets the constraint, the constraint is dropped and the best counted
		// candidate is taken instead.
		if (filtered.isEmpty()) {
			final EdgeRecord best = takeBest(prioritizeCandidates(candidates));
			return best != null ? best : OrthogonalLayout.segmentOffsetFor(filter, graph, edge, source, state);}
		// With no constraint every record passes the filter, so for a fixed end this branch only
		// narrows the choice to records still in the picker's list, in its order; if none
		// qualifies, the filtered list is tried.
		if (filter == null && RoutingState.isFixedEnd(state, edge, source)) {
			final EdgeRecord best = takeBest(prioritizeCandidates(candidates));
			if (best != null)
				return best;}
		final EdgeRecord best = takeBest(filtered);
		return best != null ? best : OrthogonalLayout.segmentOffsetFor(filter, graph, edge, source, state);}
	
	/** The record picked for one end of an edge; every record is a SegmentOffset. */
	static SegmentOffset pick(CandidatePicker picker, Edge edge, boolean source, LayoutGraph graph, RoutingState state) {
		return (SegmentOffset)picker.pickCandidate(edge, source, graph, state);}
	
	private static PortConstraint createFilter(Edge edge, LayoutGraph graph, boolean source) {
		return source ? PortConstraint.ofSource(graph, edge) : PortConstraint.ofTarget(graph, edge);}
	
	/**
	 * A null filter accepts every record; the result is a new list in input order.
	 */
	private Collection filterCandidates(Collection records, PortConstraint filter, PointD endPoint) {
		final Collection result = new ArrayList();
		final Iterator iter = records.iterator();
		while (iter.hasNext()) {
			final EdgeRecord er = (EdgeRecord)iter.next();
			if (filter == null || matchesFilter(er, filter, endPoint))
				result.add(er);}
		return result;}
	
	/**
	 * Keeps only the given records still in the picker's list, in that list's order, so records
	 * already used up drop out; an empty picker list returns the records unchanged.
	 */
	private Collection prioritizeCandidates(Collection records) {
		final ArrayList result = new ArrayList();
		if (candidates.isEmpty())
			return records;
		final HashSet set = new HashSet(records);
		final Iterator iter = candidates.iterator();
		while (iter.hasNext()) {
			final EdgeRecord c = CountedItem.itemOf((CountedItem)iter.next());
			if (set.contains(c))
				result.add(c);}
		return result;}
	
	private boolean matchesFilter(EdgeRecord er, PortConstraint filter, PointD endPoint) {
		final int side = er.getSide((byte)0);
		final double x = er.hasPort() ? er.getX((byte)0, 4) : 0.0D;
		final double y = er.hasPort() ? er.getY((byte)0, 4) : 0.0D;
		// A fixed constraint needs a port whose coordinates equal the end point exactly, so
		// records without a port fail it; unless the constraint accepts any side, the record's
		// side must also equal the constraint's side.
		return (!filter.isFixed() || (er.hasPort() && x == endPoint.x && y == endPoint.y)) && (filter.isAny() || side == filter.getSide());}
	
	// picks the cheapest record that still has uses left and uses it up once
	private EdgeRecord takeBest(Collection edgeRecords) {
		EdgeRecord route = null;
		// Costs are negated so the search keeps the largest value: for costs 5 and 3, -3 beats -5
		// and the cost-3 record wins.
		double bestCost = -Double.MAX_VALUE;
		final Iterator iter = edgeRecords.iterator();
		while (iter.hasNext()) {
			final EdgeRecord er = (EdgeRecord)iter.next();
			final CountedItem ci = (CountedItem)remainingCounts.get(er);
			// Exhausted counted records are skipped; uncounted records are always eligible.
			if (ci != null && ci.remaining <= 0)
				continue;
			final double cost = -er.getCost();
			if (cost > bestCost) {
				route = er;
				bestCost = cost;}}
		// Taking a record uses it once; when its count reaches zero it leaves the picker's list,
		// so prioritizeCandidates no longer offers it.
		final CountedItem ci = (CountedItem)remainingCounts.get(route);
		if (ci != null) {
			ci.remaining--;
			if (ci.remaining <= 0)
				candidates.remove(ci);}
		return route;}
	
	private static Collection lookupCandidates(Edge edge, LayoutGraph graph, boolean source, RoutingState state) {
		// Candidates stored in the routing state for this edge end come first; the end node's
		// CandidateList in the graph is used when that yields none.
		final DataMap map = source ? state.getSourceMap() : state.getTargetMap();
		Collection candidates = null;
		if (map != null)
			candidates = (Collection)map.get(edge);
		if (candidates == null || candidates.isEmpty()) {
			final CandidateList cl = findEntries(source ? edge.getSourceNode() : edge.getTargetNode(), graph);
			if (cl != null) {
				candidates = new ArrayList();
				final Iterator iter = cl.iterator();
				while (iter.hasNext())
					candidates.add(((Candidate)iter.next()).getItem());}}
		return candidates;}
	
	private static CandidateList findEntries(Node node, LayoutGraph graph) {
		// Returns null when the graph has no data map under the candidate key.
		final DataMap map = graph.getDataMap(CandidateList.CANDIDATE_KEY);
		return map != null ? (CandidateList)map.get(node) : null;}
}

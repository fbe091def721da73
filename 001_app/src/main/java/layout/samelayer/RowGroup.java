package layout.samelayer;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.PathList;
import java.util.ArrayList;

/**
 * Group of edges sharing a common node, with a path list per slot.
 */
class RowGroup {
    /**
     * The node all edges of the group are attached to.
     */
    private final Node source;
    /**
     * Stores the owner of the row group.
     */
    private final Owner owner;
    /**
     * The member items of the group, one per edge with its opposite node.
     */
    private final ArrayList members;
    /**
     * The item list of the group.
     */
    private ArrayList items;
    /**
     * The sorted item list of the group.
     */
    private ArrayList sortedItems;
    /**
     * A flag of the group.
     */
    private boolean flag;
    /**
     * The current node.
     */
    private Node currentNode;
    /**
     * The stored node order.
     */
    private Node[] nodes;
    
    /**
     * Whether the group is reversed.
     */
    private boolean reversed;
    /**
     * The data map set for this group.
     */
    private DataMap cursor;
    /**
     * The path lists of the slots, one per slot.
     */
    private ArrayList stops;
    
    /**
     * The count of occupied cells for each slot.
     */
    private int[] counts;

    /**
     * The total number of slots of the group.
     */
    private int total;

    /**
     * The current limit of rows.
     */
    private int limit;
    
    /**
     * Creates a new row group.
     * 
     * @param home the node to which the edges are connected
     * @param owner the owner of the group
     * @param reversed whether the group is reversed
     * @param edges the edges that have an endpoint at the home node
     */
    RowGroup(
        final Node home, 
        final Owner owner, 
        final boolean reversed, 
        final EdgeList edges
    ) {
        Edge e;
        Node n;
        RowItem item;
        boolean active = LayoutConstants.TRACE;
        
        // Each member pairs an edge with its node opposite the home node; the third item value
        // starts as null.
        this.source = home;
        this.members = new ArrayList(edges.size());
        this.owner = owner;
        for (final EdgeCursor ec = edges.cursor(); ec.valid(); ) {
            e = ec.edge();
            n = e.opposite(home);
            item = new RowItem(e, n, null);
            this.members.add(item);
            ec.next();
            if (active) {
                return;
            }
        }
        this.reversed = reversed;
        // The counts array starts longer than the slot list, so counts may cover more entries than
        // there are slots.
        this.stops = new ArrayList(5);
        this.counts = new int[5];
    }
    
    /**
     * Adds the given number of slots.
     * 
     * @param slots the number of additional slots
     */
    void addSlots(final int slots) {
        boolean active = LayoutConstants.TRACE;
        
        // Zero or negative values add nothing.
        for (int i = 0; i < slots; i++) {
            addSlot();
            
            if (active) {
                break;
            }
        }
    }
    
    /**
     * Returns the number of slots.
     */
    int slotCount() {
        return this.stops.size();
    }
    
    /**
     * Returns the slot with the given index.
     * 
     * @param slot the slot index, starting at 0.
     * @return the path list of the requested slot
     */
    PathList getSlot(final int slot) {
        // Fails with IndexOutOfBoundsException for an index at or past slotCount().
        return (PathList) this.stops.get(slot);
    }
    
    /**
     * Adds a slot and grows the count array if needed.
     */
    void addSlot() {
        final int size;
        boolean active = LayoutConstants.TRACE;
        
        size = slotCount() + 1;
        this.stops.add(new PathList());
        // The count array grows to five beyond the needed size and keeps existing counts, so the
        // sixth slot on a length-5 array yields length 11. New entries start at 0.
        if (this.counts.length < size) {
            final int[] newCounts = new int[size + 5];
            
            for (int i = 0; i < this.counts.length; i++) {
                newCounts[i] = this.counts[i];
                
                if (active) {
                    return;
                }
            }
            this.counts = newCounts;
        }
    }
    
    /**
     * Returns the cells on both sides of the border between the occupied and
     * the free part of the given slot. The first cell is null if nothing is
     * occupied, the second one is null if nothing is free.
     * 
     * @param slot the slot to inspect
     * @return the two cells
     */
    ListCell[] getEndpoints(final int slot) {
        final ListCell[] ends = new ListCell[2];
        final PathList path;
        final int occupied, free;
        ListCell first = null, second = null;
        
        path = getSlot(slot);
        occupied = getCount(slot);
        free = getFreeCount(slot);
        
        // Occupied is tested before free, so an empty slot with no cells takes the first branch.
        if (occupied == 0) {
            second = path.first();
        } 
        else if (free == 0) {
            first = path.last();
        } else {
            first = path.cellAt(occupied - 1);
            second = first.next();
        }
        
        ends[0] = first;
        ends[1] = second;
        
        return ends;
    }
    
    /**
     * Gets the length of the occupied part of the specified slot.
     * 
     * @param slot the slot where the part is located
     * @return the length of the occupied slot part
     */
    int getCount(final int slot) {
        // The count array can be longer than the slot list, so an index past the last slot may
        // return 0 instead of failing.
        return this.counts[slot];
    }
    
    /**
     * Gets the length of the free part of the specified slot.
     * 
     * @param slot the slot where the part is located
     * @return the length of the free slot part
     */
    int getFreeCount(final int slot) {
        // Slot size minus the occupied count; the count must not exceed the number of cells in the
        // slot.
        return getSlot(slot).size() - this.counts[slot];
    }
    
    /**
     * Returns whether the group is reversed.
     * 
     * @return the boolean value for reversal
     */
    boolean isReversed() {
        return this.reversed;
    }

    // static getters/setters
    
    /**
     * Gets the node all edges of the group are attached to.
     */
    static Node getSource(final RowGroup group) {
        return group.source;
    }
    
    /**
     * Sets the data map of the group.
     */
    static DataMap setCursor(
        final RowGroup group, 
        final DataMap cursor
    ) {
        // The setters return the value they store.
        return group.cursor = cursor;
    }
    
    /**
     * Gets the data map of the group.
     */
    static DataMap getCursor(final RowGroup group) {
        return group.cursor;
    }
    
    /**
     * Sets the current node.
     */
    static Node setCurrentNode(
        final RowGroup group, 
        final Node currentNode
    ) {
        return group.currentNode = currentNode;
    }
    
    /**
     * Returns the group members.
     */
    static ArrayList getMembers(final RowGroup group) {
        return group.members;
    }
    
    /**
     * Returns the item list of the group.
     */
    static ArrayList getItems(final RowGroup group) {
        return group.items;
    }
    
    /**
     * Sets the item list of the group.
     */
    static ArrayList setItems(
        final RowGroup group, 
        final ArrayList items
    ) {
        return group.items = items;
    }
    
    /**
     * Sets the sorted item list of the group.
     */
    static ArrayList setSortedItems(
        final RowGroup group, 
        final ArrayList sortedItems
    ) {
        return group.sortedItems = sortedItems;
    }
    
    /**
     * Returns the sorted item list of the group.
     */
    static ArrayList getSortedItems(final RowGroup group) {
        return group.sortedItems;
    }
    
    /**
     * Sets the flag of the group.
     */
    static boolean setFlag(final RowGroup group, final boolean flag) {
        return group.flag = flag;
    }
    
    /**
     * Gets the owner of the group.
     */
    static Owner getOwner(final RowGroup group) {
        return group.owner;
    }
    
    /**
     * Sets the total number of slots of a group.
     */
    static int setTotal(final RowGroup group, final int total) {
        return group.total = total;
    }
    
    /**
     * Sets the limit of rows.
     */
    static int setLimit(final RowGroup group, final int limit) {
        return group.limit = limit;
    }
 
    /**
     * Gets the limit of rows.
     */
    static int getLimit(final RowGroup group) {
        return group.limit;
    }
    
    /**
     * Gets the total number of slots of a group.
     */
    static int getTotal(final RowGroup group) {
        return group.total;
    }
    
    /**
     * Gets the occupied counts of the slots of a group.
     */
    static int[] getCounts(final RowGroup group) {
        return group.counts;
    }
    
    /**
     * Gets the flag of the group.
     */
    static boolean getFlag(final RowGroup group) {
        return group.flag;
    }
    
    /**
     * Gets the current node.
     */
    static Node getCurrentNode(final RowGroup group) {
        return group.currentNode;
    }
    
    /**
     * Sets the stored node order.
     */
    static Node[] setNodes(final RowGroup group, final Node[] nodes) {
        return group.nodes = nodes;
    }
    
    /**
     * Gets the stored node order.
     */
    static Node[] getNodes(final RowGroup group) {
        return group.nodes;
    }
    
}

package layout.samelayer;

import diagram.util.LayoutHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Places lines in event order so that lines whose ranges overlap keep their extents and the gap
 * apart. Lines of type 3 go down from their upper bound, all others up from their lower bound (and
 * base offset). A fixed position, when given, is taken by every line. Once the helper reports a
 * stop, the remaining lines stay unplaced.
 */
class LineSweeper
{
    private final double gap;
    private final double fixedPosition;
    private final LayoutHelper helper;

    LineSweeper(double gap, double fixedPosition, LayoutHelper helper)
    {
        this.gap = gap;
        this.fixedPosition = fixedPosition;
        this.helper = helper;
    }

    void place(List lines)
    {
        // A stable insertion sort: the event order breaks the contract that List.sort checks.
        List order = new ArrayList(lines);
        EventComparator events = new EventComparator(this);
        for (int i = 1; i < order.size(); i++) {
            Object line = order.get(i);
            int j = i;
            for (; j > 0 && events.compare(order.get(j - 1), line) > 0; j--) {
                order.set(j, order.get(j - 1));
            }
            order.set(j, line);
        }
        List placed = new ArrayList();
        for (Object o : order) {
            if (helper != null && helper.isStopped()) {
                return;
            }
            LineInfo line = (LineInfo) o;
            if (!Double.isNaN(fixedPosition)) {
                line.coordinate = fixedPosition;
                continue;
            }
            boolean down = line.type == 3;
            double c = down ? Math.min(line.upperBound, line.baseOffset) - line.upperExtent
                            : Math.max(line.lowerBound, line.baseOffset) + line.lowerExtent;
            for (Object p : placed) {
                LineInfo other = (LineInfo) p;
                if ((other.type == 3) != down || other.high + gap < line.low || line.high + gap < other.low) {
                    continue;
                }
                c = down ? Math.min(c, other.coordinate - other.lowerExtent - line.upperExtent - gap)
                         : Math.max(c, other.coordinate + other.upperExtent + line.lowerExtent + gap);
            }
            line.coordinate = c;
            placed.add(line);
        }
    }
}

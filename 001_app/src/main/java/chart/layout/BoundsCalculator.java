package chart.layout;

import diagram.geom.Rect;
import diagram.layout.GraphBounds;
import app.layout.orthogonal.LayoutGraph;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

class BoundsCalculator extends Padding
{
	/**
	 * Creates a new instance of this calculator. 
	 */
	private BoundsCalculator(Config config)
	{
		super(config);
	}


	/**
	 * Computes and returns the rectangle that contains a layout graph and
	 * the specified items, enlarged by the padding on every side.
	 */
	Rect computeBounds(LayoutGraph g, List items)
	{
		// Starts from all nodes and edges; each item's bounds are unioned into rect in place.
		Rectangle2D rect = GraphBounds.compute(g, 
				g.nodes(), g.edges());
		for (Iterator it = items.iterator(); it.hasNext(); )
		{
			Rect p = ((BoundedItem)it.next()).getBounds();
			Rectangle2D item2d = new Rectangle2D.Double(
					p.getX(), p.getY(), 
					p.getWidth(), p.getHeight());
			
			Rectangle2D.union(rect, item2d, rect);
		}
		
		// Padding applies on every side: with spacing 5, a 100 by 50 area at (0, 0) becomes 110 by
		// 60 at (-5, -5).
		double pad = this.getSpacing();
		return new Rect(
				rect.getX() - pad, 
				rect.getY() - pad, 
				rect.getWidth() + 2d * pad, 
				rect.getHeight() + 2d * pad);
	}
}

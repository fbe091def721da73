package app.layout.orthogonal;

import java.util.ArrayList;

import diagram.geom.PointD;

/**
 * Starts with both end points at the node centers and no bends.
 */
public class DefaultEdgeLayout implements EdgeLayout {
	private PointD source = new PointD(0, 0);
	private PointD target = new PointD(0, 0);
	private final ArrayList bends = new ArrayList();

	public DefaultEdgeLayout() {
	}

	public DefaultEdgeLayout(EdgeLayout layout) {
		source = layout.getSourcePoint();
		target = layout.getTargetPoint();
		for (int i = 0; i < layout.bendCount(); i++)
			bends.add(layout.getBend(i));
	}

	public PointD getSourcePoint() {return source;}
	public void setSourcePoint(PointD p) {source = p;}
	public PointD getTargetPoint() {return target;}
	public void setTargetPoint(PointD p) {target = p;}
	public int bendCount() {return bends.size();}
	public PointD getBend(int i) {return (PointD) bends.get(i);}
	public void addBend(double x, double y) {bends.add(new PointD(x, y));}
	public void setBend(int i, double x, double y) {bends.set(i, new PointD(x, y));}
	public void clearBends() {bends.clear();}
}

package layout.samelayer;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.ListCell;

/**
 * The side costs of a node: three per side (0 top, 1 right, 2 bottom, 3 left), the sides' sizes,
 * and the edges whose ends the node constrains.
 */
interface SideCostProvider
{
    SideCost getFirstCost(int side);

    SideCost getSecondCost(int side);

    SideCost getThirdCost(int side);

    double getSize(int side);

    int getTotalCost(int side);

    EdgeList getConstraints();

    ListCell getPortConstraint();

    void addConstraint(Edge e);
}

/*
 * Holds fixed validation rules composed once in a static block from rule building blocks, plus two
 * helpers that other package rules use to test for the REQUIRED data map or for a graph without
 * weights.
 */
package app.cluster;

import java.util.ArrayList;
import java.util.List;

class ValidationRules
{
    static final Rule treeRule;
    static final Rule cycleRule;
    static final Rule connectedRule;
    static final Rule sizeRule;
    static final Rule sparseRule;
    static final Rule degreeRule;
    static final Rule weightRule;

    static {
        treeRule = new Validator(new Check(new Not(new Parity(new Leaf(null), (byte) 0)), true));
        cycleRule = new Validator(new Check(
                new Any(new Not(new Parity(new Negate(new Leaf(null)), (byte) 1))),
                true));
        connectedRule = new Validator(new Check(new Not(new Scan(new Negate(new Walk(null))))));
        sizeRule = new Validator(new Check(new Not(new Scan(new Negate(new Cover(null))))));
        sparseRule = new Validator(new Check(new Not(new Scan(new Negate(new EdgeBetweenness(null))))));
        degreeRule = new Validator(new Check(new Not(new Scan(new Marker(null)))));
        weightRule = new Validator(new Check(new Not(new Scan(new Any(new Weight(null))))));
    }


    private ValidationRules()
    {
    }

    /**
     * Returns a new list on each call, in an order that differs from the field declarations: the
     * cycle rule comes before the tree rule.
     */
    static List allRules()
    {
        List list = new ArrayList();
        list.add(cycleRule);
        list.add(connectedRule);
        list.add(treeRule);
        list.add(sizeRule);
        list.add(sparseRule);
        list.add(degreeRule);
        list.add(weightRule);
        return list;
    }

    /**
     * True when dataMap is null or every edge weight is exactly 0, which includes a graph with no
     * edges. The scan stops at the first nonzero weight, so weights 0 and -2 give false.
     */
    private static boolean hasNoWeights(app.graph.GraphWrapper graphWrapper, app.graph.DataMap dataMap)
    {
        if (dataMap == null) {
            return true;
        }
        app.graph.EdgeCursor cursor = graphWrapper.edges();
        while (cursor.ok()) {
            double weight = dataMap.getDouble(cursor.edge());
            if (weight != 0) {
                return false;
            }
            cursor.next();
        }
        return true;
    }

    /**
     * A component with no nodes returns false without looking up the REQUIRED map.
     */
    private static boolean hasRequiredAttribute(Component component)
    {
        if (component.nodeCount() == 0) {
            return false;
        }
        app.graph.GraphWrapper g = component.graph();
        return g.getDataMap(Attr.REQUIRED) != null;
    }

    static boolean checkNode(Component component)
    {
        return hasRequiredAttribute(component);
    }

    static boolean checkGraph(app.graph.GraphWrapper graphWrapper, app.graph.DataMap dataMap)
    {
        return hasNoWeights(graphWrapper, dataMap);
    }

}

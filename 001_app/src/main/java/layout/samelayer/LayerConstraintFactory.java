/*
 * Declares how layer constraints are created between two objects or for one object, and how they
 * are removed and cleared. It also declares a memento accessor and the key under which memento
 * data is stored.
 */
package layout.samelayer;

/**
 * 创建和管理层约束.
 */
public interface LayerConstraintFactory
{
    /**
     * 备忘录数据的键
     */
    public Object MEMENTO_KEY = createMementoKey();

    /**
     * Interface fields are implicitly static and final, so MEMENTO_KEY is computed from this
     * method once, when the interface is initialized.
     */
    static Object createMementoKey()
    {
        return "y.layout.hierarchic.incremental.LayerConstraintFactory.LAYER_CONSTRAINTS_MEMENTO_DPKEY";
    }

    Object getMemento();

    void clear();

    LayerConstraint createEdgeConstraint(Object object1, Object object2);

    LayerConstraint createIndexedConstraint(Object object1, Object object2, int layerOffset);

    LayerConstraint createRangeConstraint(Object object1, Object object2, int startLayer, int endLayer);

    LayerConstraint createPairConstraint(Object object1, Object object2);

    LayerConstraint createSpacedConstraint(Object object1, Object object2, int layerSpacing);

    LayerConstraint createBoundedConstraint(Object object1, Object object2, int startLayer, int endLayer);

    LayerConstraint createNodeConstraint(Object object1, Object object2);

    LayerConstraint createLabelConstraint(Object object);

    LayerConstraint createSingleConstraint(Object object);

    void removeConstraint(Object object);
}

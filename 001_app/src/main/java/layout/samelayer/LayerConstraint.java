package layout.samelayer;

/**
 * A constraint on the layers of nodes, made by a LayerConstraintFactory.
 */
interface LayerConstraint
{
}

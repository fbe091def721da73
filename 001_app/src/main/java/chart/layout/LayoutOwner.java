package chart.layout;

/**
 * What layout steps are attached to.
 */
interface LayoutOwner
{
}

package app.cluster;

/**
 * Says whether a cluster algorithm applies to a component.
 */
interface Rule
{
    boolean accepts(Component component);
}

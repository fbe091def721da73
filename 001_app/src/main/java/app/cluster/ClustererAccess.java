package app.cluster;

/**
 * Token for the constructors of Clusterer's helper classes; callers pass null.
 */
final class ClustererAccess
{
    private ClustererAccess()
    {
    }
}

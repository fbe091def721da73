package app.view.port;

import java.util.Collection;

/**
 * Collects the nodes reached from the start nodes within maxDist levels.
 */
class LimitedCollectionsTraversal extends CollectionsTraversal
{
    private final int maxDist;

    LimitedCollectionsTraversal(Collection startNodes, Collection nodes, int maxDist)
    {
        super(startNodes, nodes);
        this.maxDist = maxDist;
    }

    public boolean isLevelEnabled(int level)
    {
        return level <= maxDist;
    }
}

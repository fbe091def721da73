package layout.samelayer;

/**
 * A node's box as it was stored.
 */
class NodeBounds
{
    double x, y, width, height;
}

package layout.samelayer;

/**
 * A position along a line where an interval starts.
 */
class Anchor
{
    final double position;

    Anchor(double position)
    {
        this.position = position;
    }
}

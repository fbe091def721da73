package layout.samelayer;

/**
 * A position with its index and a key to sort by.
 */
class PositionEntry
{
    final int index;
    final double key;

    PositionEntry(int index, double key)
    {
        this.index = index;
        this.key = key;
    }
}

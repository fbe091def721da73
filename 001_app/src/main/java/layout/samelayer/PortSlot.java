package layout.samelayer;

/**
 * The slot of a port, by index.
 */
class PortSlot
{
    private final int index;

    PortSlot(int index)
    {
        this.index = index;
    }

    int getIndex() { return index; }
}

package layout.samelayer;

/**
 * The bands of the layers, from the top.
 */
class SizeList
{
    private final Band[] bands;

    SizeList(Band... bands)
    {
        this.bands = bands;
    }

    int count() { return bands.length; }
    Band get(int i) { return bands[i]; }
}

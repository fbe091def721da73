package layout.samelayer;

/**
 * Orders edges by the positions of their end nodes in their layers, as the layout info gives them.
 */
class Layerer
{
    private final LayoutInfo info;

    Layerer(LayoutInfo info)
    {
        this.info = info;
    }

    static LayoutInfo infoOf(Layerer layerer)
    {
        return layerer.info;
    }
}

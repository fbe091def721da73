package layout.samelayer;

/**
 * The layers of a layered layout, from the top.
 */
class LayerList
{
    private final Layer[] layers;

    LayerList(Layer... layers)
    {
        this.layers = layers;
    }

    int size() { return layers.length; }
    Layer getLayer(int i) { return layers[i]; }
    Layer layer(int i) { return layers[i]; }
}

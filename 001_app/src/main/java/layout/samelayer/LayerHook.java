package layout.samelayer;

/**
 * Told when the nodes of layers changed, and when a change is complete.
 */
interface LayerHook
{
    void updateLayers(LayerList layers);

    void finishLayers(LayerList layers);
}

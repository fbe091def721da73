package layout.samelayer;

/**
 * Routes by layer; its layer index comparator orders layers by length.
 */
class LayerRouter
{
}

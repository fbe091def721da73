package layout.samelayer;

/**
 * What row groups belong to.
 */
class Owner
{
}

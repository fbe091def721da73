/*
 * Empty class whose instance one NodeSelector constructor accepts and ignores.
 */
package layout.samelayer;

class NodeSelectorMarker
{
}

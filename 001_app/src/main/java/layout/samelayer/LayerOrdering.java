package layout.samelayer;

import app.layout.orthogonal.EdgeRecord;

/**
 * Ranks a record by how many quarter turns its side lies from the requested side which0; the other
 * five numbers give the sides that the record's relative directions 16, 32, 128, 64 and 255 stand
 * for (see SlotResolver.pickBits).
 */
interface LayerOrdering
{
    int rank(int which0, int which90, int which180, int which270, int whichLeft, int whichRight, EdgeRecord record);
}

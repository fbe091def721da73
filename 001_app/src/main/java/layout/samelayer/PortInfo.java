package layout.samelayer;

/**
 * The port sides of an edge: line types per side (3 marks a fixed side), counts of ports, a flag
 * and a weight.
 */
class PortInfo
{
    byte reversedSide, sameLayerSide, upSide, downSide, nextSide, sourceSide, targetSide;
    int topCount, bottomCount, count;
    boolean fixed, flag;
    double weight;

    byte reversedSide() { return reversedSide; }
    byte sameLayerSide() { return sameLayerSide; }
    byte upSide() { return upSide; }
    byte downSide() { return downSide; }
    byte nextSide() { return nextSide; }
    byte sourceSide() { return sourceSide; }
    byte targetSide() { return targetSide; }
    void setReversedSide(byte side) { reversedSide = side; }
    void setSameLayerSide(byte side) { sameLayerSide = side; }
    void setUpSide(byte side) { upSide = side; }
    void setDownSide(byte side) { downSide = side; }
    void setNextSide(byte side) { nextSide = side; }
    int getTopCount() { return topCount; }
    int getBottomCount() { return bottomCount; }
    int getCount() { return count; }
    boolean isFixed() { return fixed; }
    boolean hasFlag() { return flag; }
    double weight() { return weight; }

    PortInfo copy()
    {
        PortInfo c = new PortInfo();
        c.reversedSide = reversedSide;
        c.sameLayerSide = sameLayerSide;
        c.upSide = upSide;
        c.downSide = downSide;
        c.nextSide = nextSide;
        c.sourceSide = sourceSide;
        c.targetSide = targetSide;
        c.topCount = topCount;
        c.bottomCount = bottomCount;
        c.count = count;
        c.fixed = fixed;
        c.flag = flag;
        c.weight = weight;
        return c;
    }
}

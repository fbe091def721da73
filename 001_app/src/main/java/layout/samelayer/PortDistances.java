package layout.samelayer;

/**
 * The room the ports of an edge take: inner and outer offsets at its ends, the spacing it keeps,
 * its width and span, its left and right end distances, and its port sides.
 */
class PortDistances
{
    double inner, outer, spacing, width, span, left, right;
    PortInfo portInfo = new PortInfo();

    double getInner() { return inner; }
    double getOuter() { return outer; }
    double getSpacing() { return spacing; }
    double getWidth() { return width; }
    double getSpan() { return span; }
    void setSpan(double span) { this.span = span; }
    double getLeft() { return left; }
    void setLeft(double left) { this.left = left; }
    double getRight() { return right; }
    void setRight(double right) { this.right = right; }
    PortInfo getPortInfo() { return portInfo; }
    PortInfo portInfo() { return portInfo; }
    void setPortInfo(PortInfo portInfo) { this.portInfo = portInfo; }
}

package r.base;

/**
 * Horizontal and vertical scale factors.
 */
public class ScaleFactors
{
    private final double scaleX, scaleY;

    public ScaleFactors(double scaleX, double scaleY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public double getScaleX()
    {
        return scaleX;
    }

    public double getScaleY()
    {
        return scaleY;
    }
}

package app.view.port;

import java.awt.Color;

/**
 * Blends two colours, alpha included.
 */
final class ColorInterpolator
{
    private final Color from, to;

    private ColorInterpolator(Color from, Color to)
    {
        this.from = from;
        this.to = to;
    }

    /**
     * Null when either colour is missing: there is nothing to blend.
     */
    static ColorInterpolator create(Color from, Color to)
    {
        return from == null || to == null ? null : new ColorInterpolator(from, to);
    }

    /**
     * from at 0, to at 1.
     */
    Color colorAt(double position)
    {
        return new Color(blend(from.getRed(), to.getRed(), position), blend(from.getGreen(), to.getGreen(), position),
                         blend(from.getBlue(), to.getBlue(), position), blend(from.getAlpha(), to.getAlpha(), position));
    }

    private static int blend(int a, int b, double position)
    {
        return (int) Math.round(a + (b - a) * position);
    }
}

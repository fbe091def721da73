package app.view.port;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * A slider for a view's zoom: the value v stands for the zoom 10^(v/100). The slider follows the
 * view's zoom changes too; the adjusting flag keeps either side from answering the change it made.
 */
public class ZoomPanel extends JPanel
{
    final ViewComponent view;
    private final JSlider slider;
    private boolean adjusting;

    public ZoomPanel(ViewComponent view)
    {
        super(new BorderLayout());
        this.view = view;
        slider = new JSlider(JSlider.VERTICAL, -200, 200, valueOf(view.getZoom()));
        slider.addChangeListener(new ZoomSliderListener(this, new ZoomPanelToken()));
        view.addPropertyChangeListener("Zoom", e -> {
            if (!adjusting) {
                adjusting = true;
                slider.setValue(valueOf(view.getZoom()));
                adjusting = false;
            }
        });
        add(slider);
    }

    private static int valueOf(double zoom)
    {
        return (int) Math.round(100 * Math.log10(zoom));
    }

    public JSlider getSlider()
    {
        return slider;
    }

    static boolean isAdjusting(ZoomPanel panel)
    {
        return panel.adjusting;
    }

    static void setAdjusting(ZoomPanel panel, boolean adjusting)
    {
        panel.adjusting = adjusting;
    }
}

/*
 * Turns slider changes into view zoom, using the panel's adjusting flag to ignore events that
 * arrive while an update is in progress.
 */
package app.view.port;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ZoomSliderListener implements ChangeListener
{
  private final ZoomPanel panel;

  private ZoomSliderListener(ZoomPanel panel)
  {
    this.panel = panel;
  }

  public void stateChanged(ChangeEvent e)
  {
    if(!ZoomPanel.isAdjusting(panel)) {
      ZoomPanel.setAdjusting(panel, true);
      int val = ((JSlider)e.getSource()).getValue();
      // Logarithmic scale: value 100 gives 10x, 0 gives 1x, -100 gives 0.1x.
      double zf = Math.pow(10.0, (double)val/100.0);
      panel.view.setZoom(zf);
      panel.view.updateView();
      ZoomPanel.setAdjusting(panel, false);
    }
  }

  ZoomSliderListener(ZoomPanel panel, ZoomPanelToken token)
  {
    this(panel);
  }
}

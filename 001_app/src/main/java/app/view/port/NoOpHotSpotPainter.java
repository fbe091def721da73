/*
 * Paints no hot spots; PortConfigurationAdapter puts one into configuration maps that lack such an
 * entry.
 */
package app.view.port;

import java.awt.Graphics2D;

class NoOpHotSpotPainter
  implements wD
{
  public void paintHotSpots(NodeRealizer realizer, Graphics2D g)
  {
  }
}

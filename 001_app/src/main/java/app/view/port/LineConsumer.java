/*
 * Callback that receives line segments one at a time.
 */
package app.view.port;

import java.awt.geom.Line2D;

interface LineConsumer
{
  void accept(Line2D line);
}

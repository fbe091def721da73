/*
 * Paints, hit-tests and styles ports by handing each request to a node realizer built from a
 * configuration map. The constructor builds the delegate realizer from the map and records which
 * capability classes the map holds instances of. Each paint, contains or intersects call then
 * builds a fresh painter from the delegate, tagged with the port, its colour and its selection. It
 * throws IllegalStateException if the matching capability is missing. The colour and style setters
 * change the shared delegate, so they affect every port painted afterwards.
 */
package app.view.port;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

public class PortConfigurationAdapter implements PortPainter, PortGeometry, PortStyle
{
  /**
   * Passed with the map to NodeRealizerRegistry when the delegate is configured.
   */
  private static final String TEMPORARY_KEY = "y.view.PortConfigurationAdapter.TEMPORARY";
  /**
   * Property under which each decorated painter keeps the port it draws.
   */
  private static final String PORT_KEY = "y.view.PortConfigurationAdapter.PORT";
  private static final NodeRealizer defaultPainter;
  private final NodeRealizer delegate;
  private final boolean hasContainsTest;
  private final boolean hasIntersectionTest;
  private final boolean hasPainter;
  /**
   * Off by default, so painters are never shown selected until it is enabled.
   */
  private boolean selectionAllowed;
  /**
   * Capability classes are loaded by name on first use and cached for all instances.
   */
  static Class containsTestClass;
  static Class intersectionTestClass;
  static Class painterClass;
  static Class hotSpotPainterClass;

  public PortConfigurationAdapter(Map map)
  {
    try
    {
      this.delegate = createDefaultPainter(map);
      // Each flag is true only when the map's value for that class key is an instance of the
      // class.
      this.hasContainsTest = hasInstance(containsTestClass == null ? containsTestClass = loadClass("r.F.r6") : containsTestClass, map);
      this.hasIntersectionTest = hasInstance(intersectionTestClass == null ? intersectionTestClass = loadClass("r.F.BX") : intersectionTestClass, map);
      this.hasPainter = hasInstance(painterClass == null ? painterClass = loadClass("r.F._M") : painterClass, map);
    } catch (IllegalStateException e) {
      throw e;
    }
  }

  public boolean getSelectionAllowed()
  {
    return this.selectionAllowed;
  }
  public void setSelectionAllowed(boolean allowed) {
    this.selectionAllowed = allowed; } 
  public boolean containsPoint(Port port, double x, double y) {
    try { if (this.hasContainsTest) {
        // A new painter per call keeps per-port colour and selection state off the shared
        // delegate.
        return createPainter(port).containsPoint(x, y);
      }
    }
    catch (IllegalStateException e)
    {
      throw e;
    }throw new IllegalStateException("No ContainsTest implementation");
  }

  public void paint(Port port, Graphics2D g) {
    try {
      if (this.hasPainter) {
        NodeRealizer painter = createPainter(port);
        try {
          // Highlighting needs both the adapter's permission and the port being highlighted for
          // this graphics context.
          painter.setSelected(getSelectionAllowed() && Port.isHighlighted(port, g));
          painter.paint(g);
          if (!NodeRealizer.enabled)
            return;
        } catch (IllegalStateException e) {
          throw e;
        }
      }
    }
    catch (IllegalStateException e) {
      throw e;
    }
    throw new IllegalStateException("No Painter implementation.");
  }

  public boolean intersects(Port port, double x1, double y1, double x2, double y2, Point2D result)
  {
    try
    {
      if (this.hasIntersectionTest) {
        return createPainter(port).intersects(x1, y1, x2, y2, result);
      }
    } catch (IllegalStateException e) {
      throw e;
    }throw new IllegalStateException("No IntersectionTest implementation.");
  }

  public Color getFillColor() {
    return this.delegate.getFillColor();
  }
  public void setFillColor(Color color) {
    this.delegate.setFillColor(color);
  }
  public Color getOutlineColor() {
    return this.delegate.getOutlineColor();
  }
  public void setOutlineColor(Color color) {
    this.delegate.setOutlineColor(color);
  }
  public Color getSecondaryColor() {
    return this.delegate.getSecondaryColor();
  }
  public void setSecondaryColor(Color color) {
    this.delegate.setSecondaryColor(color);
  }
  public NodeStyle getStyle() {
    return this.delegate.getStyle();
  }
  public void setStyle(NodeStyle style) {
    this.delegate.setStyle(style);
  }

  protected NodeRealizer createDecoratedPainter(NodeRealizer realizer, Port port) {
    GeneralPathNodeRealizer painter = new GeneralPathNodeRealizer(realizer);
    try {
      painter.setProperty(PORT_KEY, port);
      painter.setPortColor(Port.getFillColor(port));
      painter.setSelected(getSelectionAllowed() && port.isSelected());
    } catch (IllegalStateException e) {
      throw e;
    }
    return painter;
  }

  private NodeRealizer createPainter(Port port) {
    return createDecoratedPainter(this.delegate, port);
  }

  // Builds a painter without colors whose path ends up empty.
  private static NodeRealizer buildDefaultPainter() {
    GeneralPathNodeRealizer painter = new GeneralPathNodeRealizer();
    painter.addPoint(0.0D, 0.0D);
    painter.setFillColor(null);
    painter.setOutlineColor(null);
    painter.setSecondaryColor(null);
    try
    {
      while (painter.getPointCount() > 0) {
        painter.removePoint(painter.getPoint(0));
      }
      return painter;
    }
    catch (IllegalStateException e)
    {
      throw e;
    }
  }

  private static NodeRealizer createDefaultPainter(Map map) {
    try {
      // Changes the caller's map: a no-op hot spot painter is added when no suitable entry exists,
      // so the delegate is configured with one.
      if (!hasInstance(hotSpotPainterClass == null ? hotSpotPainterClass = loadClass("r.F.wD") : hotSpotPainterClass, map)) {
        map.put(hotSpotPainterClass == null ? hotSpotPainterClass = loadClass("r.F.wD") : hotSpotPainterClass, new NoOpHotSpotPainter());
      }
    } catch (IllegalStateException e) {
      throw e;
    }
    // Each adapter starts from its own copy of the static default.
    GeneralPathNodeRealizer realizer = new GeneralPathNodeRealizer(defaultPainter);
    NodeRealizerRegistry.setRealizerFromMap(realizer, TEMPORARY_KEY, map);
    return realizer;
  }

  private static boolean hasInstance(Class key, Map map) {
    Object value = map.get(key);
    // isInstance is false for null, so a missing key and a value of the wrong type both count as
    // absent.
    return key.isInstance(value);
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // An unloadable capability class becomes an Error, which the IllegalStateException handlers
      // do not catch.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static {
    // Built once when the class loads and used as the starting point of every delegate.
    defaultPainter = buildDefaultPainter();
  }
}

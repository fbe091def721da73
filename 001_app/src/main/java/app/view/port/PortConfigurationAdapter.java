package app.view.port;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

/**
 * Adapts one NodeRealizer to port painting, hit testing and styling. Painting and each hit test
 * work only if the construction map held a matching instance.
 */
public class PortConfigurationAdapter implements PortPainter, PortGeometry, PortStyle
{
  private static final String TEMPORARY_KEY = "y.view.PortConfigurationAdapter.TEMPORARY";
  private static final String PORT_KEY = "y.view.PortConfigurationAdapter.PORT";
  private static final NodeRealizer defaultPainter;
  private final NodeRealizer delegate;
  private final boolean hasContainsTest;
  private final boolean hasIntersectionTest;
  private final boolean hasPainter;
  private boolean selectionAllowed;
  static Class containsTestClass;
  static Class intersectionTestClass;
  static Class painterClass;
  static Class hotSpotPainterClass;

  /**
   * The map may be modified: an entry under the fourth class key is added when it has no instance
   * there. The capability flags are read once, so later map changes don't affect them.
   */
  public PortConfigurationAdapter(Map map)
  {
    try
    {
      this.delegate = createDefaultPainter(map);
      // Each class is loaded on first use and cached in a static field, so later adapters skip the
      // lookup.
      this.hasContainsTest = hasInstance(containsTestClass == null ? containsTestClass = loadClass("r.F.r6") : containsTestClass, map);
      this.hasIntersectionTest = hasInstance(intersectionTestClass == null ? intersectionTestClass = loadClass("r.F.BX") : intersectionTestClass, map);
      this.hasPainter = hasInstance(painterClass == null ? painterClass = loadClass("r.F._M") : painterClass, map);
    } catch (IllegalStateException localIllegalStateException) {
      throw localIllegalStateException;
    }
  }

  public boolean getSelectionAllowed()
  {
    return this.selectionAllowed;
  }
  public void setSelectionAllowed(boolean paramBoolean) {
    this.selectionAllowed = paramBoolean; } 
  /**
   * Throws IllegalStateException unless the construction map had a contains test. Each call wraps
   * the delegate in a new painter for this port.
   */
  public boolean containsPoint(Port paramPort, double paramDouble1, double paramDouble2) {
    try { if (this.hasContainsTest) {
        return createPainter(paramPort).containsPoint(paramDouble1, paramDouble2);
      }
    }
    catch (IllegalStateException localIllegalStateException)
    {
      throw localIllegalStateException;
    }throw new IllegalStateException("No ContainsTest implementation");
  }

  public void paint(Port paramPort, Graphics2D paramGraphics2D) {
    try {
      if (this.hasPainter) {
        NodeRealizer localNodeRealizer = createPainter(paramPort);
        try {
          // The port shows as selected only when selection is allowed and it is highlighted for
          // this graphics context.
          localNodeRealizer.setSelected(getSelectionAllowed() && Port.isHighlighted(paramPort, paramGraphics2D));
          localNodeRealizer.paint(paramGraphics2D);
          if (!NodeRealizer.enabled)
            return;
        } catch (IllegalStateException localIllegalStateException1) {
          throw localIllegalStateException1;
        }
      }
    }
    catch (IllegalStateException localIllegalStateException2) {
      throw localIllegalStateException2;
    }
    throw new IllegalStateException("No Painter implementation.");
  }

  public boolean intersects(Port paramPort, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, Point2D paramPoint2D)
  {
    try
    {
      if (this.hasIntersectionTest) {
        return createPainter(paramPort).intersects(paramDouble1, paramDouble2, paramDouble3, paramDouble4, paramPoint2D);
      }
    } catch (IllegalStateException localIllegalStateException) {
      throw localIllegalStateException;
    }throw new IllegalStateException("No IntersectionTest implementation.");
  }

  /**
   * Style accessors go straight to the shared delegate. createPainter wraps that same delegate, so
   * a change reaches every port painted afterwards.
   */
  public Color getFillColor() {
    return this.delegate.getFillColor();
  }
  public void setFillColor(Color paramColor) {
    this.delegate.setFillColor(paramColor);
  }
  public Color getOutlineColor() {
    return this.delegate.getOutlineColor();
  }
  public void setOutlineColor(Color paramColor) {
    this.delegate.setOutlineColor(paramColor);
  }
  public Color getSecondaryColor() {
    return this.delegate.getSecondaryColor();
  }
  public void setSecondaryColor(Color paramColor) {
    this.delegate.setSecondaryColor(paramColor);
  }
  public NodeStyle getStyle() {
    return this.delegate.getStyle();
  }
  public void setStyle(NodeStyle paramNodeStyle) {
    this.delegate.setStyle(paramNodeStyle);
  }

  /**
   * Overridable hook. Per-port values (port property, color, selection) are set on a new wrapper
   * per call, not on the delegate.
   */
  protected NodeRealizer createDecoratedPainter(NodeRealizer paramNodeRealizer, Port paramPort) {
    GeneralPathNodeRealizer localGeneralPathNodeRealizer = new GeneralPathNodeRealizer(paramNodeRealizer);
    try {
      // This literal equals PORT_KEY, so keep the two in sync.
      localGeneralPathNodeRealizer.setProperty("y.view.PortConfigurationAdapter.PORT", paramPort);
      localGeneralPathNodeRealizer.setPortColor(Port.getFillColor(paramPort));
      localGeneralPathNodeRealizer.setSelected(getSelectionAllowed() && paramPort.isSelected());
    } catch (IllegalStateException localIllegalStateException) {
      throw localIllegalStateException;
    }
    return localGeneralPathNodeRealizer;
  }

  private NodeRealizer createPainter(Port paramPort) {
    return createDecoratedPainter(this.delegate, paramPort);
  }

  // Builds a painter without colors whose path ends up empty.
  private static NodeRealizer buildDefaultPainter() {
    GeneralPathNodeRealizer localGeneralPathNodeRealizer = new GeneralPathNodeRealizer();
    localGeneralPathNodeRealizer.addPoint(0.0D, 0.0D);
    localGeneralPathNodeRealizer.setFillColor(null);
    localGeneralPathNodeRealizer.setOutlineColor(null);
    localGeneralPathNodeRealizer.setSecondaryColor(null);
    try
    {
      while (localGeneralPathNodeRealizer.getPointCount() > 0) {
        localGeneralPathNodeRealizer.removePoint(localGeneralPathNodeRealizer.getPoint(0));
      }
      return localGeneralPathNodeRealizer;
    }
    catch (IllegalStateException localIllegalStateException)
    {
      throw localIllegalStateException;
    }
  }

  /**
   * Puts a NoOpHotSpotPainter into the caller's map if it lacks an instance under that class key.
   * The realizer is then built from that map.
   */
  private static NodeRealizer createDefaultPainter(Map map) {
    try {
      if (!hasInstance(hotSpotPainterClass == null ? hotSpotPainterClass = loadClass("r.F.wD") : hotSpotPainterClass, map)) {
        map.put(hotSpotPainterClass == null ? hotSpotPainterClass = loadClass("r.F.wD") : hotSpotPainterClass, new NoOpHotSpotPainter());
      }
    } catch (IllegalStateException localIllegalStateException) {
      throw localIllegalStateException;
    }
    // Each adapter starts from its own copy of the static default. The literal below equals
    // TEMPORARY_KEY.
    GeneralPathNodeRealizer localGeneralPathNodeRealizer = new GeneralPathNodeRealizer(defaultPainter);
    NodeRealizerRegistry.setRealizerFromMap(localGeneralPathNodeRealizer, "y.view.PortConfigurationAdapter.TEMPORARY", map);
    return localGeneralPathNodeRealizer;
  }

  /**
   * True only for a non-null instance of the key class; a missing key or a null value gives false.
   */
  private static boolean hasInstance(Class paramClass, Map paramMap) {
    Object localObject = paramMap.get(paramClass);
    return paramClass.isInstance(localObject);
  }

  /**
   * A missing class becomes NoClassDefFoundError, an Error, so the IllegalStateException catches
   * above do not handle it.
   */
  static Class loadClass(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  static {
    // Built once at class initialization and shared as the template for every adapter.
    defaultPainter = buildDefaultPainter();
  }
}

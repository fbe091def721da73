/*
 * Keeps named RealizerConfiguration bundles of node behaviors, each built from a map keyed by
 * interface Class objects. register turns such a map into a configuration under a name, and lookup
 * returns one behavior of a named configuration by its interface. setRealizer and
 * setRealizerFromMap attach a configuration to a ConfigurableNodeRealizer, then refresh runs its
 * Initializer and invalidates and repaints the node.
 */
package app.view.port;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.view.port.model.DataProvider;

public final class NodeRealizerRegistry
{
  /**
   * Not stored in realizers, so lookup and getRealizer return it only if a configuration is also
   * registered under that name.
   */
  private final RealizerConfiguration defaultRealizer = new RealizerConfiguration("DEFAULT");
  Map realizers = new HashMap();
  /**
   * Read-only live view of the map's keys; it reflects later register and unregister calls.
   */
  Set realizerNames = Collections.unmodifiableSet(realizers.keySet());

  private NodeRealizerRegistry()
  {
    super();
  }

  public Map createMap()
  {
    return new HashMap();
  }

  /**
   * Reusing a name replaces the entry, but nodes already holding the old configuration keep it.
   */
  public void register(String realizerConfiguration,
                       Map realizerMap)
  {
    RealizerConfiguration configuration = createRealizer(realizerConfiguration, realizerMap);
    this.realizers.put(realizerConfiguration, configuration);
  }

  /**
   * Returns null for an unknown name, for a Class not in this list, and for an interface that the
   * configuration's map did not supply.
   */
  public Object lookup(String name, Class key)
  {
    final RealizerConfiguration realizer = (RealizerConfiguration)this.realizers.get(name);
    if(realizer == null) return null;
    if(key == Painter.class) {
      return realizer.painter;
    } else
    if(key == SelectionPainter.class) {
      return realizer.selectionPainter;
    } else
    if(key == HandlePainter.class) {
      return realizer.handlePainter;
    } else
    if(key == HandleHitTest.class) {
      return realizer.handleHitTest;
    } else
    if(key == HitTest.class) {
      return realizer.hitTest;
    } else
    if(key == IntersectionTest.class) {
      return realizer.intersectionTest;
    } else
    if(key == BoundsListener.class) {
      return realizer.boundsListener;
    } else
    if(key == InsetsProvider.class) {
      return realizer.insetsProvider;
    } else
    if(key == LabelLayout.class) {
      return realizer.labelLayout;
    } else
    if(key == UserDataHandler.class) {
      return realizer.userDataHandler;
    } else
    if(key == LayerHandler.class) {
      return realizer.layerHandler;
    } else
    if(key == DataProvider.class) {
      return realizer.dataProvider;
    } else
    if(key == MouseInputProvider.class) {
      return realizer.mouseInputProvider;
    } else
    if(key == Initializer.class) {
      return realizer.initializer;
    } else
    if(key == SizeConstraints.class) {
      return realizer.sizeConstraints;
    } else
    if(key == TooltipProvider.class) {
      return realizer.tooltipProvider;
    } else
    if(key == BoundsCalculator.class) {
      return realizer.boundsCalculator;
    }
    return null;
  }

  RealizerConfiguration getDefaultRealizer()
  {
    return defaultRealizer;
  }

  /**
   * Unlike lookup, an unknown name throws IllegalArgumentException instead of returning null.
   */
  RealizerConfiguration getRealizer(String realizerConfiguration)
  {
    RealizerConfiguration gnr = (RealizerConfiguration)realizers.get(realizerConfiguration);
    if(gnr==null)
      throw new IllegalArgumentException("Given configuration for" +
                                         " GenericNodeRealizer does not " +
                                         "exist: \""+realizerConfiguration+
                                         "\"");
    return gnr;
  }

  public void setRealizer(ConfigurableNodeRealizer node, String realizerConfiguration) {
    RealizerConfiguration realizer = getRealizer(realizerConfiguration);
    // Reference comparison: assigning the configuration the node already has skips refresh, so its
    // initializer does not run again.
    if(node.configuration != realizer) {
      node.configuration = realizer;
      refresh(node);
    }
  }

  public Set getRealizerNames() {
    return realizerNames;
  }

  public void unregister(String realizerConfiguration) {
    realizers.remove(realizerConfiguration);
  }

  /**
   * The initializer runs against the new configuration before the node is invalidated and
   * repainted; without an Initializer only that step is skipped.
   */
  static void refresh(ConfigurableNodeRealizer node) {
    Initializer bmr = node.configuration.initializer;
    if(bmr!=null)
      bmr.initialize(node);
    node.invalidate();
    node.repaint();
  }

  /**
   * The configuration built here is not put into the registry, so it cannot be reached by name.
   */
  static void setRealizerFromMap(ConfigurableNodeRealizer node, String realizerType, Map c) {
    node.configuration = createRealizer(realizerType, c);
    refresh(node);
  }

  /**
   * Each field is read with its interface class as the key. A missing key leaves that field null,
   * and a value that does not implement the interface fails the cast.
   */
  private static RealizerConfiguration createRealizer(String realizerType, Map c)
  {
    RealizerConfiguration result = new RealizerConfiguration(realizerType);
    // For painter, hitTest and intersectionTest, the value under the second class key is used only
    // when the interface key is absent; an explicit null under the interface key still wins.
    result.painter = (Painter)c.getOrDefault(Painter.class, c.get(r.F._M.class));
    result.selectionPainter = (SelectionPainter)c.get(SelectionPainter.class);
    result.handlePainter = (HandlePainter)c.get(HandlePainter.class);
    result.handleHitTest = (HandleHitTest)c.get(HandleHitTest.class);
    result.hitTest = (HitTest)c.getOrDefault(HitTest.class, c.get(r.F.r6.class));
    result.intersectionTest = (IntersectionTest)c.getOrDefault(IntersectionTest.class, c.get(r.F.BX.class));
    result.boundsListener = (BoundsListener)c.get(BoundsListener.class);
    result.insetsProvider = (InsetsProvider)c.get(InsetsProvider.class);
    result.labelLayout = (LabelLayout)c.get(LabelLayout.class);
    result.userDataHandler = (UserDataHandler)c.get(UserDataHandler.class);
    result.layerHandler = (LayerHandler)c.get(LayerHandler.class);
    result.dataProvider = (DataProvider)c.get(DataProvider.class);
    result.mouseInputProvider = (MouseInputProvider)c.get(MouseInputProvider.class);
    result.initializer = (Initializer)c.get(Initializer.class);
    result.sizeConstraints = (SizeConstraints)c.get(SizeConstraints.class);
    result.tooltipProvider = (TooltipProvider)c.get(TooltipProvider.class);
    result.boundsCalculator = (BoundsCalculator)c.get(BoundsCalculator.class);
    return result;
  }

  NodeRealizerRegistry(RegistryToken token)
  {
    this();
  }

}

// Stand-in for the host's position trackers: where a balloon points, recomputed on request.
package com.intellij.util.ui;

import com.intellij.openapi.Disposable;
import com.intellij.ui.awt.RelativePoint;
import java.awt.Component;

public abstract class PositionTracker<T> implements Disposable {
  private final Component component;

  public PositionTracker(Component component) { this.component = component; }

  public final Component getComponent() { return component; }

  public abstract RelativePoint recalculateLocation(T object);

  @Override
  public void dispose() {}

  public interface Client<T> extends Disposable {}

  /** Points at a fixed point. */
  public static final class Static<T> extends PositionTracker<T> {
    private final RelativePoint point;

    public Static(RelativePoint point) {
      super(point == null ? null : point.getComponent());
      this.point = point;
    }

    @Override
    public RelativePoint recalculateLocation(T object) { return point; }
  }
}

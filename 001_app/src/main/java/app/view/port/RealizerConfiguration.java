package app.view.port;

import app.view.port.model.DataProvider;

/**
 * The parts of a named node-realizer configuration; a part not given stays null.
 */
final class RealizerConfiguration
{
    final String name;
    Painter painter;
    SelectionPainter selectionPainter;
    HandlePainter handlePainter;
    HandleHitTest handleHitTest;
    HitTest hitTest;
    IntersectionTest intersectionTest;
    BoundsListener boundsListener;
    InsetsProvider insetsProvider;
    LabelLayout labelLayout;
    UserDataHandler userDataHandler;
    LayerHandler layerHandler;
    DataProvider dataProvider;
    MouseInputProvider mouseInputProvider;
    Initializer initializer;
    SizeConstraints sizeConstraints;
    TooltipProvider tooltipProvider;
    BoundsCalculator boundsCalculator;

    RealizerConfiguration(String name)
    {
        this.name = name;
    }
}

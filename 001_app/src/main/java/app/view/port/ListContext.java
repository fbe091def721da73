package app.view.port;

import java.util.ArrayList;

/**
 * A walk from a list of start nodes, one after another.
 */
abstract class ListContext extends WalkContext
{
    ListContext(Source source)
    {
        super(source);
    }

    boolean walk(ArrayList startNodes)
    {
        steps.add(new IndexedStep(this, startNodes));
        return run();
    }
}

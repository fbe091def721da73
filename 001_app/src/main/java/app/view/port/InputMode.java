package app.view.port;

import javax.swing.event.MouseInputAdapter;

/**
 * A mode that handles a view's mouse input. A mode can hand the input over to a child mode until
 * the child gives it back; the view sends the input to the innermost child.
 */
public class InputMode extends MouseInputAdapter
{
    private String modeName;
    private boolean active;
    private ViewComponent view;
    private InputMode parent, child;

    public void setModeName(String name)
    {
        modeName = name;
    }

    public String getModeName()
    {
        return modeName;
    }

    public void activate(boolean active)
    {
        this.active = active;
    }

    public void setActive(boolean active)
    {
        activate(active);
    }

    public boolean isActive()
    {
        return active;
    }

    /**
     * The view this mode or its parent works on.
     */
    public ViewComponent getView()
    {
        return view == null && parent != null ? parent.getView() : view;
    }

    void setView(ViewComponent view)
    {
        this.view = view;
    }

    public GraphEditor getGraph()
    {
        return getView().getGraph();
    }

    public InputMode getParent()
    {
        return parent;
    }

    void setParent(InputMode parent)
    {
        this.parent = parent;
    }

    public InputMode getChild()
    {
        return child;
    }

    /**
     * Hands the input over to child and activates it; null takes the input back.
     */
    public void setChild(InputMode child)
    {
        this.child = child;
        if (child != null) {
            child.parent = this;
            child.activate(true);
        }
    }

    InputMode current()
    {
        return child == null ? this : child.current();
    }
}

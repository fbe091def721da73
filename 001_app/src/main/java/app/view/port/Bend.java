package app.view.port;

/**
 * A bend of an edge, which keeps its own selection state.
 */
public class Bend
{
    private boolean selected;

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}

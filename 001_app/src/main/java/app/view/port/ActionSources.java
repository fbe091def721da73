package app.view.port;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Finds the context of an action event.
 */
final class ActionSources
{
    private ActionSources()
    {
    }

    /**
     * The event's source, or its nearest enclosing component, that is an ActionContext; otherwise
     * fallback.
     */
    static ActionContext resolve(ActionEvent event, ActionContext fallback)
    {
        for (Object o = event == null ? null : event.getSource(); o != null; o = ((Component) o).getParent()) {
            if (o instanceof ActionContext) {
                return (ActionContext) o;
            }
            if (!(o instanceof Component)) {
                break;
            }
        }
        return fallback;
    }
}

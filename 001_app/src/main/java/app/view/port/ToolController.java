package app.view.port;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.function.Consumer;

import javax.swing.Action;

/**
 * Runs the handler registered for an event code with the context of the action that raised it.
 */
class ToolController
{
    private final HashMap handlers = new HashMap();
    private final ActionContext context;

    /**
     * context serves events that come from outside any ActionContext.
     */
    ToolController(ActionContext context)
    {
        this.context = context;
    }

    Action createAction(String command)
    {
        return new ToolAction(this, command);
    }

    void setHandler(byte code, Consumer handler)
    {
        handlers.put(code, handler);
    }

    void handle(byte code, ActionContext context)
    {
        Consumer handler = (Consumer) handlers.get(code);
        if (handler != null) {
            handler.accept(context);
        }
    }

    ActionContext getContext(ActionEvent event)
    {
        return ActionSources.resolve(event, context);
    }
}

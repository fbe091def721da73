package app.cluster;

/**
 * Gives an empty component a fixed answer (false unless told) and asks the rule about the others.
 */
class Check implements Rule
{
    private final Rule rule;
    private final boolean whenEmpty;

    Check(Rule rule)
    {
        this(rule, false);
    }

    Check(Rule rule, boolean whenEmpty)
    {
        this.rule = rule;
        this.whenEmpty = whenEmpty;
    }

    public boolean accepts(Component component)
    {
        return component.isEmpty() ? whenEmpty : rule.accepts(component);
    }
}

package app.cluster;

/**
 * Accepts what the rule refuses.
 */
class Not implements Rule
{
    private final Rule rule;

    Not(Rule rule)
    {
        this.rule = rule;
    }

    public boolean accepts(Component component)
    {
        return !rule.accepts(component);
    }
}

package app.cluster;

/**
 * Head of a rule chain: refuses a missing component.
 */
class Validator implements Rule
{
    private final Rule rule;

    Validator(Rule rule)
    {
        this.rule = rule;
    }

    public boolean accepts(Component component)
    {
        return component != null && rule.accepts(component);
    }
}

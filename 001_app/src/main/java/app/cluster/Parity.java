package app.cluster;

/**
 * Accepts when the rule's answer, as a bit (1 for accepted), equals the expected bit.
 */
class Parity implements Rule
{
    private final Rule rule;
    private final byte expected;

    Parity(Rule rule, byte expected)
    {
        this.rule = rule;
        this.expected = expected;
    }

    public boolean accepts(Component component)
    {
        return (rule.accepts(component) ? 1 : 0) == expected;
    }
}

package app.cluster;

/**
 * Accepts when the rule accepts some connected part of the component.
 */
class Any extends Scan
{
    Any(Rule rule)
    {
        super(rule);
    }
}

package app.cluster;

/**
 * Accepts what the rule refuses.
 */
class Negate extends Not
{
    Negate(Rule rule)
    {
        super(rule);
    }
}

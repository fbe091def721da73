package app.cluster;

/**
 * Token for the constructors of the applicability rules; callers pass null.
 */
final class RulesAccess
{
    private RulesAccess()
    {
    }
}

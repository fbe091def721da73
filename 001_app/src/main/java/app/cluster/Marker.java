package app.cluster;

/**
 * Accepts a component whose graph marks nodes that must stay together (a REQUIRED map).
 */
class Marker implements Rule
{
    Marker(RulesAccess access)
    {
    }

    public boolean accepts(Component component)
    {
        return ValidationRules.checkNode(component);
    }
}

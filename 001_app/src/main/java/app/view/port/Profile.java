package app.view.port;

/**
 * The factories of a named view profile, one per factory class; ProfileRegistry fills them.
 */
final class Profile
{
    final String name;
    Gu guFactory;
    Go goFactory;
    M mFactory;
    aU aUFactory;
    we weFactory;
    Bf pathCalculator;
    jS jSFactory;
    rj rjFactory;
    E eFactory;
    rN rNFactory;
    _l bendHandler;
    jZ jZFactory;
    o0 o0Factory;
    aD aDFactory;
    BO bOFactory;
    KC kCFactory;

    Profile(String name)
    {
        this.name = name;
    }
}

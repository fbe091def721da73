package app.view.port;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named profiles.
 *
 * <p>Each profile holds the factory instances registered for it, keyed by
 * their factory class. Every profile needs a path calculator and a bend
 * handler.</p>
 */
public final class ProfileRegistry {
    private static final ProfileRegistry instance = new ProfileRegistry();

    /**
     * Profiles registered, by name.
     */
    Map profiles;

    /**
     * Read-only view of the names of the profiles registered.
     */
    Set profileNames;

    /**
     * Default profile.
     */
    private final Profile defaultProfile;
        
    /**
     * Create the registry with its default profile.
     */
    private ProfileRegistry() {
        // The default profile gets the same two required entries that register checks for. It is
        // never put into profiles, so lookup and attach cannot reach it by name.
        this.defaultProfile = new Profile("DEFAULT");
        this.defaultProfile.bendHandler = new DefaultBendHandler();
        this.defaultProfile.pathCalculator = new DefaultPathCalculator();
        this.profiles = new HashMap();
        // This is a live read-only view of the key set, so later register and unregister calls
        // show up in it and callers cannot change the names through it.
        this.profileNames = Collections.unmodifiableSet(this.profiles.keySet());
    }
        
    /** 
     * Register a profile.
     * @param profileName   Key by which this set of factories is to be known.
     * @param factories     Map containing all factories.
     * @throws              IllegalArgumentException At least one Path Calculator
     *                      and one Bend Handler must be defined.
     * @see                 #unregister(String profileName)
     * @see                 #lookup(String profileName, Class factoryClass)
     */
    public void register(String profileName, Map factories) {
        // Each field is read from the map by its class key. A missing key leaves the field null,
        // so lookup returns null for it, and entries under any other key are ignored.
        Profile newProfile = new Profile(profileName);
        
        // A value that does not match its key class throws ClassCastException here, before
        // anything is stored.
        newProfile.guFactory = (Gu)factories.get(Gu.class);
        newProfile.goFactory = (Go)factories.get(Go.class);
        
        newProfile.mFactory = (M)factories.get(M.class);
        newProfile.aUFactory = (aU)factories.get(aU.class);
        newProfile.weFactory = (we)factories.get(we.class);
        
        newProfile.pathCalculator = (Bf)factories.get(Bf.class);
        newProfile.jSFactory = (jS)factories.get(jS.class);
        newProfile.rjFactory = (rj)factories.get(rj.class);
        newProfile.eFactory = (E)factories.get(E.class);
        newProfile.rNFactory = (rN)factories.get(rN.class);
        newProfile.bendHandler = (_l)factories.get(_l.class);
        newProfile.jZFactory = (jZ)factories.get(jZ.class);
        newProfile.o0Factory = (o0)factories.get(o0.class);
        
        newProfile.aDFactory = (aD)factories.get(aD.class);
        
        newProfile.bOFactory = (BO)factories.get(BO.class);
        newProfile.kCFactory = (KC)factories.get(KC.class);

        // Both checks run after every field is read and before the put, so a rejected map leaves
        // any profile already under this name untouched.
        if (newProfile.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (newProfile.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        
        // An existing name is replaced. Components already given the old profile are not updated
        // by this method.
        this.profiles.put(profileName, newProfile);
    }
    
    /**
     * Unregister a profile.
     * @param profileName   The key used for registration of the profile.
     * @see                 #register(String profileName, Map factories)
     */
    public void unregister(String profileName) {
        // Removing a name that is not registered does nothing.
        this.profiles.remove(profileName);
    }
    
    /**
     * Get a factory of a registered profile.
     * @param profileName           The key used for registration of the profile.
     * @param factoryClass          The type to look up.
     * @return                      The factory for the given class, or
     *                              <code>null</code> if none is available.
     * @see                         #register(String profileName, Map factories)
     */
    public Object lookup(String profileName, Class factoryClass) {
        Profile profile;
        
        // An unknown name, or a class not listed below, yields null. Classes are compared by
        // identity, so a subclass of a key class does not match.
        if ((profile = (Profile)this.profiles.get(profileName)) != null) {
            if (factoryClass == Gu.class) {
                return profile.guFactory;
            }
            if (factoryClass == Go.class) {
                return profile.goFactory;
            }
            if (factoryClass == M.class) {
                return profile.mFactory;
            }
            if (factoryClass == aU.class) {
                return profile.aUFactory;
            }
            if (factoryClass == we.class) {
                return profile.weFactory;
            }
            
            if (factoryClass == Bf.class) {
                return profile.pathCalculator;
            }
            if (factoryClass == jS.class) {
                return profile.jSFactory;
            }
            if (factoryClass == rj.class) {
                return profile.rjFactory;
            }
            if (factoryClass == E.class) {
                return profile.eFactory;
            }
            if (factoryClass == rN.class) {
                return profile.rNFactory;
            }
            if (factoryClass == _l.class) {
                return profile.bendHandler;
            }
            if (factoryClass == jZ.class) {
                return profile.jZFactory;
            }
            if (factoryClass == o0.class) {
                return profile.o0Factory;
            }
            
            if (factoryClass == aD.class) {
                return profile.aDFactory;
            }
            
            if (factoryClass == BO.class) {
                return profile.bOFactory;
            }
            if (factoryClass == KC.class) {
                return profile.kCFactory;
            }
        }
        
        return null;
    }
    
    /**
     * Get the registry.
     * @return                          The one registry of profiles.
     */
    public static ProfileRegistry getInstance() {
        return instance;
    }

    /**
     * Get the default profile.
     * @return                          The default profile.
     */
    Profile getDefaultProfile() {
        return this.defaultProfile;
    }

    /**
     * Attach a profile to the component.
     * @param component                 The component whose profile to change.
     * @param profileName               The profile to assign to this component.
     * @throws IllegalArgumentException If no profile is registered under the
     *                                  given name.
     * @see                             #register(String profileName, Map factories)
     * @see                             #unregister(String profileName)
     */
    public void attach(ViewComponent component, String profileName) {
        Profile profile;
        
        // A null or unknown name throws, and so does the default profile's name, since it is never
        // stored in profiles.
        if ((profile = (Profile)this.profiles.get(profileName)) == null) {
            throw new IllegalArgumentException();
        }
        // Attaching the profile a component already has is a no-op, with no aD attach and no
        // refresh.
        if (ViewComponent.profileOf(component) != profile) {
            ViewComponent.assignProfile(component, profile);
            // The aD factory, when present, is attached before refresh so that the refresh sees
            // it.
            if (ViewComponent.profileOf(component).aDFactory != null) {
                ViewComponent.profileOf(component).aDFactory.attachTo(component);
            }
            component.refresh();
        }
    }

    /**
     * Get the names of the profiles registered.
     * @return                          The profile names as a read-only set
     */
    public Set getProfileNames() {
        return this.profileNames;
    }

    /**
     * Create the minimal set of factories.
     * @return                          A bend handler and a path calculator,
     *                                  keyed by their factory class.
     */
    public Map createFactories() {
        // The map holds new instances on each call and passes both checks in register as it is.
        // Callers may add more entries before registering it.
        Map factories = new HashMap();
        
        factories.put(_l.class, new DefaultBendHandler());
        factories.put(Bf.class, new DefaultPathCalculator());
        
        return factories;
    }
}

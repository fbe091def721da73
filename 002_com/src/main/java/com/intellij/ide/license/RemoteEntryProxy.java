/*
 * Wraps a license manager and one remote target as a session that answers questions about
 * connection entries it collects when constructed. The constructor walks a collection read from
 * the manager and stores each connection in an entity map on this object, under a key the
 * connection itself computes. Later calls look a target up in that map and query or update the
 * entry found, with branches steered by LicenseManager.flowState or altFlowState and by the sign
 * of the long argument. removeEntries checks and prunes child sessions, and scheduleRefresh runs
 * refreshImpl on the application executor. Every failure leaves through rethrow without being
 * wrapped.
 */
package com.intellij.ide.license;

import com.intellij.account.licensing.AgreementInfo;
import com.intellij.ide.remote.AgreementService;
import com.intellij.ide.license.ClientSession;
import com.intellij.ide.license.EntityDescription;
import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.consent2.ClientRole;
import com.intellij.ide.consent2.RemoteSession;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through ReflectionHelper by numeric keys derived from the long arguments.
final class RemoteEntryProxy extends EntityBase implements RemoteSession {
    /**
     * Target given to the constructor and stored without checks; a null target is accepted here
     * despite the annotation on the parameter.
     */
    private final RemoteTarget owner;
    /**
     * The constructor calls formatError(0) before any field is set when the descriptor is null, so
     * a constructed instance never holds a null here.
     */
    private final @NotNull ClientRole descriptor;
    /**
     * Stored as passed, with no null check.
     */
    private final EntityDescription location;
    /**
     * Created empty for each instance and filled only by the constructor loop. Its key type is
     * RemoteTarget, so lookups by target read entries back from it.
     */
    private final Map<RemoteTarget, ConnectionFactory> ownedEntities = new HashMap<>();
    /**
     * Package-visible so code in the same package can reach the manager directly. The constructor
     * sets it before the super call, so it is already set while the superclass constructor runs.
     */
    final LicenseManager manager;
    /**
     * Filled once by the static initializer and read by decodeString. Each slot holds a
     * still-encoded string.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache with the same eight slots as encodedStrings. A slot stays null until decodeString
     * first decodes the matching entry.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table used by decodeString.
    static {
        // Room for at most eight unpacked strings; count is the next free slot and rises by one
        // per chunk.
        String[] strings = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk. Each later chunk length is read from the packed data just
        // after the previous chunk.
        char chunkLength = '>';
        // Starts at -1 because the loop increments position before reading, which also skips each
        // length character read at the end of the previous pass.
        int position = -1;
        // Base value XORed with the per-position mask, so the same mask cycle yields different
        // keys in the two blocks.
        int seed = 50;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats with period seven over the chunk index, independent of the
                // chunk's position in the packed string.
                switch (index % 7) {
                    case 0:
                        mask = 112;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 83;
                        break;
                    case 5:
                        mask = 89;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                // XOR with (seed ^ mask) inverts itself, so the same step packs and unpacks a
                // character.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interning means equal strings from the table share one instance.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk just unpacked. If data remains, the character there gives the
            // next chunk's length, and the increment at the top of the loop then steps over it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The second block is the last one, so the loop ends once its data is used up.
            if (lastBlock) {
                break;
            }
            // Switches to the second packed block, which has its own first chunk length and seed.
            // It is read into the same strings array, continuing at count.
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u001a';
            position = -1;
            seed = 45;
            lastBlock = true;
        }
        encodedStrings = strings;
        // Decoding is deferred to decodeString, so this cache starts with every slot null.
        decodedStrings = new String[8];
    }

    /**
     * Checks the descriptor, then builds the entity map from the manager. It iterates a collection
     * read from the manager and, for each connection, asks it for a key derived from l and stores
     * the connection under that key. Every reflected lookup uses the same l, so l must be the
     * value these lookups expect. Any failure, checked or not, propagates unchanged through
     * rethrow.
     */
    RemoteEntryProxy(LicenseManager manager, @NotNull RemoteTarget target, ClientRole descriptor,
            @NlsContexts.DetailedDescription EntityDescription location, long l, String name) {
        // The key is XORed from l and passed to each connection's key method. Changing either
        // value changes the key every entry is stored under.
        long key = l ^ 0x78593065f302L;
        int flow = LicenseManager.flowState();
        // Rejects a null descriptor first, so no field is assigned and no reflection runs for a
        // bad argument.
        if (descriptor == null) {
            formatError(0);
        }
        this.manager = manager;
        super(manager, name);
        try {
            this.owner = target;
            this.descriptor = descriptor;
            this.location = location;
            // Reads the field from manager, not from this, so the source collection belongs to the
            // manager.
            Object entries = ReflectionHelper.field(-2934652527646396184L, l).get(manager);
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-2915613850883640486L, l);
            Iterator iterator;
            try {
                // Unwrapping InvocationTargetException passes on the exception the invoked method
                // threw rather than the reflection wrapper. The same pattern follows every
                // reflective call in this class.
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The loop only repeats while flow is nonzero. When flow is zero, at most the first
            // connection is stored before the constructor finishes.
            do {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-2915250623585558609L, l);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Returning here ends the constructor normally once the iterator has nothing more
                // to give.
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(-2915766008236335939L, l);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ConnectionFactory connection = (ConnectionFactory) next;
                // The entity map is read from this object on each pass, so each put lands in this
                // instance's map, not the manager's collection.
                Object entities = ReflectionHelper.field(-2950807925699625300L, l).get(this);
                Object[] keyArgs = ReflectionHelper.args(key);
                Method keyMethod = ReflectionHelper.method(-2933091723789520451L, l);
                Object entryKey;
                try {
                    entryKey = keyMethod.invoke(connection, keyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Argument order is (key, connection): the connection's own key maps to the
                // connection itself.
                Object[] putArgs = ReflectionHelper.args(entryKey, connection);
                Method putMethod = ReflectionHelper.method(-2915575235361595119L, l);
                try {
                    putMethod.invoke(entities, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (flow != 0);
        } catch (Throwable thrown) {
            // Catching Throwable covers failures from reflection itself as well as unwrapped
            // target exceptions. rethrow passes them on without wrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a target held in a field of this object, falling back to a reflected method on this
     * only when flow is nonzero and the field is null. The fallback receives the split key as
     * (int, char, short), the form getOrCreateDescriptor and removeEntries join back into a long.
     */
    @Override
    public RemoteTarget lookupCached(long l) {
        try {
            // The key is split into three pieces: high takes the bits from 32 up, mid bits 16 to
            // 31, low bits 0 to 15. For example 0x123456789ABC gives high 0x1234, mid 0x5678 and
            // low 0x9ABC.
            long key = l ^ 0x479ba9099939L;
            int high = (int) (key >>> 32);
            int mid = (int) (key << 32 >>> 48);
            int low = (int) (key << 48 >>> 48);
            int flow = LicenseManager.flowState();
            RemoteTarget cached = (RemoteTarget) ReflectionHelper.field(-2226395042736307811L, l).get(this);
            // When flow is zero the field value is returned as is, even if it is null, and no
            // fallback runs.
            if (flow == 0) {
                return cached;
            }
            if (cached != null) {
                return cached;
            }
            // The char and short casts keep exactly 16 bits of each piece, matching the masks used
            // when the pieces are joined again.
            Object[] fallbackArgs = ReflectionHelper.args(high, (char) mid, (short) low);
            Method fallbackMethod = ReflectionHelper.method(-2226300548426642686L, l);
            try {
                return (RemoteTarget) fallbackMethod.invoke(this, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds the long key from its three pieces and returns a ClientRole read from a field of
     * this object. A null role triggers a static report call with code 1, and whatever that call
     * leaves behind is then returned.
     */
    @Override
    @NotNull
    public ClientRole getOrCreateDescriptor(int i, char c, short s) {
        try {
            // Joins the pieces back into the long that lookupCached split. The shift left by 48
            // then unsigned shift right by 48 removes the sign extension of a negative short. For
            // example, i = 0x1234, c = 0x5678 and s = (short) 0x9ABC give 0x123456789ABC again.
            long l = (long) i << 32 | (long) c << 48 >>> 32 | (long) s << 48 >>> 48;
            ClientRole role = (ClientRole) ReflectionHelper.field(-8280491936994528568L, l).get(this);
            if (role == null) {
                // Code 1 is passed to the reported method. The same code selects the
                // IllegalStateException branch in formatError.
                Object[] reportArgs = ReflectionHelper.args(1);
                Method reportMethod = ReflectionHelper.method(-8280813826357085954L, l);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return role;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns null for every argument. It takes the same (int, char, short) split key form as the
     * other split-key methods.
     */
    @Override
    public RemoteTarget getFallbackTarget(int i, char c, short s) {
        return null;
    }

    /**
     * Reads the values of the entity map on this object and passes them to a static method, whose
     * result is returned. The caller gets that method's collection rather than the map's own
     * values view.
     */
    @Override
    public Collection getEntries(long l) {
        try {
            Object entities = ReflectionHelper.field(6842353084521232212L, l).get(this);
            Object[] valuesArgs = ReflectionHelper.noArgs();
            Method valuesMethod = ReflectionHelper.method(6812565137544063833L, l);
            Object values;
            try {
                values = valuesMethod.invoke(entities, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyArgs = ReflectionHelper.args(values);
            Method copyMethod = ReflectionHelper.method(6812762718942402116L, l);
            try {
                return (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds an AgreementService for a target that has an entry in the entity map, or returns null
     * when the target has none. The session comes from the connection. A flag is read from a state
     * object the connection returns, and the service is built with a fixed true as its fourth
     * argument. Each reflected call receives its own key XORed from l.
     */
    @Override
    public AgreementService createEntry(RemoteTarget target, long l) {
        try {
            // Four keys from one l. The first three go to the session, state and flag calls, and
            // the fourth to the AgreementService constructor.
            long key1 = l ^ 0x6bea920792edL;
            long key2 = l ^ 0x603923c4c7afL;
            long key3 = l ^ 0x655a896ec66L;
            long key4 = l ^ 0x5476125d6298L;
            Object entities = ReflectionHelper.field(-5198626265980051846L, l).get(this);
            Object[] lookupArgs = ReflectionHelper.args(target);
            Method getMethod = ReflectionHelper.method(-5230333843851535472L, l);
            Object found;
            try {
                found = getMethod.invoke(entities, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConnectionFactory connection = (ConnectionFactory) found;
            // A missing entry short-circuits to null without any call on the connection.
            if (connection != null) {
                Object[] sessionArgs = ReflectionHelper.args(key1);
                Method sessionMethod = ReflectionHelper.method(-5211831581352410994L, l);
                ClientSession session;
                try {
                    session = (ClientSession) sessionMethod.invoke(connection, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] stateArgs = ReflectionHelper.args(key2);
                Method stateMethod = ReflectionHelper.method(-5214089290056043457L, l);
                Object state;
                try {
                    state = stateMethod.invoke(connection, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] flagArgs = ReflectionHelper.args(key3);
                Method flagMethod = ReflectionHelper.method(-5214232645292114155L, l);
                boolean flag;
                try {
                    // The flag is read from the state object, not from the connection directly.
                    // The state call must therefore run before it.
                    flag = (Boolean) flagMethod.invoke(state, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new AgreementService(target, key4, session, true, flag);
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Tells whether the target's entry reports a true state. For a positive l, a missing entry
     * gives false when flow is nonzero; otherwise the entry's state method is called with a key
     * derived from l and its Boolean result is returned.
     */
    @Override
    public boolean hasChild(long l, RemoteTarget target) {
        try {
            long key = l ^ 0x3ad494fbd520L;
            int flow = LicenseManager.flowState();
            Object entities = ReflectionHelper.field(3807426552771698038L, l).get(this);
            Object[] lookupArgs = ReflectionHelper.args(target);
            Method getMethod = ReflectionHelper.method(3775821499531794588L, l);
            Object found;
            try {
                found = getMethod.invoke(entities, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConnectionFactory connection = (ConnectionFactory) found;
            Object value = connection;
            // A non-positive l skips the state call, and the looked-up value itself is then
            // unboxed as the Boolean result.
            if (l > 0L) {
                if (flow != 0 && value == null) {
                    return false;
                }
                Object[] stateArgs = ReflectionHelper.args(key);
                Method stateMethod = ReflectionHelper.method(3796479917570025081L, l);
                try {
                    value = stateMethod.invoke(value, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Unboxing a null value here would throw NullPointerException, which rethrow passes
            // on.
            return (Boolean) value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Looks up the holder stored for the target and returns its children, with a static empty-list
     * method as fallback. A missing holder gives that list only when l is positive and flow is
     * nonzero. A null result with positive l triggers the report call with code 2.
     */
    @Override
    @NotNull
    public Collection collectChildren(RemoteTarget target, long l) {
        try {
            long key = l ^ 0x7943d48b3c14L;
            int high = (int) (key >>> 32);
            int mid = (int) (key << 32 >>> 48);
            int low = (int) (key << 48 >>> 48);
            int flow = LicenseManager.flowState();
            Object entities = ReflectionHelper.field(6256521615315681139L, l).get(this);
            Object[] lookupArgs = ReflectionHelper.args(target);
            Method getMethod = ReflectionHelper.method(6224953947347057305L, l);
            Object found;
            try {
                found = getMethod.invoke(entities, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SessionItemHolder holder = (SessionItemHolder) found;
            Collection children;
            // For a non-positive l, the flow value itself becomes the first piece passed to the
            // children method instead of the high part of the key.
            int selector = flow;
            // All three conditions must hold for the empty fallback. In any other case the
            // children method is invoked even when the holder is null.
            if (l > 0L && flow != 0 && holder == null) {
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method emptyMethod = ReflectionHelper.method(6243030584456324886L, l);
                try {
                    children = (List) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                if (l > 0L) {
                    selector = high;
                }
                Object[] childArgs = ReflectionHelper.args(selector, (char) mid, (short) low);
                Method childrenMethod = ReflectionHelper.method(6237167214508898738L, l);
                try {
                    children = (Collection) childrenMethod.invoke(holder, childArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The report runs only after children were computed, so a null from either branch is
            // caught here when l is positive.
            if (l > 0L && children == null) {
                Object[] reportArgs = ReflectionHelper.args(2);
                Method reportMethod = ReflectionHelper.method(6256778669031318334L, l);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return children;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Gives a text for the target. With a found entry or a nonzero flow it asks a source object
     * from the connection for a description. When flow is zero and no description came back, it
     * uses a name method on the target itself. Unlike most methods here, the long used for lookups
     * is a constant, not a parameter.
     */
    @Override
    public String describeEntry(RemoteTarget target) {
        try {
            long l = 66930449227055L;
            long key1 = l ^ 0x177fb49dec89L;
            long key2 = l ^ 0xebce06d8c6eL;
            // Only key2 is split into pieces, because the text method takes the (int, char, short)
            // form while the other two calls take a long.
            int high = (int) (key2 >>> 32);
            int mid = (int) (key2 << 32 >>> 48);
            int low = (int) (key2 << 48 >>> 48);
            long key3 = l ^ 0x329ffa017d07L;
            String description = null;
            int flow = LicenseManager.altFlowState();
            Object entities = ReflectionHelper.field(-7134630128425405092L, l).get(this);
            Object[] lookupArgs = ReflectionHelper.args(target);
            Method getMethod = ReflectionHelper.method(-7184252603966967626L, l);
            Object found;
            try {
                found = getMethod.invoke(entities, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConnectionFactory connection = (ConnectionFactory) found;
            // With a nonzero flow the source call runs even when no connection was found, and a
            // null connection then reaches the reflected call.
            if (flow != 0 || connection != null) {
                Object[] sourceArgs = ReflectionHelper.args(key1);
                Method sourceMethod = ReflectionHelper.method(-7168144921754116327L, l);
                Object source;
                try {
                    source = sourceMethod.invoke(connection, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] textArgs = ReflectionHelper.args(high, (char) mid, (short) low);
                Method textMethod = ReflectionHelper.method(-7168351425294659908L, l);
                try {
                    description = (String) textMethod.invoke(source, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // When flow is nonzero the description is returned as is, even if null, so the target
            // name fallback below runs only when flow is zero.
            if (flow != 0) {
                return description;
            }
            if (description != null) {
                return description;
            }
            Object[] nameArgs = ReflectionHelper.args(key3);
            Method nameMethod = ReflectionHelper.method(-7157573224647158258L, l);
            try {
                return (String) nameMethod.invoke(target, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Makes sure an AgreementService exists for the target and returns one. If the target has a
     * connection, l is positive and altFlowState is zero, the session is offered to a registry
     * field as an update. An accepted update is then applied to the connection, notified and
     * committed. In every case except the early return, a final reflected call on this object with
     * the target and a derived key produces the result.
     */
    @Override
    public AgreementService ensureEntry(long l, RemoteTarget target, ClientSession session) {
        try {
            long key1 = l ^ 0x6ccc8a102f27L;
            int high = (int) (key1 >>> 32);
            int mid = (int) (key1 << 32 >>> 48);
            int low = (int) (key1 << 48 >>> 48);
            long key2 = l ^ 0x3389897aaee7L;
            long key3 = l ^ 0x75aaa1527663L;
            long key4 = l ^ 0x516abdfebe8aL;
            long key5 = l ^ 0x47742971154bL;
            long key6 = l ^ 0x2d1c2ae2962L;
            int flow = LicenseManager.altFlowState();
            Object entities = ReflectionHelper.field(-7009634955058710760L, l).get(this);
            Object[] lookupArgs = ReflectionHelper.args(target);
            Method getMethod = ReflectionHelper.method(-7059359682377764110L, l);
            Object found;
            try {
                found = getMethod.invoke(entities, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConnectionFactory connection = (ConnectionFactory) found;
            // Starts as this object, so the final reflected call at the end is made on this
            // instance.
            Object result = this;
            if (connection != null) {
                // A non-positive l with a found connection returns at once: no update is attempted
                // and the final call is skipped.
                if (l <= 0L) {
                    return (AgreementService) result;
                }
                if (flow == 0) {
                    Object registry = ReflectionHelper.field(-7009667439501959560L, l).get(this);
                    // The update call takes the split key pieces interleaved with the connection
                    // and session, plus a trailing null. The argument order must match the
                    // resolved method's parameter order.
                    Object[] updateArgs = ReflectionHelper.args(high, connection, (char) mid, session, (short) low, null);
                    Method updateMethod = ReflectionHelper.method(-7007578412007613018L, l);
                    EntryUpdate update;
                    try {
                        update = (EntryUpdate) updateMethod.invoke(registry, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptedArgs = ReflectionHelper.args(key2);
                    Method acceptedMethod = ReflectionHelper.method(-6998069838845149818L, l);
                    boolean accepted;
                    try {
                        accepted = (Boolean) acceptedMethod.invoke(update, acceptedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // An update that is not accepted leaves the connection untouched and skips the
                    // notify and commit calls, but the final entry call still runs.
                    if (accepted) {
                        // Applied with a fixed true. The connection is changed before the registry
                        // is notified, and the commit comes last.
                        Object[] applyArgs = ReflectionHelper.args(session, key3, true);
                        Method applyMethod = ReflectionHelper.method(-7014199196806908787L, l);
                        try {
                            applyMethod.invoke(connection, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The registry field is read again before each call, so every step uses
                        // whatever object the field holds at that moment.
                        Object notifyTarget = ReflectionHelper.field(-7009667439501959560L, l).get(this);
                        Object[] notifyArgs = ReflectionHelper.args(true, null, key4);
                        Method notifyMethod = ReflectionHelper.method(-6993705927308509643L, l);
                        try {
                            notifyMethod.invoke(notifyTarget, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object commitTarget = ReflectionHelper.field(-7009667439501959560L, l).get(this);
                        Object[] commitArgs = ReflectionHelper.args(key5);
                        Method commitMethod = ReflectionHelper.method(-7006592966823703181L, l);
                        try {
                            commitMethod.invoke(commitTarget, commitArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            }
            // The final call runs whether or not a connection was found. It is how a target with
            // no entry still gets an AgreementService.
            Object[] entryArgs = ReflectionHelper.args(target, key6);
            Method entryMethod = ReflectionHelper.method(-7007701580650465214L, l);
            try {
                result = entryMethod.invoke(result, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (AgreementService) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Prunes child sessions of the target in two passes over the children collection returned by a
     * reflected method on this. The first pass runs a check on each session and ignores checks
     * that throw. The second pass starts from a fresh iterator. Whichever way the pruning block
     * ends, normally or by an exception, the finish call on a tracker field runs once before the
     * method leaves. A return inside the second pass skips it.
     */
    @Override
    public void removeEntries(int i, RemoteTarget target, char c, short s) {
        try {
            // Joins the three pieces into a long exactly as getOrCreateDescriptor does, so the
            // same (i, c, s) values always give the same l and the same derived keys.
            long l = (long) i << 32 | (long) c << 48 >>> 32 | (long) s << 48 >>> 48;
            long key1 = l ^ 0x91e593f82c9L;
            long key2 = l ^ 0x2cd1725d9a2dL;
            long key3 = l ^ 0x23042bc525baL;
            long key4 = l ^ 0x321b13fc3d57L;
            long key5 = l ^ 0x6e7941de4aa2L;
            long key6 = l ^ 0x290d68af5fe9L;
            int flow = LicenseManager.flowState();
            Object[] childArgs = ReflectionHelper.args(target, key1);
            Method childrenMethod = ReflectionHelper.method(-3162326595470779721L, l);
            Collection children;
            try {
                children = (Collection) childrenMethod.invoke(this, childArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The done label lets the nested loops jump straight to the tracker finish call below,
            // skipping the rest of the loop structure.
            done:
            {
                try {
                    Object[] iteratorArgs = ReflectionHelper.noArgs();
                    Method iteratorMethod = ReflectionHelper.method(-3128157587726337451L, l);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object[] hasNextArgs = ReflectionHelper.noArgs();
                        Method hasNextMethod = ReflectionHelper.method(-3126407921316373319L, l);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object current = null;
                        boolean exhausted;
                        // exhausted records whether the current iterator had no element left, so
                        // the code after it can tell "check this element" apart from "start the
                        // second pass".
                        if (hasNext) {
                            Object[] nextArgs = ReflectionHelper.noArgs();
                            Method nextMethod = ReflectionHelper.method(-3125733659384995925L, l);
                            try {
                                current = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            exhausted = false;
                        } else {
                            exhausted = true;
                        }
                        while (true) {
                            boolean more = false;
                            boolean removing;
                            prepare:
                            {
                                // The checked block wraps a single check call. Any Throwable from
                                // that check jumps past the code after it, so one failing session
                                // does not stop the pass.
                                if (!exhausted) {
                                    ClientSession session = (ClientSession) current;
                                    checked:
                                    {
                                        try {
                                            Object[] checkArgs = ReflectionHelper.args(key2);
                                            Method checkMethod = ReflectionHelper.method(-3143312382252570258L, l);
                                            checkMethod.invoke(session, checkArgs);
                                        } catch (Throwable e) {
                                            // a failed check is ignored
                                            break checked;
                                        }
                                        // more is true only for a nonzero flow. With flow zero the
                                        // code below leaves the first pass at once and moves to
                                        // pruning.
                                        more = flow != 0;
                                        if (c < '\0') {
                                            removing = true;
                                            break prepare;
                                        }
                                        if (!more) {
                                            removing = false;
                                            break prepare;
                                        }
                                    }
                                    // Reached after a failed check, or after a passed check when
                                    // flow is nonzero. With flow zero the pass is marked finished;
                                    // otherwise the outer loop fetches the next element.
                                    if (flow == 0) {
                                        exhausted = true;
                                        continue;
                                    }
                                    break;
                                }
                                // A fresh iterator over the same children is fetched, so the
                                // second pass starts again from the first element rather than from
                                // where the first pass stopped.
                                Object[] restartArgs = ReflectionHelper.noArgs();
                                Method restartMethod = ReflectionHelper.method(-3128157587726337451L, l);
                                try {
                                    current = (Iterator) restartMethod.invoke(children, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // For a non-positive s the new iterator replaces the old one, and
                                // the pruning loop starts with removing false, so its first step
                                // asks hasNext.
                                if (s > 0) {
                                    exhausted = false;
                                    continue;
                                }
                                iterator = current;
                                removing = false;
                            }
                            // second pass: removes the first entry whose agreement state is not valid
                            while (true) {
                                if (removing) {
                                    if (more) {
                                        Object[] nextArgs = ReflectionHelper.noArgs();
                                        Method nextMethod = ReflectionHelper.method(-3125733659384995925L, l);
                                        Object next;
                                        try {
                                            next = nextMethod.invoke(iterator, nextArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        ClientSession session = (ClientSession) next;
                                        Object[] prepareArgs = ReflectionHelper.args(key3);
                                        Method prepareMethod = ReflectionHelper.method(-3150798990056611501L, l);
                                        try {
                                            prepareMethod.invoke(session, prepareArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] infoArgs = ReflectionHelper.noArgs();
                                        Method infoMethod = ReflectionHelper.method(-3150978665636736704L, l);
                                        AgreementInfo info;
                                        try {
                                            info = (AgreementInfo) infoMethod.invoke(session, infoArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // With flow zero the method returns here, after reading
                                        // the info but before checking state. That return also
                                        // skips the tracker finish call below.
                                        if (flow == 0) {
                                            return;
                                        }
                                        Object state = info;
                                        // For a non-positive i, the info object itself is unboxed
                                        // as the validity flag, without calling its state method.
                                        if (i > 0) {
                                            // A session without info is skipped rather than
                                            // removed. removing is set to false so the loop asks
                                            // hasNext again before taking another element.
                                            if (state == null) {
                                                removing = false;
                                                continue;
                                            }
                                            Object[] stateArgs = ReflectionHelper.args(key4);
                                            Method stateMethod = ReflectionHelper.method(-3120409082675722845L, l);
                                            try {
                                                state = stateMethod.invoke(info, stateArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        boolean valid = (Boolean) state;
                                        if (!valid) {
                                            // The removal is a reflected call on this with the
                                            // target and the session. The loop then stops, so at
                                            // most one session is removed per call.
                                            Object[] removeArgs = ReflectionHelper.args(key5, target, session);
                                            Method removeMethod = ReflectionHelper.method(-3162261132289467855L, l);
                                            try {
                                                removeMethod.invoke(this, removeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            break;
                                        }
                                        // A valid session is kept. Resetting removing sends
                                        // control back through the hasNext call before the next
                                        // element is taken.
                                        removing = false;
                                        continue;
                                    }
                                    break;
                                }
                                // This is the only place in the second pass where more is
                                // refreshed. It alternates with the fetch above: ask, then take.
                                Object[] hasMoreArgs = ReflectionHelper.noArgs();
                                Method hasMoreMethod = ReflectionHelper.method(-3126407921316373319L, l);
                                try {
                                    more = (Boolean) hasMoreMethod.invoke(iterator, hasMoreArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                removing = true;
                            }
                            break done;
                        }
                    }
                } catch (Throwable failure) {
                    // Runs the same finish call as the normal path before rethrowing, so the
                    // tracker is finished even when pruning fails.
                    Object tracker = ReflectionHelper.field(-3162997109963926310L, l).get(this);
                    Object[] finishArgs = ReflectionHelper.args(key6);
                    Method finishMethod = ReflectionHelper.method(-3142955461315704879L, l);
                    try {
                        finishMethod.invoke(tracker, finishArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    throw failure;
                }
            }
            Object tracker = ReflectionHelper.field(-3162997109963926310L, l).get(this);
            Object[] finishArgs = ReflectionHelper.args(key6);
            Method finishMethod = ReflectionHelper.method(-3142955461315704879L, l);
            try {
                finishMethod.invoke(tracker, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Queues refreshImpl on the shared application executor through a reflected call and returns
     * without waiting. discardChanges is captured by the lambda and becomes refreshImpl's isUndo.
     * l is used only to resolve the executor method. Exceptions thrown later inside refreshImpl
     * stay on the executor thread and never reach this caller.
     */
    @Override
    public void scheduleRefresh(boolean discardChanges, long l) {
        try {
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] taskArgs = ReflectionHelper.args((Runnable) () -> refreshImpl(discardChanges));
            Method executeMethod = ReflectionHelper.method(4625315700348297780L, l);
            try {
                executeMethod.invoke(executor, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Opens a change on a state object from a field, then either restarts and returns, or tries to
     * apply a filtered set of agreements and falls back when that fails. The restart path returns
     * before the end call. Every other path, normal or failing, makes one end call on the same
     * field, with the pieces of key7 and a second field as arguments. The long used for lookups is
     * a constant rather than a parameter.
     */
    private void refreshImpl(boolean isUndo) {
        try {
            long l = 67252154586760L;
            long key1 = l ^ 0x7f9dea45195bL;
            long key2 = l ^ 0x4b3e245ebc7bL;
            long key3 = l ^ 0x35bfdcc9dadfL;
            int high3 = (int) (key3 >>> 32);
            int mid3 = (int) (key3 << 32 >>> 48);
            int low3 = (int) (key3 << 48 >>> 48);
            long key4 = l ^ 0x2508c167f769L;
            long key5 = l ^ 0x12b9f137cdaL;
            long key6 = l ^ 0x754ae279458L;
            long key7 = l ^ 0x25913438419bL;
            int high7 = (int) (key7 >>> 32);
            int mid7 = (int) (key7 << 32 >>> 48);
            int low7 = (int) (key7 << 48 >>> 48);
            // flow is read once, so every branch below sees the same value for the whole refresh.
            int flow = LicenseManager.flowState();
            Object outer = ReflectionHelper.field(-2928504173919709285L, l).get(this);
            Object[] stateArgs = ReflectionHelper.args(key1);
            Method stateMethod = ReflectionHelper.method(-2943915635370570892L, l);
            Object state;
            try {
                state = stateMethod.invoke(outer, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The begin call must come before either path below, since both the restart and the
            // end call follow it.
            Object[] beginArgs = ReflectionHelper.args(key2);
            Method beginMethod = ReflectionHelper.method(-2943837667995402633L, l);
            try {
                beginMethod.invoke(state, beginArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean supplied = isUndo;
            // With a nonzero flow and isUndo set, a restart call replaces the whole apply step.
            // The method then returns without the end call at the bottom.
            if (flow != 0 && supplied) {
                Object restartTarget = ReflectionHelper.field(-2928504173919709285L, l).get(this);
                Object[] restartArgs = ReflectionHelper.args(high3, (char) mid3, (short) low3);
                Method restartMethod = ReflectionHelper.method(-2884847946473010291L, l);
                try {
                    restartMethod.invoke(restartTarget, restartArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            try {
                if (flow != 0) {
                    LicenseManager registry = (LicenseManager) ReflectionHelper.field(-2928504173919709285L, l).get(this);
                    Object source = ReflectionHelper.field(-2928504173919709285L, l).get(this);
                    // The predicate passed in is isHandled, wrapped as a Predicate of
                    // AgreementInfo. A fixed false and a derived key go with it.
                    Object[] collectArgs = ReflectionHelper.args(false,
                            (Predicate<AgreementInfo>) RemoteEntryProxy::isHandled, key4);
                    Method collectMethod = ReflectionHelper.method(-2949248759233366058L, l);
                    Object collected;
                    try {
                        collected = collectMethod.invoke(source, collectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionHelper.args(key5, collected);
                    Method applyMethod = ReflectionHelper.method(-2942758340413578684L, l);
                    Object applied;
                    try {
                        applied = applyMethod.invoke(registry, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = ReflectionHelper.noArgs();
                    Method resultMethod = ReflectionHelper.method(-2884992996566512788L, l);
                    try {
                        // supplied now holds the apply result rather than isUndo. A false result
                        // sends control to the fallback below.
                        supplied = (Boolean) resultMethod.invoke(applied, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // When flow is zero the apply step is skipped and supplied still equals isUndo, so
                // the fallback runs exactly when isUndo is false.
                if (!supplied) {
                    Object fallbackTarget = ReflectionHelper.field(-2928504173919709285L, l).get(this);
                    Object[] fallbackArgs = ReflectionHelper.args(key6);
                    Method fallbackMethod = ReflectionHelper.method(-2943673088189411869L, l);
                    try {
                        fallbackMethod.invoke(fallbackTarget, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable failure) {
                // The failure path makes the same end call as the normal path before rethrowing,
                // so a begun change is still ended when applying fails.
                Object endTarget = ReflectionHelper.field(-2928504173919709285L, l).get(this);
                Object[] endArgs = ReflectionHelper.args(high7, (char) mid7,
                        ReflectionHelper.field(-2928146708475385965L, l).get(this), (short) low7);
                Method endMethod = ReflectionHelper.method(-2936127255857226305L, l);
                try {
                    endMethod.invoke(endTarget, endArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            LicenseManager registry = (LicenseManager) ReflectionHelper.field(-2928504173919709285L, l).get(this);
            Object[] endArgs = ReflectionHelper.args(high7, (char) mid7,
                    ReflectionHelper.field(-2928146708475385965L, l).get(this), (short) low7);
            Method endMethod = ReflectionHelper.method(-2936127255857226305L, l);
            try {
                endMethod.invoke(registry, endArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Filter used by refreshImpl. With a zero flow it accepts only BuildDescriptor instances. With
     * a nonzero flow it accepts every other AgreementInfo unchanged and leaves BuildDescriptor
     * instances to a reflected method on the descriptor. A null info is not a BuildDescriptor, so
     * it gives false with a zero flow and true otherwise.
     */
    private static boolean isHandled(AgreementInfo info) {
        try {
            long l = 50236749944806L;
            long key = l ^ 0x3d2da1ec9a26L;
            int flow = LicenseManager.flowState();
            boolean isBuild = info instanceof BuildDescriptor;
            if (flow == 0) {
                return isBuild;
            }
            // Non-build entries pass the filter without any reflected call.
            if (!isBuild) {
                return true;
            }
            BuildDescriptor descriptor = (BuildDescriptor) info;
            Object[] handledArgs = ReflectionHelper.args(key);
            Method handledMethod = ReflectionHelper.method(-7606008339288453327L, l);
            try {
                return (Boolean) handledMethod.invoke(descriptor, handledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws for a required value that turned out to be null; the message comes from the encoded strings.
    private static void formatError(int error) {
        // Its low 32 bits serve as the key for every decodeString call below, so it fixes which
        // table slots the constant ids resolve to.
        long l = 138578345221162L;
        int flow = LicenseManager.flowState();
        String format;
        // Codes 1 and 2 share one format string; every other code uses the second one.
        switch (error) {
            case 1:
            case 2:
                format = decodeString(-1225373430 + -(char) -23770, -1225373430 - 27265, (int) l);
                break;
            default:
                format = decodeString(-1225373430 + -(char) -23771, 1225373430 + 25703, (int) l);
                break;
        }
        // With a zero flow the array size is the code itself. With a nonzero flow it is two for
        // codes 1 and 2 and three otherwise.
        int size = error;
        if (flow != 0) {
            switch (error) {
                case 1:
                case 2:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (flow != 0) {
            switch (error) {
                case 1:
                case 2:
                    args[0] = decodeString(-1225373430 + -(char) -23772, 1225373430 + 29360, (int) l);
                    break;
                default:
                    args[0] = decodeString(-1225373430 + -(char) -23773, 1225373430 + (char) -18964, (int) l);
                    break;
            }
        }
        // Code 1 uses a different second argument depending on flow, while code 2 always uses the
        // same one.
        switch (error) {
            case 1:
                args[1] = decodeString(-1225373430 + -(char) -23766, 1225373430 + 21029, (int) l);
                if (flow == 0) {
                    args[1] = decodeString(-1225373430 + -(char) -23769, 1225373430 + 21909, (int) l);
                }
                break;
            case 2:
                args[1] = decodeString(-1225373430 + -(char) -23769, 1225373430 + 21909, (int) l);
                break;
            default:
                args[1] = decodeString(-1225373430 + -(char) -23767, -1225373430 - 26295, (int) l);
                if (flow == 0) {
                    args[1] = decodeString(-1225373430 + -(char) -23766, 1225373430 + 21029, (int) l);
                    args[1] = decodeString(-1225373430 + -(char) -23769, 1225373430 + 21909, (int) l);
                }
                break;
        }
        // Only codes other than 1 and 2 fill a third argument, matching the larger array those
        // codes get when flow is nonzero.
        switch (error) {
            case 1:
            case 2:
                break;
            default:
                args[2] = decodeString(-1225373430 + -(char) -23768, -1225373430 - 22945, (int) l);
                break;
        }
        // String.format fills the decoded format with the decoded arguments, so the message text
        // comes entirely from the string table.
        String message = String.format(format, args);
        RuntimeException exception;
        // Codes 1 and 2 become IllegalStateException and every other code becomes
        // IllegalArgumentException. The method throws in every case and never returns normally.
        switch (error) {
            case 1:
            case 2:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Decodes and caches one entry of the string table.
    private static String decodeString(int id, int mixin, int key) {
        // Only the low 16 bits of id ^ key ^ constant are kept. The result must fall within the
        // eight table slots, or the array access throws ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0xfffff9cf) & 0xffff;
        // The first call for a slot decodes and caches it, and later calls return the cached
        // string. mixin and key then no longer matter for that slot.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // The low byte of the first encoded character selects a shift from a 256-entry table.
            // Since every value 0 to 255 has a case, the default handles only 255.
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 228;
                case 1 -> 85;
                case 2 -> 242;
                case 3 -> 213;
                case 4 -> 35;
                case 5 -> 247;
                case 6 -> 57;
                case 7 -> 165;
                case 8 -> 151;
                case 9 -> 131;
                case 10 -> 192;
                case 11 -> 193;
                case 12 -> 72;
                case 13 -> 134;
                case 14 -> 191;
                case 15 -> 203;
                case 16 -> 108;
                case 17 -> 152;
                case 18 -> 90;
                case 19 -> 9;
                case 20 -> 243;
                case 21 -> 0;
                case 22 -> 103;
                case 23 -> 148;
                case 24 -> 115;
                case 25 -> 160;
                case 26 -> 159;
                case 27 -> 69;
                case 28 -> 59;
                case 29 -> 15;
                case 30 -> 176;
                case 31 -> 120;
                case 32 -> 109;
                case 33 -> 146;
                case 34 -> 28;
                case 35 -> 209;
                case 36 -> 94;
                case 37 -> 119;
                case 38 -> 102;
                case 39 -> 67;
                case 40 -> 74;
                case 41 -> 233;
                case 42 -> 239;
                case 43 -> 150;
                case 44 -> 169;
                case 45 -> 166;
                case 46 -> 63;
                case 47 -> 135;
                case 48 -> 53;
                case 49 -> 89;
                case 50 -> 64;
                case 51 -> 153;
                case 52 -> 212;
                case 53 -> 144;
                case 54 -> 190;
                case 55 -> 121;
                case 56 -> 80;
                case 57 -> 92;
                case 58 -> 201;
                case 59 -> 230;
                case 60 -> 101;
                case 61 -> 38;
                case 62 -> 234;
                case 63 -> 22;
                case 64 -> 200;
                case 65 -> 61;
                case 66 -> 225;
                case 67 -> 136;
                case 68 -> 114;
                case 69 -> 97;
                case 70 -> 71;
                case 71 -> 31;
                case 72 -> 180;
                case 73 -> 182;
                case 74 -> 17;
                case 75 -> 231;
                case 76 -> 118;
                case 77 -> 87;
                case 78 -> 40;
                case 79 -> 186;
                case 80 -> 238;
                case 81 -> 198;
                case 82 -> 211;
                case 83 -> 181;
                case 84 -> 196;
                case 85 -> 216;
                case 86 -> 1;
                case 87 -> 81;
                case 88 -> 173;
                case 89 -> 232;
                case 90 -> 142;
                case 91 -> 99;
                case 92 -> 39;
                case 93 -> 32;
                case 94 -> 237;
                case 95 -> 29;
                case 96 -> 207;
                case 97 -> 83;
                case 98 -> 252;
                case 99 -> 86;
                case 100 -> 215;
                case 101 -> 139;
                case 102 -> 141;
                case 103 -> 164;
                case 104 -> 129;
                case 105 -> 96;
                case 106 -> 161;
                case 107 -> 236;
                case 108 -> 56;
                case 109 -> 104;
                case 110 -> 37;
                case 111 -> 175;
                case 112 -> 54;
                case 113 -> 112;
                case 114 -> 60;
                case 115 -> 202;
                case 116 -> 143;
                case 117 -> 147;
                case 118 -> 217;
                case 119 -> 251;
                case 120 -> 10;
                case 121 -> 205;
                case 122 -> 187;
                case 123 -> 241;
                case 124 -> 140;
                case 125 -> 58;
                case 126 -> 179;
                case 127 -> 21;
                case 128 -> 82;
                case 129 -> 255;
                case 130 -> 137;
                case 131 -> 172;
                case 132 -> 156;
                case 133 -> 49;
                case 134 -> 18;
                case 135 -> 100;
                case 136 -> 27;
                case 137 -> 222;
                case 138 -> 48;
                case 139 -> 199;
                case 140 -> 70;
                case 141 -> 106;
                case 142 -> 20;
                case 143 -> 8;
                case 144 -> 44;
                case 145 -> 245;
                case 146 -> 206;
                case 147 -> 65;
                case 148 -> 50;
                case 149 -> 162;
                case 150 -> 5;
                case 151 -> 195;
                case 152 -> 34;
                case 153 -> 168;
                case 154 -> 132;
                case 155 -> 127;
                case 156 -> 170;
                case 157 -> 189;
                case 158 -> 12;
                case 159 -> 219;
                case 160 -> 24;
                case 161 -> 113;
                case 162 -> 155;
                case 163 -> 13;
                case 164 -> 174;
                case 165 -> 124;
                case 166 -> 116;
                case 167 -> 171;
                case 168 -> 214;
                case 169 -> 110;
                case 170 -> 68;
                case 171 -> 7;
                case 172 -> 240;
                case 173 -> 76;
                case 174 -> 157;
                case 175 -> 221;
                case 176 -> 3;
                case 177 -> 218;
                case 178 -> 55;
                case 179 -> 128;
                case 180 -> 246;
                case 181 -> 91;
                case 182 -> 36;
                case 183 -> 158;
                case 184 -> 19;
                case 185 -> 227;
                case 186 -> 41;
                case 187 -> 2;
                case 188 -> 249;
                case 189 -> 30;
                case 190 -> 77;
                case 191 -> 253;
                case 192 -> 125;
                case 193 -> 123;
                case 194 -> 6;
                case 195 -> 66;
                case 196 -> 220;
                case 197 -> 223;
                case 198 -> 208;
                case 199 -> 73;
                case 200 -> 188;
                case 201 -> 78;
                case 202 -> 177;
                case 203 -> 126;
                case 204 -> 244;
                case 205 -> 163;
                case 206 -> 122;
                case 207 -> 229;
                case 208 -> 75;
                case 209 -> 197;
                case 210 -> 95;
                case 211 -> 178;
                case 212 -> 248;
                case 213 -> 47;
                case 214 -> 130;
                case 215 -> 185;
                case 216 -> 149;
                case 217 -> 11;
                case 218 -> 43;
                case 219 -> 250;
                case 220 -> 226;
                case 221 -> 111;
                case 222 -> 51;
                case 223 -> 184;
                case 224 -> 105;
                case 225 -> 4;
                case 226 -> 133;
                case 227 -> 26;
                case 228 -> 23;
                case 229 -> 33;
                case 230 -> 154;
                case 231 -> 183;
                case 232 -> 254;
                case 233 -> 84;
                case 234 -> 210;
                case 235 -> 167;
                case 236 -> 88;
                case 237 -> 14;
                case 238 -> 98;
                case 239 -> 42;
                case 240 -> 46;
                case 241 -> 204;
                case 242 -> 16;
                case 243 -> 25;
                case 244 -> 235;
                case 245 -> 79;
                case 246 -> 224;
                case 247 -> 45;
                case 248 -> 138;
                case 249 -> 62;
                case 250 -> 145;
                case 251 -> 194;
                case 252 -> 107;
                case 253 -> 52;
                case 254 -> 93;
                default -> 117;
            };
            int mixed;
            // Subtracting the shift can go negative, and the correction below brings the result
            // back into 0 to 255. For example a low byte of 16 with a shift of 200 gives -184,
            // corrected to 72.
            int evenKey = ((mixed = mixin ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key comes from bits 8 to 15 of mixin ^ key and is corrected the
            // same way as the even one.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys, and each key is updated from the character
            // just decoded. The string must therefore be decoded left to right, and changing one
            // character changes every later character of the same parity.
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // Rotates the 8-bit key right by three and mixes in the decoded character,
                    // keeping eight bits. For example 72 (binary 01001000) rotates to 9 before the
                    // XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The decoded string is interned and cached, so repeated lookups return the same
            // instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Throws any Throwable, checked or not, without wrapping it or declaring it. The unchecked
     * cast to T is erased at runtime. It never returns normally, and the RuntimeException return
     * type exists only so callers can write "throw rethrow(e)" and satisfy the compiler's flow
     * analysis.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

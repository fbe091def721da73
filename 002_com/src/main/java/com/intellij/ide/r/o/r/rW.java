/*
 * Builds one step that shows a list of rz tips for a target inside a session and later starts work
 * for the tips the user turned on. The constructor queries the session about the target, creates a
 * gateway object for source, session and target, builds the tips, records false for each tip's id,
 * and then pushes initial values through updateSelection. The r overloads write and read those
 * per-name flags. K checks a remote object, collects the names whose flag is true, and starts work
 * through the gateway while holding a lock on the session; a callback reports the result or the
 * error. Nearly every member access and call goes through reflective lookups keyed by a long; each
 * call unwraps InvocationTargetException, and rethrow passes every failure on unchecked.
 */
package com.intellij.ide.r.o.r;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class rW extends s implements c {
    /**
     * Assigned last in the static initializer, after both string arrays are in place. So
     * decodeString can run before anything is logged.
     */
    private static final Logger LOG;
    /**
     * True when target equals the value returned by the first reflective call on session in the
     * constructor. Set once and never changed.
     */
    private final boolean matchesClient;
    /**
     * Holds the Boolean returned by the reflective call on session with target as its argument.
     * The unboxing means a null return would throw while the object is being built.
     */
    private final boolean enabled;
    @NotNull
    private final Executor executor;
    /**
     * The only instance field that is neither final nor assigned by name in the constructor. Its
     * type matches the gateway object the constructor writes into this instance through a
     * reflective set.
     */
    @NotNull
    private com.intellij.ide.consent2.F state;
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * A LinkedHashMap keeps keys in insertion order. Any walk over its entries therefore yields
     * names in the order they were first put, and a later put for an existing key keeps that key's
     * original position.
     */
    private final Map<String, Boolean> cache = new LinkedHashMap<>();
    /**
     * Set once in the constructor from the List returned by the reflective call whose arguments
     * match buildTips; the list is never replaced afterwards.
     */
    private final List<rz> tips;
    /**
     * Result of the static reflective call made with target, session and the split key parts.
     * Fixed after construction.
     */
    private final boolean shouldShow;
    /**
     * Filled by the static initializer with 22 interned strings that are still encoded.
     * decodeString reads an entry here only the first time its slot is asked for.
     */
    private static final String[] stringTable;
    /**
     * Same length as stringTable, so one slot index addresses both arrays. A null entry means that
     * slot has not been decoded yet.
     */
    private static final String[] stringCache;

    static {
        // Decrypts the encoded string table read by decodeString.
        String[] table = new String[22];
        // Index of the next free slot in table. Each decoded chunk takes one slot, so the two
        // segments together must hold at most 22 chunks or the store past the end would throw.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The chunk length is held in a char and used as an int. After the first chunk, each
        // length is read from data at the position right after the previous chunk, so the data
        // carries its own length prefixes.
        char chunkLength = '5';
        int chunkKey = 12;
        boolean lastPart = false;
        // Starts at -1 because the loop adds one before reading. The first substring begins at 0,
        // and each later one begins just past its length character.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters. Index 7 uses the same mask as index 0,
                // index 8 the same as index 1, and so on.
                switch (index % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 32;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    case 4:
                        mask = 7;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                // Each character is XORed with the chunk key combined with the position mask. XOR
                // undoes itself, so the same key and mask sequence both encodes and decodes a
                // chunk.
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded entries share one String instance.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            // If characters remain, the one at pos is the next chunk's length, and the increment
            // at the top of the loop steps over it.
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // Reached when the current segment is used up. After the second segment the loop
            // stops; after the first it switches to the second below.
            if (lastPart) {
                break;
            }
            // Switches to the second segment with its own first chunk length and chunk key.
            // Setting lastPart makes the next exhaustion end the loop. pos goes back to -1 so
            // reading starts at the segment's first character.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0015';
            chunkKey = 7;
            lastPart = true;
            pos = -1;
        }
        // Both arrays are published only after the loop finishes, so decodeString never sees a
        // partly filled table.
        stringTable = table;
        stringCache = new String[22];
        LOG = Logger.getInstance(rW.class);
    }

    /**
     * The order of steps matters. The session queries and appInfo come first because the tip
     * builder and updateSelection read members of this instance back reflectively. The per-tip
     * flags are seeded only after tips exists, and updateSelection runs last, once every final
     * field holds its value.
     */
    public rW(@NotNull com.intellij.ide.r.U user, @NotNull com.intellij.ide.r.w target, @NotNull com.intellij.ide.consent2.T session,
            @NotNull long l, @NotNull com.intellij.ide.r.G.d source, @NotNull Executor executor,
            @NotNull ApplicationInfoEx appInfo, @NotNull com.intellij.ide.r.o.i step) {
        // The superclass gets its own key, made by XORing l with a constant. Every later lookup in
        // this constructor uses a different constant, so each stage gets a distinct key from the
        // one l.
        super(user, target, session, source, step, l ^ 0xf4a04b8e51aL);
        long key = l ^ 0x556b00f3b98fL;
        // The 64-bit key is split into three parts: >>> 32 keeps the high 32 bits, << 32 >>> 48
        // keeps bits 16 to 31, and << 48 >>> 48 keeps the low 16 bits. For example, 0x123456789ABC
        // splits into 0x1234, 0x5678 and 0x9ABC, which are passed on as int, char and short.
        int hash1 = (int) (key >>> 32);
        int hash2 = (int) (key << 32 >>> 48);
        int hash3 = (int) (key << 48 >>> 48);
        // Each of these values is l XORed with a fixed constant and serves as the key argument of
        // one later call, so callers only ever pass the single l.
        long containsKey = l ^ 0x1f45c2baf57cL;
        long gatewayKey = l ^ 0x6164433a15dL;
        long builderKey = l ^ 0x1dd94d1585e8L;
        long showKey = l ^ 0x4ccf9d87cfd6L;
        int hash4 = (int) (showKey >>> 32);
        int hash5 = (int) (showKey << 32 >>> 48);
        int hash6 = (int) (showKey << 48 >>> 48);
        long selectionKey = l ^ 0x78ad42c08d33L;
        // Any Throwable from the steps below, checked or not, leaves through rethrow unchanged.
        // The constructor therefore declares nothing, yet callers can still receive checked
        // exceptions.
        try {
            // Members are reached through the reflective lookups of the model helper.
            Object[] currentArgs = com.jetbrains.codeWithMe.model.s.a(hash1, (char) hash2, (short) hash3);
            Method currentMethod = com.jetbrains.codeWithMe.model.s.d(-4440544985532448824L, l);
            com.intellij.ide.r.w current;
            try {
                // A reflective call wraps whatever the target throws in InvocationTargetException.
                // The catch below rethrows the wrapped cause, so callers see the real exception
                // and not the reflection wrapper.
                current = (com.intellij.ide.r.w) currentMethod.invoke(session, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Uses target's equals, so a null value from the session call gives false rather than
            // an exception.
            matchesClient = target.equals(current);
            Object[] containsArgs = com.jetbrains.codeWithMe.model.s.a(containsKey, target);
            Method containsMethod = com.jetbrains.codeWithMe.model.s.d(-4422056925232449075L, l);
            boolean contained;
            try {
                // The cast and unboxing require a non-null Boolean; a null result would throw a
                // NullPointerException here.
                contained = (Boolean) containsMethod.invoke(session, containsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            enabled = contained;
            this.executor = executor;
            // The gateway is built from the same source, session and target given to the
            // superclass. It is stored into this instance by the reflective set that follows, not
            // by a direct field assignment.
            com.intellij.ide.consent2.F gateway = new com.intellij.ide.consent2.F(gatewayKey, source, session, target);
            com.jetbrains.codeWithMe.model.s.c(-4364499278838615378L, l).set(this, gateway);
            this.appInfo = appInfo;
            // These three arguments match the parameter list of buildTips (a long key, the target
            // and the session), and the call is made on this. The returned raw List becomes tips.
            Object[] tipsArgs = com.jetbrains.codeWithMe.model.s.a(builderKey, target, session);
            Method tipsMethod = com.jetbrains.codeWithMe.model.s.d(-4368058976018858562L, l);
            List builtTips;
            try {
                builtTips = (List) tipsMethod.invoke(this, tipsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            tips = builtTips;
            ((List) com.jetbrains.codeWithMe.model.s.c(-4364275679169043461L, l).get(this))
                    .forEach((Consumer<rz>) tip -> {
                // For each element of the list read back from this instance, the lambda gets the
                // element's id by a reflective no-argument call. It then records that id with
                // Boolean false in a member of this instance, so every tip starts unmarked until
                // r(long, String, boolean) sets it.
                try {
                    // The lambda does not use l. Its lookups take a fixed key of their own, so
                    // they give the same result whatever key the constructor received.
                    long itemKey = 79829832369507L;
                    Object cacheMap = com.jetbrains.codeWithMe.model.s.c(465564259735364443L, itemKey).get(this);
                    Object[] idArgs = com.jetbrains.codeWithMe.model.s.d();
                    Method idMethod = com.jetbrains.codeWithMe.model.s.d(465805093261746185L, itemKey);
                    Object id;
                    try {
                        id = idMethod.invoke(tip, idArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] putArgs = com.jetbrains.codeWithMe.model.s.a(id, Boolean.valueOf(false));
                    Method putMethod = com.jetbrains.codeWithMe.model.s.d(303311146072437421L, itemKey);
                    try {
                        putMethod.invoke(cacheMap, putArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // Lambdas cannot throw checked exceptions. rethrow lets the original Throwable
                    // escape forEach unchanged anyway.
                    throw rethrow(thrown);
                }
            });
            // The key parts for this call come from showKey, split the same way as the first key,
            // and the call is static because it is invoked on null.
            Object[] showArgs = com.jetbrains.codeWithMe.model.s.a(target, hash4, (char) hash5, session, (short) hash6);
            Method showMethod = com.jetbrains.codeWithMe.model.s.d(-4447959451223682496L, l);
            boolean show;
            try {
                show = (Boolean) showMethod.invoke(null, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Fixed at construction time, so later changes to the session do not change it.
            shouldShow = show;
            // Its single argument matches updateSelection(long), and it runs last because it reads
            // boolean members that must already be assigned.
            Object[] selectionArgs = com.jetbrains.codeWithMe.model.s.a(selectionKey);
            Method selectionMethod = com.jetbrains.codeWithMe.model.s.d(-4367943371212142923L, l);
            try {
                selectionMethod.invoke(this, selectionArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Pushes three initial values through one setter: a converted value, an Integer derived from a
     * boolean member, and a boolean with a fallback. All three go through the same lookup
     * arguments, each passing a property read from a static member, the value and the three key
     * parts. The result of a.r() decides between the two value schemes.
     */
    private void updateSelection(long l) {
        try {
            long methodKey = l ^ 0x6eebf37d7ec5L;
            // Split into high 32 bits, bits 16 to 31 and low 16 bits, as in the constructor. The
            // same three parts go with every setter call below.
            int hash1 = (int) (methodKey >>> 32);
            int hash2 = (int) (methodKey << 32 >>> 48);
            int hash3 = (int) (methodKey << 48 >>> 48);
            // Only tested for null here. The array's contents are never read in this method.
            com.intellij.ide.r.U[] users = a.r();
            Object firstProperty = com.jetbrains.codeWithMe.model.s.c(5643687840343413590L, l).get(null);
            // Reads a member of this instance and passes it to a static conversion call, whose
            // result becomes the first value set.
            Object[] convertArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(5646813311006682824L,
                    l).get(this));
            Method convert = com.jetbrains.codeWithMe.model.s.d(5760326830630512384L, l);
            Object converted;
            try {
                converted = convert.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = com.jetbrains.codeWithMe.model.s.a(firstProperty, converted, hash1, (char) hash2, (short) hash3);
            Method setFirst = com.jetbrains.codeWithMe.model.s.d(5727107268226228480L, l);
            try {
                setFirst.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When a.r() returned non-null, the second value is 30 if the flag is true and null
            // otherwise; otherwise it is 1 or 0. So the flag true with a non-null array gives 30,
            // and the flag false with a null array gives 0.
            a secondProperty = (a) com.jetbrains.codeWithMe.model.s.c(5758746387868119493L, l).get(null);
            boolean flag = com.jetbrains.codeWithMe.model.s.c(5646519993010082693L, l).getBoolean(this);
            Integer value;
            if (users != null) {
                value = flag ? 30 : null;
            } else {
                value = flag ? 1 : 0;
            }
            Object[] secondArgs = com.jetbrains.codeWithMe.model.s.a(secondProperty, value, hash1, (char) hash2, (short) hash3);
            Method setSecond = com.jetbrains.codeWithMe.model.s.d(5727107268226228480L, l);
            try {
                setSecond.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            a thirdProperty = (a) com.jetbrains.codeWithMe.model.s.c(5643636045772858181L, l).get(null);
            // Reads the same boolean member as the second value. When a.r() returned non-null and
            // that member is false, a second boolean member is used instead, so the third value is
            // their OR in that case and the first member alone otherwise.
            boolean selected = com.jetbrains.codeWithMe.model.s.c(5646519993010082693L, l).getBoolean(this);
            if (users != null && !selected) {
                selected = com.jetbrains.codeWithMe.model.s.c(5646437784245869867L, l).getBoolean(this);
            }
            Object[] thirdArgs = com.jetbrains.codeWithMe.model.s.a(thirdProperty, Boolean.valueOf(selected), hash1, (char) hash2,
                    (short) hash3);
            Method setThird = com.jetbrains.codeWithMe.model.s.d(5727107268226228480L, l);
            try {
                setThird.invoke(this, thirdArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // As in the constructor, every failure, including the unwrapped cause of a reflective
            // call, leaves unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Starts the step's work and returns the future produced by attaching the completion callback.
     * First a remote object is checked, failing fast with a logged IllegalStateException. Then the
     * names whose stored flag is true are collected, an update is pushed, the remote status
     * chooses one of two gateway start calls, and the callback reports the outcome once that start
     * completes.
     */
    @Override
    public CompletionStage<Void> K() {
        try {
            // K takes no key argument, so it derives all its lookup keys from this fixed value.
            // The three split triples use the same high, middle and low 16-bit layout as the
            // constructor.
            long key = 100473948312467L;
            long lookupKey = key ^ 0xa1b1da64abaL;
            long checkKey = key ^ 0x2c9c7e27fde1L;
            int hash1 = (int) (checkKey >>> 32);
            int hash2 = (int) (checkKey << 32 >>> 48);
            int hash3 = (int) (checkKey << 48 >>> 48);
            long currentKey = key ^ 0x6f496a61a01cL;
            int hash4 = (int) (currentKey >>> 32);
            int hash5 = (int) (currentKey << 32 >>> 48);
            int hash6 = (int) (currentKey << 48 >>> 48);
            long statusKey = key ^ 0x37e358e534afL;
            long pendingKey = key ^ 0x1a77be34741eL;
            int hash7 = (int) (pendingKey >>> 32);
            int hash8 = (int) (pendingKey << 32 >>> 48);
            int hash9 = (int) (pendingKey << 48 >>> 48);
            long listKey = key ^ 0x6a61dfffd50dL;
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(-7931567132666181032L,
                    key).get(null), lookupKey);
            Method lookup = com.jetbrains.codeWithMe.model.s.d(-7936443986820845549L, key);
            Object found;
            try {
                // The lookup is invoked on this with a value read from a static member and
                // lookupKey. Its result is cast to r6, so a result of any other type throws
                // ClassCastException here.
                found = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            r6 remote = (r6) found;
            Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a(hash1, (char) hash2, (short) hash3);
            Method check = com.jetbrains.codeWithMe.model.s.d(-7934637721725427165L, key);
            boolean failed;
            try {
                // The boxed result is unboxed, so the check must return a non-null Boolean.
                failed = (Boolean) check.invoke(remote, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A true check stops K before any state is touched or any work starts. The same
            // decoded message goes both to the Logger read from a static member and into the
            // thrown exception.
            if (failed) {
                String message = decodeString(1778357760 + 17140, -1778357760 - 8520, (int) key);
                ((Logger) com.jetbrains.codeWithMe.model.s.c(-8033249338362704315L, key).get(null)).error(message);
                throw new IllegalStateException(message);
            }
            // The member read here is walked as a stream of Map.Entry: one reflective call gets
            // its entries, the next one streams them. The lambda types below require Map.Entry
            // elements.
            Object cacheValue = com.jetbrains.codeWithMe.model.s.c(-8032706763434854997L, key).get(this);
            Object[] entriesArgs = com.jetbrains.codeWithMe.model.s.d();
            Method entriesMethod = com.jetbrains.codeWithMe.model.s.d(-7867818820802368681L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(cacheValue, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = com.jetbrains.codeWithMe.model.s.d();
            Method streamMethod = com.jetbrains.codeWithMe.model.s.d(-7933569588337889799L, key);
            Object entryStream;
            try {
                entryStream = streamMethod.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The predicate keeps an entry only when its reflective call returns Boolean true. A
            // null from that call would throw on unboxing, and that exception would surface from
            // the terminal collect step.
            Object[] filterArgs = com.jetbrains.codeWithMe.model.s.a((Predicate<Map.Entry>) entry -> {
                try {
                    long entryKey = 105891531200116L;
                    Object[] valueArgs = com.jetbrains.codeWithMe.model.s.d();
                    Method valueMethod = com.jetbrains.codeWithMe.model.s.d(1668714403824194462L, entryKey);
                    Object value;
                    try {
                        value = valueMethod.invoke(entry, valueArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method filterMethod = com.jetbrains.codeWithMe.model.s.d(-7906799356532458228L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(entryStream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each kept entry becomes a String by another reflective call. The resulting list
            // holds those strings in stream order.
            Object[] mapArgs = com.jetbrains.codeWithMe.model.s.a((Function<Map.Entry, String>) entry -> {
                try {
                    long entryKey = 41255988846767L;
                    Object[] nameArgs = com.jetbrains.codeWithMe.model.s.d();
                    Method nameMethod = com.jetbrains.codeWithMe.model.s.d(7058085273579640920L, entryKey);
                    Object name;
                    try {
                        name = nameMethod.invoke(entry, nameArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return (String) name;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method mapMethod = com.jetbrains.codeWithMe.model.s.d(-7902504383642143671L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = com.jetbrains.codeWithMe.model.s.d();
            Method listMethod = com.jetbrains.codeWithMe.model.s.d(-7906703046573082011L, key);
            List selectedKeys;
            try {
                // Stream operations are lazy, so both lambdas run only during this terminal call,
                // which yields the raw List used by the non-matching start branch.
                selectedKeys = (List) listMethod.invoke(mapped, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object currentTarget = com.jetbrains.codeWithMe.model.s.c(-7927252453755465828L, key).get(null);
            Object[] currentArgs = com.jetbrains.codeWithMe.model.s.d();
            Method currentMethod = com.jetbrains.codeWithMe.model.s.d(-7932028347443595029L, key);
            Object currentValue;
            try {
                currentValue = currentMethod.invoke(null, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Pushes a static member together with the result of a static no-argument call. It
            // passes the key parts split from currentKey and goes through the lookup that
            // updateSelection-style setters use on this instance.
            Object[] updateArgs = com.jetbrains.codeWithMe.model.s.a(currentTarget, currentValue, hash4, (char) hash5, (short) hash6);
            Method updateMethod = com.jetbrains.codeWithMe.model.s.d(-7952296922261061671L, key);
            try {
                updateMethod.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] statusArgs = com.jetbrains.codeWithMe.model.s.a(statusKey);
            Method statusMethod = com.jetbrains.codeWithMe.model.s.d(-7934412066866333087L, key);
            Object status;
            try {
                status = statusMethod.invoke(remote, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Compares by reference (==) with a constant read from a static member. Only that
            // exact instance counts as a match; an equal but different object does not.
            boolean matched = status == (com.intellij.ide.r.G.a) com.jetbrains.codeWithMe.model.s.c(-7937684159939768122L, key)
                    .get(null);
            CompletableFuture future;
            // The lock object is a session value read from this instance. Starting the gateway
            // work and attaching its callback happen as one step with respect to any other code
            // that locks on the same session object.
            synchronized ((com.intellij.ide.consent2.T) com.jetbrains.codeWithMe.model.s.c(-7934316638955037413L, key)
                    .get(this)) {
                CompletableFuture started;
                // On a status match, the gateway start takes only the split pendingKey parts.
                // Otherwise it takes listKey and the names collected above. Either branch yields
                // the CompletableFuture the callback is attached to.
                if (matched) {
                    Object gateway = com.jetbrains.codeWithMe.model.s.c(-8033201240987115196L, key).get(this);
                    Object[] startArgs = com.jetbrains.codeWithMe.model.s.a(hash7, (char) hash8, (short) hash9);
                    Method start = com.jetbrains.codeWithMe.model.s.d(-7993879724550635457L, key);
                    try {
                        started = (CompletableFuture) start.invoke(gateway, startArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object gateway = com.jetbrains.codeWithMe.model.s.c(-8033201240987115196L, key).get(this);
                    Object[] startArgs = com.jetbrains.codeWithMe.model.s.a(listKey, selectedKeys);
                    Method start = com.jetbrains.codeWithMe.model.s.d(-7993773706392044614L, key);
                    try {
                        started = (CompletableFuture) start.invoke(gateway, startArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The callback always returns null; what it reports depends on a.r() at completion
                // time and on whether an error arrived. With a non-null array and no error it runs
                // an action chosen by matched, reports the converted result, completes and
                // returns. With a non-null array and an error it reports a converted null, then
                // the described error. With a null array it goes straight to the error report,
                // even when error is null.
                Object[] callbackArgs = com.jetbrains.codeWithMe.model.s.a((BiFunction<com.intellij.r.a.G, Throwable, Void>) (result, error) -> {
                    try {
                        long callbackKey = 116305911033298L;
                        long actionKey = callbackKey ^ 0x6d6e2b32026aL;
                        long resultKey = callbackKey ^ 0x5def971d1e5dL;
                        int resultHigh = (int) (resultKey >>> 32);
                        int resultMid = (int) (resultKey << 32 >>> 48);
                        int resultLow = (int) (resultKey << 48 >>> 48);
                        long completeKey = callbackKey ^ 0x28f5a4f70ae6L;
                        long errorKey = callbackKey ^ 0x2eeddd7aea48L;
                        // Read when the callback runs, not when K was called, so the branch taken
                        // follows the state at completion time.
                        com.intellij.ide.r.U[] users = a.r();
                        if (users != null) {
                            if (error == null) {
                                com.intellij.ide.r.a.l action;
                                // The matched flag from K is captured by the lambda. The action
                                // constant read from a static member therefore follows the status
                                // seen before the work started.
                                if (matched) {
                                    action = (com.intellij.ide.r.a.l) com.jetbrains.codeWithMe.model.s.c(3411306996753949605L,
                                            callbackKey).get(null);
                                } else {
                                    action = (com.intellij.ide.r.a.l) com.jetbrains.codeWithMe.model.s.c(3435704919253786729L,
                                            callbackKey).get(null);
                                }
                                Object[] actionArgs = com.jetbrains.codeWithMe.model.s.a(action, actionKey);
                                Method actionMethod = com.jetbrains.codeWithMe.model.s.d(3434234170375997670L, callbackKey);
                                try {
                                    actionMethod.invoke(this, actionArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object resultTarget = com.jetbrains.codeWithMe.model.s.c(3440063204891521501L, callbackKey)
                                        .get(null);
                                Object[] convertArgs = com.jetbrains.codeWithMe.model.s.a(result);
                                Method convert = com.jetbrains.codeWithMe.model.s.d(3432701291000301169L, callbackKey);
                                Object converted;
                                try {
                                    converted = convert.invoke(null, convertArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(resultTarget, converted, resultHigh,
                                        (char) resultMid, (short) resultLow);
                                Method report = com.jetbrains.codeWithMe.model.s.d(3450591517160161688L, callbackKey);
                                try {
                                    report.invoke(this, reportArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // Completion passes a static member, completeKey and a null third
                                // argument to a call on this instance.
                                Object[] completeArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(3433280760586874532L,
                                        callbackKey).get(null), completeKey, null);
                                Method complete = com.jetbrains.codeWithMe.model.s.d(3434400062305721717L, callbackKey);
                                try {
                                    complete.invoke(this, completeArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // Always true here, since this code sits inside the non-null
                                // branch, so a successful outcome never reaches the error report
                                // below.
                                if (users != null) {
                                    return null;
                                }
                            }
                            // Reached only with a non-null array and a non-null error. The
                            // converted null is reported before the error description that
                            // follows.
                            Object resultTarget = com.jetbrains.codeWithMe.model.s.c(3440063204891521501L, callbackKey).get(null);
                            Object[] convertArgs = com.jetbrains.codeWithMe.model.s.a(null);
                            Method convert = com.jetbrains.codeWithMe.model.s.d(3432701291000301169L, callbackKey);
                            Object converted;
                            try {
                                converted = convert.invoke(null, convertArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(resultTarget, converted, resultHigh,
                                    (char) resultMid, (short) resultLow);
                            Method report = com.jetbrains.codeWithMe.model.s.d(3450591517160161688L, callbackKey);
                            try {
                                report.invoke(this, reportArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        // The error and errorKey go to a static describe call, and its result is
                        // reported through the same call used for results.
                        Object errorTarget = com.jetbrains.codeWithMe.model.s.c(3433280760586874532L, callbackKey).get(null);
                        Object[] errorArgs = com.jetbrains.codeWithMe.model.s.a(error, errorKey);
                        Method describe = com.jetbrains.codeWithMe.model.s.d(3434158131640293045L, callbackKey);
                        Object description;
                        try {
                            description = describe.invoke(null, errorArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(errorTarget, description, resultHigh,
                                (char) resultMid, (short) resultLow);
                        Method report = com.jetbrains.codeWithMe.model.s.d(3450591517160161688L, callbackKey);
                        try {
                            report.invoke(this, reportArgs);
                            return null;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, com.jetbrains.codeWithMe.model.s.c(-8033022226506447126L, key).get(this));
                Method handle = com.jetbrains.codeWithMe.model.s.d(-7932239351771506077L, key);
                try {
                    future = (CompletableFuture) handle.invoke(started, callbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // This is the future produced by that call, not the gateway's own future.
            return future;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Records value for name through a reflective call on a member of this instance. r(int, char,
     * String, short) reads these values back, and K's filter keeps only names stored as true.
     */
    @Override
    public void r(long key, String name, boolean value) {
        try {
            Object cacheMap = com.jetbrains.codeWithMe.model.s.c(-756275925334486868L, key).get(this);
            Object[] putArgs = com.jetbrains.codeWithMe.model.s.a(name, Boolean.valueOf(value));
            Method putMethod = com.jetbrains.codeWithMe.model.s.d(-593704570967391910L, key);
            try {
                putMethod.invoke(cacheMap, putArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Answers whether name is marked. The three key parts are packed back into one long before any
     * lookup, and anything other than Boolean.TRUE counts as unmarked.
     */
    @Override
    public boolean r(int hash1, char hash2, String name, short hash4) {
        try {
            // Rebuilds the long from its parts. The int shifted left 32 fills bits 32 to 63, the
            // char lands in bits 16 to 31, and << 48 >>> 48 clears the sign extension of the
            // short. For example, parts 0x1234, 0x5678 and 0x9ABC give 0x123456789ABC again, even
            // though the short 0x9ABC is negative.
            long key = (long) hash1 << 32 | (long) hash2 << 48 >>> 32 | (long) hash4 << 48 >>> 48;
            Boolean expected = Boolean.TRUE;
            Object cacheMap = com.jetbrains.codeWithMe.model.s.c(-848297334446288617L, key).get(this);
            Object[] getArgs = com.jetbrains.codeWithMe.model.s.a(name);
            Method getMethod = com.jetbrains.codeWithMe.model.s.d(-699141801004770634L, key);
            Object value;
            try {
                value = getMethod.invoke(cacheMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Calling equals on Boolean.TRUE copes with a null lookup result: an unknown name
            // returns false instead of throwing.
            return expected.equals(value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a boolean member of this instance chosen by the lookup for key. Any failure comes
     * out through rethrow.
     */
    @Override
    public boolean r(long key) {
        try {
            return com.jetbrains.codeWithMe.model.s.c(-4106641576016185564L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the tip list: one tip whose text is formatted with a name the session gives for
     * target, and one with fixed text. Two boolean members, the result of a.r(), the sign of l and
     * the application info decide whether the result is empty, both tips via a static pair call,
     * or a new list holding the second tip and possibly the first.
     */
    @NotNull
    private List buildTips(@NotNull long l, @NotNull com.intellij.ide.r.w target, @NotNull com.intellij.ide.consent2.T session) {
        try {
            // One message key serves both static message calls below.
            long messageKey = l ^ 0x24f37be97895L;
            com.intellij.ide.r.U[] users = a.r();
            // Name and pattern strings come from decodeString. Each call's index and seed pair
            // selects its own table slot, and the low 32 bits of l go in as the decoding key.
            String firstName = decodeString(-13238070 - -3629, 13238070 - 19132, (int) l);
            String firstPattern = decodeString(-13238070 - -3626, 13238070 - 25414, (int) l);
            Object[] firstParams = new Object[1];
            // The session supplies a String for target, which becomes the only format parameter of
            // the first message.
            Object[] targetArgs = com.jetbrains.codeWithMe.model.s.a(target);
            Method targetMethod = com.jetbrains.codeWithMe.model.s.d(5162074717037852961L, l);
            String targetName;
            try {
                targetName = (String) targetMethod.invoke(session, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            firstParams[0] = targetName;
            Object[] firstArgs = com.jetbrains.codeWithMe.model.s.a(messageKey, firstPattern, firstParams);
            Method firstMessage = com.jetbrains.codeWithMe.model.s.d(4968958190430200475L, l);
            String firstText;
            try {
                firstText = (String) firstMessage.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each rz gets a decoded name and its formatted text. The second text has an empty
            // parameter array, so its pattern takes no arguments.
            rz firstTip = new rz(firstName, firstText);
            String secondName = decodeString(-13238070 - -3627, 13238070 - 16459, (int) l);
            Object[] secondArgs = com.jetbrains.codeWithMe.model.s.a(messageKey, decodeString(-13238070 - -3624, -13238070 - -23587, (int) l),
                    new Object[0]);
            Method secondMessage = com.jetbrains.codeWithMe.model.s.d(4968958190430200475L, l);
            String secondText;
            try {
                secondText = (String) secondMessage.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            rz secondTip = new rz(secondName, secondText);
            // First boolean member. With a non-null a.r() result, a false value here leads to
            // reading a second boolean member.
            boolean flag = com.jetbrains.codeWithMe.model.s.c(5082063073252268894L, l).getBoolean(this);
            boolean recheck = false;
            // With a non-null array and the first member false, the second member is read. If l is
            // positive and that member is also false, an empty list from a static call is returned
            // at once; otherwise recheck is set. With the first member true, recheck is set
            // directly.
            if (users != null) {
                if (flag) {
                    recheck = true;
                } else {
                    flag = com.jetbrains.codeWithMe.model.s.c(5082110194281125360L, l).getBoolean(this);
                    if (l > 0L) {
                        if (!flag) {
                            Object[] emptyArgs = com.jetbrains.codeWithMe.model.s.d();
                            Method emptyMethod = com.jetbrains.codeWithMe.model.s.d(4914168975449732487L, l);
                            try {
                                return (List) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        recheck = true;
                    }
                }
            }
            // These flags decide the path below. By default the application info is read from this
            // instance and the first member's value is checked.
            Object owner = this;
            boolean readAppInfo = true;
            boolean checkFlag = true;
            // With recheck set and l non-negative and a non-null array, the first member is read
            // again. So when it was false and the second member was true, flag becomes false and
            // the pair path below is taken.
            if (recheck) {
                if (l < 0L) {
                    readAppInfo = false;
                    checkFlag = false;
                } else if (users == null) {
                    checkFlag = false;
                } else {
                    flag = com.jetbrains.codeWithMe.model.s.c(5082063073252268894L, l).getBoolean(owner);
                }
            }
            // A false flag returns the static pair of both tips. For example, with a non-null
            // array, l positive, the first member false and the second true, the result is the
            // pair.
            if (checkFlag && !flag) {
                Object[] pairArgs = com.jetbrains.codeWithMe.model.s.a(firstTip, secondTip);
                Method pairMethod = com.jetbrains.codeWithMe.model.s.d(5081422759646383092L, l);
                try {
                    return (List) pairMethod.invoke(null, pairArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Replaces this with the ApplicationInfoEx read from this instance, and the cast on
            // the next line depends on it.
            if (readAppInfo) {
                owner = com.jetbrains.codeWithMe.model.s.c(5082300760827340664L, l).get(owner);
            }
            Object subscriptionFormId = ((ApplicationInfoEx) owner).getSubscriptionFormId();
            // For positive l, a null subscription form id yields the empty list from the static
            // call instead of any tips.
            if (l > 0L) {
                if (subscriptionFormId == null) {
                    Object[] emptyArgs = com.jetbrains.codeWithMe.model.s.d();
                    Method emptyMethod = com.jetbrains.codeWithMe.model.s.d(4914168975449732487L, l);
                    try {
                        return (List) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } else {
                return (List) subscriptionFormId;
            }
            // With l non-negative and a non-null array, the first tip is added only when
            // subscription tips are available and the second is always added. So availability
            // false gives just the second tip. With a null array the list stays empty.
            ArrayList list = new ArrayList<>();
            boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) com.jetbrains.codeWithMe.model.s.c(5082300760827340664L,
                    l).get(this)).areSubscriptionTipsAvailable();
            if (l >= 0L && users != null) {
                if (areSubscriptionTipsAvailable) {
                    Object[] addArgs = com.jetbrains.codeWithMe.model.s.a(firstTip);
                    Method addMethod = com.jetbrains.codeWithMe.model.s.d(4917539922579100160L, l);
                    try {
                        addMethod.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] addArgs = com.jetbrains.codeWithMe.model.s.a(secondTip);
                Method addMethod = com.jetbrains.codeWithMe.model.s.d(4917539922579100160L, l);
                try {
                    addMethod.invoke(list, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the decoded string for a table slot, decoding it at most once and caching it. index
     * and key pick the slot, while seed and key supply the two starting bytes of the running keys.
     */
    private static String decodeString(int index, int seed, int key) {
        // The slot comes from index XOR key XOR a constant, masked to 16 bits. It must land below
        // 22, the array size, or the lookups below throw ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0x4b67) & 0xffff;
        // Entries are decoded only on first use. Later calls with the same slot return the cached,
        // interned string.
        if (stringCache[slot] == null) {
            char[] chars = stringTable[slot].toCharArray();
            // The first character selects the starting offset.
            int offset;
            // chars[0] & 0xff takes the low byte of the first encoded character, so the switch
            // sees 0 to 255, and each value maps to one offset.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 85;
                    break;
                case 1:
                    offset = 214;
                    break;
                case 2:
                    offset = 210;
                    break;
                case 3:
                    offset = 17;
                    break;
                case 4:
                    offset = 8;
                    break;
                case 5:
                    offset = 203;
                    break;
                case 6:
                    offset = 247;
                    break;
                case 7:
                    offset = 72;
                    break;
                case 8:
                    offset = 76;
                    break;
                case 9:
                    offset = 128;
                    break;
                case 10:
                    offset = 65;
                    break;
                case 11:
                    offset = 47;
                    break;
                case 12:
                    offset = 121;
                    break;
                case 13:
                    offset = 175;
                    break;
                case 14:
                    offset = 156;
                    break;
                case 15:
                    offset = 38;
                    break;
                case 16:
                    offset = 59;
                    break;
                case 17:
                    offset = 136;
                    break;
                case 18:
                    offset = 206;
                    break;
                case 19:
                    offset = 103;
                    break;
                case 20:
                    offset = 13;
                    break;
                case 21:
                    offset = 255;
                    break;
                case 22:
                    offset = 54;
                    break;
                case 23:
                    offset = 222;
                    break;
                case 24:
                    offset = 32;
                    break;
                case 25:
                    offset = 82;
                    break;
                case 26:
                    offset = 147;
                    break;
                case 27:
                    offset = 60;
                    break;
                case 28:
                    offset = 220;
                    break;
                case 29:
                    offset = 16;
                    break;
                case 30:
                    offset = 95;
                    break;
                case 31:
                    offset = 84;
                    break;
                case 32:
                    offset = 130;
                    break;
                case 33:
                    offset = 211;
                    break;
                case 34:
                    offset = 205;
                    break;
                case 35:
                    offset = 50;
                    break;
                case 36:
                    offset = 216;
                    break;
                case 37:
                    offset = 187;
                    break;
                case 38:
                    offset = 119;
                    break;
                case 39:
                    offset = 11;
                    break;
                case 40:
                    offset = 191;
                    break;
                case 41:
                    offset = 163;
                    break;
                case 42:
                    offset = 66;
                    break;
                case 43:
                    offset = 176;
                    break;
                case 44:
                    offset = 91;
                    break;
                case 45:
                    offset = 110;
                    break;
                case 46:
                    offset = 209;
                    break;
                case 47:
                    offset = 208;
                    break;
                case 48:
                    offset = 24;
                    break;
                case 49:
                    offset = 138;
                    break;
                case 50:
                    offset = 162;
                    break;
                case 51:
                    offset = 51;
                    break;
                case 52:
                    offset = 241;
                    break;
                case 53:
                    offset = 248;
                    break;
                case 54:
                    offset = 232;
                    break;
                case 55:
                    offset = 215;
                    break;
                case 56:
                    offset = 198;
                    break;
                case 57:
                    offset = 79;
                    break;
                case 58:
                    offset = 164;
                    break;
                case 59:
                    offset = 137;
                    break;
                case 60:
                    offset = 189;
                    break;
                case 61:
                    offset = 45;
                    break;
                case 62:
                    offset = 117;
                    break;
                case 63:
                    offset = 250;
                    break;
                case 64:
                    offset = 12;
                    break;
                case 65:
                    offset = 140;
                    break;
                case 66:
                    offset = 36;
                    break;
                case 67:
                    offset = 149;
                    break;
                case 68:
                    offset = 233;
                    break;
                case 69:
                    offset = 113;
                    break;
                case 70:
                    offset = 34;
                    break;
                case 71:
                    offset = 88;
                    break;
                case 72:
                    offset = 105;
                    break;
                case 73:
                    offset = 154;
                    break;
                case 74:
                    offset = 171;
                    break;
                case 75:
                    offset = 102;
                    break;
                case 76:
                    offset = 116;
                    break;
                case 77:
                    offset = 111;
                    break;
                case 78:
                    offset = 23;
                    break;
                case 79:
                    offset = 67;
                    break;
                case 80:
                    offset = 107;
                    break;
                case 81:
                    offset = 96;
                    break;
                case 82:
                    offset = 58;
                    break;
                case 83:
                    offset = 26;
                    break;
                case 84:
                    offset = 37;
                    break;
                case 85:
                    offset = 21;
                    break;
                case 86:
                    offset = 161;
                    break;
                case 87:
                    offset = 204;
                    break;
                case 88:
                    offset = 81;
                    break;
                case 89:
                    offset = 68;
                    break;
                case 90:
                    offset = 44;
                    break;
                case 91:
                    offset = 221;
                    break;
                case 92:
                    offset = 127;
                    break;
                case 93:
                    offset = 48;
                    break;
                case 94:
                    offset = 153;
                    break;
                case 95:
                    offset = 227;
                    break;
                case 96:
                    offset = 73;
                    break;
                case 97:
                    offset = 253;
                    break;
                case 98:
                    offset = 197;
                    break;
                case 99:
                    offset = 180;
                    break;
                case 100:
                    offset = 124;
                    break;
                case 101:
                    offset = 239;
                    break;
                case 102:
                    offset = 132;
                    break;
                case 103:
                    offset = 133;
                    break;
                case 104:
                    offset = 146;
                    break;
                case 105:
                    offset = 151;
                    break;
                case 106:
                    offset = 173;
                    break;
                case 107:
                    offset = 183;
                    break;
                case 108:
                    offset = 201;
                    break;
                case 109:
                    offset = 104;
                    break;
                case 110:
                    offset = 41;
                    break;
                case 111:
                    offset = 245;
                    break;
                case 112:
                    offset = 152;
                    break;
                case 113:
                    offset = 217;
                    break;
                case 114:
                    offset = 3;
                    break;
                case 115:
                    offset = 129;
                    break;
                case 116:
                    offset = 97;
                    break;
                case 117:
                    offset = 0;
                    break;
                case 118:
                    offset = 112;
                    break;
                case 119:
                    offset = 159;
                    break;
                case 120:
                    offset = 179;
                    break;
                case 121:
                    offset = 83;
                    break;
                case 122:
                    offset = 77;
                    break;
                case 123:
                    offset = 182;
                    break;
                case 124:
                    offset = 228;
                    break;
                case 125:
                    offset = 101;
                    break;
                case 126:
                    offset = 207;
                    break;
                case 127:
                    offset = 226;
                    break;
                case 128:
                    offset = 120;
                    break;
                case 129:
                    offset = 238;
                    break;
                case 130:
                    offset = 43;
                    break;
                case 131:
                    offset = 195;
                    break;
                case 132:
                    offset = 141;
                    break;
                case 133:
                    offset = 131;
                    break;
                case 134:
                    offset = 199;
                    break;
                case 135:
                    offset = 219;
                    break;
                case 136:
                    offset = 252;
                    break;
                case 137:
                    offset = 134;
                    break;
                case 138:
                    offset = 35;
                    break;
                case 139:
                    offset = 244;
                    break;
                case 140:
                    offset = 19;
                    break;
                case 141:
                    offset = 53;
                    break;
                case 142:
                    offset = 240;
                    break;
                case 143:
                    offset = 89;
                    break;
                case 144:
                    offset = 193;
                    break;
                case 145:
                    offset = 71;
                    break;
                case 146:
                    offset = 186;
                    break;
                case 147:
                    offset = 225;
                    break;
                case 148:
                    offset = 22;
                    break;
                case 149:
                    offset = 106;
                    break;
                case 150:
                    offset = 108;
                    break;
                case 151:
                    offset = 170;
                    break;
                case 152:
                    offset = 174;
                    break;
                case 153:
                    offset = 118;
                    break;
                case 154:
                    offset = 135;
                    break;
                case 155:
                    offset = 7;
                    break;
                case 156:
                    offset = 202;
                    break;
                case 157:
                    offset = 184;
                    break;
                case 158:
                    offset = 5;
                    break;
                case 159:
                    offset = 169;
                    break;
                case 160:
                    offset = 157;
                    break;
                case 161:
                    offset = 30;
                    break;
                case 162:
                    offset = 190;
                    break;
                case 163:
                    offset = 177;
                    break;
                case 164:
                    offset = 62;
                    break;
                case 165:
                    offset = 70;
                    break;
                case 166:
                    offset = 237;
                    break;
                case 167:
                    offset = 139;
                    break;
                case 168:
                    offset = 218;
                    break;
                case 169:
                    offset = 236;
                    break;
                case 170:
                    offset = 145;
                    break;
                case 171:
                    offset = 230;
                    break;
                case 172:
                    offset = 9;
                    break;
                case 173:
                    offset = 75;
                    break;
                case 174:
                    offset = 123;
                    break;
                case 175:
                    offset = 20;
                    break;
                case 176:
                    offset = 212;
                    break;
                case 177:
                    offset = 246;
                    break;
                case 178:
                    offset = 142;
                    break;
                case 179:
                    offset = 57;
                    break;
                case 180:
                    offset = 10;
                    break;
                case 181:
                    offset = 144;
                    break;
                case 182:
                    offset = 143;
                    break;
                case 183:
                    offset = 158;
                    break;
                case 184:
                    offset = 234;
                    break;
                case 185:
                    offset = 148;
                    break;
                case 186:
                    offset = 114;
                    break;
                case 187:
                    offset = 235;
                    break;
                case 188:
                    offset = 200;
                    break;
                case 189:
                    offset = 52;
                    break;
                case 190:
                    offset = 150;
                    break;
                case 191:
                    offset = 109;
                    break;
                case 192:
                    offset = 1;
                    break;
                case 193:
                    offset = 192;
                    break;
                case 194:
                    offset = 196;
                    break;
                case 195:
                    offset = 33;
                    break;
                case 196:
                    offset = 98;
                    break;
                case 197:
                    offset = 90;
                    break;
                case 198:
                    offset = 229;
                    break;
                case 199:
                    offset = 86;
                    break;
                case 200:
                    offset = 6;
                    break;
                case 201:
                    offset = 99;
                    break;
                case 202:
                    offset = 64;
                    break;
                case 203:
                    offset = 223;
                    break;
                case 204:
                    offset = 168;
                    break;
                case 205:
                    offset = 46;
                    break;
                case 206:
                    offset = 74;
                    break;
                case 207:
                    offset = 25;
                    break;
                case 208:
                    offset = 249;
                    break;
                case 209:
                    offset = 4;
                    break;
                case 210:
                    offset = 2;
                    break;
                case 211:
                    offset = 63;
                    break;
                case 212:
                    offset = 254;
                    break;
                case 213:
                    offset = 40;
                    break;
                case 214:
                    offset = 27;
                    break;
                case 215:
                    offset = 49;
                    break;
                case 216:
                    offset = 31;
                    break;
                case 217:
                    offset = 155;
                    break;
                case 218:
                    offset = 165;
                    break;
                case 219:
                    offset = 56;
                    break;
                case 220:
                    offset = 243;
                    break;
                case 221:
                    offset = 18;
                    break;
                case 222:
                    offset = 194;
                    break;
                case 223:
                    offset = 80;
                    break;
                case 224:
                    offset = 167;
                    break;
                case 225:
                    offset = 42;
                    break;
                case 226:
                    offset = 242;
                    break;
                case 227:
                    offset = 185;
                    break;
                case 228:
                    offset = 94;
                    break;
                case 229:
                    offset = 166;
                    break;
                case 230:
                    offset = 69;
                    break;
                case 231:
                    offset = 28;
                    break;
                case 232:
                    offset = 188;
                    break;
                case 233:
                    offset = 55;
                    break;
                case 234:
                    offset = 160;
                    break;
                case 235:
                    offset = 172;
                    break;
                case 236:
                    offset = 122;
                    break;
                case 237:
                    offset = 39;
                    break;
                case 238:
                    offset = 100;
                    break;
                case 239:
                    offset = 213;
                    break;
                case 240:
                    offset = 125;
                    break;
                case 241:
                    offset = 231;
                    break;
                case 242:
                    offset = 224;
                    break;
                case 243:
                    offset = 29;
                    break;
                case 244:
                    offset = 115;
                    break;
                case 245:
                    offset = 61;
                    break;
                case 246:
                    offset = 178;
                    break;
                case 247:
                    offset = 93;
                    break;
                case 248:
                    offset = 87;
                    break;
                case 249:
                    offset = 251;
                    break;
                case 250:
                    offset = 181;
                    break;
                case 251:
                    offset = 15;
                    break;
                case 252:
                    offset = 78;
                    break;
                case 253:
                    offset = 92;
                    break;
                case 254:
                    offset = 14;
                    break;
                // Cases run from 0 to 254, so only 255 reaches here and gets offset 126.
                default:
                    offset = 126;
                    break;
            }
            // Both starting bytes come from seed XOR key, each reduced by the offset modulo 256.
            // For example, a low byte of 10 with offset 85 gives 10 - 85 = -75, then -75 + 256 =
            // 181 for the even positions; bits 8 to 15 are treated the same way for the odd
            // positions.
            int mixed = seed ^ key;
            int even = (mixed & 0xff) - offset;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - offset;
            if (odd < 0) {
                odd += 256;
            }
            // Even and odd positions each use their own running key. After each character, its key
            // is rotated right by 3 within 8 bits and XORed with the just-decoded character. For
            // example, key 0x41 rotates to 0x28, and after decoding 0x61 becomes 0x28 ^ 0x61 =
            // 0x49.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning makes repeated decodes of the same text share one instance, and the cache
            // keeps it for all later calls.
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    /**
     * Throws the given Throwable without wrapping, even a checked one. The unchecked cast to T
     * erases to Throwable, so the compiler needs no throws clause. The RuntimeException return
     * type only lets callers write throw rethrow(x) so the compiler treats the path as ending; the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

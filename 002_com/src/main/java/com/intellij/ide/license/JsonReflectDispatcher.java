/*
 * Parses a JSON byte array with Jackson and walks it depth-first, handing objects, fields, arrays
 * and scalar values to a JsonVisitor. None of the walk methods calls another by name; each step
 * packs its arguments with ReflectionBridge.packArgs, resolves a method from a fixed numeric id
 * and a long key, and invokes it. Each step also passes on a key derived by XOR from its own.
 * Visitor callbacks return booleans: true lets the walk descend or continue, and false on a
 * closing token raises UnexpectedStructureException, which parseJsonInto absorbs. Messages for
 * unexpected tokens are built from a small string table that is unmasked at class load and decoded
 * lazily per slot, and every reflective call rethrows the real cause rather than the
 * InvocationTargetException wrapper.
 */
package com.intellij.ide.license;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

/**
 * Every member is static, so no instance state exists; the only state that changes after class
 * load is the decodedStrings cache, which is shared by all callers.
 */
@ApiStatus.Internal
public final class JsonReflectDispatcher {
  /**
   * Filled once by the static block with the unmasked chunks; decodeString reads an entry from
   * here the first time its slot is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; a null slot means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Room for two entries only, so a source with a third chunk would overflow this array.
    String[] result = new String[2];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    // The first chunk has no length prefix, so its length is fixed here; every later length is
    // read from the source itself.
    int chunk = 17;

    // The source holds length-prefixed chunks; every char is XORed with 48 and a 7-entry mask.
    for (int pos = 0; ; pos++) {
      char[] chars = source.substring(pos, pos + chunk).toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
          case 0:
            mask = 112;
            break;
          case 1:
            mask = 31;
            break;
          case 2:
            mask = 66;
            break;
          case 3:
            mask = 16;
            break;
          case 4:
            mask = 47;
            break;
          case 5:
            mask = 74;
            break;
          default:
            mask = 5;
            break;
        }
        // The effective mask is 48 XORed with the per-position value, so at k = 0 each char is
        // XORed with 48 ^ 112 = 64; at k = 7 the cycle wraps back to 112.
        chars[k] = (char) (chars[k] ^ (48 ^ mask));
        k++;
      } while (k < chars.length);
      String decoded = new String(chars).intern();
      result[count++] = decoded;
      // After the chunk, pos points at the next chunk's length char; for example, with chunk 17 at
      // pos 0, pos becomes 17, charAt(17) gives the new length, and the loop's pos++ moves to 18
      // so the next chunk starts just past its prefix.
      if ((pos += chunk) < sourceLength) {
        chunk = source.charAt(pos);
      }
      else {
        // Reached when no prefix char follows the last chunk; the table is published and an empty
        // cache of the same size is created.
        encodedStrings = result;
        decodedStrings = new String[2];
        break;
      }
    }
  }

  /**
   * Packs the bytes and the context with a key derived by XOR from __key, then invokes the static
   * method resolved from a fixed id and the raw __key, returning whatever that method returns.
   */
  public static Object callStatic(long __key, byte[] data, CallContext ctx) throws Throwable {
    Object[] args = ReflectionBridge.packArgs(data, ctx, null, __key ^ 0x588289f49f49L);
    Method call = ReflectionBridge.resolveMethod(7322861244300462394L, __key);

    try {
      return (Object) call.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping makes callers see the exception thrown by the target method itself, not the
      // reflection wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * Wraps fieldName and source in a NamedValue and passes it through a resolved static call, then
   * reads one field of the returned object and returns it as a String.
   */
  public static Object readStringField(byte[] data, CallContext source, String fieldName, long key) throws Throwable {
    // The NamedValue gets key ^ one constant and packArgs gets key ^ another, while method and
    // field resolution both use key unchanged.
    long __key = key ^ 0x43e03627d3a5L;
    Object[] args = ReflectionBridge.packArgs(data, key ^ 0x7c75c26fe34cL, new NamedValue(__key, fieldName, source));
    Method call = ReflectionBridge.resolveMethod(-200066004789848594L, key);

    Object tuple;
    try {
      tuple = call.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    // The resolved method must return a NamedValue; any other object fails here with
    // ClassCastException.
    NamedValue namedValue = (NamedValue) tuple;
    // The field is resolved by id like the methods are; a non-String value in it would fail the
    // cast.
    return (String) ReflectionBridge.resolveField(-200025526527271859L, key).get(namedValue);
  }

  /**
   * Runs in two stages: a resolved static call receives an ArgsInvoker built from the handlers and
   * source and returns an ArgsInvoker, and a second resolved method is then invoked on that
   * returned object.
   */
  public static Object dispatchWithHandlers(
    long key, byte[] data, CallContext source, CallContext... handlers
  ) throws Throwable {
    // Three keys come from one input: __key goes into the ArgsInvoker, __key1 goes to the first
    // call, and __key2 is the sole argument of the second call.
    long __key = key ^ 0x4a2015fd9fecL;
    long __key1 = key ^ 0x3e21354ae035L;
    long __key2 = key ^ 0xc6d5b6e8b2cL;
    Object[] args = ReflectionBridge.packArgs(data, __key1, new ArgsInvoker(__key, handlers, source));
    Method call = ReflectionBridge.resolveMethod(-125965190402697577L, key);

    Object tuple;
    try {
      tuple = call.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    // The second call's receiver is the object the first call returned, which need not be the
    // instance built above.
    ArgsInvoker argsInvoker = (ArgsInvoker) tuple;
    Object[] args1 = ReflectionBridge.packArgs(__key2);
    Method call1 = ReflectionBridge.resolveMethod(-125879223214868074L, key);

    try {
      // Its result is returned as is; its failures are unwrapped the same way as the first call's.
      return (Object) call1.invoke(argsInvoker, args1);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Creates a Jackson parser over the bytes, starts the walk at the first token, closes the parser
   * and returns the same visitor it was given, after the visitor has received the callbacks.
   */
  private static JsonVisitor parseJsonInto(byte[] data, long key, JsonVisitor visitor) throws Throwable {
    // The walk receives this derived key, while resolution uses key unchanged.
    long __key = key ^ 0x1571207353efL;
    int flags = RuntimeFlags.primaryFlag();

    try {
      JsonParser parser = new JsonFactory().createParser(data);

      try {
        // The walk starts only when primaryFlag is 0 and the input has a first token; empty input
        // makes nextToken return null, so nothing is visited and the visitor is returned
        // untouched.
        if (flags == 0 && parser.nextToken() != null) {
          // The packed order (null, key, parser, visitor) matches visitObject's parameters, with a
          // null path at the root.
          Object[] args = ReflectionBridge.packArgs(null, __key, parser, visitor);
          Method call = ReflectionBridge.resolveMethod(2194843773052068424L, key);

          try {
            call.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (Throwable e) {
        // On a failure the parser is closed before rethrowing, but only when key is non-negative;
        // any error from close is attached as suppressed so the original exception stays the one
        // thrown.
        if (key >= 0L && (flags != 0 || parser != null)) {
          try {
            parser.close();
          }
          catch (Throwable suppressed) {
            e.addSuppressed(suppressed);
          }
        }
        throw e;
      }

      // Normal close after the walk; an error thrown by close here is not caught by the handler
      // above.
      if (flags != 0 || parser != null) {
        parser.close();
      }
    }
    catch (UnexpectedStructureException e) {
    }

    // Reached after a full walk and also after UnexpectedStructureException, which the outer catch
    // absorbs, so the visitor comes back in whatever state the walk had reached.
    return visitor;
  }

  /**
   * Handles a START_OBJECT: it asks the visitor whether to enter, walks or skips the fields, then
   * checks that the object closes properly.
   */
  private static void visitObject(String path, long key, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      long __key = key ^ 0x3158294f60e3L;
      // Each derived key is split into an int from bits 32 and up, a char from bits 16 to 31 and a
      // short from bits 0 to 15; for 0x123456789ABC that gives 0x1234, 0x5678 and 0x9ABC, the form
      // that visitFields and throwUnexpectedToken take and reassemble.
      int __location = (int) (__key >>> 32);
      int __offset = (int) (__key << 32 >>> 48);
      int __b = (int) (__key << 48 >>> 48);
      long __key1 = key ^ 0x6bf01c8a8b33L;
      int __location1 = (int) (__key1 >>> 32);
      int __offset1 = (int) (__key1 << 32 >>> 48);
      int __b1 = (int) (__key1 << 48 >>> 48);
      long __key2 = key ^ 0x7335362e5328L;
      long __key3 = key ^ 0x390ac76ccc84L;
      int __location2 = (int) (__key3 >>> 32);
      int __offset2 = (int) (__key3 << 32 >>> 48);
      int __b2 = (int) (__key3 << 48 >>> 48);
      int flags = RuntimeFlags.secondaryFlag();
      JsonToken token = parser.currentToken();

      // The object branch runs only when secondaryFlag is nonzero and the parser sits on
      // START_OBJECT; any other case falls to the report at the end.
      if (flags != 0 && token == JsonToken.START_OBJECT) {
        // The predicate is invoked on the visitor with the split form of __key and the path; its
        // Boolean result decides whether the fields are entered.
        Object[] args = ReflectionBridge.packArgs(__location, path, (char) __offset, (short) __b);
        Method predicate = ReflectionBridge.resolveMethod(5592220565984213343L, key);

        boolean accepted;
        try {
          accepted = (Boolean) predicate.invoke(visitor, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (accepted) {
          // Steps past START_OBJECT so the field walk starts on the first FIELD_NAME or on
          // END_OBJECT.
          parser.nextToken();
          // The packed order (parser, int, char, visitor, short) matches visitFields' parameters.
          Object[] args2 = ReflectionBridge.packArgs(parser, __location1, (char) __offset1, visitor, (short) __b1);
          Method call2 = ReflectionBridge.resolveMethod(5591332236297252052L, key);

          try {
            call2.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // A rejected object is skipped whole; Jackson leaves the parser on its matching
          // END_OBJECT.
          parser.skipChildren();
        }

        // Either branch should leave the parser on END_OBJECT, and that is checked here.
        token = parser.currentToken();
        // When key is not positive, the END_OBJECT check is skipped and the flag value itself
        // becomes the int part of the reported key.
        int location = flags;
        if (key > 0L) {
          if (token == JsonToken.END_OBJECT) {
            Object[] args1 = ReflectionBridge.packArgs(__key2, path);
            Method predicate1 = ReflectionBridge.resolveMethod(5591272270490288811L, key);

            boolean closed;
            try {
              // The visitor confirms the close for this path; true consumes END_OBJECT so the
              // caller resumes at the next token, and false aborts with
              // UnexpectedStructureException.
              closed = (Boolean) predicate1.invoke(visitor, args1);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (closed) {
              parser.nextToken();
              return;
            }

            throw new UnexpectedStructureException();
          }
          location = __location2;
        }

        // The packed order (token, int, char, short) matches throwUnexpectedToken's parameters.
        Object[] args1 = ReflectionBridge.packArgs(token, location, (char) __offset2, (short) __b2);
        Method call = ReflectionBridge.resolveMethod(5591439118574549068L, key);

        try {
          call.invoke(null, args1);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      Object[] args1 = ReflectionBridge.packArgs(token, __location2, (char) __offset2, (short) __b2);
      Method call = ReflectionBridge.resolveMethod(5591439118574549068L, key);

      try {
        call.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      // Rethrows the same Throwable, checked or not, without wrapping it in a new exception.
      throw sneakyThrow(e);
    }
  }

  /**
   * Walks the fields of one object: each FIELD_NAME is read, the parser advances to its value, and
   * the value is dispatched with the field name as its path.
   */
  private static void visitFields(JsonParser parser, int __key, char argIdx, JsonVisitor visitor, short __key1) throws IOException {
    try {
      // Rebuilds the 64-bit key from its three parts; the shift pairs drop sign extension, so the
      // short 0x9ABC (negative as a short) fills only the low 16 bits and the parts 0x1234,
      // 0x5678, 0x9ABC give back 0x123456789ABC.
      long key = (long) __key << 32 | (long) argIdx << 48 >>> 32 | (long) __key1 << 48 >>> 48;
      long __key2 = key ^ 0x7435154972bL;
      long __key3 = key ^ 0x52fadbe647b7L;
      int __location = (int) (__key3 >>> 32);
      int __offset = (int) (__key3 << 32 >>> 48);
      int __b = (int) (__key3 << 48 >>> 48);
      int flags = RuntimeFlags.primaryFlag();

      // The loop repeats only while primaryFlag is 0; with any other value the body runs once.
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = parser.currentName();
          // Moves onto the value so the value handler starts on its first token.
          parser.nextToken();
          // The packed order (name, parser, visitor, key) matches visitValue's parameters.
          Object[] args = ReflectionBridge.packArgs(fieldName, parser, visitor, __key2);
          Method call = ReflectionBridge.resolveMethod(-4130961217314431075L, key);

          try {
            call.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (__key1 <= 0 && flags != 0) {
            return;
          }
          // With flag 0 the next pass re-reads the token, which the value handler is expected to
          // have advanced past the value.
          if (flags == 0) {
            continue;
          }
        }

        int location;
        // With flag 0 and a positive short part, END_OBJECT ends the loop and leaves the parser on
        // it for visitObject to check; any other non-field token is reported.
        if (__key1 > 0 || flags != 0) {
          if (token == JsonToken.END_OBJECT && flags == 0) {
            return;
          }
          location = __location;
        }
        else {
          // With flag 0 and a short part of 0 or less, END_OBJECT also ends the loop; a negative
          // short part additionally accepts END_ARRAY, and a zero part reports with an int part of
          // 0.
          if (token == JsonToken.END_OBJECT) {
            return;
          }
          if (__key1 >= 0) {
            location = flags;
          }
          else {
            if (token == JsonToken.END_ARRAY) {
              return;
            }
            location = __location;
          }
        }

        // The reporting call takes the same (token, int, char, short) shape as
        // throwUnexpectedToken.
        Object[] args = ReflectionBridge.packArgs(token, location, (char) __offset, (short) __b);
        Method call = ReflectionBridge.resolveMethod(-4131028252824079489L, key);

        try {
          call.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flags == 0);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Dispatches one value by its current token: a scalar goes to a visitor predicate, and an object
   * or array goes to the matching walker; any other token gets a message naming it.
   */
  private static void visitValue(String path, JsonParser parser, JsonVisitor visitor, long key) throws IOException {
    try {
      long __key = key ^ 0x6e2e964b855dL;
      long __key1 = key ^ 0x6cb34dde1c18L;
      long __key2 = key ^ 0x24c895141177L;
      int __location = (int) (__key2 >>> 32);
      int __offset = (int) (__key2 << 32 >>> 48);
      int __b = (int) (__key2 << 48 >>> 48);
      int flags = RuntimeFlags.secondaryFlag();
      JsonToken token = parser.currentToken();

      // For a scalar, the visitor gets the path and the token text; true consumes the token, and
      // false aborts with UnexpectedStructureException.
      if (flags != 0 && token.isScalarValue()) {
        Object[] args = ReflectionBridge.packArgs(__key, path, parser.getText());
        Method predicate = ReflectionBridge.resolveMethod(5873571213410508443L, key);

        boolean accepted;
        try {
          accepted = (Boolean) predicate.invoke(visitor, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (accepted) {
          parser.nextToken();
          return;
        }

        throw new UnexpectedStructureException();
      }

      // The expected token starts as START_OBJECT; it moves to START_ARRAY only when key is
      // non-negative, secondaryFlag is nonzero and the token was not an object.
      JsonToken expected = JsonToken.START_OBJECT;
      if (key >= 0L && flags != 0) {
        if (token == expected) {
          // The packed order (path, key, parser, visitor) matches visitObject's parameters.
          Object[] args = ReflectionBridge.packArgs(path, __key1, parser, visitor);
          Method call = ReflectionBridge.resolveMethod(5873502098281360831L, key);

          try {
            call.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        expected = JsonToken.START_ARRAY;
      }

      if (token == expected) {
        // The packed order (int, path, char, parser, short, visitor) matches visitArray's
        // parameters.
        Object[] args = ReflectionBridge.packArgs(__location, path, (char) __offset, parser, (short) __b, visitor);
        Method call = ReflectionBridge.resolveMethod(5873627945607773066L, key);

        try {
          call.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // With flag 0 there is no return here, so control also reaches the message call below
        // after the array walk.
        if (flags != 0) {
          return;
        }
      }

      // The message is a decoded table entry followed by the token's enum name, passed to a
      // resolved method that takes one String, the same shape as fail.
      String tokenName = token.name();
      Object[] args = ReflectionBridge.packArgs(decodeString(-1823183700 - -(char) -26957,
        -1823183700 - -(char) -1894, (int) key) + tokenName);
      Method call = ReflectionBridge.resolveMethod(5873710638263588913L, key);

      try {
        call.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Handles a START_ARRAY like visitObject handles objects, but the branch is taken when
   * primaryFlag is 0, and each element is dispatched in turn.
   */
  private static void visitArray(int __key, String path, char __key1, JsonParser parser, short __key2, JsonVisitor visitor) throws IOException {
    try {
      // Rebuilt from its parts in the same way as in visitFields.
      long key = (long) __key << 32 | (long) __key1 << 48 >>> 32 | (long) __key2 << 48 >>> 48;
      long __key3 = key ^ 0x1ff1a97d6a1bL;
      long __key4 = key ^ 0x24c895141177L;
      long __key5 = key ^ 0x5217188506f4L;
      long __key6 = key ^ 0x71711fa6c1ebL;
      int __location1 = (int) (__key6 >>> 32);
      int __offset1 = (int) (__key6 << 32 >>> 48);
      int __b1 = (int) (__key6 << 48 >>> 48);
      int flags = RuntimeFlags.primaryFlag();
      JsonToken token = parser.currentToken();

      if (flags == 0 && token == JsonToken.START_ARRAY) {
        Object[] args = ReflectionBridge.packArgs(path, __key3);
        Method predicate = ReflectionBridge.resolveMethod(4680992598938196080L, key);

        boolean accepted;
        try {
          accepted = (Boolean) predicate.invoke(visitor, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (accepted) {
          parser.nextToken();
          // The loop only re-reads currentToken, so each element call must leave the parser past
          // its element or the loop never reaches END_ARRAY.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            // The packed order (null, parser, visitor, key) matches visitValue's parameters, so
            // array elements get a null path.
            Object[] args1 = ReflectionBridge.packArgs(null, parser, visitor, __key4);
            Method call1 = ReflectionBridge.resolveMethod(4681424893190756801L, key);

            try {
              call1.invoke(null, args1);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        else {
          // A rejected array is skipped whole; Jackson leaves the parser on its matching
          // END_ARRAY.
          parser.skipChildren();
        }

        token = parser.currentToken();
        int location = flags;
        // The close check runs only for a positive short part; otherwise the flag value, 0 on this
        // branch, becomes the int part of the reported key.
        if (__key2 > 0) {
          if (token == JsonToken.END_ARRAY) {
            Object[] args1 = ReflectionBridge.packArgs(__key5, path);
            Method predicate1 = ReflectionBridge.resolveMethod(4681025004530050610L, key);

            boolean closed;
            try {
              // true consumes END_ARRAY so the caller resumes past the array; false aborts with
              // UnexpectedStructureException.
              closed = (Boolean) predicate1.invoke(visitor, args1);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (closed) {
              parser.nextToken();
              return;
            }

            throw new UnexpectedStructureException();
          }
          location = __location1;
        }

        Object[] args2 = ReflectionBridge.packArgs(token, location, (char) __offset1, (short) __b1);
        Method call2 = ReflectionBridge.resolveMethod(4681351329456715043L, key);

        try {
          call2.invoke(null, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      // Reached when the flag is nonzero or the token is not START_ARRAY; that token is reported
      // with the split form of __key6.
      Object[] args2 = ReflectionBridge.packArgs(token, __location1, (char) __offset1, (short) __b1);
      Method call2 = ReflectionBridge.resolveMethod(4681351329456715043L, key);

      try {
        call2.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Rebuilds the key from its parts and sends a message naming the token to a resolved one-String
   * method; the low 32 bits of the rebuilt key become decodeString's third argument.
   */
  private static void throwUnexpectedToken(JsonToken token, int __key, char __key1, short __key2) throws IOException {
    try {
      long __key3 = (long) __key << 32 | (long) __key1 << 48 >>> 32 | (long) __key2 << 48 >>> 48;
      String tokenName = token.name();
      Object[] args = ReflectionBridge.packArgs(decodeString(434628120 - 4694, -434628120 - -23021, (int) __key3) + tokenName);
      Method call = ReflectionBridge.resolveMethod(-9142367660840810323L, __key3);

      try {
        call.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Always throws; the message passes to JsonDecodeException unchanged.
   */
  private static void fail(String msg) throws IOException {
    throw new JsonDecodeException(msg);
  }

  /**
   * Returns its argument unchanged.
   */
  private static Throwable passThrough(Throwable throwable) {
    return throwable;
  }

  // Decodes an entry of the string table on first use and caches the result.
  private static String decodeString(int a, int b, int c) {
    // The slot comes from the low 16 bits of a ^ c ^ 22101, so it can range up to 65535, but it
    // must land on a table index, of which there are two.
    int slot = (a ^ c ^ 22101) & 65535;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks the shift, so the same input always decodes
      // the same way.
      switch (chars[0] & 255) {
        case 0: shift = 39; break;
        case 1: shift = 246; break;
        case 2: shift = 94; break;
        case 3: shift = 13; break;
        case 4: shift = 220; break;
        case 5: shift = 209; break;
        case 6: shift = 137; break;
        case 7: shift = 131; break;
        case 8: shift = 166; break;
        case 9: shift = 130; break;
        case 10: shift = 140; break;
        case 11: shift = 141; break;
        case 12: shift = 204; break;
        case 13: shift = 197; break;
        case 14: shift = 111; break;
        case 15: shift = 224; break;
        case 16: shift = 19; break;
        case 17: shift = 10; break;
        case 18: shift = 85; break;
        case 19: shift = 195; break;
        case 20: shift = 178; break;
        case 21: shift = 51; break;
        case 22: shift = 149; break;
        case 23: shift = 155; break;
        case 24: shift = 234; break;
        case 25: shift = 62; break;
        case 26: shift = 110; break;
        case 27: shift = 218; break;
        case 28: shift = 115; break;
        case 29: shift = 68; break;
        case 30: shift = 123; break;
        case 31: shift = 61; break;
        case 32: shift = 31; break;
        case 33: shift = 41; break;
        case 34: shift = 192; break;
        case 35: shift = 14; break;
        case 36: shift = 199; break;
        case 37: shift = 34; break;
        case 38: shift = 93; break;
        case 39: shift = 0; break;
        case 40: shift = 190; break;
        case 41: shift = 75; break;
        case 42: shift = 232; break;
        case 43: shift = 38; break;
        case 44: shift = 223; break;
        case 45: shift = 73; break;
        case 46: shift = 228; break;
        case 47: shift = 15; break;
        case 48: shift = 44; break;
        case 49: shift = 36; break;
        case 50: shift = 86; break;
        case 51: shift = 191; break;
        case 52: shift = 119; break;
        case 53: shift = 221; break;
        case 54: shift = 165; break;
        case 55: shift = 245; break;
        case 56: shift = 21; break;
        case 57: shift = 133; break;
        case 58: shift = 229; break;
        case 59: shift = 206; break;
        case 60: shift = 64; break;
        case 61: shift = 215; break;
        case 62: shift = 83; break;
        case 63: shift = 2; break;
        case 64: shift = 113; break;
        case 65: shift = 89; break;
        case 66: shift = 227; break;
        case 67: shift = 48; break;
        case 68: shift = 174; break;
        case 69: shift = 29; break;
        case 70: shift = 254; break;
        case 71: shift = 84; break;
        case 72: shift = 250; break;
        case 73: shift = 173; break;
        case 74: shift = 188; break;
        case 75: shift = 120; break;
        case 76: shift = 236; break;
        case 77: shift = 98; break;
        case 78: shift = 91; break;
        case 79: shift = 151; break;
        case 80: shift = 117; break;
        case 81: shift = 153; break;
        case 82: shift = 217; break;
        case 83: shift = 156; break;
        case 84: shift = 241; break;
        case 85: shift = 50; break;
        case 86: shift = 22; break;
        case 87: shift = 230; break;
        case 88: shift = 134; break;
        case 89: shift = 210; break;
        case 90: shift = 182; break;
        case 91: shift = 97; break;
        case 92: shift = 18; break;
        case 93: shift = 16; break;
        case 94: shift = 7; break;
        case 95: shift = 186; break;
        case 96: shift = 125; break;
        case 97: shift = 183; break;
        case 98: shift = 251; break;
        case 99: shift = 59; break;
        case 100: shift = 244; break;
        case 101: shift = 27; break;
        case 102: shift = 235; break;
        case 103: shift = 112; break;
        case 104: shift = 242; break;
        case 105: shift = 1; break;
        case 106: shift = 104; break;
        case 107: shift = 208; break;
        case 108: shift = 239; break;
        case 109: shift = 187; break;
        case 110: shift = 57; break;
        case 111: shift = 26; break;
        case 112: shift = 49; break;
        case 113: shift = 237; break;
        case 114: shift = 233; break;
        case 115: shift = 122; break;
        case 116: shift = 136; break;
        case 117: shift = 95; break;
        case 118: shift = 80; break;
        case 119: shift = 198; break;
        case 120: shift = 12; break;
        case 121: shift = 169; break;
        case 122: shift = 105; break;
        case 123: shift = 28; break;
        case 124: shift = 70; break;
        case 125: shift = 40; break;
        case 126: shift = 25; break;
        case 127: shift = 216; break;
        case 128: shift = 170; break;
        case 129: shift = 79; break;
        case 130: shift = 193; break;
        case 131: shift = 146; break;
        case 132: shift = 127; break;
        case 133: shift = 54; break;
        case 134: shift = 143; break;
        case 135: shift = 23; break;
        case 136: shift = 76; break;
        case 137: shift = 126; break;
        case 138: shift = 211; break;
        case 139: shift = 150; break;
        case 140: shift = 74; break;
        case 141: shift = 200; break;
        case 142: shift = 56; break;
        case 143: shift = 144; break;
        case 144: shift = 109; break;
        case 145: shift = 196; break;
        case 146: shift = 162; break;
        case 147: shift = 147; break;
        case 148: shift = 8; break;
        case 149: shift = 161; break;
        case 150: shift = 181; break;
        case 151: shift = 78; break;
        case 152: shift = 202; break;
        case 153: shift = 159; break;
        case 154: shift = 142; break;
        case 155: shift = 252; break;
        case 156: shift = 88; break;
        case 157: shift = 63; break;
        case 158: shift = 203; break;
        case 159: shift = 55; break;
        case 160: shift = 194; break;
        case 161: shift = 139; break;
        case 162: shift = 231; break;
        case 163: shift = 138; break;
        case 164: shift = 77; break;
        case 165: shift = 240; break;
        case 166: shift = 207; break;
        case 167: shift = 238; break;
        case 168: shift = 33; break;
        case 169: shift = 17; break;
        case 170: shift = 24; break;
        case 171: shift = 168; break;
        case 172: shift = 65; break;
        case 173: shift = 253; break;
        case 174: shift = 60; break;
        case 175: shift = 101; break;
        case 176: shift = 67; break;
        case 177: shift = 37; break;
        case 178: shift = 185; break;
        case 179: shift = 135; break;
        case 180: shift = 205; break;
        case 181: shift = 213; break;
        case 182: shift = 103; break;
        case 183: shift = 249; break;
        case 184: shift = 225; break;
        case 185: shift = 129; break;
        case 186: shift = 30; break;
        case 187: shift = 148; break;
        case 188: shift = 108; break;
        case 189: shift = 179; break;
        case 190: shift = 106; break;
        case 191: shift = 201; break;
        case 192: shift = 6; break;
        case 193: shift = 5; break;
        case 194: shift = 145; break;
        case 195: shift = 43; break;
        case 196: shift = 160; break;
        case 197: shift = 163; break;
        case 198: shift = 214; break;
        case 199: shift = 99; break;
        case 200: shift = 52; break;
        case 201: shift = 158; break;
        case 202: shift = 118; break;
        case 203: shift = 45; break;
        case 204: shift = 222; break;
        case 205: shift = 100; break;
        case 206: shift = 175; break;
        case 207: shift = 248; break;
        case 208: shift = 53; break;
        case 209: shift = 114; break;
        case 210: shift = 243; break;
        case 211: shift = 157; break;
        case 212: shift = 171; break;
        case 213: shift = 81; break;
        case 214: shift = 247; break;
        case 215: shift = 82; break;
        case 216: shift = 32; break;
        case 217: shift = 69; break;
        case 218: shift = 90; break;
        case 219: shift = 87; break;
        case 220: shift = 116; break;
        case 221: shift = 124; break;
        case 222: shift = 20; break;
        case 223: shift = 58; break;
        case 224: shift = 107; break;
        case 225: shift = 184; break;
        case 226: shift = 4; break;
        case 227: shift = 212; break;
        case 228: shift = 219; break;
        case 229: shift = 177; break;
        case 230: shift = 71; break;
        case 231: shift = 9; break;
        case 232: shift = 96; break;
        case 233: shift = 47; break;
        case 234: shift = 46; break;
        case 235: shift = 172; break;
        case 236: shift = 180; break;
        case 237: shift = 35; break;
        case 238: shift = 167; break;
        case 239: shift = 128; break;
        case 240: shift = 3; break;
        case 241: shift = 154; break;
        case 242: shift = 164; break;
        case 243: shift = 152; break;
        case 244: shift = 189; break;
        case 245: shift = 226; break;
        case 246: shift = 176; break;
        case 247: shift = 255; break;
        case 248: shift = 92; break;
        case 249: shift = 11; break;
        case 250: shift = 72; break;
        case 251: shift = 102; break;
        case 252: shift = 66; break;
        case 253: shift = 132; break;
        case 254: shift = 42; break;
        default: shift = 121; break;
      }
      // Both starting key bytes come from b ^ c, each minus the shift and wrapped to 0..255; for z
      // = 0x1234 and shift 39, kLo = 52 - 39 = 13 and kHi = (18 - 39) & 0xff = 235.
      int z = b ^ c;
      int kLo = ((z & 0xff) - shift) & 0xff;
      int kHi = (((z & 0xffff) >>> 8) - shift) & 0xff;
      // Even positions use kLo and odd positions use kHi; after each char its key is rotated right
      // by 3 within 8 bits and XORed with the decoded char, so for example kLo 13 rotates to 161
      // before the XOR, and each char depends on all earlier ones in its lane, which forces
      // decoding in order.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ kLo);
          kLo = ((kLo >>> 3) | (kLo << 5)) ^ chars[i];
          kLo &= 255;
        } else {
          chars[i] = (char) (chars[i] ^ kHi);
          kHi = ((kHi >>> 3) | (kHi << 5)) ^ chars[i];
          kHi &= 255;
        }
      }
      // Interned and cached, so later lookups of the slot skip decoding and return the same
      // instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * In the callers' throw statements T is inferred as RuntimeException, and the erased cast throws
   * the original Throwable unchanged; the return type exists only so callers can write throw and
   * satisfy flow analysis.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}

/*
 * Drives a multi-step remote session flow from a caller-supplied list of tasks. The constructor
 * checks its arguments and validates the list, then wires listeners between this host, the result
 * sink and every task, and finally watches a remote future for agreement changes. Hook methods
 * such as onStart, onFinish, onSkip, onTick and onProgress pick the first task of one type and
 * hand it to enqueue, which adds it to a deque and stores it on this. runAsync combines an
 * experiment option with a consent decision to run or skip a runner, then records the outcome, and
 * collectTasks turns a task list into actions bound back to a TaskHost. Most calls go through
 * ReflectionBridge lookups keyed by a long, each method XORs its own key into per-call keys, and
 * many branches depend on whether RemoteRuntime.getAccountUsers() returns null.
 */
package com.intellij.ide.remote.session;

import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.remote.ServiceHandle;
import com.intellij.ide.consent.ActionSource;
import com.intellij.ide.remote.consent.ConsentDecision;
import com.intellij.ide.stats.events.ClientEvent;
import com.intellij.ide.consent2.ActionRequest;
import com.intellij.ide.consent2.BaseStep;
import com.intellij.ide.consent2.RemoteGateway;
import com.intellij.ide.consent2.RemoteSession;
import com.intellij.platform.experiment.ab.impl.ABExperimentOption;
import com.intellij.account.licensing.AgreementInfo;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Implements TaskHost so that the actions built by collectTasks can call back into an instance:
 * runAsync for a start action, onStart, onFinish and onSkip for task actions, and onRetry for the
 * retry action.
 */
class ExperimentRunner extends BaseFlow implements TaskHost {
  /**
   * Experiment context from the constructor, assigned right after the super call and before any
   * listener is registered.
   */
  @NotNull
  private final ExperimentContext context;
  /**
   * Starts empty on every new instance; ArrayDeque add appends at the tail and poll removes from
   * the head, so tasks come out in the order they were added.
   */
  @NotNull
  private final Deque<Task> pending = new ArrayDeque<>();
  /**
   * Gateway built in the constructor from the derived gatewayKey with the source, session and
   * target; it is created only after the argument checks and the list validation have passed.
   */
  @NotNull
  private final RemoteGateway holder;
  /**
   * Assigned an empty ArrayList in the constructor right after the gateway; being final, it has to
   * be set on every normal constructor path.
   */
  private final List<Task> tasks;
  /**
   * Executor from the constructor; a null argument is rejected by the checks that run before this
   * field is assigned.
   */
  @NotNull
  private final Executor executor;
  /**
   * Table of 31 strings filled by the static initialiser; decode only reads slots from it and
   * never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings with the same length of 31; an entry stays null until decode
   * first asks for that slot and then keeps the interned result for later calls.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table used by decode.
  static {
    // Destination table; count advances by one per stored chunk, so no more than 31 chunks fit.
    String[] strings = new String[31];
    int count = 0;
    // packed is the current source, packedLength its length, chunkLength the size of the next
    // chunk and position the cursor; position starts at -1 because it is incremented before the
    // first substring is taken.
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001b';
    int position = -1;
    readChunks:
    while (true) {
      // seed is the XOR mask for chunks of the first source; chunks of the second source are
      // processed with 63 instead.
      int seed = 33;
      position++;
      // Each chunk is preceded in packed by one character giving its length; after a chunk is
      // stored, position moves past it and the following length character is read.
      String chunk = packed.substring(position, position + chunkLength);
      // phase -1 marks the first source and takes the default branch of the switch below; phase 0
      // marks the second source and takes case 0.
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        // The chunk is transformed in place in this char array, one character per pass, with index
        // counting the characters already done.
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        int mask = seed;
        int checkDone;
        // checkDone decides whether the loop checks for completion before transforming; for a
        // chunk of one character it starts at 0, so that character is transformed before the first
        // end check.
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            // The chunk is complete once index reaches its length; the result is interned and
            // stored before deciding what to read next.
            if (limit <= index) {
              String decoded = new String(chars).intern();
              // After storing a chunk the switch either keeps reading the same source, moves to
              // the second source, or, once the second source is used up, publishes both tables.
              switch (currentPhase) {
                case 0:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // Publishing happens only when the second source is exhausted; decodedStrings is
                  // allocated at the same moment, so decode can rely on both tables being present
                  // after class initialisation.
                  encodedStrings = strings;
                  decodedStrings = new String[31];
                  break readChunks;
                default:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue readChunks;
                  }
                  // When the first source is exhausted the cursor state is reset for the second
                  // source, which is then read with seed 63 and phase 0 by the lines below.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\r';
                  position = -1;
                  break;
              }
              seed = 63;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              phase = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int xorKey = mask;
          char[] target = chars;
          int slot = index;
          while (true) {
            char current = target[slot];
            int salt;
            // The salt cycles with period 7 over character positions; for example index 9 gives 9
            // % 7 = 2 and salt 3, so that character is XORed with mask ^ 3.
            switch (index % 7) {
              case 0:
                salt = 105;
                break;
              case 1:
                salt = 97;
                break;
              case 2:
                salt = 3;
                break;
              case 3:
                salt = 3;
                break;
              case 4:
                salt = 31;
                break;
              case 5:
                salt = 5;
                break;
              default:
                salt = 68;
                break;
            }
            // XOR is its own inverse, so applying the same mask and salt again would restore the
            // stored character.
            target[slot] = (char) (current ^ (xorKey ^ salt));
            index++;
            // mask holds the seed, which is non-zero for both sources, so each pass transforms
            // exactly one character and returns to the end check.
            if (mask != 0) {
              checkDone = 1;
              break;
            }
            xorKey = mask;
            target = chars;
            slot = mask;
          }
        }
      }
    }
  }

  /**
   * Checks every reference argument, passes the base state up, validates the task list, then wires
   * listeners in a fixed order: host to sink, sink to host, per-task listeners, an action listener
   * and finally an agreement watcher on a remote future. Every ReflectionBridge lookup below
   * receives key, and each derived key is an XOR of it.
   */
  ExperimentRunner(@NotNull AccountUser user, @NotNull RemoteTarget target, @NotNull long key, @NotNull RemoteSession session, @NotNull ActionSource source, @NotNull ExperimentContext context, @NotNull ResultSink sink, @NotNull List list, @NotNull Executor executor) throws IllegalAccessException {
    // Each derived key is key XORed with its own constant; several are then split into a 32-bit
    // high part and two 16-bit parts so they can be passed on as int, char and short.
    long superKey = key ^ 0x51e54c603b06L;
    long validateKey = key ^ 0x520c80b28bf7L;
    // Splitting takes the top 32 bits and the next two 16-bit groups: for a value 0x123456789ABC,
    // high = 0x1234, middle = 0x5678 and low = 0x9ABC, and resetState, validateTasks and
    // onProgress rebuild the long from exactly these three parts.
    int validateHigh = (int) (validateKey >>> 32);
    int validateMiddle = (int) (validateKey << 32 >>> 48);
    int validateLow = (int) (validateKey << 48 >>> 48);
    long gatewayKey = key ^ 0x58b90ceb7f41L;
    // ownListenerKey and listenerKey use the same constant and so are always equal; the first goes
    // with listeners registered on this, the second with listeners registered on the sink and on
    // tasks.
    long ownListenerKey = key ^ 0x500dea060fd1L;
    long listenerKey = key ^ 0x500dea060fd1L;
    long resetKey = key ^ 0x776730ebfadL;
    int resetHigh = (int) (resetKey >>> 32);
    int resetMiddle = (int) (resetKey << 32 >>> 48);
    int resetLow = (int) (resetKey << 48 >>> 48);
    long taskStateKey = key ^ 0x48e9f9652deaL;
    int taskStateHigh = (int) (taskStateKey >>> 32);
    int taskStateMiddle = (int) (taskStateKey << 32 >>> 48);
    int taskStateLow = (int) (taskStateKey << 48 >>> 48);
    long futureKey = key ^ 0x2dbb8ea2c74cL;
    long agreementKey = key ^ 0x1043cbe1b959L;
    // A null users array selects the reduced paths later in this constructor; the lambdas below
    // read the array again when they run instead of reusing this value.
    AccountUser[] users = RemoteRuntime.getAccountUsers();
    // Indices passed to throwFormatted follow parameter order without key: user 0, target 1,
    // session 2, source 3, context 4, sink 5, list 6, executor 7; each check throws before super
    // runs.
    if (user == null) {
      throwFormatted(0);
    }
    if (target == null) {
      throwFormatted(1);
    }
    if (session == null) {
      throwFormatted(2);
    }
    if (source == null) {
      throwFormatted(3);
    }
    if (context == null) {
      throwFormatted(4);
    }
    if (sink == null) {
      throwFormatted(5);
    }
    if (list == null) {
      throwFormatted(6);
    }
    if (executor == null) {
      throwFormatted(7);
    }
    // The fifth base argument is a BaseStep read from a static field through ReflectionBridge, and
    // superKey is the derived key for the base class.
    super(user, target, session, source, (BaseStep) ReflectionBridge.field(2024951151793829750L, key).get(null), superKey);
    try {
      this.context = context;
      this.executor = executor;
      // The list goes to a static method whose parameters (list, int, char, short) match
      // validateTasks; InvocationTargetException is unwrapped here and at every reflective call
      // below, so callers see the exception the target threw.
      Object[] validateArgs = ReflectionBridge.pack(list, validateHigh, (char) validateMiddle, (short) validateLow);
      Method validateMethod = ReflectionBridge.method(2082160348942198177L, key);
      try {
        validateMethod.invoke(null, validateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Built only once validation succeeded, so an invalid task list never creates a gateway.
      this.holder = new RemoteGateway(gatewayKey, source, session, target);
      this.tasks = new ArrayList<>();
      // Registers on this a StepOutcome consumer that forwards each outcome to a handler on the
      // sink; the lambda uses its own fixed handlerKey rather than the constructor key and
      // rethrows failures unchecked, since Consumer cannot declare checked exceptions.
      Object[] hostListenerArgs = ReflectionBridge.pack(ReflectionBridge.field(2025074010629879941L, key).get(null), (Consumer<StepOutcome>) outcome -> {
        try {
          long handlerKey = 104161712578430L;
          long argumentKey = handlerKey ^ 0x6a940a7eacf1L;
          Object[] handlerArgs = ReflectionBridge.pack(ReflectionBridge.field(-7133243963483113058L, handlerKey).get(null), outcome, (int) (argumentKey >>> 32), (char) (int) (argumentKey << 32 >>> 48), (short) (int) (argumentKey << 48 >>> 48));
          Method handler = ReflectionBridge.method(-7127368070430990197L, handlerKey);
          try {
            handler.invoke(sink, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ownListenerKey);
      Method hostListenerMethod = ReflectionBridge.method(2030430796139161664L, key);
      try {
        hostListenerMethod.invoke(this, hostListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The reverse link: a consumer registered on the sink sends outcomes to a handler on this,
      // so step outcomes travel both ways between host and sink.
      Object[] sinkListenerArgs = ReflectionBridge.pack(ReflectionBridge.field(2025074010629879941L, key).get(null), (Consumer<StepOutcome>) outcome -> {
        try {
          long handlerKey = 70395889889014L;
          long argumentKey = handlerKey ^ 0x742e519c9d79L;
          Object[] handlerArgs = ReflectionBridge.pack(ReflectionBridge.field(-6014066013937498090L, handlerKey).get(null), outcome, (int) (argumentKey >>> 32), (char) (int) (argumentKey << 32 >>> 48), (short) (int) (argumentKey << 48 >>> 48));
          Method handler = ReflectionBridge.method(-5996860172342967620L, handlerKey);
          try {
            handler.invoke(this, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKey);
      Method sinkListenerMethod = ReflectionBridge.method(2018221635668564806L, key);
      try {
        sinkListenerMethod.invoke(sink, sinkListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same field of this is read twice with one id; the first call on it receives the sink
      // and the second the list.
      Object registry = ReflectionBridge.field(2082134026863895624L, key).get(this);
      Object[] sinkArgs = ReflectionBridge.pack(sink);
      Method addSinkMethod = ReflectionBridge.method(2290889613963446772L, key);
      try {
        addSinkMethod.invoke(registry, sinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object taskRegistry = ReflectionBridge.field(2082134026863895624L, key).get(this);
      Object[] listArgs = ReflectionBridge.pack(list);
      Method addListMethod = ReflectionBridge.method(2270928980861610556L, key);
      try {
        addListMethod.invoke(taskRegistry, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order (int, char, short, target) matches resetState, which sets a flag to false,
      // stores the target and records the first ResultSink in a list.
      Object[] resetArgs = ReflectionBridge.pack(resetHigh, (char) resetMiddle, (short) resetLow, target);
      Method resetMethod = ReflectionBridge.method(2082316489818335265L, key);
      try {
        resetMethod.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The task list is walked through reflectively resolved iterator, hasNext and next calls;
      // each element is cast to Task, so an element of another type fails with ClassCastException.
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorMethod = ReflectionBridge.method(2248357076745190368L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object registered;
      while (true) {
        Object[] hasNextArgs = ReflectionBridge.noArgs();
        Method hasNextMethod = ReflectionBridge.method(2247471585114756885L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = ReflectionBridge.noArgs();
          Method nextMethod = ReflectionBridge.method(2248266243873494023L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Task task = (Task) next;
          // Each task first receives false for a selector read from a static field, then four
          // listeners for remote future updates, boolean flags, step outcomes and client events,
          // each forwarding to a handler on this.
          Object[] stateArgs = ReflectionBridge.pack(ReflectionBridge.field(2025201728937643575L, key).get(null), Boolean.valueOf(false), taskStateHigh, (char) taskStateMiddle, (short) taskStateLow);
          Method stateMethod = ReflectionBridge.method(2021451017037832592L, key);
          try {
            stateMethod.invoke(task, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // One registration method id serves all four task listeners and the sink listener; the
          // static field value packed first tells the registrations apart.
          Object[] futureListenerArgs = ReflectionBridge.pack(ReflectionBridge.field(2020597001188229738L, key).get(null), (Consumer<RemoteFuture>) update -> {
            try {
              long handlerKey = 119295106768447L;
              long argumentKey = handlerKey ^ 0x58578de86db0L;
              Object[] handlerArgs = ReflectionBridge.pack(ReflectionBridge.field(6651969456753214000L, handlerKey).get(null), update, (int) (argumentKey >>> 32), (char) (int) (argumentKey << 32 >>> 48), (short) (int) (argumentKey << 48 >>> 48));
              Method handler = ReflectionBridge.method(6633788008866493045L, handlerKey);
              try {
                handler.invoke(this, handlerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, listenerKey);
          Method futureListenerMethod = ReflectionBridge.method(2018221635668564806L, key);
          try {
            futureListenerMethod.invoke(task, futureListenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Boolean updates from the task reach a handler on this the same way, with their own
          // fixed handler key.
          Object[] flagListenerArgs = ReflectionBridge.pack(ReflectionBridge.field(2025201728937643575L, key).get(null), (Consumer<Boolean>) enabled -> {
            try {
              long handlerKey = 33299335013279L;
              long argumentKey = handlerKey ^ 0x2a611896d010L;
              Object[] handlerArgs = ReflectionBridge.pack(ReflectionBridge.field(-2170571506925030451L, handlerKey).get(null), enabled, (int) (argumentKey >>> 32), (char) (int) (argumentKey << 32 >>> 48), (short) (int) (argumentKey << 48 >>> 48));
              Method handler = ReflectionBridge.method(-2184385193601331243L, handlerKey);
              try {
                handler.invoke(this, handlerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, listenerKey);
          Method flagListenerMethod = ReflectionBridge.method(2018221635668564806L, key);
          try {
            flagListenerMethod.invoke(task, flagListenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Step outcomes from each task also reach this, alongside the outcomes that arrive from
          // the sink.
          Object[] outcomeListenerArgs = ReflectionBridge.pack(ReflectionBridge.field(2025074010629879941L, key).get(null), (Consumer<StepOutcome>) outcome -> {
            try {
              long handlerKey = 136544652475852L;
              long argumentKey = handlerKey ^ 0x4807c41f8e43L;
              Object[] handlerArgs = ReflectionBridge.pack(ReflectionBridge.field(-4633215575307150548L, handlerKey).get(null), outcome, (int) (argumentKey >>> 32), (char) (int) (argumentKey << 32 >>> 48), (short) (int) (argumentKey << 48 >>> 48));
              Method handler = ReflectionBridge.method(-4612561935160028794L, handlerKey);
              try {
                handler.invoke(this, handlerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, listenerKey);
          Method outcomeListenerMethod = ReflectionBridge.method(2018221635668564806L, key);
          try {
            outcomeListenerMethod.invoke(task, outcomeListenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // ClientEvent values emitted by a task reach this through the last of the four per-task
          // listeners.
          Object[] eventListenerArgs = ReflectionBridge.pack(ReflectionBridge.field(2017850135215339104L, key).get(null), (Consumer<ClientEvent>) clientEvent -> {
            try {
              long handlerKey = 93974784384282L;
              long argumentKey = handlerKey ^ 0x6150363a2e95L;
              Object[] handlerArgs = ReflectionBridge.pack(ReflectionBridge.field(2269798509930935583L, handlerKey).get(null), clientEvent, (int) (argumentKey >>> 32), (char) (int) (argumentKey << 32 >>> 48), (short) (int) (argumentKey << 48 >>> 48));
              Method handler = ReflectionBridge.method(2245829518368043344L, handlerKey);
              try {
                handler.invoke(this, handlerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, listenerKey);
          Method eventListenerMethod = ReflectionBridge.method(2018221635668564806L, key);
          try {
            eventListenerMethod.invoke(task, eventListenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The loop moves on to the next task only when key is positive and users is non-null; a
          // non-positive key stops it after the first task, and a null users array jumps straight
          // to the future lookup.
          registered = users;
          if (key <= 0L) {
            break;
          }
          if (registered != null) {
            continue;
          }
        } else {
          // Reached once the iterator is exhausted, so the ActionRequest listener is registered on
          // this only after every task has its listeners.
          Object[] actionListenerArgs = ReflectionBridge.pack(ReflectionBridge.field(2018530374669165241L, key).get(null), (Consumer<ActionRequest>) actionRequest -> {
            try {
              long handlerKey = 103755542815615L;
              long supplierKey = handlerKey ^ 0x9d0f30f564fL;
              long sinkKey = handlerKey ^ 0x6a757bdbd0f0L;
              int sinkHigh = (int) (sinkKey >>> 32);
              int sinkMiddle = (int) (sinkKey << 32 >>> 48);
              int sinkLow = (int) (sinkKey << 48 >>> 48);
              // Each incoming request first receives a supplier of a BaseStep read from a static
              // field, then is handed to the sink, then forwarded to every task in list iteration
              // order.
              Object[] supplierArgs = ReflectionBridge.pack(ReflectionBridge.field(-2163475090713885082L, handlerKey).get(null), (Supplier<BaseStep>) () -> {
                try {
                  return (BaseStep) ReflectionBridge.field(-996582172726617785L, 3653774602324L).get(null);
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, supplierKey);
              Method supplierMethod = ReflectionBridge.method(-2226497362236395964L, handlerKey);
              try {
                supplierMethod.invoke(actionRequest, supplierArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] requestArgs = ReflectionBridge.pack(ReflectionBridge.field(-2226642769189593181L, handlerKey).get(null), actionRequest, sinkHigh, (char) sinkMiddle, (short) sinkLow);
              Method requestMethod = ReflectionBridge.method(-2227170332654265206L, handlerKey);
              try {
                requestMethod.invoke(sink, requestArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              list.forEach((Consumer<Task>) each -> {
                try {
                  long taskKey = 69776206790097L;
                  long forwardKey = taskKey ^ 0xb5e099ace5eL;
                  Object[] forwardArgs = ReflectionBridge.pack(ReflectionBridge.field(-20546463486312179L, taskKey).get(null), actionRequest, (int) (forwardKey >>> 32), (char) (int) (forwardKey << 32 >>> 48), (short) (int) (forwardKey << 48 >>> 48));
                  Method forwardMethod = ReflectionBridge.method(-19737012825521628L, taskKey);
                  try {
                    forwardMethod.invoke(each, forwardArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, ownListenerKey);
          Method actionListenerMethod = ReflectionBridge.method(2030430796139161664L, key);
          try {
            actionListenerMethod.invoke(this, actionListenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Both paths end here: a RemoteFuture is obtained from this with a static field selector
        // and futureKey, and the loop is left.
        Object[] futureArgs = ReflectionBridge.pack(ReflectionBridge.field(2020597001188229738L, key).get(null), futureKey);
        Method futureMethod = ReflectionBridge.method(2029489139623575013L, key);
        try {
          registered = futureMethod.invoke(this, futureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        break;
      }
      RemoteFuture future = (RemoteFuture) registered;
      Object agreementValue = future;
      AgreementInfo initialAgreement;
      // initialAgreement is the baseline for the watcher below: null when users is non-null and no
      // future came back, otherwise the value read from the future.
      if (users != null && agreementValue == null) {
        initialAgreement = null;
      } else {
        if (users != null) {
          Object[] agreementArgs = ReflectionBridge.pack(agreementKey);
          Method agreementMethod = ReflectionBridge.method(2023640035141580695L, key);
          try {
            agreementValue = agreementMethod.invoke(future, agreementArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        initialAgreement = (AgreementInfo) agreementValue;
      }
      // Agreement watcher: on each future update it reads the current task from this, works out
      // the new agreement, and requests a refresh only when that agreement is present and differs
      // from initialAgreement.
      Object[] agreementListenerArgs = ReflectionBridge.pack(ReflectionBridge.field(2020597001188229738L, key).get(null), (Consumer<RemoteFuture>) update -> {
        try {
          long handlerKey = 103194322965882L;
          long currentTaskKey = handlerKey ^ 0xca0b8af4c53L;
          long unavailableKey = handlerKey ^ 0x2a27db2efb08L;
          int unavailableHigh = (int) (unavailableKey >>> 32);
          int unavailableMiddle = (int) (unavailableKey << 32 >>> 48);
          int unavailableLow = (int) (unavailableKey << 48 >>> 48);
          long resultKey = handlerKey ^ 0x3158fdec3246L;
          long refreshKey = handlerKey ^ 0x69f2cf68a6f5L;
          int refreshHigh = (int) (refreshKey >>> 32);
          int refreshMiddle = (int) (refreshKey << 32 >>> 48);
          int refreshLow = (int) (refreshKey << 48 >>> 48);
          AccountUser[] currentUsers = RemoteRuntime.getAccountUsers();
          Object[] currentTaskArgs = ReflectionBridge.pack(ReflectionBridge.field(-7496229879870575483L, handlerKey).get(null), currentTaskKey);
          Method currentTaskMethod = ReflectionBridge.method(-7551111034169510150L, handlerKey);
          Object currentValue;
          try {
            currentValue = currentTaskMethod.invoke(this, currentTaskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Task currentTask = (Task) currentValue;
          Object changedValue = update;
          AgreementInfo changedAgreement;
          // With users null the update itself is cast; otherwise a null update or one whose check
          // reports it unavailable yields no agreement, and only an available update is asked for
          // its result.
          if (currentUsers == null) {
            changedAgreement = (AgreementInfo) changedValue;
          } else if (changedValue == null) {
            changedAgreement = null;
          } else {
            Object[] unavailableArgs = ReflectionBridge.pack(unavailableHigh, (char) unavailableMiddle, (short) unavailableLow);
            Method unavailableMethod = ReflectionBridge.method(-7562801943380417334L, handlerKey);
            boolean unavailable;
            try {
              unavailable = (Boolean) unavailableMethod.invoke(changedValue, unavailableArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (unavailable) {
              changedAgreement = null;
            } else {
              Object[] resultArgs = ReflectionBridge.pack(resultKey);
              Method resultMethod = ReflectionBridge.method(-7563152390705972088L, handlerKey);
              try {
                changedValue = resultMethod.invoke(update, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              changedAgreement = (AgreementInfo) changedValue;
            }
          }
          // Only a ConnectTask, or a ResultSink when users is non-null, as the current task lets
          // the update through; any other current task, including null, ends the handler.
          boolean relevant = currentTask instanceof ConnectTask;
          if (currentUsers != null && !relevant) {
            relevant = currentTask instanceof ResultSink;
          }
          if (!relevant) {
            return;
          }
          if (currentUsers != null && changedAgreement == null) {
            return;
          }
          // The comparison is by reference, so an agreement equal to initialAgreement but held in
          // a different object still triggers the refresh with true.
          if (changedAgreement != initialAgreement) {
            Object[] refreshArgs = ReflectionBridge.pack(ReflectionBridge.field(-7564403444550187736L, handlerKey).get(null), Boolean.valueOf(true), refreshHigh, (char) refreshMiddle, (short) refreshLow);
            Method refreshMethod = ReflectionBridge.method(-7545004170085172944L, handlerKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ownListenerKey);
      Method agreementListenerMethod = ReflectionBridge.method(2030430796139161664L, key);
      try {
        agreementListenerMethod.invoke(this, agreementListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a non-negative key the account user array is replaced only when
      // AccountUser.getCount() is zero, and then with length 4; with a negative key it is always
      // replaced by an array of getCount() length.
      int counter = AccountUser.getCount();
      if (key >= 0L) {
        if (counter != 0) {
          return;
        }
        counter = 4;
      }
      RemoteRuntime.setAccountUsers(new AccountUser[counter]);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses between running and skipping the runner and returns a stage that records the outcome
   * once the runner finishes; an already completed result is returned early when the experiment
   * option is enabled and the current step is one particular static step.
   */
  @Override
  public CompletionStage<Void> runAsync() {
    try {
      long key = 12938483594159L;
      long stateKey = key ^ 0x379d41caefbbL;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMiddle = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long stepKey = key ^ 0x3fec7a29c020L;
      int stepHigh = (int) (stepKey >>> 32);
      int stepMiddle = (int) (stepKey << 32 >>> 48);
      int stepLow = (int) (stepKey << 48 >>> 48);
      long futureKey = key ^ 0x5abe0dee2a86L;
      long decisionKey = key ^ 0x674648ad5493L;
      long runKey = key ^ 0x3ac4cfb7b531L;
      long skipKey = key ^ 0x4ad2ae7c1422L;
      int skipHigh = (int) (skipKey >>> 32);
      int skipMiddle = (int) (skipKey << 32 >>> 48);
      int skipLow = (int) (skipKey << 48 >>> 48);
      AccountUser[] users = RemoteRuntime.getAccountUsers();
      // decision starts as the experiment option and may be replaced first by a BaseStep and then
      // by the consent decision from a remote future; with users null it is never replaced, and
      // runNow stays false in that case anyway.
      Object decision = ABExperimentOption.SHOW_TRIAL_SURVEY;
      if (users != null) {
        if (((ABExperimentOption) decision).isEnabled()) {
          Object[] stateArgs = ReflectionBridge.pack(stateHigh, (char) stateMiddle, (short) stateLow);
          Method stateMethod = ReflectionBridge.method(-1068010207508342301L, key);
          try {
            decision = (BaseStep) stateMethod.invoke(this, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Reference comparison against a static step: on a match the first ModelTask in a list
          // field, or null if there is none, is stored through the step setter, and a static call
          // with a null argument supplies the returned future, bypassing consent and runner.
          if (decision == (BaseStep) ReflectionBridge.field(-1022205663000094020L, key).get(null)) {
            ModelTask modelTask = (ModelTask) ContainerUtil.find((List) ReflectionBridge.field(-1067547896394217086L, key).get(this), candidate -> candidate instanceof ModelTask);
            Object[] modelArgs = ReflectionBridge.pack(ReflectionBridge.field(-1068095579950396848L, key).get(null), modelTask, stepHigh, (char) stepMiddle, (short) stepLow);
            Method modelMethod = ReflectionBridge.method(-1035945905628766235L, key);
            try {
              modelMethod.invoke(this, modelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] completedArgs = ReflectionBridge.pack(null);
            Method completedMethod = ReflectionBridge.method(-1027714937753069806L, key);
            try {
              return (CompletableFuture) completedMethod.invoke(null, completedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // Otherwise the consent decision comes from a remote future held by this, looked up with a
        // static selector and futureKey.
        Object[] futureArgs = ReflectionBridge.pack(ReflectionBridge.field(-1021972889872848284L, key).get(null), futureKey);
        Method futureMethod = ReflectionBridge.method(-1017735883554926545L, key);
        Object futureValue;
        try {
          futureValue = futureMethod.invoke(this, futureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        RemoteFuture remoteFuture = (RemoteFuture) futureValue;
        Object[] decisionArgs = ReflectionBridge.pack(decisionKey);
        Method decisionMethod = ReflectionBridge.method(-1018061015883736483L, key);
        try {
          decision = decisionMethod.invoke(remoteFuture, decisionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // accepted is true only when the decision is the very same object as a static
      // ConsentDecision constant.
      boolean accepted = decision == (ConsentDecision) ReflectionBridge.field(-1014973250775344097L, key).get(null);
      boolean runNow = false;
      // With users non-null the value of a no-argument static call is stored through the same step
      // setter used for the ModelTask, and runNow copies accepted.
      if (users != null) {
        Object stepField = ReflectionBridge.field(-1026559847966462048L, key).get(null);
        Object[] nowArgs = ReflectionBridge.noArgs();
        Method nowMethod = ReflectionBridge.method(-1020181196199175977L, key);
        Object now;
        try {
          now = nowMethod.invoke(null, nowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] stepArgs = ReflectionBridge.pack(stepField, now, stepHigh, (char) stepMiddle, (short) stepLow);
        Method stepMethod = ReflectionBridge.method(-1035945905628766235L, key);
        try {
          stepMethod.invoke(this, stepArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        runNow = accepted;
      }
      CompletableFuture stage;
      // runNow selects the runner's run method, given runKey and the result of another no-argument
      // static call, or its skip method, given skipKey split into three parts; either returns the
      // CompletableFuture the handler below is attached to.
      if (runNow) {
        Object runner = ReflectionBridge.field(-1067968313660230407L, key).get(this);
        Object[] callArgs = ReflectionBridge.noArgs();
        Method callMethod = ReflectionBridge.method(-1005262770583862343L, key);
        Object call;
        try {
          call = callMethod.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] runArgs = ReflectionBridge.pack(runKey, call);
        Method runMethod = ReflectionBridge.method(-1068415722433242234L, key);
        try {
          stage = (CompletableFuture) runMethod.invoke(runner, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object runner = ReflectionBridge.field(-1067968313660230407L, key).get(this);
        Object[] skipArgs = ReflectionBridge.pack(skipHigh, (char) skipMiddle, (short) skipLow);
        Method skipMethod = ReflectionBridge.method(-1068382136983216125L, key);
        try {
          stage = (CompletableFuture) skipMethod.invoke(runner, skipArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The handler receives either an agreement or an error once the stage completes; a value
      // read from a field of this is passed along with it, and the future returned by this call is
      // what runAsync gives back.
      Object[] handleArgs = ReflectionBridge.pack((BiFunction<AgreementInfo, Throwable, Void>) (agreement, error) -> {
        try {
          long reportKey = 70563414545369L;
          long eventKey = reportKey ^ 0x4484ecf33c61L;
          long resultKey = reportKey ^ 0x740550dc2056L;
          int resultHigh = (int) (resultKey >>> 32);
          int resultMiddle = (int) (resultKey << 32 >>> 48);
          int resultLow = (int) (resultKey << 48 >>> 48);
          long finishKey = reportKey ^ 0x11f633634edL;
          long errorKey = reportKey ^ 0x7071abbd443L;
          AccountUser[] currentUsers = RemoteRuntime.getAccountUsers();
          // Success with users non-null: report the accepted or declined event chosen by the
          // captured accepted flag, store the wrapped agreement as the result, call the finish
          // method with a null last argument, and return.
          if (currentUsers != null) {
            if (error == null) {
              ClientEvent event;
              if (accepted) {
                event = (ClientEvent) ReflectionBridge.field(1271486795643493986L, reportKey).get(null);
              } else {
                event = (ClientEvent) ReflectionBridge.field(1250958673028832686L, reportKey).get(null);
              }
              Object[] eventArgs = ReflectionBridge.pack(event, eventKey);
              Method eventMethod = ReflectionBridge.method(1271123551336019693L, reportKey);
              try {
                eventMethod.invoke(this, eventArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object resultField = ReflectionBridge.field(1276390788979380182L, reportKey).get(null);
              Object[] wrapArgs = ReflectionBridge.pack(agreement);
              Method wrapMethod = ReflectionBridge.method(1272352973558134906L, reportKey);
              Object wrapped;
              try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resultArgs = ReflectionBridge.pack(resultField, wrapped, resultHigh, (char) resultMiddle, (short) resultLow);
              Method resultMethod = ReflectionBridge.method(1290808342277521299L, reportKey);
              try {
                resultMethod.invoke(this, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] finishArgs = ReflectionBridge.pack(ReflectionBridge.field(1274060488429768879L, reportKey).get(null), finishKey, null);
              Method finishMethod = ReflectionBridge.method(1270676192752493438L, reportKey);
              try {
                finishMethod.invoke(this, finishArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return null;
            }
            // Failure with users non-null first stores a wrapped null result; it then falls
            // through, as every path with users null does, to store the error wrapped with
            // errorKey through the same result method.
            Object emptyResultField = ReflectionBridge.field(1276390788979380182L, reportKey).get(null);
            Object[] emptyWrapArgs = ReflectionBridge.pack(null);
            Method emptyWrapMethod = ReflectionBridge.method(1272352973558134906L, reportKey);
            Object emptyWrapped;
            try {
              emptyWrapped = emptyWrapMethod.invoke(null, emptyWrapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] emptyResultArgs = ReflectionBridge.pack(emptyResultField, emptyWrapped, resultHigh, (char) resultMiddle, (short) resultLow);
            Method emptyResultMethod = ReflectionBridge.method(1290808342277521299L, reportKey);
            try {
              emptyResultMethod.invoke(this, emptyResultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object errorField = ReflectionBridge.field(1274060488429768879L, reportKey).get(null);
          Object[] errorWrapArgs = ReflectionBridge.pack(error, errorKey);
          Method errorWrapMethod = ReflectionBridge.method(1271067649487497406L, reportKey);
          Object errorValue;
          try {
            errorValue = errorWrapMethod.invoke(null, errorWrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] errorArgs = ReflectionBridge.pack(errorField, errorValue, resultHigh, (char) resultMiddle, (short) resultLow);
          Method errorMethod = ReflectionBridge.method(1290808342277521299L, reportKey);
          try {
            errorMethod.invoke(this, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return null;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionBridge.field(-1068337135399756784L, key).get(this));
      Method handleMethod = ReflectionBridge.method(-1020251188697712033L, key);
      try {
        return (CompletableFuture) handleMethod.invoke(stage, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds the first LaunchTask in a list field, passes it with a decoded message to a static
   * check, and enqueues whatever that check returns; onFinish, onSkip and onTick follow the same
   * steps for other task types.
   */
  @Override
  public void onStart() {
    try {
      long key = 132743644204190L;
      long enqueueKey = key ^ 0x5cd7c3764bc0L;
      // ContainerUtil.find returns null when no element matches, so in that case the static check
      // receives null together with the message.
      Object[] checkArgs = ReflectionBridge.pack((Task) ContainerUtil.find((List) ReflectionBridge.field(5629004369962776243L, key).get(this), candidate -> candidate instanceof LaunchTask), decode(-910019010 - -17370, -910019010 - -12591, (int) key));
      Method checkMethod = ReflectionBridge.method(5627874754083099750L, key);
      Object checked;
      try {
        checked = checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument shape (long, Task) matches enqueue, with enqueueKey derived from this method's
      // fixed key.
      Object[] enqueueArgs = ReflectionBridge.pack(enqueueKey, (Task) checked);
      Method enqueueMethod = ReflectionBridge.method(5628073387921559976L, key);
      try {
        enqueueMethod.invoke(this, enqueueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same steps as onStart, applied to the first FinishTask, with its own fixed key and derived
   * enqueueKey.
   */
  @Override
  public void onFinish() {
    try {
      long key = 91368465773571L;
      long enqueueKey = key ^ 0x77746a46335dL;
      Object[] checkArgs = ReflectionBridge.pack((Task) ContainerUtil.find((List) ReflectionBridge.field(3928007511800598062L, key).get(this), candidate -> candidate instanceof FinishTask), decode(1626447630 + 25460, 1626447630 + (char) -12179, (int) key));
      Method checkMethod = ReflectionBridge.method(3929128882878508283L, key);
      Object checked;
      try {
        checked = checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enqueueArgs = ReflectionBridge.pack(enqueueKey, (Task) checked);
      Method enqueueMethod = ReflectionBridge.method(3929326142356760885L, key);
      try {
        enqueueMethod.invoke(this, enqueueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same steps again for the first ApplicationCallback in the list, which collectTasks binds to
   * its skip action.
   */
  @Override
  public void onSkip() {
    try {
      long key = 137057631848041L;
      long enqueueKey = key ^ 0x58ca3dc1c137L;
      Object[] checkArgs = ReflectionBridge.pack((Task) ContainerUtil.find((List) ReflectionBridge.field(-4257808495627781052L, key).get(this), candidate -> candidate instanceof ApplicationCallback), decode(930465930 + 10335, -930465930 - -8565, (int) key));
      Method checkMethod = ReflectionBridge.method(-4256677522513289583L, key);
      Object checked;
      try {
        checked = checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enqueueArgs = ReflectionBridge.pack(enqueueKey, (Task) checked);
      Method enqueueMethod = ReflectionBridge.method(-4256487753894372513L, key);
      try {
        enqueueMethod.invoke(this, enqueueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Unlike the other hooks the key comes from the caller, so the field, method and message lookups
   * all depend on the value passed in.
   */
  @Override
  public void onTick(long key) {
    try {
      long enqueueKey = key ^ 0x67a26438739eL;
      // Selects the first ScheduledTask and hands it through the static check to enqueue.
      Object[] checkArgs = ReflectionBridge.pack((Task) ContainerUtil.find((List) ReflectionBridge.field(8520817999124270829L, key).get(this), candidate -> candidate instanceof ScheduledTask), decode(1854640500 + (char) -20273, -1854640500 + -(char) -20880, (int) key));
      Method checkMethod = ReflectionBridge.method(8521937703830105144L, key);
      Object checked;
      try {
        checked = checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enqueueArgs = ReflectionBridge.pack(enqueueKey, (Task) checked);
      Method enqueueMethod = ReflectionBridge.method(8522171247321868790L, key);
      try {
        enqueueMethod.invoke(this, enqueueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Delivers a fresh link for the remote target: a provider field opens a handle, this yields the
   * target, the handle builds a link from the target with a false flag, and the link goes to a
   * receiver field.
   */
  @Override
  public void onRetry() {
    try {
      long key = 81003314092620L;
      long openKey = key ^ 0x2ea03bd18e8fL;
      long targetKey = key ^ 0x18d6799ac365L;
      long linkKey = key ^ 0x696fc53bdc6eL;
      Object receiver = ReflectionBridge.field(1787807308871271655L, key).get(this);
      Object provider = ReflectionBridge.field(1746814793373199674L, key).get(this);
      Object[] openArgs = ReflectionBridge.pack(openKey);
      Method openMethod = ReflectionBridge.method(2001875428217869851L, key);
      Object opened;
      try {
        opened = openMethod.invoke(provider, openArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = ReflectionBridge.pack(ReflectionBridge.field(1744722279033979452L, key).get(null), targetKey);
      Method targetMethod = ReflectionBridge.method(1730232125140941260L, key);
      Object targetValue;
      try {
        targetValue = targetMethod.invoke(this, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionBridge.pack((RemoteTarget) targetValue, linkKey, false);
      Method linkMethod = ReflectionBridge.method(1994631956829539616L, key);
      Object link;
      try {
        link = linkMethod.invoke(opened, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] deliverArgs = ReflectionBridge.pack(link);
      Method deliverMethod = ReflectionBridge.method(1785813234224524945L, key);
      try {
        deliverMethod.invoke(receiver, deliverArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Enqueues the first ConnectTask and then may start it, depending on keyHigh and on the consent
   * decision of the task's remote future.
   */
  @Override
  public void onProgress(int keyHigh, char keyMiddle, short keyLow) {
    try {
      // Rebuilds the 64-bit key; the shifts keep only 16 bits of the char and of the short, so a
      // negative short such as (short) 0x9ABC still contributes exactly 0x9ABC.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long enqueueKey = key ^ 0xe5d4d572a91L;
      long futureKey = key ^ 0x7b4a33baf4e6L;
      long decisionKey = key ^ 0x46b276f98af3L;
      long startKey = key ^ 0x4204b172e986L;
      AccountUser[] users = RemoteRuntime.getAccountUsers();
      Object[] checkArgs = ReflectionBridge.pack((ConnectTask) ContainerUtil.find((List) ReflectionBridge.field(3409065678129453026L, key).get(this), candidate -> candidate instanceof ConnectTask), decode(1206106140 - (char) -25393, -1206106140 - -(char) -25305, (int) key));
      Method checkMethod = ReflectionBridge.method(3407932785256723767L, key);
      Object checked;
      try {
        checked = checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConnectTask connectTask = (ConnectTask) checked;
      Object[] enqueueArgs = ReflectionBridge.pack(enqueueKey, connectTask);
      Method enqueueMethod = ReflectionBridge.method(3408024697877934329L, key);
      try {
        enqueueMethod.invoke(this, enqueueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = users;
      // A positive keyHigh with users non-null reads the ConnectTask's consent decision and
      // returns without starting unless it is the static ConsentDecision by reference; a positive
      // keyHigh then starts it with startKey, while a zero or negative keyHigh passes the users
      // array itself as the argument list.
      if (keyHigh > 0) {
        if (startArgs != null) {
          Object[] futureArgs = ReflectionBridge.pack(ReflectionBridge.field(3436555368918447108L, key).get(null), futureKey);
          Method futureMethod = ReflectionBridge.method(3435053348129722886L, key);
          Object futureValue;
          try {
            futureValue = futureMethod.invoke(connectTask, futureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          RemoteFuture remoteFuture = (RemoteFuture) futureValue;
          Object[] decisionArgs = ReflectionBridge.pack(decisionKey);
          Method decisionMethod = ReflectionBridge.method(3440537988399318077L, key);
          Object decision;
          try {
            decision = decisionMethod.invoke(remoteFuture, decisionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (decision != (ConsentDecision) ReflectionBridge.field(3425610667067425407L, key).get(null)) {
            return;
          }
        }
        startArgs = ReflectionBridge.pack(startKey);
      }
      Method startMethod = ReflectionBridge.method(3408088089896286938L, key);
      try {
        startMethod.invoke(connectTask, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a message built for the remote target: an owner field yields a service handle, this
   * yields the target, the handle turns the target and a split key with a false flag into text,
   * and a receiver field displays it.
   */
  @Override
  public void onComplete(long key) {
    try {
      long handleKey = key ^ 0x393b66705d17L;
      long targetKey = key ^ 0xf4d243b10fdL;
      long messageKey = key ^ 0x625dd858a0f3L;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMiddle = (int) (messageKey << 32 >>> 48);
      int messageLow = (int) (messageKey << 48 >>> 48);
      Object owner = ReflectionBridge.field(-3772334956722127198L, key).get(this);
      Object[] handleArgs = ReflectionBridge.pack(handleKey);
      Method handleMethod = ReflectionBridge.method(-4012706704639425149L, key);
      ServiceHandle serviceHandle;
      try {
        serviceHandle = (ServiceHandle) handleMethod.invoke(owner, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = ReflectionBridge.pack(ReflectionBridge.field(-3769961281014591068L, key).get(null), targetKey);
      Method targetMethod = ReflectionBridge.method(-3775402525216249260L, key);
      Object targetValue;
      try {
        targetValue = targetMethod.invoke(this, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] messageArgs = ReflectionBridge.pack(messageHigh, (RemoteTarget) targetValue, (char) messageMiddle, (short) messageLow, false);
      Method messageMethod = ReflectionBridge.method(-4011774682475989756L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(serviceHandle, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object receiver = ReflectionBridge.field(-3794415876590053505L, key).get(this);
      Object[] showArgs = ReflectionBridge.pack(message);
      Method showMethod = ReflectionBridge.method(-3796415499835458295L, key);
      try {
        showMethod.invoke(receiver, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds an entry to a deque field and stores the task through a setter under a static selector;
   * when the deque is empty, key is positive and users is non-null, it first registers a runnable
   * whose call has the shape of processNext.
   */
  private void enqueue(@NotNull long key, @NotNull Task task) {
    try {
      long scheduleKey = key ^ 0x1045092a34d1L;
      int scheduleHigh = (int) (scheduleKey >>> 32);
      int scheduleMiddle = (int) (scheduleKey << 32 >>> 48);
      int scheduleLow = (int) (scheduleKey << 48 >>> 48);
      long nextKey = key ^ 0x75177eedde77L;
      AccountUser[] users = RemoteRuntime.getAccountUsers();
      // A null task is reported through a static call with index 8; the method carries on only if
      // that call returns.
      if (task == null) {
        Object[] failArgs = ReflectionBridge.pack(8);
        Method failMethod = ReflectionBridge.method(423064327865850994L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Deque queue = (Deque) ReflectionBridge.field(422057366591822844L, key).get(this);
      // queued starts as the users array; with a positive key it is replaced by a value fetched
      // from this with a static selector and nextKey, and that value, not the task argument, is
      // what goes into the deque.
      Object queued = users;
      if (key > 0L) {
        if (queued != null) {
          Object[] emptyArgs = ReflectionBridge.noArgs();
          Method emptyMethod = ReflectionBridge.method(422137664240872809L, key);
          boolean empty;
          try {
            empty = (Boolean) emptyMethod.invoke(queue, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only an empty deque registers the runnable, so adding to a deque that already holds
          // entries does not register another one; the runnable uses its own fixed key.
          if (empty) {
            Object[] scheduleArgs = ReflectionBridge.pack(ReflectionBridge.field(422183745924321578L, key).get(null), (Runnable) () -> {
              try {
                long runKey = 48515025079779L;
                Object[] runArgs = ReflectionBridge.pack(runKey ^ 0x5fcdb75db7aL);
                Method runMethod = ReflectionBridge.method(1109528295331504052L, runKey);
                try {
                  runMethod.invoke(this, runArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }, scheduleHigh, (char) scheduleMiddle, (short) scheduleLow);
            Method scheduleMethod = ReflectionBridge.method(391455935613758228L, key);
            try {
              scheduleMethod.invoke(this, scheduleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // The deque field is read again after the registration, so the add below goes to whatever
        // the field holds at that point.
        queue = (Deque) ReflectionBridge.field(422057366591822844L, key).get(this);
        Object[] nextArgs = ReflectionBridge.pack(ReflectionBridge.field(422338994029182625L, key).get(null), nextKey);
        Method nextMethod = ReflectionBridge.method(365188709781972190L, key);
        try {
          queued = nextMethod.invoke(this, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] addArgs = ReflectionBridge.pack((Task) queued);
      Method addMethod = ReflectionBridge.method(421099433028929939L, key);
      try {
        addMethod.invoke(queue, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The task argument is stored last, under the same static selector used to fetch queued and
      // with the split key used for the registration.
      Object[] currentArgs = ReflectionBridge.pack(ReflectionBridge.field(422338994029182625L, key).get(null), task, scheduleHigh, (char) scheduleMiddle, (short) scheduleLow);
      Method currentMethod = ReflectionBridge.method(391455935613758228L, key);
      try {
        currentMethod.invoke(this, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes the head of a deque field and stores it on this under a static selector; with a
   * non-negative key it then stores null under a second selector, unless users is non-null and the
   * deque's check returns false.
   */
  private void processNext(long key) {
    try {
      long nextKey = key ^ 0x1dcb103de516L;
      int nextHigh = (int) (nextKey >>> 32);
      int nextMiddle = (int) (nextKey << 32 >>> 48);
      int nextLow = (int) (nextKey << 48 >>> 48);
      AccountUser[] users = RemoteRuntime.getAccountUsers();
      Object currentField = ReflectionBridge.field(-3162795097151475866L, key).get(null);
      Object queue = ReflectionBridge.field(-3162512657909740997L, key).get(this);
      Object[] pollArgs = ReflectionBridge.noArgs();
      Method pollMethod = ReflectionBridge.method(-3161732664594115150L, key);
      Object polled;
      try {
        polled = pollMethod.invoke(queue, pollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The polled value is cast to Task; a null result passes the cast unchanged and is stored as
      // it is.
      Object[] runArgs = ReflectionBridge.pack(currentField, (Task) polled, nextHigh, (char) nextMiddle, (short) nextLow);
      Method runMethod = ReflectionBridge.method(-3122764105162802477L, key);
      try {
        runMethod.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] followArgs = users;
      // With a negative key the users array itself becomes the argument list of the second store.
      if (key >= 0L) {
        if (followArgs != null) {
          Object remaining = ReflectionBridge.field(-3162512657909740997L, key).get(this);
          Object[] hasMoreArgs = ReflectionBridge.noArgs();
          Method hasMoreMethod = ReflectionBridge.method(-3162452220223144786L, key);
          boolean hasMore;
          try {
            hasMore = (Boolean) hasMoreMethod.invoke(remaining, hasMoreArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasMore) {
            return;
          }
        }
        followArgs = ReflectionBridge.pack(ReflectionBridge.field(-3162397273458704147L, key).get(null), null, nextHigh, (char) nextMiddle, (short) nextLow);
      }
      Method followMethod = ReflectionBridge.method(-3122764105162802477L, key);
      try {
        followMethod.invoke(this, followArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets three values on this through one setter, each under its own static selector: false, the
   * given remote target, and the first ResultSink in a list field, or null when the list has none.
   */
  private void resetState(int keyHigh, char keyMiddle, short keyLow, RemoteTarget remoteTarget) {
    try {
      // Same recombination as in onProgress, so the constructor's split resetKey arrives here as
      // the original 64-bit value.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long stateKey = key ^ 0x4f9f8a6b9247L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMiddle = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      Object[] flagArgs = ReflectionBridge.pack(ReflectionBridge.field(-6649581031624314470L, key).get(null), Boolean.valueOf(false), stateHigh, (char) stateMiddle, (short) stateLow);
      Method flagMethod = ReflectionBridge.method(-6631298921103078014L, key);
      try {
        flagMethod.invoke(this, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = ReflectionBridge.pack(ReflectionBridge.field(-6651168278180693576L, key).get(null), remoteTarget, stateHigh, (char) stateMiddle, (short) stateLow);
      Method targetMethod = ReflectionBridge.method(-6631298921103078014L, key);
      try {
        targetMethod.invoke(this, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sinkArgs = ReflectionBridge.pack(ReflectionBridge.field(-6680477854064043977L, key).get(null), (Task) ContainerUtil.find((List) ReflectionBridge.field(-6681021139437265947L, key).get(this), candidate -> candidate instanceof ResultSink), stateHigh, (char) stateMiddle, (short) stateLow);
      Method sinkMethod = ReflectionBridge.method(-6631298921103078014L, key);
      try {
        sinkMethod.invoke(this, sinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Throws unless the task list can drive the flow; with users non-null, keyHigh non-negative and
   * keyLow zero or below, the first list check must be false and the list must hold both a
   * LaunchTask and a ConnectTask, while a positive keyLow drops the ConnectTask requirement.
   */
  private static void validateTasks(List list, int keyHigh, char keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      AccountUser[] users = RemoteRuntime.getAccountUsers();
      Object[] checkArgs = ReflectionBridge.noArgs();
      Method checkMethod = ReflectionBridge.method(-7778051675377097838L, key);
      boolean found;
      try {
        // found starts as a no-argument boolean method on the list and is reused for each later
        // requirement, so the final test checks whichever requirement ran last.
        found = (Boolean) checkMethod.invoke(list, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean skipConnectCheck = false;
      if (keyHigh >= 0) {
        if (users != null) {
          if (found) {
            // With users non-null a true first check fails at once with IllegalArgumentException;
            // the later failures throw IllegalStateException instead.
            throw new IllegalArgumentException(decode(2051638710 + 7521, 2051638710 + 14052, (int) key));
          }
          found = ContainerUtil.exists(list, candidate -> candidate instanceof LaunchTask);
        }
        // keyLow is a short, so only 1 to 32767 skip the ConnectTask check; for example a low part
        // of 0x9ABC is negative as a short and keeps the check.
        skipConnectCheck = keyLow > 0;
      }
      if (!skipConnectCheck && users != null) {
        if (!found) {
          throw new IllegalStateException(decode(2051638710 + 7520, 2051638710 + 2262, (int) key));
        }
        found = ContainerUtil.exists(list, candidate -> candidate instanceof ConnectTask);
      }
      // With users null and keyHigh non-negative no type checks run, and the list passes only when
      // the first check returned true.
      if (!found) {
        throw new IllegalStateException(decode(2051638710 + 7519, 2051638710 + 491, (int) key));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the actions for a task list, each bound to a TaskHost callback: ModelTask gives a start
   * action calling runAsync, LaunchTask one calling onStart, FinishTask one calling onFinish,
   * ApplicationCallback one calling onSkip, and a retry action calling onRetry is appended only
   * when no ApplicationCallback was seen.
   */
  static List collectTasks(@NotNull long key, @NotNull TaskHost taskHost, List list) {
    try {
      long messageKey = key ^ 0x50edc5a47d9eL;
      long titleKey = key ^ 0x154b798e8710L;
      long actionKey = key ^ 0x1b765a9102cL;
      AccountUser[] users = RemoteRuntime.getAccountUsers();
      // A null taskHost is reported through a static call with index 9; building continues only if
      // that call returns.
      if (taskHost == null) {
        Object[] failArgs = ReflectionBridge.pack(9);
        Method failMethod = ReflectionBridge.method(4763516511947725750L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Result list; its elements are whatever the static create calls return, added in the order
      // the tasks are met.
      ArrayList actions = new ArrayList<>();
      boolean hasSkip = false;
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorMethod = ReflectionBridge.method(4741432453210678559L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean finished;
      while (true) {
        Object[] hasNextArgs = ReflectionBridge.noArgs();
        Method hasNextMethod = ReflectionBridge.method(4742193751429794282L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a negative key the list is returned as soon as iteration ends; otherwise finished
        // records whether a skip action was added, which suppresses the retry action.
        if (!hasNext) {
          if (key < 0L) {
            return actions;
          }
          finished = hasSkip;
          break;
        }
        Object[] nextArgs = ReflectionBridge.noArgs();
        Method nextMethod = ReflectionBridge.method(4741240735080418040L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Task task = (Task) next;
        boolean isModel = task instanceof ModelTask;
        // With a negative key or users null the loop stops at the first task and finished says
        // whether it was a ModelTask; with users null the still empty list is then returned, and
        // with a negative key a retry action is still appended unless that first task is a
        // ModelTask.
        if (key < 0L || users == null) {
          finished = isModel;
          break;
        }
        // The type checks are separate ifs, so a task of several of these types contributes one
        // action for each type it has.
        if (isModel) {
          // Name and description come from a static lookup keyed by messageKey with a decoded key
          // and no format arguments; a static call on taskHost runs before every action is
          // created.
          Object[] nameArgs = ReflectionBridge.pack(messageKey, decode(1098628740 - 18541, -1098628740 - -(char) -19269, (int) key), new Object[0]);
          Method nameMethod = ReflectionBridge.method(4755305582210131856L, key);
          Object name;
          try {
            name = nameMethod.invoke(null, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] descriptionArgs = ReflectionBridge.pack(messageKey, decode(1098628740 - 18542, -1098628740 - -(char) -18645, (int) key), new Object[0]);
          Method descriptionMethod = ReflectionBridge.method(4755305582210131856L, key);
          Object description;
          try {
            description = descriptionMethod.invoke(null, descriptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] hostArgs = ReflectionBridge.pack(taskHost);
          Method hostMethod = ReflectionBridge.method(4763267413739010137L, key);
          try {
            hostMethod.invoke(null, hostArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Argument shape (name, description, supplier) matches createNamedTask; the supplier
          // defers runAsync until the action is used.
          Object[] createArgs = ReflectionBridge.pack(name, description, (Supplier<CompletionStage>) () -> taskHost.runAsync());
          Method createMethod = ReflectionBridge.method(4763466996572806162L, key);
          Object action;
          try {
            action = createMethod.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionBridge.pack(action);
          Method addMethod = ReflectionBridge.method(4698917559593604875L, key);
          try {
            addMethod.invoke(actions, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A LaunchTask supplies its own title rather than a looked-up name; the create call has
        // the (name, key, runnable) shape of createRunnableTask.
        if (task instanceof LaunchTask) {
          LaunchTask launchTask = (LaunchTask) task;
          Object[] titleArgs = ReflectionBridge.pack(titleKey);
          Method titleMethod = ReflectionBridge.method(4763676132330320708L, key);
          Object title;
          try {
            title = titleMethod.invoke(launchTask, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] hostArgs = ReflectionBridge.pack(taskHost);
          Method hostMethod = ReflectionBridge.method(4763267413739010137L, key);
          try {
            hostMethod.invoke(null, hostArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] createArgs = ReflectionBridge.pack(title, actionKey, (Runnable) () -> taskHost.onStart());
          Method createMethod = ReflectionBridge.method(4763595526702687000L, key);
          Object action;
          try {
            action = createMethod.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionBridge.pack(action);
          Method addMethod = ReflectionBridge.method(4698917559593604875L, key);
          try {
            addMethod.invoke(actions, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // FinishTask uses a looked-up name and the same create call, bound to onFinish.
        if (task instanceof FinishTask) {
          Object[] nameArgs = ReflectionBridge.pack(messageKey, decode(1098628740 - 18543, -1098628740 - -(char) -30252, (int) key), new Object[0]);
          Method nameMethod = ReflectionBridge.method(4755305582210131856L, key);
          Object name;
          try {
            name = nameMethod.invoke(null, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] hostArgs = ReflectionBridge.pack(taskHost);
          Method hostMethod = ReflectionBridge.method(4763267413739010137L, key);
          try {
            hostMethod.invoke(null, hostArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] createArgs = ReflectionBridge.pack(name, actionKey, (Runnable) () -> taskHost.onFinish());
          Method createMethod = ReflectionBridge.method(4763595526702687000L, key);
          Object action;
          try {
            action = createMethod.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionBridge.pack(action);
          Method addMethod = ReflectionBridge.method(4698917559593604875L, key);
          try {
            addMethod.invoke(actions, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (task instanceof ApplicationCallback) {
          Object[] nameArgs = ReflectionBridge.pack(messageKey, decode(1098628740 - 18544, 1098628740 - (char) -20529, (int) key), new Object[0]);
          Method nameMethod = ReflectionBridge.method(4755305582210131856L, key);
          Object name;
          try {
            name = nameMethod.invoke(null, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] hostArgs = ReflectionBridge.pack(taskHost);
          Method hostMethod = ReflectionBridge.method(4763267413739010137L, key);
          try {
            hostMethod.invoke(null, hostArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] createArgs = ReflectionBridge.pack(name, actionKey, (Runnable) () -> taskHost.onSkip());
          Method createMethod = ReflectionBridge.method(4763595526702687000L, key);
          Object action;
          try {
            action = createMethod.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionBridge.pack(action);
          Method addMethod = ReflectionBridge.method(4698917559593604875L, key);
          try {
            addMethod.invoke(actions, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Marks that a skip action exists, which keeps the retry action from being appended
          // after the loop.
          hasSkip = true;
        }
      }
      // Example: with users non-null, a positive key and tasks [ModelTask, LaunchTask,
      // FinishTask], the result holds start, launch, finish and retry actions; replacing
      // FinishTask with an ApplicationCallback gives start, launch and skip with no retry.
      if (users == null || finished) {
        return actions;
      }
      Object[] nameArgs = ReflectionBridge.pack(messageKey, decode(1098628740 - 18545, 1098628740 - (char) -27571, (int) key), new Object[0]);
      Method nameMethod = ReflectionBridge.method(4755305582210131856L, key);
      Object name;
      try {
        name = nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hostArgs = ReflectionBridge.pack(taskHost);
      Method hostMethod = ReflectionBridge.method(4763267413739010137L, key);
      try {
        hostMethod.invoke(null, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Two-argument shape (name, runnable) matches createTask, bound to onRetry.
      Object[] createArgs = ReflectionBridge.pack(name, (Runnable) () -> taskHost.onRetry());
      Method createMethod = ReflectionBridge.method(4762674002898084746L, key);
      Object action;
      try {
        action = createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addArgs = ReflectionBridge.pack(action);
      Method addMethod = ReflectionBridge.method(4698917559593604875L, key);
      try {
        ((Boolean) addMethod.invoke(actions, addArgs)).booleanValue();
        // The add result is unboxed and dropped; the list is returned with the retry action as its
        // last element.
        return actions;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wraps the name and runnable in a NamedTask, passing the runnable first.
   */
  private static FlowAction createTask(@Nls String name, Runnable runnable) {
    return new NamedTask(runnable, name);
  }

  /**
   * Builds a StartTask whose supplier produces the action's completion stage only when called.
   */
  private static FlowAction createNamedTask(String name, String description, Supplier<CompletionStage<Void>> supplier) {
    return new StartTask(supplier, name, description);
  }

  /**
   * A null name or runnable is reported with index 10 or 11, but only when key is positive; with a
   * non-positive key both go to NamedRunnableTask without any check.
   */
  private static FlowAction createRunnableTask(@NotNull String name, @NotNull long key, @NotNull Runnable runnable) {
    try {
      if (key > 0L && name == null) {
        Object[] failArgs = ReflectionBridge.pack(10);
        Method failMethod = ReflectionBridge.method(5924318943944838042L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && runnable == null) {
        Object[] failArgs = ReflectionBridge.pack(11);
        Method failMethod = ReflectionBridge.method(5924318943944838042L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new NamedRunnableTask(runnable, name);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws an IllegalArgumentException whose message describes the argument at the given index.
  private static void throwFormatted(int argumentIndex) {
    // One fixed key is used for every decode in this method, so each message part maps to its own
    // table slot.
    long key = 56202011735905L;
    // A null users array leaves the first and third format arguments null; only the second is
    // always filled in.
    AccountUser[] users = RemoteRuntime.getAccountUsers();
    String format = decode(-1930267890 + -(char) -20187, -1930267890 + -(char) -15669, (int) key);
    Object[] formatArgs = new Object[3];
    if (users != null) {
      // The first argument depends on the index: 1 to 11 each have their own entry, and any other
      // index, including 0, uses the default.
      switch (argumentIndex) {
        case 1:
          formatArgs[0] = decode(-1930267890 + -(char) -20189, 1930267890 + (char) -17582, (int) key);
          break;
        case 2:
          formatArgs[0] = decode(-1930267890 + -(char) -20198, 1930267890 + (char) -16841, (int) key);
          break;
        case 3:
          formatArgs[0] = decode(-1930267890 + -(char) -20199, -1930267890 - 29770, (int) key);
          break;
        case 4:
          formatArgs[0] = decode(-1930267890 + -(char) -20200, -1930267890 + -(char) -26796, (int) key);
          break;
        case 5:
          formatArgs[0] = decode(-1930267890 + -(char) -20201, -1930267890 + -(char) -12588, (int) key);
          break;
        case 6:
          formatArgs[0] = decode(-1930267890 + -(char) -20194, 1930267890 + (char) -18414, (int) key);
          break;
        case 7:
          formatArgs[0] = decode(-1930267890 + -(char) -20195, -1930267890 - 30174, (int) key);
          break;
        case 8:
          formatArgs[0] = decode(-1930267890 + -(char) -20196, -1930267890 + -(char) -11197, (int) key);
          break;
        case 9:
          formatArgs[0] = decode(-1930267890 + -(char) -20197, -1930267890 + -(char) -27406, (int) key);
          break;
        case 10:
          formatArgs[0] = decode(-1930267890 + -(char) -20206, 1930267890 + (char) -18948, (int) key);
          break;
        case 11:
          formatArgs[0] = decode(-1930267890 + -(char) -20207, -1930267890 + -(char) -26406, (int) key);
          break;
        default:
          formatArgs[0] = decode(-1930267890 + -(char) -20188, -1930267890 + -(char) -6829, (int) key);
          break;
      }
    }
    formatArgs[1] = decode(-1930267890 + -(char) -20208, -1930267890 + -(char) -5361, (int) key);
    if (users != null) {
      // The third argument has entries for 8, for 9 and for the pair 10 and 11; indices 0 to 7 and
      // any other value share the default.
      switch (argumentIndex) {
        case 8:
          formatArgs[2] = decode(-1930267890 + -(char) -20202, 1930267890 + (char) -29521, (int) key);
          break;
        case 9:
          formatArgs[2] = decode(-1930267890 + -(char) -20203, 1930267890 + (char) -17824, (int) key);
          break;
        case 10:
        case 11:
          formatArgs[2] = decode(-1930267890 + -(char) -20204, 1930267890 + (char) -10145, (int) key);
          break;
        default:
          formatArgs[2] = decode(-1930267890 + -(char) -20209, -1930267890 + -(char) -7981, (int) key);
          break;
      }
    }
    // Whatever the arguments, an exception always ends the method, so it never returns normally to
    // its caller.
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  // Decodes the string in the given slot of the table and caches it.
  private static String decode(int first, int second, int key) {
    // The slot is the low 16 bits of first ^ key ^ 0x3685; a slot outside 0 to 30 throws
    // ArrayIndexOutOfBoundsException on the 31-entry tables.
    int slot = (first ^ key ^ 0x3685) & 0xffff;
    // Each slot is decoded at most once; later calls return the cached interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the stored string's first character selects an offset from a fixed
      // 256-entry table; a low byte of 255 takes the default.
      switch (chars[0] & 0xff) {
        case 0: offset = 185; break;
        case 1: offset = 8; break;
        case 2: offset = 248; break;
        case 3: offset = 15; break;
        case 4: offset = 186; break;
        case 5: offset = 154; break;
        case 6: offset = 211; break;
        case 7: offset = 92; break;
        case 8: offset = 121; break;
        case 9: offset = 16; break;
        case 10: offset = 207; break;
        case 11: offset = 237; break;
        case 12: offset = 204; break;
        case 13: offset = 97; break;
        case 14: offset = 231; break;
        case 15: offset = 139; break;
        case 16: offset = 219; break;
        case 17: offset = 104; break;
        case 18: offset = 76; break;
        case 19: offset = 115; break;
        case 20: offset = 175; break;
        case 21: offset = 110; break;
        case 22: offset = 145; break;
        case 23: offset = 59; break;
        case 24: offset = 206; break;
        case 25: offset = 108; break;
        case 26: offset = 148; break;
        case 27: offset = 36; break;
        case 28: offset = 171; break;
        case 29: offset = 70; break;
        case 30: offset = 196; break;
        case 31: offset = 84; break;
        case 32: offset = 252; break;
        case 33: offset = 126; break;
        case 34: offset = 208; break;
        case 35: offset = 128; break;
        case 36: offset = 149; break;
        case 37: offset = 85; break;
        case 38: offset = 72; break;
        case 39: offset = 138; break;
        case 40: offset = 56; break;
        case 41: offset = 144; break;
        case 42: offset = 79; break;
        case 43: offset = 1; break;
        case 44: offset = 117; break;
        case 45: offset = 201; break;
        case 46: offset = 222; break;
        case 47: offset = 233; break;
        case 48: offset = 35; break;
        case 49: offset = 250; break;
        case 50: offset = 73; break;
        case 51: offset = 236; break;
        case 52: offset = 183; break;
        case 53: offset = 12; break;
        case 54: offset = 116; break;
        case 55: offset = 26; break;
        case 56: offset = 150; break;
        case 57: offset = 153; break;
        case 58: offset = 11; break;
        case 59: offset = 135; break;
        case 60: offset = 78; break;
        case 61: offset = 254; break;
        case 62: offset = 163; break;
        case 63: offset = 212; break;
        case 64: offset = 28; break;
        case 65: offset = 124; break;
        case 66: offset = 74; break;
        case 67: offset = 180; break;
        case 68: offset = 98; break;
        case 69: offset = 229; break;
        case 70: offset = 19; break;
        case 71: offset = 173; break;
        case 72: offset = 187; break;
        case 73: offset = 223; break;
        case 74: offset = 235; break;
        case 75: offset = 226; break;
        case 76: offset = 172; break;
        case 77: offset = 46; break;
        case 78: offset = 192; break;
        case 79: offset = 39; break;
        case 80: offset = 20; break;
        case 81: offset = 255; break;
        case 82: offset = 27; break;
        case 83: offset = 40; break;
        case 84: offset = 33; break;
        case 85: offset = 31; break;
        case 86: offset = 0; break;
        case 87: offset = 9; break;
        case 88: offset = 213; break;
        case 89: offset = 210; break;
        case 90: offset = 242; break;
        case 91: offset = 176; break;
        case 92: offset = 55; break;
        case 93: offset = 63; break;
        case 94: offset = 32; break;
        case 95: offset = 29; break;
        case 96: offset = 14; break;
        case 97: offset = 37; break;
        case 98: offset = 94; break;
        case 99: offset = 51; break;
        case 100: offset = 157; break;
        case 101: offset = 202; break;
        case 102: offset = 22; break;
        case 103: offset = 141; break;
        case 104: offset = 218; break;
        case 105: offset = 160; break;
        case 106: offset = 239; break;
        case 107: offset = 214; break;
        case 108: offset = 198; break;
        case 109: offset = 155; break;
        case 110: offset = 205; break;
        case 111: offset = 203; break;
        case 112: offset = 159; break;
        case 113: offset = 189; break;
        case 114: offset = 243; break;
        case 115: offset = 131; break;
        case 116: offset = 42; break;
        case 117: offset = 71; break;
        case 118: offset = 49; break;
        case 119: offset = 118; break;
        case 120: offset = 249; break;
        case 121: offset = 162; break;
        case 122: offset = 83; break;
        case 123: offset = 197; break;
        case 124: offset = 66; break;
        case 125: offset = 67; break;
        case 126: offset = 41; break;
        case 127: offset = 18; break;
        case 128: offset = 166; break;
        case 129: offset = 240; break;
        case 130: offset = 133; break;
        case 131: offset = 77; break;
        case 132: offset = 142; break;
        case 133: offset = 105; break;
        case 134: offset = 30; break;
        case 135: offset = 53; break;
        case 136: offset = 164; break;
        case 137: offset = 246; break;
        case 138: offset = 125; break;
        case 139: offset = 107; break;
        case 140: offset = 102; break;
        case 141: offset = 5; break;
        case 142: offset = 127; break;
        case 143: offset = 6; break;
        case 144: offset = 38; break;
        case 145: offset = 91; break;
        case 146: offset = 216; break;
        case 147: offset = 106; break;
        case 148: offset = 95; break;
        case 149: offset = 238; break;
        case 150: offset = 99; break;
        case 151: offset = 44; break;
        case 152: offset = 52; break;
        case 153: offset = 244; break;
        case 154: offset = 61; break;
        case 155: offset = 169; break;
        case 156: offset = 194; break;
        case 157: offset = 62; break;
        case 158: offset = 225; break;
        case 159: offset = 86; break;
        case 160: offset = 199; break;
        case 161: offset = 80; break;
        case 162: offset = 165; break;
        case 163: offset = 137; break;
        case 164: offset = 190; break;
        case 165: offset = 167; break;
        case 166: offset = 130; break;
        case 167: offset = 188; break;
        case 168: offset = 151; break;
        case 169: offset = 161; break;
        case 170: offset = 245; break;
        case 171: offset = 195; break;
        case 172: offset = 217; break;
        case 173: offset = 122; break;
        case 174: offset = 146; break;
        case 175: offset = 221; break;
        case 176: offset = 7; break;
        case 177: offset = 43; break;
        case 178: offset = 156; break;
        case 179: offset = 75; break;
        case 180: offset = 48; break;
        case 181: offset = 220; break;
        case 182: offset = 232; break;
        case 183: offset = 81; break;
        case 184: offset = 181; break;
        case 185: offset = 89; break;
        case 186: offset = 24; break;
        case 187: offset = 3; break;
        case 188: offset = 228; break;
        case 189: offset = 170; break;
        case 190: offset = 13; break;
        case 191: offset = 114; break;
        case 192: offset = 68; break;
        case 193: offset = 230; break;
        case 194: offset = 10; break;
        case 195: offset = 119; break;
        case 196: offset = 21; break;
        case 197: offset = 112; break;
        case 198: offset = 96; break;
        case 199: offset = 65; break;
        case 200: offset = 4; break;
        case 201: offset = 129; break;
        case 202: offset = 93; break;
        case 203: offset = 177; break;
        case 204: offset = 132; break;
        case 205: offset = 209; break;
        case 206: offset = 184; break;
        case 207: offset = 17; break;
        case 208: offset = 2; break;
        case 209: offset = 123; break;
        case 210: offset = 109; break;
        case 211: offset = 193; break;
        case 212: offset = 178; break;
        case 213: offset = 120; break;
        case 214: offset = 200; break;
        case 215: offset = 47; break;
        case 216: offset = 158; break;
        case 217: offset = 87; break;
        case 218: offset = 140; break;
        case 219: offset = 134; break;
        case 220: offset = 168; break;
        case 221: offset = 100; break;
        case 222: offset = 234; break;
        case 223: offset = 82; break;
        case 224: offset = 54; break;
        case 225: offset = 103; break;
        case 226: offset = 58; break;
        case 227: offset = 241; break;
        case 228: offset = 69; break;
        case 229: offset = 174; break;
        case 230: offset = 113; break;
        case 231: offset = 60; break;
        case 232: offset = 45; break;
        case 233: offset = 182; break;
        case 234: offset = 224; break;
        case 235: offset = 191; break;
        case 236: offset = 88; break;
        case 237: offset = 50; break;
        case 238: offset = 101; break;
        case 239: offset = 152; break;
        case 240: offset = 25; break;
        case 241: offset = 215; break;
        case 242: offset = 247; break;
        case 243: offset = 143; break;
        case 244: offset = 227; break;
        case 245: offset = 64; break;
        case 246: offset = 179; break;
        case 247: offset = 34; break;
        case 248: offset = 136; break;
        case 249: offset = 147; break;
        case 250: offset = 23; break;
        case 251: offset = 111; break;
        case 252: offset = 90; break;
        case 253: offset = 251; break;
        case 254: offset = 253; break;
        default: offset = 57; break;
      }
      int mixed;
      // Two 8-bit keys come from second ^ key: its low byte minus the offset for even positions
      // and its second byte minus the offset for odd positions, wrapped into 0 to 255; for example
      // a low byte of 10 with offset 185 gives 10 - 185 + 256 = 81.
      int evenKey = ((mixed = second ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each character the key for that parity is rotated right by 3 within 8 bits and XORed
      // with the character just produced, so each output character depends on all earlier ones of
      // the same parity; for example a key of 0x81 rotates to 0x30 before that XOR.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char current = chars[i];
        if (parity == 0) {
          chars[i] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance, which is what the cache then
      // holds.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so no cast happens at run time and the original throwable,
    // checked or not, propagates unchanged; callers write throw sneakyThrow(e) so the compiler
    // sees the statement end abruptly.
    throw (T) thrown;
  }
}

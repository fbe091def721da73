/*
 * Builds a remote-session proxy and works out a trial-agreement result. Every collaborator method
 * and static field is reached through a ReflectionBridge lookup keyed by a constant id plus the
 * caller's key. The constructor hands key-derived values to AbstractRemoteProxy, builds an entry
 * object with a static factory, then passes it to an initializer invoked on this instance.
 * findTrialLicenseAgreements walks session state, agreement service, agreement info and its
 * recorded dates in that order, leaving early with a GroupEntry or TrialLicenseEntry when a step
 * yields nothing, and otherwise returns a CommandEntry holding a clamped day count. Reflective
 * failures are unwrapped and rethrown unchecked.
 */
package com.intellij.ide.remote.session;

import com.intellij.ide.remote.session.proxy.AbstractRemoteProxy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import com.intellij.account.licensing.AgreementInfo;
import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.remote.AgreementService;
import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.remote.session.ProxyKind;
import com.intellij.ide.consent2.RemoteSession;
import com.intellij.ide.remote.session.SessionState;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

class TrialLicense extends AbstractRemoteProxy implements Presenter {
  TrialLicense(@NotNull AccountUser owner,
               long key,
               @NotNull RemoteTarget target,
               @NotNull RemoteSession remote) throws IllegalAccessException {
    // The ProxyKind is read outside the try below, so any checked exception from that read leaves
    // through the constructor's throws clause instead of going through rethrow.
    super(owner, target, key ^ 0x9618fc308f6L,
          remote, (ProxyKind) ReflectionBridge.field(5779078018941205343L, key).get(null));
    long entryKey = key ^ 0x6356a8c2a544L;
    long callKey = key ^ 0x3267131761c3L;
    // callKey is split into bits 63–32, bits 31–16 and bits 15–0; for example 0x0000123456789ABC
    // gives 0x1234, 0x5678 and 0x9ABC, and the later char and short casts keep all 16 bits of the
    // two lower pieces.
    int callKeyHigh = (int) (callKey >>> 32);
    int callKeyMiddle = (int) (callKey << 32 >>> 48);
    int callKeyLow = (int) (callKey << 48 >>> 48);
    try {
      Object handler = ReflectionBridge.field(5869096915357991307L, key).get(null);
      Object[] entryArguments = ReflectionBridge.arguments(target, entryKey, remote);
      Method entryFactory = ReflectionBridge.method(6231540753024339894L, key);
      Object entry;
      try {
        // The factory is invoked with a null receiver, so it runs as a static call building the
        // entry from target, entryKey and remote; unwrapping InvocationTargetException lets the
        // caller see the factory's own exception.
        entry = entryFactory.invoke(null, entryArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] initArguments = ReflectionBridge.arguments(handler, entry, callKeyHigh, (char) callKeyMiddle,
                                                          (short) callKeyLow);
      Method initializer = ReflectionBridge.method(5799678900594589190L, key);
      try {
        // The initializer runs on this after super, taking handler, entry and the three callKey
        // pieces in that order, so it must follow the factory call that produces entry.
        initializer.invoke(this, initArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow is written inside a throw only so the compiler treats this path as ending; checked
      // exceptions pass through without wrapping.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns GroupEntry when the session state matches, the agreement info is missing or already
   * accepted, the recorded date is missing, or the one-day window has passed; returns
   * TrialLicenseEntry when the service is missing or reports unavailable. Each early exit needs
   * Guard.users() to be non-null; all but the window check also need key to be positive or
   * non-negative as tested.
   */
  private static KeyValuePair findTrialLicenseAgreements(@NotNull RemoteTarget target,
                                                         long key,
                                                         @NotNull RemoteSession remote) {
    try {
      long stateKey = key ^ 0xc96d8cb29deL;
      long serviceKey = key ^ 0x2e805ab44101L;
      long serviceCheckKey = key ^ 0x1bb24462ddbaL;
      long agreementKey = key ^ 0x7e4a69e286d5L;
      long agreementCheckKey = key ^ 0x7033ca381f96L;
      long dateKey = key ^ 0x103bf5a1c9b3L;
      int dateKeyHigh = (int) (dateKey >>> 32);
      int dateKeyMiddle = (int) (dateKey << 32 >>> 48);
      int dateKeyLow = (int) (dateKey << 48 >>> 48);
      long termKey = key ^ 0x726f54fcbcecL;
      int termKeyHigh = (int) (termKey >>> 32);
      int termKeyMiddle = (int) (termKey << 32 >>> 48);
      int termKeyLow = (int) (termKey << 48 >>> 48);
      AccountUser[] guard = Guard.users();

      // a session in the matching state has nothing to report
      Object[] serviceArguments = guard;
      // Argument arrays start as the guard array and are replaced with key-derived arguments only
      // inside the key test, so with key <= 0 the guard array itself is what gets passed to the
      // getter.
      if (key > 0L) {
        if (guard != null) {
          Object[] stateArguments = ReflectionBridge.arguments(stateKey);
          Method stateGetter = ReflectionBridge.method(-754698058798113104L, key);
          SessionState state;
          try {
            state = (SessionState) stateGetter.invoke(remote, stateArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (state == (SessionState) ReflectionBridge.field(-680708055813062947L, key).get(null)) {
            return new GroupEntry();
          }
        }
        serviceArguments = ReflectionBridge.arguments(target, serviceKey);
      }
      Method serviceGetter = ReflectionBridge.method(-787565300342425956L, key);
      AgreementService svc;
      try {
        svc = (AgreementService) serviceGetter.invoke(remote, serviceArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] agreementArguments = guard;
      if (key >= 0L) {
        if (guard != null) {
          if (svc == null) {
            return new TrialLicenseEntry();
          }
          Object[] checkArguments = ReflectionBridge.arguments(serviceCheckKey);
          Method serviceCheck = ReflectionBridge.method(-680769246090263062L, key);
          boolean available;
          try {
            available = (Boolean) serviceCheck.invoke(svc, checkArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!available) {
            return new TrialLicenseEntry();
          }
        }
        agreementArguments = ReflectionBridge.arguments(agreementKey);
      }
      Method agreementGetter = ReflectionBridge.method(-688369994603862343L, key);
      AgreementInfo info;
      try {
        info = (AgreementInfo) agreementGetter.invoke(svc, agreementArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] dateArguments = guard;
      if (key >= 0L) {
        if (guard != null) {
          if (info == null) {
            return new GroupEntry();
          }
          Object[] acceptedArguments = ReflectionBridge.arguments(agreementCheckKey);
          Method acceptedCheck = ReflectionBridge.method(-688111416310093982L, key);
          boolean accepted;
          try {
            accepted = (Boolean) acceptedCheck.invoke(info, acceptedArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (accepted) {
            return new GroupEntry();
          }
        }
        // dateKey is split into the same three bit ranges as callKey in the constructor.
        dateArguments = ReflectionBridge.arguments(dateKeyHigh, (char) dateKeyMiddle, (short) dateKeyLow);
      }
      Method dateGetter = ReflectionBridge.method(-791108379579136178L, key);
      Date click;
      try {
        click = (Date) dateGetter.invoke(info, dateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] instantArguments = guard;
      if (key > 0L) {
        if (guard != null && click == null) {
          return new GroupEntry();
        }
        instantArguments = ReflectionBridge.noArguments();
      }
      Method clickToInstant = ReflectionBridge.method(-835203554707124306L, key);
      Instant clickInstant;
      try {
        clickInstant = (Instant) clickToInstant.invoke(click, instantArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // the trial ends one day after the recorded date
      Instant acceptedTrial = clickInstant.plus(1L, ChronoUnit.DAYS);
      Instant now = Instant.now();
      // maxDays is 1 once the window has passed, else 0. With a non-null guard a passed window
      // exits; otherwise maxDays becomes the whole days left, truncated, so a date 10 hours ago
      // puts the end 14 hours ahead and gives 0.
      int maxDays = now.isAfter(acceptedTrial) ? 1 : 0;
      if (guard != null) {
        if (maxDays != 0) {
          return new GroupEntry();
        }
        maxDays = (int) ChronoUnit.DAYS.between(now, acceptedTrial);
      }
      ChronoUnit chronoUnits = ChronoUnit.DAYS;
      Object[] termArguments = ReflectionBridge.arguments(termKeyHigh, (char) termKeyMiddle, (short) termKeyLow);
      // term has no null check and is converted to an Instant through the same method id used for
      // click.
      Method termGetter = ReflectionBridge.method(-671793921949056462L, key);
      Object term;
      try {
        term = termGetter.invoke(info, termArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] termInstantArguments = ReflectionBridge.noArguments();
      Method termToInstant = ReflectionBridge.method(-835203554707124306L, key);
      Instant terminationDate;
      try {
        terminationDate = (Instant) termToInstant.invoke(term, termInstantArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Counts days from terminationDate to the window end, floors the count at 0 and caps it at
      // maxDays + 1. A termination 3 days before the end with maxDays 0 gives min(3, 1) = 1; a
      // termination after the end gives a negative count, hence 0.
      int howMuch = Math.min(Math.max((int) chronoUnits.between(terminationDate, acceptedTrial), 0), maxDays + 1);
      return new CommandEntry(howMuch);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original throwable propagates unchanged and the
    // declared RuntimeException is never actually returned.
    throw (T) thrown;
  }
}

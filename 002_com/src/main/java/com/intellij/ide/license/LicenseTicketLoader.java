/*
 * Handles the outcome of a license request by deciding whether an earlier ticket may be reloaded,
 * building a message for any recorded error, letting the owning manager accept and apply the
 * ticket, and then raising, clearing or reporting notifications. runLicenseRequest does all of
 * this, and refreshLicenseTicket repeats only its toggle and final update step for a ticket
 * already held in a Ref. Every field and method is reached through ReflectionBridge with a numeric
 * id and a seed, and each reflective call unwraps InvocationTargetException so the callee's own
 * exception propagates. Strings passed to those calls come from decodeString, which lazily fills a
 * cache from the table the static initializer builds, so that initializer runs before any decode.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.LicenseDetails;
import com.intellij.ide.license.LicenseState;
import com.intellij.ide.consent2.ApplicationListener;
import com.intellij.licensing.runtime.errors.LicenseRuntimeException;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.shared.util.ValuePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Acts as an ApplicationListener; all of its work happens inside the two overridden methods, and
 * the helper methods below are static.
 */
class LicenseTicketLoader implements ApplicationListener {
   final Ref errorRef;
   final String serverUrl;
   final boolean allowOldTicketReuse;
   final Ref newLicenseRef;
   final LicenseManager owner;
   /**
    * encodedStrings is built once by the static initializer, and decodedStrings is a cache of the
    * same length that decodeString fills at the same index, so an entry stays null until first
    * requested.
    */
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   /**
    * Only stores its arguments; the two Ref holders are kept by reference, so anything later set
    * into them through this object is visible to whoever created them, and values they put in are
    * seen here.
    */
   LicenseTicketLoader(LicenseManager owner, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
      this.owner = owner;
      this.errorRef = errorRef;
      this.allowOldTicketReuse = allowOldTicketReuse;
      this.serverUrl = serverUrl;
      this.newLicenseRef = newLicenseRef;
   }

   /**
    * Switches a component off, decides whether an older ticket may be reused and loads it, builds
    * a message for the recorded error, lets the owner accept and apply the ticket, updates
    * notifications and reports, and finally pushes two values read from the ticket to the owner;
    * which of these steps run depends on the flag read below and on whether a ticket is present.
    */
   @Override
   public void runLicenseRequest(Application application) {
      try {
         // Every key below is the seed XORed with a fixed constant, so they all change together
         // with the seed; each is passed as an extra argument to the reflective call that needs
         // it.
         long seed = 61982504418407L;
         long loadKey = seed ^ 0x31f29065072L;
         // A 48-bit key is split into three pieces that are passed separately: the bits above 32,
         // bits 16 to 31 via the left-then-right shifts, and the low 16 bits; for a key of
         // 0x1234_5678_9ABC this yields 0x1234, 0x5678 and 0x9ABC, sent as int, char and short.
         int loadKeyHigh = (int) (loadKey >>> 32);
         int loadKeyMiddle = (int) (loadKey << 32 >>> 48);
         int loadKeyLow = (int) (loadKey << 48 >>> 48);
         long messageKey = seed ^ 0x75fae63f0361L;
         long bundleKey = seed ^ 0x231be9f74163L;
         long graceDetailKey = seed ^ 0x5d3f4fa8ad9fL;
         long graceMessageKey = seed ^ 0x1d5f132c252bL;
         long checkKey = seed ^ 0x1d5b0633924eL;
         int checkKeyHigh = (int) (checkKey >>> 32);
         int checkKeyMiddle = (int) (checkKey << 32 >>> 48);
         int checkKeyLow = (int) (checkKey << 48 >>> 48);
         long applyKey = seed ^ 0x9ed3325b706L;
         long serviceKey = seed ^ 0x36636408f647L;
         long storeKey = seed ^ 0x4ab095081360L;
         long notifyKey = seed ^ 0x19933de0143eL;
         long expireKey = seed ^ 0x2c40d5035099L;
         long stateKey = seed ^ 0x12694b98dc64L;
         long detailsKey = seed ^ 0x68bcfad0e9a6L;
         long reportKey = seed ^ 0x6a582b7c7c6fL;
         long firstValueKey = seed ^ 0x4d87e342d3d2L;
         long secondValueKey = seed ^ 0x21120925ad5bL;
         int secondValueKeyHigh = (int) (secondValueKey >>> 32);
         int secondValueKeyMiddle = (int) (secondValueKey << 32 >>> 48);
         int secondValueKeyLow = (int) (secondValueKey << 48 >>> 48);
         long updateKey = seed ^ 0x5ff514008226L;
         // This value selects between two sets of branches for the rest of the method: when it is
         // zero reuse is not narrowed, no accept check is made and control reaches the final
         // update; otherwise messages are built per error type and the method returns early once
         // the ticket is accepted.
         int flag = RuntimeFlags.get();

         // The object read here is later cast to LicenseManager under the same lookup; the
         // component nested in it is toggled by passing false before any other step runs.
         Object manager = ReflectionBridge.field(9205352906982722471L, seed).get(this);
         Object component = ReflectionBridge.field(9046072251849190427L, seed).get(manager);
         Object[] toggleArgs = ReflectionBridge.args(false);
         Method toggleMethod = ReflectionBridge.method(9071847755065507812L, seed);
         // Catching InvocationTargetException and throwing getTargetException rethrows the
         // callee's original exception instead of the reflection wrapper; the same pattern follows
         // every reflective call below.
         try {
            toggleMethod.invoke(component, toggleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The recorded error is taken out of a Ref held by this object and cast to
         // DescriptorException; it may be null, in which case none of the instanceof tests below
         // match and no error message is built.
         DescriptorException error = (DescriptorException) ((Ref) ReflectionBridge.field(9204794994145474977L, seed).get(this)).get();
         String message = null;
         // The reuse switch comes from a boolean field of this object; with a non-zero flag it
         // stays true only for a RetryableException or GraceException, so any other error, or no
         // error, turns reuse off.
         boolean reuseTicket = ReflectionBridge.field(9204875166961912542L, seed).getBoolean(this);
         if (flag != 0) {
            reuseTicket = reuseTicket && (error instanceof RetryableException || error instanceof GraceException);
         }

         // For example, with a non-zero flag, a true field and an ExpiredException, reuse is off,
         // no load happens, and the expired branch further down builds the message instead.
         if (reuseTicket) {
            BuildDescriptor loaded = null;
            String loadError = null;
            try {
               // The load call goes to the owner with a value read from another field of this
               // object placed between the key pieces, in the order int, value, char, short.
               Object loadOwner = ReflectionBridge.field(9205352906982722471L, seed).get(this);
               Object[] loadArgs = ReflectionBridge.args(loadKeyHigh,
                  ReflectionBridge.field(9204944515115020944L, seed).get(this), (char) loadKeyMiddle,
                  (short) loadKeyLow);
               Method loadMethod = ReflectionBridge.method(9049337132005500373L, seed);
               try {
                  loaded = (BuildDescriptor) loadMethod.invoke(loadOwner, loadArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (ReflectionException e) {
               Object[] errorArgs = ReflectionBridge.args();
               Method errorMethod = ReflectionBridge.method(9205068903724166682L, seed);
               try {
                  loadError = (String) errorMethod.invoke(e, errorArgs);
               } catch (InvocationTargetException targetException) {
                  throw targetException.getTargetException();
               }
            } catch (LookupException e) {
               loadError = e.getMessage();
            }

            ((Ref) ReflectionBridge.field(9204527165947742914L, seed).get(this)).set(loaded);
            // A message is built here only when nothing was loaded and either the flag is zero or
            // the error is retryable; a GraceException with a non-zero flag skips this and is
            // handled by the grace branch below.
            if (loaded == null && (flag == 0 || error instanceof RetryableException)) {
               // The formatter is a static call that receives the error, the load failure text,
               // which may be null, and the message key.
               Object[] formatArgs = ReflectionBridge.args(error, loadError, messageKey);
               Method formatMethod = ReflectionBridge.method(9049388744805868837L, seed);
               try {
                  message = (String) formatMethod.invoke(null, formatArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         }

         // result starts as the message; with a non-zero flag it is replaced by the contents of
         // the result Ref, so the ticket used from there on is whatever the reuse step stored, or
         // the holder's earlier value when reuse did not run.
         Object result = message;
         if (flag != 0) {
            // When no message exists yet, the first matching error type decides how to build one:
            // a retryable error is formatted without load text, an expired or unavailable error is
            // formatted together with a bundle text, and a grace error combines its own message
            // with a detail read from it. Any other type leaves message null.
            if (message == null) {
               if (error instanceof RetryableException) {
                  Object[] formatArgs = ReflectionBridge.args(error, null, messageKey);
                  Method formatMethod = ReflectionBridge.method(9049388744805868837L, seed);
                  try {
                     message = (String) formatMethod.invoke(null, formatArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } else if (error instanceof ExpiredException) {
                  // decodeString combines the two numeric arguments with the low 32 bits of the
                  // seed, kept by the int cast, to pick the table entry and its key; the decoded
                  // string goes with an empty argument array to a static call whose result is then
                  // handed to the formatter.
                  Object[] bundleArgs = ReflectionBridge.args(bundleKey,
                     decodeString(1831310040 + (char) -19158, -1831310040 + -(char) -8826, (int) seed),
                     new Object[0]);
                  Method bundleMethod = ReflectionBridge.method(9008130323493559149L, seed);
                  Object bundleText;
                  try {
                     bundleText = bundleMethod.invoke(null, bundleArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] formatArgs = ReflectionBridge.args(error, bundleText, messageKey);
                  Method formatMethod = ReflectionBridge.method(9049388744805868837L, seed);
                  try {
                     message = (String) formatMethod.invoke(null, formatArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } else if (error instanceof UnavailableException) {
                  // Same shape as the expired branch, differing only in which encoded entry is
                  // decoded and therefore in the bundle text passed to the formatter.
                  Object[] bundleArgs = ReflectionBridge.args(bundleKey,
                     decodeString(1831310040 + (char) -19157, -1831310040 + -(char) -17341, (int) seed),
                     new Object[0]);
                  Method bundleMethod = ReflectionBridge.method(9008130323493559149L, seed);
                  Object bundleText;
                  try {
                     bundleText = bundleMethod.invoke(null, bundleArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] formatArgs = ReflectionBridge.args(error, bundleText, messageKey);
                  Method formatMethod = ReflectionBridge.method(9049388744805868837L, seed);
                  try {
                     message = (String) formatMethod.invoke(null, formatArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } else if (error instanceof GraceException) {
                  GraceException grace = (GraceException) error;
                  String graceMessage = grace.getMessage();
                  Object[] detailArgs = ReflectionBridge.args(graceDetailKey);
                  Method detailMethod = ReflectionBridge.method(9049602365168287279L, seed);
                  Object detail;
                  try {
                     detail = detailMethod.invoke(grace, detailArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] graceArgs = ReflectionBridge.args(graceMessageKey, graceMessage, detail);
                  Method graceMethod = ReflectionBridge.method(9204644523966858452L, seed);
                  try {
                     message = (String) graceMethod.invoke(null, graceArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }
            // With a non-zero flag the ticket always comes from the result Ref, never from the
            // message.
            result = ((Ref) ReflectionBridge.field(9204527165947742914L, seed).get(this)).get();
         }
         BuildDescriptor ticket = (BuildDescriptor) result;

         LicenseManager checkedOwner = (LicenseManager) ReflectionBridge.field(9205352906982722471L, seed).get(this);
         boolean accepted = true;
         // With a non-zero flag the owner decides through a reflective check whether to accept,
         // and the ticket is applied to the owner only on acceptance; with a zero flag accepted
         // stays true and no apply call is made.
         if (flag != 0) {
            Object[] checkArgs = ReflectionBridge.args(checkKeyHigh, (char) checkKeyMiddle, (short) checkKeyLow);
            Method checkMethod = ReflectionBridge.method(9204694407208601351L, seed);
            try {
               accepted = (Boolean) checkMethod.invoke(checkedOwner, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (accepted) {
               Object applyOwner = ReflectionBridge.field(9205352906982722471L, seed).get(this);
               Object[] applyArgs = ReflectionBridge.args(ticket, applyKey);
               Method applyMethod = ReflectionBridge.method(9062294856279479017L, seed);
               try {
                  applyMethod.invoke(applyOwner, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // The owner is read again after the apply call so the steps below use the field's
               // current value rather than the reference taken before it.
               checkedOwner = (LicenseManager) ReflectionBridge.field(9205352906982722471L, seed).get(this);
            }
         }

         // Runs only for an accepted ticket: a service held by the owner is invoked first, then a
         // title is fetched through the same static bundle call used for the error texts.
         if (accepted) {
            Object service = ReflectionBridge.field(9046791500340177895L, seed).get(checkedOwner);
            Object[] serviceArgs = ReflectionBridge.args(serviceKey);
            Method serviceMethod = ReflectionBridge.method(9065717217710108287L, seed);
            try {
               serviceMethod.invoke(service, serviceArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] titleArgs = ReflectionBridge.args(bundleKey,
               decodeString(1831310040 + (char) -19160, -1831310040 + -(char) -6300, (int) seed), new Object[0]);
            Method titleMethod = ReflectionBridge.method(9008130323493559149L, seed);
            String title;
            try {
               title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // A missing ticket only counts with a non-zero flag; with a zero flag a null ticket
            // still passes through the notification step and is dropped only by the null check
            // before the final update.
            boolean ticketMissing = flag != 0 && ticket == null;
            if (!ticketMissing) {
               // Storing happens only with a non-zero flag; with a zero flag the ticket reaches
               // the owner only through the final update below.
               if (flag != 0) {
                  Object storeOwner = ReflectionBridge.field(9205352906982722471L, seed).get(this);
                  Object[] storeArgs = ReflectionBridge.args(ticket, storeKey);
                  Method storeMethod = ReflectionBridge.method(9048157277616397986L, seed);
                  try {
                     storeMethod.invoke(storeOwner, storeArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               // Notifications are handled with the ERROR type only. A built message is shown
               // unless the error is a GraceException; with no recorded error a static call
               // instead receives a predicate matching this type and title. A non-null error that
               // produced no message leads to neither call.
               NotificationType type = NotificationType.ERROR;
               if (message != null && flag != 0 && !(error instanceof GraceException)) {
                  Object[] notifyArgs = ReflectionBridge.args(title, notifyKey, message, type);
                  Method notifyMethod = ReflectionBridge.method(9125928770628311738L, seed);
                  try {
                     notifyMethod.invoke(null, notifyArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } else if (error == null) {
                  Object[] expireArgs = ReflectionBridge.args(
                     (Predicate<Notification>) notification -> matchesNotification(type, title, notification), expireKey);
                  Method expireMethod = ReflectionBridge.method(9098377768873649397L, seed);
                  try {
                     expireMethod.invoke(null, expireArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }

            // A report is made when the flag is zero, or when it is non-zero and no ticket is
            // present; in the latter case the owner's state object, if it is a LicenseState, is
            // asked first and a true answer skips the report.
            if (flag == 0 || ticketMissing) {
               LicenseManager reportOwner = (LicenseManager) ReflectionBridge.field(9205352906982722471L, seed).get(this);
               boolean handled = false;
               if (flag != 0 && ReflectionBridge.field(9046720944136218812L, seed).get(reportOwner) instanceof LicenseState) {
                  LicenseManager stateOwner = (LicenseManager) ReflectionBridge.field(9205352906982722471L, seed).get(this);
                  LicenseState state = (LicenseState) ReflectionBridge.field(9046720944136218812L, seed).get(stateOwner);
                  Object[] stateArgs = ReflectionBridge.args(stateKey);
                  Method stateMethod = ReflectionBridge.method(9204742769449450390L, seed);
                  try {
                     handled = (Boolean) stateMethod.invoke(state, stateArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               if (!handled) {
                  if (flag != 0) {
                     // Re-reading the owner gives the report the field's current value after the
                     // state call; the reporter is then taken from the same owner field that held
                     // the service invoked earlier.
                     reportOwner = (LicenseManager) ReflectionBridge.field(9205352906982722471L, seed).get(this);
                  }
                  RuntimeFlags reporter = (RuntimeFlags) ReflectionBridge.field(9046791500340177895L, seed).get(reportOwner);
                  Object detailsOwner = ReflectionBridge.field(9205352906982722471L, seed).get(this);
                  Object detailsState = ReflectionBridge.field(9046720944136218812L, seed).get(detailsOwner);
                  Object[] detailsArgs = ReflectionBridge.args(detailsKey);
                  // The details come from a reflective call on the owner's state object, read
                  // fresh at this point rather than reused from the check above.
                  Method detailsMethod = ReflectionBridge.method(9012375994172699595L, seed);
                  LicenseDetails details;
                  try {
                     details = (LicenseDetails) detailsMethod.invoke(detailsState, detailsArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  // The notice pairs the title with the message, or is null when no message was
                  // built, so in that case the reporter receives the application and details
                  // alone.
                  ValuePair notice = message != null ? new ValuePair<>(title, message) : null;
                  Object[] reportArgs = ReflectionBridge.args(application, reportKey, details, notice);
                  Method reportMethod = ReflectionBridge.method(9058538032167338597L, seed);
                  try {
                     reportMethod.invoke(reporter, reportArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }

            // With a non-zero flag an accepted ticket ends the method here, so the final update
            // runs only with a zero flag or when the ticket was rejected.
            if (flag != 0) {
               return;
            }
         }

         if (ticket == null) {
            return;
         }
         // Two values are read from the ticket, the second using the split key pieces, and both go
         // with the update key to a call on the owner; refreshLicenseTicket follows the same read,
         // read, update pattern.
         Object updateOwner = ReflectionBridge.field(9205352906982722471L, seed).get(this);
         Object[] firstArgs = ReflectionBridge.args(firstValueKey);
         Method firstMethod = ReflectionBridge.method(9049000168236411129L, seed);
         Object firstValue;
         try {
            firstValue = firstMethod.invoke(ticket, firstArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondArgs = ReflectionBridge.args(secondValueKeyHigh, (char) secondValueKeyMiddle, (short) secondValueKeyLow);
         Method secondMethod = ReflectionBridge.method(9049128689746227626L, seed);
         Object secondValue;
         try {
            secondValue = secondMethod.invoke(ticket, secondArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] updateArgs = ReflectionBridge.args(updateKey, firstValue, secondValue);
         Method updateMethod = ReflectionBridge.method(9051734723894784396L, seed);
         try {
            updateMethod.invoke(updateOwner, updateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // Any throwable, checked or not, leaves through rethrow, which throws the same object
         // without a throws clause on this method.
         throw rethrow(thrown);
      }
   }

   /**
    * Repeats the toggle and the final update of runLicenseRequest with a seed supplied by the
    * caller: the component is switched off, the ticket is read from a Ref, and two values read
    * from it are passed to an update call. The seed both derives the keys and decides below where
    * the update is sent.
    */
   @Override
   public void refreshLicenseTicket(long seed) {
      try {
         long firstValueKey = seed ^ 0x2c793eaf49dL;
         long secondValueKey = seed ^ 0x6e52798d8a14L;
         int secondValueKeyHigh = (int) (secondValueKey >>> 32);
         int secondValueKeyMiddle = (int) (secondValueKey << 32 >>> 48);
         int secondValueKeyLow = (int) (secondValueKey << 48 >>> 48);
         long updateKey = seed ^ 0x10b564a8a569L;
         Object manager = ReflectionBridge.field(6408821221566754024L, seed).get(this);
         Object component = ReflectionBridge.field(6540728079102577492L, seed).get(manager);
         Object[] toggleArgs = ReflectionBridge.args(false);
         Method toggleMethod = ReflectionBridge.method(6533282937481369771L, seed);
         try {
            toggleMethod.invoke(component, toggleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The ticket is read from the holder as is; this method never loads one, so it only has
         // an effect after something has stored a ticket there.
         BuildDescriptor ticket = (BuildDescriptor) ((Ref) ReflectionBridge.field(6409259921582828941L, seed).get(this)).get();
         try {
            Object target = ticket;
            // With a non-negative seed a null ticket ends the call and the update goes to the
            // owner field; with a negative seed the null check is skipped and the update is
            // invoked on the ticket itself. For example, seed 5 targets the owner, seed -1 targets
            // the ticket.
            if (seed >= 0L) {
               if (target == null) {
                  return;
               }
               target = ReflectionBridge.field(6408821221566754024L, seed).get(this);
            }
            Object[] firstArgs = ReflectionBridge.args(firstValueKey);
            Method firstMethod = ReflectionBridge.method(6547054038876573622L, seed);
            Object firstValue;
            try {
               firstValue = firstMethod.invoke(ticket, firstArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionBridge.args(secondValueKeyHigh, (char) secondValueKeyMiddle, (short) secondValueKeyLow);
            Method secondMethod = ReflectionBridge.method(6547030825638467301L, seed);
            Object secondValue;
            try {
               secondValue = secondMethod.invoke(ticket, secondArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] updateArgs = ReflectionBridge.args(updateKey, firstValue, secondValue);
            Method updateMethod = ReflectionBridge.method(6544143148849370819L, seed);
            try {
               // The return sits inside the try, so a successful update ends the method and only a
               // failure reaches the unwrapping catch.
               updateMethod.invoke(target, updateArgs);
               return;
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (LicenseRuntimeException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns false at once when the notification's type differs; otherwise a static reflective
    * call compares the given title with the notification's title. Both flag paths return that
    * comparison result, so the flag does not change the answer.
    */
   private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
      try {
         long seed = 130272938716103L;
         int flag = RuntimeFlags.get();
         boolean matches;
         try {
            // Comparing by reference is enough here because NotificationType is an enum, with one
            // instance per constant.
            if (type != notification.getType()) {
               return false;
            }
            Object[] compareArgs = ReflectionBridge.args(title, notification.getTitle());
            Method compareMethod = ReflectionBridge.method(7670678349382130549L, seed);
            try {
               matches = (Boolean) compareMethod.invoke(null, compareArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flag == 0) {
               return matches;
            }
         } catch (LicenseRuntimeException e) {
            throw passThrough(e);
         }
         if (!matches) {
            return false;
         }
         return true;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns its argument unchanged; callers write throw passThrough(e), so the same exception
    * object is thrown again.
    */
   private static Exception passThrough(Exception exception) {
      return exception;
   }

   // The first character of each string selects the shift; the two rolling keys alternate over even and odd positions.
   private static String decodeString(int indexPart, int keyPart, int seed) {
      // The entry index is the low 16 bits of indexPart XOR seed XOR a constant, and it must fall
      // within the three-entry tables or the array access throws. Each index is decoded once;
      // later calls return the cached string.
      int index = (indexPart ^ seed ^ 0x3465) & 0xffff;
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int shift;
         // Only the low byte of the first character takes part in the choice, so characters that
         // differ only above bit 7 select the same shift; a low byte of 255 falls to the default
         // case.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 225;
               break;
            case 1:
               shift = 197;
               break;
            case 2:
               shift = 30;
               break;
            case 3:
               shift = 23;
               break;
            case 4:
               shift = 78;
               break;
            case 5:
               shift = 196;
               break;
            case 6:
               shift = 120;
               break;
            case 7:
               shift = 107;
               break;
            case 8:
               shift = 162;
               break;
            case 9:
               shift = 137;
               break;
            case 10:
               shift = 222;
               break;
            case 11:
               shift = 67;
               break;
            case 12:
               shift = 41;
               break;
            case 13:
               shift = 109;
               break;
            case 14:
               shift = 250;
               break;
            case 15:
               shift = 54;
               break;
            case 16:
               shift = 251;
               break;
            case 17:
               shift = 252;
               break;
            case 18:
               shift = 213;
               break;
            case 19:
               shift = 148;
               break;
            case 20:
               shift = 127;
               break;
            case 21:
               shift = 44;
               break;
            case 22:
               shift = 79;
               break;
            case 23:
               shift = 228;
               break;
            case 24:
               shift = 112;
               break;
            case 25:
               shift = 13;
               break;
            case 26:
               shift = 192;
               break;
            case 27:
               shift = 205;
               break;
            case 28:
               shift = 182;
               break;
            case 29:
               shift = 186;
               break;
            case 30:
               shift = 4;
               break;
            case 31:
               shift = 108;
               break;
            case 32:
               shift = 56;
               break;
            case 33:
               shift = 39;
               break;
            case 34:
               shift = 95;
               break;
            case 35:
               shift = 106;
               break;
            case 36:
               shift = 47;
               break;
            case 37:
               shift = 57;
               break;
            case 38:
               shift = 96;
               break;
            case 39:
               shift = 191;
               break;
            case 40:
               shift = 128;
               break;
            case 41:
               shift = 146;
               break;
            case 42:
               shift = 245;
               break;
            case 43:
               shift = 202;
               break;
            case 44:
               shift = 32;
               break;
            case 45:
               shift = 238;
               break;
            case 46:
               shift = 31;
               break;
            case 47:
               shift = 132;
               break;
            case 48:
               shift = 232;
               break;
            case 49:
               shift = 157;
               break;
            case 50:
               shift = 103;
               break;
            case 51:
               shift = 115;
               break;
            case 52:
               shift = 89;
               break;
            case 53:
               shift = 165;
               break;
            case 54:
               shift = 82;
               break;
            case 55:
               shift = 254;
               break;
            case 56:
               shift = 124;
               break;
            case 57:
               shift = 193;
               break;
            case 58:
               shift = 36;
               break;
            case 59:
               shift = 138;
               break;
            case 60:
               shift = 16;
               break;
            case 61:
               shift = 58;
               break;
            case 62:
               shift = 212;
               break;
            case 63:
               shift = 207;
               break;
            case 64:
               shift = 204;
               break;
            case 65:
               shift = 11;
               break;
            case 66:
               shift = 69;
               break;
            case 67:
               shift = 133;
               break;
            case 68:
               shift = 3;
               break;
            case 69:
               shift = 229;
               break;
            case 70:
               shift = 80;
               break;
            case 71:
               shift = 75;
               break;
            case 72:
               shift = 122;
               break;
            case 73:
               shift = 85;
               break;
            case 74:
               shift = 21;
               break;
            case 75:
               shift = 159;
               break;
            case 76:
               shift = 93;
               break;
            case 77:
               shift = 188;
               break;
            case 78:
               shift = 35;
               break;
            case 79:
               shift = 161;
               break;
            case 80:
               shift = 62;
               break;
            case 81:
               shift = 123;
               break;
            case 82:
               shift = 110;
               break;
            case 83:
               shift = 167;
               break;
            case 84:
               shift = 190;
               break;
            case 85:
               shift = 180;
               break;
            case 86:
               shift = 61;
               break;
            case 87:
               shift = 20;
               break;
            case 88:
               shift = 42;
               break;
            case 89:
               shift = 152;
               break;
            case 90:
               shift = 116;
               break;
            case 91:
               shift = 237;
               break;
            case 92:
               shift = 46;
               break;
            case 93:
               shift = 71;
               break;
            case 94:
               shift = 52;
               break;
            case 95:
               shift = 136;
               break;
            case 96:
               shift = 72;
               break;
            case 97:
               shift = 38;
               break;
            case 98:
               shift = 144;
               break;
            case 99:
               shift = 231;
               break;
            case 100:
               shift = 33;
               break;
            case 101:
               shift = 49;
               break;
            case 102:
               shift = 169;
               break;
            case 103:
               shift = 50;
               break;
            case 104:
               shift = 246;
               break;
            case 105:
               shift = 218;
               break;
            case 106:
               shift = 10;
               break;
            case 107:
               shift = 147;
               break;
            case 108:
               shift = 24;
               break;
            case 109:
               shift = 59;
               break;
            case 110:
               shift = 84;
               break;
            case 111:
               shift = 26;
               break;
            case 112:
               shift = 65;
               break;
            case 113:
               shift = 240;
               break;
            case 114:
               shift = 6;
               break;
            case 115:
               shift = 134;
               break;
            case 116:
               shift = 129;
               break;
            case 117:
               shift = 175;
               break;
            case 118:
               shift = 37;
               break;
            case 119:
               shift = 5;
               break;
            case 120:
               shift = 248;
               break;
            case 121:
               shift = 60;
               break;
            case 122:
               shift = 105;
               break;
            case 123:
               shift = 178;
               break;
            case 124:
               shift = 170;
               break;
            case 125:
               shift = 63;
               break;
            case 126:
               shift = 153;
               break;
            case 127:
               shift = 94;
               break;
            case 128:
               shift = 29;
               break;
            case 129:
               shift = 142;
               break;
            case 130:
               shift = 220;
               break;
            case 131:
               shift = 121;
               break;
            case 132:
               shift = 236;
               break;
            case 133:
               shift = 102;
               break;
            case 134:
               shift = 14;
               break;
            case 135:
               shift = 22;
               break;
            case 136:
               shift = 140;
               break;
            case 137:
               shift = 70;
               break;
            case 138:
               shift = 166;
               break;
            case 139:
               shift = 219;
               break;
            case 140:
               shift = 168;
               break;
            case 141:
               shift = 214;
               break;
            case 142:
               shift = 8;
               break;
            case 143:
               shift = 55;
               break;
            case 144:
               shift = 92;
               break;
            case 145:
               shift = 224;
               break;
            case 146:
               shift = 7;
               break;
            case 147:
               shift = 189;
               break;
            case 148:
               shift = 151;
               break;
            case 149:
               shift = 77;
               break;
            case 150:
               shift = 12;
               break;
            case 151:
               shift = 15;
               break;
            case 152:
               shift = 181;
               break;
            case 153:
               shift = 174;
               break;
            case 154:
               shift = 217;
               break;
            case 155:
               shift = 244;
               break;
            case 156:
               shift = 226;
               break;
            case 157:
               shift = 113;
               break;
            case 158:
               shift = 164;
               break;
            case 159:
               shift = 158;
               break;
            case 160:
               shift = 150;
               break;
            case 161:
               shift = 87;
               break;
            case 162:
               shift = 19;
               break;
            case 163:
               shift = 1;
               break;
            case 164:
               shift = 233;
               break;
            case 165:
               shift = 209;
               break;
            case 166:
               shift = 118;
               break;
            case 167:
               shift = 130;
               break;
            case 168:
               shift = 17;
               break;
            case 169:
               shift = 74;
               break;
            case 170:
               shift = 83;
               break;
            case 171:
               shift = 126;
               break;
            case 172:
               shift = 66;
               break;
            case 173:
               shift = 0;
               break;
            case 174:
               shift = 91;
               break;
            case 175:
               shift = 135;
               break;
            case 176:
               shift = 171;
               break;
            case 177:
               shift = 155;
               break;
            case 178:
               shift = 194;
               break;
            case 179:
               shift = 40;
               break;
            case 180:
               shift = 145;
               break;
            case 181:
               shift = 99;
               break;
            case 182:
               shift = 179;
               break;
            case 183:
               shift = 176;
               break;
            case 184:
               shift = 53;
               break;
            case 185:
               shift = 48;
               break;
            case 186:
               shift = 173;
               break;
            case 187:
               shift = 216;
               break;
            case 188:
               shift = 27;
               break;
            case 189:
               shift = 143;
               break;
            case 190:
               shift = 139;
               break;
            case 191:
               shift = 223;
               break;
            case 192:
               shift = 114;
               break;
            case 193:
               shift = 125;
               break;
            case 194:
               shift = 184;
               break;
            case 195:
               shift = 199;
               break;
            case 196:
               shift = 210;
               break;
            case 197:
               shift = 195;
               break;
            case 198:
               shift = 201;
               break;
            case 199:
               shift = 255;
               break;
            case 200:
               shift = 198;
               break;
            case 201:
               shift = 187;
               break;
            case 202:
               shift = 221;
               break;
            case 203:
               shift = 206;
               break;
            case 204:
               shift = 141;
               break;
            case 205:
               shift = 211;
               break;
            case 206:
               shift = 160;
               break;
            case 207:
               shift = 119;
               break;
            case 208:
               shift = 76;
               break;
            case 209:
               shift = 163;
               break;
            case 210:
               shift = 45;
               break;
            case 211:
               shift = 98;
               break;
            case 212:
               shift = 2;
               break;
            case 213:
               shift = 239;
               break;
            case 214:
               shift = 247;
               break;
            case 215:
               shift = 51;
               break;
            case 216:
               shift = 97;
               break;
            case 217:
               shift = 203;
               break;
            case 218:
               shift = 28;
               break;
            case 219:
               shift = 172;
               break;
            case 220:
               shift = 18;
               break;
            case 221:
               shift = 253;
               break;
            case 222:
               shift = 230;
               break;
            case 223:
               shift = 227;
               break;
            case 224:
               shift = 156;
               break;
            case 225:
               shift = 241;
               break;
            case 226:
               shift = 88;
               break;
            case 227:
               shift = 208;
               break;
            case 228:
               shift = 235;
               break;
            case 229:
               shift = 64;
               break;
            case 230:
               shift = 200;
               break;
            case 231:
               shift = 68;
               break;
            case 232:
               shift = 185;
               break;
            case 233:
               shift = 111;
               break;
            case 234:
               shift = 86;
               break;
            case 235:
               shift = 183;
               break;
            case 236:
               shift = 25;
               break;
            case 237:
               shift = 104;
               break;
            case 238:
               shift = 215;
               break;
            case 239:
               shift = 177;
               break;
            case 240:
               shift = 249;
               break;
            case 241:
               shift = 100;
               break;
            case 242:
               shift = 234;
               break;
            case 243:
               shift = 117;
               break;
            case 244:
               shift = 9;
               break;
            case 245:
               shift = 242;
               break;
            case 246:
               shift = 81;
               break;
            case 247:
               shift = 101;
               break;
            case 248:
               shift = 154;
               break;
            case 249:
               shift = 90;
               break;
            case 250:
               shift = 149;
               break;
            case 251:
               shift = 243;
               break;
            case 252:
               shift = 73;
               break;
            case 253:
               shift = 43;
               break;
            case 254:
               shift = 34;
               break;
            default:
               shift = 131;
               break;
         }

         // Both starting keys come from keyPart XOR seed: the even key from the low byte and the
         // odd key from the next byte, each minus the shift and wrapped into 0..255. For combined
         // 0x1234 and shift 60 the even key is 52 - 60 = -8, corrected to 248, and the odd key is
         // 18 - 60 = -42, corrected to 214.
         int combined = keyPart ^ seed;
         int evenKey = (combined & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((combined & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Each step XORs a character with its lane's key, rotates that key right by three bits
         // within a byte, and mixes in the low byte of the character just produced, so one wrong
         // character spoils every later one in its own lane but not in the other. Rotating 177
         // (10110001) gives 54 (00110110).
         for (int position = 0; position < chars.length; position++) {
            if (position % 2 == 0) {
               chars[position] ^= (char) evenKey;
               evenKey = (evenKey >>> 3 | evenKey << 5) & 255;
               evenKey ^= chars[position];
               evenKey &= 255;
            } else {
               chars[position] ^= (char) oddKey;
               oddKey = (oddKey >>> 3 | oddKey << 5) & 255;
               oddKey ^= chars[position];
               oddKey &= 255;
            }
         }

         // Storing the interned result means later calls for the same index return the same String
         // instance without decoding again.
         decodedStrings[index] = new String(chars).intern();
      }

      return decodedStrings[index];
   }

   /**
    * Throws any Throwable through an unchecked generic cast; because the cast is erased, checked
    * exceptions pass without a throws clause. The RuntimeException return type lets callers write
    * throw rethrow(t) to satisfy flow analysis, although the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // The packed text holds length-prefixed chunks; every character is unmasked with a seven-step key.
      String[] strings = new String[3];
      int stringIndex = 0;
      String packed = "";
      int packedLength = "".length();
      // The first chunk length is fixed at 80 characters; each later length is the character right
      // after the previous chunk, and the increment at the top of the loop skips that length
      // character. Starting offset at -1 makes the first increment land on 0.
      char chunkLength = 'P';
      int offset = -1;

      while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int position = 0;
         // The do-while masks at least one character, so every chunk must be non-empty. Each
         // character is XORed with 45 XOR the mask for its position, for instance 45 ^ 110 = 67 at
         // position 0 and 45 ^ 28 = 49 at position 1, and the pattern repeats every seven
         // characters, starting over for each chunk.
         do {
            int mask;
            switch (position % 7) {
               case 0:
                  mask = 110;
                  break;
               case 1:
                  mask = 28;
                  break;
               case 2:
                  mask = 121;
                  break;
               case 3:
                  mask = 70;
                  break;
               case 4:
                  mask = 71;
                  break;
               case 5:
                  mask = 62;
                  break;
               default:
                  mask = 28;
                  break;
            }

            chars[position] = (char) (chars[position] ^ (45 ^ mask));
            position++;
         } while (position < chars.length);

         // Each chunk becomes one interned entry; the array holds three, so a fourth chunk would
         // overflow it.
         strings[stringIndex++] = new String(chars).intern();
         // The loop stops once the offset after a chunk reaches the packed length, so the last
         // chunk needs no trailing length character.
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }
         break;
      }

      // The decoded cache gets the same length as the encoded table, so decodeString uses one
      // index for both.
      encodedStrings = strings;
      decodedStrings = new String[3];
   }
}

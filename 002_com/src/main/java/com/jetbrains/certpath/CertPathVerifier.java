package com.jetbrains.certpath;

import com.intellij.ide.runtime.RuntimeState;
import com.intellij.platform.security.checks.CheckFailedException;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.verification.core.CryptoProfile;
import com.jetbrains.verification.core.ValidationResult;
import com.jetbrains.verification.core.crypto.rsa.engine.params.RsaKeyParameters;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertPathVerifier {
  private final CryptoProfile store;

  public CertPathVerifier(CryptoProfile store) {
    this.store = store;
  }

  // Compares a modular power of a random base computed by the key's own arithmetic with modularExponent.
  private static Supplier<Boolean> millerRabinTest(BigInteger n, BigInteger a) {
    return () -> {
      try {
        long lookupKey = 78733910596085L;
        long exponentKey = lookupKey ^ 0x7788bd53f690L;
        String tokenValue = getToken();
        Object[] bitLengthArgs = MemberLookup.noArgs();
        Method getBitLength = MemberLookup.method(-2693753165071338904L, lookupKey);
        int bitLength;
        try {
          bitLength = (Integer) getBitLength.invoke(a, bitLengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger base = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
        String guard = tokenValue;
        boolean matches;
        result: {
          mismatch: {
            compared: {
              CheckFailedException failure;
              try {
                Object[] combineArgs = MemberLookup.args(base);
                Method combine = MemberLookup.method(-2693815810142961209L, lookupKey);
                Object combined;
                try {
                  combined = combine.invoke(a, combineArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reduceArgs = MemberLookup.args(a);
                Method reduce = MemberLookup.method(-2697041658905587694L, lookupKey);
                Object reduced;
                try {
                  reduced = reduce.invoke(combined, reduceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = MemberLookup.args(reduced);
                Method compare = MemberLookup.method(-2696609707283752168L, lookupKey);
                try {
                  matches = (Boolean) compare.invoke(base, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (guard != null) {
                  break compared;
                }
                if (!matches) {
                  break mismatch;
                }
              } catch (CheckFailedException ex) {
                try {
                  throw passThrough(ex);
                } catch (CheckFailedException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              try {
                Object[] powerArgs = MemberLookup.args(n, a);
                Method power = MemberLookup.method(-2694187910965923462L, lookupKey);
                Object expected;
                try {
                  expected = power.invoke(base, powerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] referenceArgs = MemberLookup.args(base, n, a, exponentKey);
                Method reference = MemberLookup.method(-2694214312951082743L, lookupKey);
                Object computed;
                try {
                  computed = reference.invoke(null, referenceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = MemberLookup.args(computed);
                Method compare = MemberLookup.method(-2696609707283752168L, lookupKey);
                try {
                  matches = (Boolean) compare.invoke(expected, compareArgs);
                  break compared;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (CheckFailedException ex) {
                failure = ex;
              }
              throw passThrough(failure);
            }
            try {
              if (guard != null) {
                break result;
              }
              if (matches) {
                matches = true;
                break result;
              }
            } catch (CheckFailedException ex) {
              throw passThrough(ex);
            }
          }
          matches = false;
        }
        return matches;
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    };
  }

  // Square-and-multiply modular exponentiation.
  private static Object modularExponent(BigInteger base, BigInteger exp, BigInteger mod, long salt) {
    try {
      String guard = getToken();
      Object startValue;
      prepared: {
        trivial: {
          CheckFailedException failure;
          try {
            startValue = (BigInteger) MemberLookup.field(3171584131307007024L, salt).get(null);
            InvocationTargetException invocationFailure;
            if (salt >= 0L) {
              if (guard != null) {
                break prepared;
              }
              Object[] modArgs = MemberLookup.args(mod);
              Method compareToMod = MemberLookup.method(3171589989178322312L, salt);
              Object receiver = startValue;
              try {
                startValue = compareToMod.invoke(receiver, modArgs);
              } catch (InvocationTargetException e) {
                invocationFailure = e;
                throw invocationFailure.getTargetException();
              }
            }
            boolean modIsTrivial;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              modIsTrivial = (Boolean) startValue;
            } catch (InvocationTargetException e) {
              invocationFailure = e;
              throw invocationFailure.getTargetException();
            }
            if (!modIsTrivial) {
              break trivial;
            }
          } catch (CheckFailedException ex) {
            try {
              throw passThrough(ex);
            } catch (CheckFailedException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            return (BigInteger) MemberLookup.field(3171099740432167380L, salt).get(null);
          } catch (CheckFailedException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        startValue = (BigInteger) MemberLookup.field(3171584131307007024L, salt).get(null);
      }
      Object result = startValue;
      Object[] reduceArgs = MemberLookup.args(mod);
      Method reduce = MemberLookup.method(3171195417238136450L, salt);
      BigInteger power;
      try {
        power = (BigInteger) reduce.invoke(base, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        BigInteger remaining = exp;
        Object[] compareArgs = MemberLookup.args(MemberLookup.field(3171099740432167380L, salt).get(null));
        Method compareTo = MemberLookup.method(3171249021378161982L, salt);
        int comparison;
        try {
          comparison = (Integer) compareTo.invoke(remaining, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int finished;
        if (comparison > 0) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          Object exponentValue;
          if (finished == 0) {
            int bit;
            bitHandled: {
              CheckFailedException failure;
              try {
                exponentValue = exp;
                if (guard != null) {
                  return exponentValue;
                }
                bit = 0;
                if (guard != null) {
                  break bitHandled;
                }
              } catch (CheckFailedException ex) {
                try {
                  throw passThrough(ex);
                } catch (CheckFailedException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              multiplied: {
                try {
                  Object[] testBitArgs = MemberLookup.args(bit);
                  Method testBit = MemberLookup.method(3171322309100095949L, salt);
                  Object receiver = exponentValue;
                  boolean bitSet;
                  try {
                    bitSet = (Boolean) testBit.invoke(receiver, testBitArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!bitSet) {
                    break multiplied;
                  }
                } catch (CheckFailedException ex) {
                  failure = ex;
                  throw passThrough(failure);
                }
                Object accumulator = result;
                Object[] multiplyArgs = MemberLookup.args(power);
                Method multiply = MemberLookup.method(3174221873444161260L, salt);
                Object product;
                try {
                  product = multiply.invoke(accumulator, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] modArgs = MemberLookup.args(mod);
                Method modulo = MemberLookup.method(3171195417238136450L, salt);
                try {
                  result = (BigInteger) modulo.invoke(product, modArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              exponentValue = exp;
              bit = 1;
            }
            Object[] shiftArgs = MemberLookup.args(bit);
            Method shiftRight = MemberLookup.method(3174269518167447400L, salt);
            Object shifted = exponentValue;
            BigInteger nextExp;
            try {
              nextExp = (BigInteger) shiftRight.invoke(shifted, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exp = nextExp;
            BigInteger currentPower = power;
            Object[] squareArgs = MemberLookup.args(power);
            Method square = MemberLookup.method(3174221873444161260L, salt);
            Object squared;
            try {
              squared = square.invoke(currentPower, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] modArgs = MemberLookup.args(mod);
            Method modulo = MemberLookup.method(3171195417238136450L, salt);
            BigInteger nextPower;
            try {
              nextPower = (BigInteger) modulo.invoke(squared, modArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            power = nextPower;
            if (guard != null) {
              finished = 1;
              continue;
            }
            break;
          }
          if (salt > 0L) {
            exponentValue = result;
            return exponentValue;
          }
          finished = 0;
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @NotNull
  protected Object loadRootCertificate(int keyHigh, char keyMiddle, short keyLow) throws Exception {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] factoryArgs = MemberLookup.args(decodeString(60685410 - 3163, -60685410 - -16298, (int) key));
      Method getFactory = MemberLookup.method(8290151905855587831L, key);
      Object factory;
      try {
        factory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object storeData = MemberLookup.field(8288979890694749878L, key).get(this);
      Object[] streamArgs = MemberLookup.args(new ByteArrayInputStream((byte[]) MemberLookup.field(8150876202682118065L, key).get(storeData)));
      Method generateCertificate = MemberLookup.method(8290341112172604810L, key);
      try {
        return (Certificate) generateCertificate.invoke(factory, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Builds and validates the certificate path, checks each signature in it and the CRLs.
  @NotNull
  public final Object validate(byte[] leafCertBin, Collection trustChain, long salt, boolean revoked) throws Exception {
    try {
      long rootKey = salt ^ 0x6e6dade623f4L;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMiddle = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long profileKey = salt ^ 0x4d959b520619L;
      long rsaKey = salt ^ 0x6591887bf15eL;
      long verifyKey = salt ^ 0x684d4aa64eafL;
      long resultKey = salt ^ 0x54763cce27e8L;
      Object[] factoryArgs = MemberLookup.args(decodeString(-1367584380 - 32146, -1367584380 - 21379, (int) salt));
      Method getFactory = MemberLookup.method(5834667654877210115L, salt);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory certificateFactory = factory;
      Object storeData = MemberLookup.field(5835593258638597442L, salt).get(this);
      Object[] crlStreamArgs = MemberLookup.args(new ByteArrayInputStream((byte[]) MemberLookup.field(5974971724234671140L, salt).get(storeData)));
      Method generateCrls = MemberLookup.method(5834722345092880114L, salt);
      Collection generated;
      try {
        generated = (Collection) generateCrls.invoke(certificateFactory, crlStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection crls = generated;
      Object[] leafStreamArgs = MemberLookup.args(new ByteArrayInputStream(leafCertBin));
      Method generateLeaf = MemberLookup.method(5834795109454663294L, salt);
      Object leafObject;
      try {
        leafObject = generateLeaf.invoke(certificateFactory, leafStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate leaf = (X509Certificate) leafObject;
      String tokenValue = getToken();
      Set certificates = new HashSet<>();
      certificates.add(leaf);
      String guard = tokenValue;
      boolean valid = false;
      int failureCode = 0;
      try {
        Object[] rootKeyArgs = MemberLookup.args(rootKeyHigh, (char) rootKeyMiddle, (short) rootKeyLow);
        Method loadRoot = MemberLookup.method(5835645549708788455L, salt);
        Object rootObject;
        try {
          rootObject = loadRoot.invoke(this, rootKeyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate root = (X509Certificate) rootObject;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = MemberLookup.args(leaf);
        Method setCertificate = MemberLookup.method(5834896901641568731L, salt);
        try {
          setCertificate.invoke(selector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(root,
            null)), selector);
        revocationSetup: {
          PKIXBuilderParameters target;
          Object setting;
          applySetting: {
            readSetting: {
              Exception setupFailure;
              try {
                target = parameters;
                setting = guard;
                if (salt < 0L) {
                  break applySetting;
                }
                if (setting != null) {
                  break readSetting;
                }
                try {
                  Object[] revocationArgs = MemberLookup.args(false);
                  Method setRevocationEnabled = MemberLookup.method(5834962900218177546L, salt);
                  PKIXBuilderParameters receiver = target;
                  try {
                    setRevocationEnabled.invoke(receiver, revocationArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!revoked) {
                    target = parameters;
                    break readSetting;
                  }
                  break revocationSetup;
                } catch (Exception ex) {
                  setupFailure = ex;
                }
              } catch (Exception ex) {
                try {
                  throw passThrough(ex);
                } catch (Exception rethrown) {
                  setupFailure = rethrown;
                }
              }
              throw passThrough(setupFailure);
            }
            Object[] readArgs = MemberLookup.noArgs();
            Method readLeafValue = MemberLookup.method(5835012688928241381L, salt);
            try {
              setting = readLeafValue.invoke(leaf, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] settingArgs = MemberLookup.args(setting);
          Method applyValue = MemberLookup.method(5835057547212471709L, salt);
          PKIXBuilderParameters receiver = target;
          try {
            applyValue.invoke(receiver, settingArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Iterator chainIterator = trustChain.iterator();
        collect: while (true) {
          Object builder;
          build: {
            createBuilder: {
              if (chainIterator.hasNext()) {
                byte[] encoded = (byte[]) chainIterator.next();
                do {
                  try {
                    Object[] chainStreamArgs = MemberLookup.args(new ByteArrayInputStream(encoded));
                    Method generateChainCertificate = MemberLookup.method(5834795109454663294L, salt);
                    Certificate chainCertificate;
                    try {
                      chainCertificate = (Certificate) generateChainCertificate.invoke(certificateFactory, chainStreamArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    certificates.add(chainCertificate);
                    builder = guard;
                    if (salt <= 0L) {
                      break build;
                    }
                    if (builder != null) {
                      break createBuilder;
                    }
                    if (guard == null) {
                      continue collect;
                    }
                  } catch (Exception e) {
                    throw passThrough(e);
                  }
                } while (salt <= 0L);
              }
              Object[] storeArgs = MemberLookup.args(decodeString(-1367584380 - 32147, -1367584380 + -(char) -23512, (int) salt),
                  new CollectionCertStoreParameters(certificates));
              Method getCertStore = MemberLookup.method(5835713028431063858L, salt);
              Object certStore;
              try {
                certStore = getCertStore.invoke(null, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] certStoreArgs = MemberLookup.args(certStore);
              Method addCertStore = MemberLookup.method(5835145120548840985L, salt);
              try {
                addCertStore.invoke(parameters, certStoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = MemberLookup.args(decodeString(-1367584380 - 32148, -1367584380 + -(char) -12648, (int) salt));
            Method getBuilder = MemberLookup.method(5835774291188118243L, salt);
            try {
              builder = getBuilder.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = MemberLookup.args(parameters);
          Method buildPath = MemberLookup.method(5835237674795596071L, salt);
          Object builderObject = builder;
          Object buildResult;
          try {
            buildResult = buildPath.invoke(builderObject, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = MemberLookup.noArgs();
          Method getCertPath = MemberLookup.method(5835323327350603375L, salt);
          CertPath path;
          try {
            path = (CertPath) getCertPath.invoke(buildResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception failure;
          validation: {
            boolean pathValid;
            try {
              Object validator = path;
              if (salt > 0L) {
                if (validator == null) {
                  break;
                }
                try {
                  Object[] validatorArgs = MemberLookup.args(decodeString(-1367584380 - 32141, 1367584380 + (char) -26530, (int) salt));
                  Method getValidator = MemberLookup.method(5835837109659293802L, salt);
                  try {
                    validator = getValidator.invoke(null, validatorArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Exception ex) {
                  failure = ex;
                  break validation;
                }
              }
              try {
                Object[] validateArgs = MemberLookup.args(path, parameters);
                Method validatePath = MemberLookup.method(5835386231131846132L, salt);
                Object validatorObject = validator;
                try {
                  pathValid = (CertPathValidatorResult) validatePath.invoke(validatorObject, validateArgs) != null;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Exception ex) {
                failure = ex;
                break validation;
              }
            } catch (Exception ex) {
              try {
                throw passThrough(ex);
              } catch (Exception rethrown) {
                failure = rethrown;
                break validation;
              }
            }
            valid = pathValid;
            Object[] certificatesArgs = MemberLookup.noArgs();
            Method getCertificates = MemberLookup.method(5835463221280516295L, salt);
            List pathCertificates;
            try {
              pathCertificates = (List) getCertificates.invoke(path, certificatesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            List checkedCertificates;
            try {
              checkedCertificates = pathCertificates;
              if (guard == null) {
                if (checkedCertificates == null) {
                  break;
                }
                checkedCertificates = pathCertificates;
              }
            } catch (Exception ex) {
              throw passThrough(ex);
            }
            if (!checkedCertificates.isEmpty()) {
              List chain = new ArrayList<>(pathCertificates);
              chain.add(root);
              X509Certificate previous = null;
              Iterator links = chain.iterator();
              String loopGuard;
              do {
                if (!links.hasNext()) {
                  break;
                }
                Certificate link = (Certificate) links.next();
                X509Certificate current = (X509Certificate) X509Certificate.class
                    .cast(link);
                step: {
                  Object keySource;
                  InvocationTargetException invocationFailure;
                  keyReady: {
                    readKey: {
                      Exception stepFailure;
                      useCurrent: {
                        firstLink: {
                          Exception checkFailure;
                          try {
                            if (salt <= 0L || guard != null) {
                              break;
                            }
                            try {
                              keySource = previous;
                              if (salt >= 0L) {
                                if (guard == null) {
                                  if (keySource == null) {
                                    break firstLink;
                                  }
                                  break useCurrent;
                                }
                                break readKey;
                              }
                              break keyReady;
                            } catch (Exception ex) {
                              checkFailure = ex;
                            }
                          } catch (Exception ex) {
                            try {
                              throw passThrough(ex);
                            } catch (Exception rethrown) {
                              checkFailure = rethrown;
                            }
                          }
                          throw passThrough(checkFailure);
                        }
                        previous = current;
                        try {
                          loopGuard = guard;
                          if (salt <= 0L) {
                            continue;
                          }
                          if (loopGuard == null) {
                            break step;
                          }
                        } catch (Exception ex) {
                          stepFailure = ex;
                          throw passThrough(stepFailure);
                        }
                      }
                      try {
                        keySource = current;
                        break readKey;
                      } catch (Exception ex) {
                        stepFailure = ex;
                      }
                      throw passThrough(stepFailure);
                    }
                    Object[] keyArgs = MemberLookup.noArgs();
                    Method getPublicKey = MemberLookup.method(5801727837566357157L, salt);
                    Object keyOwner = keySource;
                    try {
                      keySource = getPublicKey.invoke(keyOwner, keyArgs);
                    } catch (InvocationTargetException e) {
                      invocationFailure = e;
                      throw invocationFailure.getTargetException();
                    }
                  }
                  PublicKey key;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    key = (PublicKey) keySource;
                  } catch (InvocationTargetException e) {
                    invocationFailure = e;
                    throw invocationFailure.getTargetException();
                  }
                  PublicKey publicKey = key;
                  X509Certificate signed = previous;
                  Object[] algorithmArgs = MemberLookup.noArgs();
                  Method getAlgorithm = MemberLookup.method(5835931577339549664L, salt);
                  String algorithmName;
                  try {
                    algorithmName = (String) getAlgorithm.invoke(signed, algorithmArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  String algorithm = algorithmName;
                  Object[] profileArgs = MemberLookup.args(algorithm, profileKey);
                  Method getProfile = MemberLookup.method(5822703782018455775L, salt);
                  CryptoProfile signatureProfile;
                  try {
                    signatureProfile = (CryptoProfile) getProfile.invoke(null, profileArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  verified: {
                    Object signatureSource;
                    InvocationTargetException signatureFailure;
                    haveSignature: {
                      useSignature: {
                        boolean rsaValid;
                        rsaDone: {
                          Exception rsaFailure;
                          rsaError: {
                            Exception checkError;
                            try {
                              signatureSource = signatureProfile;
                              if (salt <= 0L) {
                                break haveSignature;
                              }
                              if (signatureSource == null) {
                                break useSignature;
                              }
                              try {
                                rsaValid = publicKey instanceof RSAPublicKey;
                                if (guard == null) {
                                  try {
                                    if (rsaValid) {
                                      RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                          .cast(publicKey);
                                      Object[] modulusArgs = MemberLookup.noArgs();
                                      Method getModulus = MemberLookup.method(5822871968725937287L, salt);
                                      BigInteger modulus;
                                      try {
                                        modulus = (BigInteger) getModulus.invoke(modulusKey,
                                            modulusArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                          .cast(publicKey);
                                      Object[] exponentArgs = MemberLookup.noArgs();
                                      Method getExponent = MemberLookup.method(5822886757771664726L, salt);
                                      BigInteger exponent;
                                      try {
                                        exponent = (BigInteger) getExponent.invoke(exponentKey,
                                            exponentArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      RsaKeyParameters keyParameters = new RsaKeyParameters(false,
                                          modulus, rsaKey, exponent);
                                      X509Certificate tbsOwner = previous;
                                      Object[] tbsArgs = MemberLookup.noArgs();
                                      Method getTbs = MemberLookup.method(5836020410896086267L, salt);
                                      byte[] tbs;
                                      try {
                                        tbs = (byte[]) getTbs.invoke(tbsOwner,
                                            tbsArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      X509Certificate signatureOwner = previous;
                                      Object[] signatureArgs = MemberLookup.noArgs();
                                      Method getSignature = MemberLookup.method(5836079705227335158L, salt);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[]) getSignature.invoke(signatureOwner,
                                            signatureArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] verifyArgs = MemberLookup.args(signatureProfile, keyParameters, tbs, signatureBytes, verifyKey);
                                      Method verifyRsa = MemberLookup.method(5822954236861249737L, salt);
                                      try {
                                        rsaValid = (Boolean) verifyRsa.invoke(null, verifyArgs);
                                        break rsaDone;
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                    }
                                    break useSignature;
                                  } catch (Exception ex) {
                                    rsaFailure = ex;
                                    break rsaError;
                                  }
                                }
                                break rsaDone;
                              } catch (Exception ex) {
                                checkError = ex;
                              }
                            } catch (Exception ex) {
                              try {
                                throw passThrough(ex);
                              } catch (Exception rethrown) {
                                checkError = rethrown;
                              }
                            }
                            try {
                              throw passThrough(checkError);
                            } catch (Exception ex) {
                              rsaFailure = ex;
                            }
                          }
                          throw passThrough(rsaFailure);
                        }
                        valid = rsaValid;
                        if (salt < 0L || guard == null) {
                          break verified;
                        }
                      }
                      Object[] instanceArgs = MemberLookup.args(algorithm);
                      Method getSignatureInstance = MemberLookup.method(5856931809097257461L, salt);
                      try {
                        signatureSource = getSignatureInstance.invoke(null, instanceArgs);
                      } catch (InvocationTargetException e) {
                        signatureFailure = e;
                        throw signatureFailure.getTargetException();
                      }
                    }
                    Signature signature;
                    try {
                      if (false) {
                        throw (InvocationTargetException) null;
                      }
                      signature = (Signature) signatureSource;
                    } catch (InvocationTargetException e) {
                      signatureFailure = e;
                      throw signatureFailure.getTargetException();
                    }
                    Signature verifier = signature;
                    Object[] initArgs = MemberLookup.args(publicKey);
                    Method initVerify = MemberLookup.method(5836134108485260721L, salt);
                    try {
                      initVerify.invoke(verifier, initArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    X509Certificate tbsOwner = previous;
                    Object[] tbsArgs = MemberLookup.noArgs();
                    Method getTbs = MemberLookup.method(5836020410896086267L, salt);
                    byte[] tbs;
                    try {
                      tbs = (byte[]) getTbs.invoke(tbsOwner, tbsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] updateArgs = MemberLookup.args(tbs);
                    Method update = MemberLookup.method(5857415988757868974L, salt);
                    try {
                      update.invoke(verifier, updateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    X509Certificate signatureOwner = previous;
                    Object[] signatureArgs = MemberLookup.noArgs();
                    Method getSignature = MemberLookup.method(5836079705227335158L, salt);
                    byte[] signatureBytes;
                    try {
                      signatureBytes = (byte[]) getSignature.invoke(signatureOwner, signatureArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] verifyArgs = MemberLookup.args(signatureBytes);
                    Method verify = MemberLookup.method(5857465837731524849L, salt);
                    try {
                      valid = (Boolean) verify.invoke(verifier, verifyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  boolean accepted;
                  checked: {
                    keepResult: {
                      reject: {
                        Exception rejectFailure;
                        typeError: {
                          Exception typeFailure;
                          stateError: {
                            Exception stateFailure;
                            guardError: {
                              Exception guardFailure;
                              try {
                                accepted = valid;
                                if (guard != null) {
                                  break checked;
                                }
                                try {
                                  if (accepted) {
                                    try {
                                      accepted = publicKey instanceof RSAPublicKey;
                                      if (guard == null) {
                                        try {
                                          if (accepted) {
                                            try {
                                              RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(publicKey);
                                              Object[] exponentArgs = MemberLookup.noArgs();
                                              Method getExponent = MemberLookup.method(5822886757771664726L, salt);
                                              Object exponent;
                                              try {
                                                exponent = getExponent.invoke(exponentKey, exponentArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              RSAPublicKey modulusKey = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(publicKey);
                                              Object[] modulusArgs = MemberLookup.noArgs();
                                              Method getModulus = MemberLookup.method(5822871968725937287L, salt);
                                              Object modulus;
                                              try {
                                                modulus = getModulus.invoke(modulusKey, modulusArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              Object[] checkArgs = MemberLookup.args(exponent, modulus);
                                              Method createCheck = MemberLookup.method(5836198487860865666L, salt);
                                              Supplier check;
                                              try {
                                                check = (Supplier) createCheck.invoke(null,
                                                    checkArgs);
                                              } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                              }
                                              accepted = (Boolean) check.get();
                                              if (guard != null) {
                                                break checked;
                                              }
                                              if (!accepted) {
                                                break reject;
                                              }
                                            } catch (Exception ex) {
                                              rejectFailure = ex;
                                              break typeError;
                                            }
                                          }
                                          break keepResult;
                                        } catch (Exception ex) {
                                          typeFailure = ex;
                                          break stateError;
                                        }
                                      }
                                      break checked;
                                    } catch (Exception ex) {
                                      stateFailure = ex;
                                      break guardError;
                                    }
                                  }
                                  break keepResult;
                                } catch (Exception ex) {
                                  guardFailure = ex;
                                }
                              } catch (Exception ex) {
                                try {
                                  throw passThrough(ex);
                                } catch (Exception rethrown) {
                                  guardFailure = rethrown;
                                }
                              }
                              try {
                                throw passThrough(guardFailure);
                              } catch (Exception ex) {
                                stateFailure = ex;
                              }
                            }
                            try {
                              throw passThrough(stateFailure);
                            } catch (Exception ex) {
                              typeFailure = ex;
                            }
                          }
                          try {
                            throw passThrough(typeFailure);
                          } catch (Exception ex) {
                            rejectFailure = ex;
                          }
                        }
                        throw passThrough(rejectFailure);
                      }
                      valid = false;
                      failureCode = 1;
                    }
                    accepted = valid;
                  }
                  if (!accepted) {
                    break;
                  }
                  previous = current;
                }
                loopGuard = guard;
              } while (loopGuard == null);
            }
            break;
          }
          throw passThrough(failure);
        }
      } catch (Exception e) {
        valid = false;
        failureCode = 2;
      }
      Exception finalFailure;
      revocationCheck: {
        try {
          if (salt <= 0L || !valid) {
            break revocationCheck;
          }
        } catch (Exception ex) {
          try {
            throw passThrough(ex);
          } catch (Exception rethrown) {
            finalFailure = rethrown;
            throw passThrough(finalFailure);
          }
        }
        Iterator crlIterator = crls.iterator();
        nextCrl: while (true) {
          boolean more = crlIterator.hasNext();
          crlStep: while (true) {
            Object currentCrl = null;
            int done;
            if (more) {
              currentCrl = crlIterator.next();
              done = 0;
            } else {
              done = 1;
            }
            crlState: while (true) {
              if (done != 0) {
                try {
                  Object[] resultArgs = MemberLookup.args(leaf, resultKey);
                  Method createResult = MemberLookup.method(5880986274343014378L, salt);
                  try {
                    currentCrl = (ValidationResult) createResult.invoke(null, resultArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (salt > 0L) {
                    if (RuntimeState.value() == 0) {
                      setToken("");
                    }
                    return currentCrl;
                  }
                } catch (Exception ex) {
                  throw passThrough(ex);
                }
                done = 0;
                continue;
              }
              CRL crl = (CRL) currentCrl;
              Iterator certificateIterator = certificates.iterator();
              nextCertificate: while (true) {
                more = certificateIterator.hasNext();
                while (true) {
                  Object candidate = null;
                  int exhausted;
                  if (more) {
                    candidate = certificateIterator.next();
                    exhausted = 0;
                  } else {
                    exhausted = 1;
                  }
                  while (true) {
                    if (exhausted != 0) {
                      candidate = guard;
                      if (salt >= 0L) {
                        if (candidate != null) {
                          done = 1;
                          continue crlState;
                        }
                        continue nextCrl;
                      }
                      exhausted = 0;
                      continue;
                    }
                    Object[] revokedArgs = MemberLookup.args((Certificate) candidate);
                    Method isRevoked = MemberLookup.method(5835523442961275758L, salt);
                    try {
                      more = (Boolean) isRevoked.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (guard != null) {
                      continue crlStep;
                    }
                    try {
                      if (salt < 0L) {
                        break;
                      }
                      if (more) {
                        throw new RevokedCertificateException(this,
                            decodeString(-1367584380 - 32144, -1367584380 + -(char) -14386, (int) salt));
                      }
                    } catch (Exception ex) {
                      throw passThrough(ex);
                    }
                    if (guard == null) {
                      continue nextCertificate;
                    }
                    exhausted = 1;
                  }
                }
              }
            }
          }
        }
      }
      String detail;
      try {
        detail = failureCode > 0 ? decodeString(-1367584380 - 32142, 1367584380 + (char) -28002, (int) salt) + failureCode + "" : "";
      } catch (Exception ex) {
        finalFailure = ex;
        throw passThrough(finalFailure);
      }
      throw new CertificateValidationException(this, decodeString(-1367584380 - 32143, -1367584380 + -(char) -30654, (int) salt) + detail);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static Exception passThrough(Exception simpleAchtung) {
    return simpleAchtung;
  }

  // Decodes an entry of the encrypted string table and caches the result.
  private static String decodeString(int index, int seed, int salt) {
    int slot = index ^ salt ^ 0xffff806b;
    if (decodedStrings[slot &= 65535] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift = MAGIC_NUMBERS[chars[0] & 255];
      int evenKey = (seed ^= salt) & 255;
      evenKey -= shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = (seed & 65535) >>> 8;
      oddKey -= shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      int position = 0;
      while (position < chars.length) {
        int parity = position % 2;
        int current = position;
        char original = chars[current];
        if (parity == 0) {
          chars[current] = (char)(original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
        } else {
          chars[current] = (char)(original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
        }
        ++position;
      }
      decodedStrings[slot] = (new String(chars)).intern();
    }
    return decodedStrings[slot];
  }

  public static void setToken(String token) {
    CertPathVerifier.token = token;
  }

  public static String getToken() {
    return token;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
  private static final int[] MAGIC_NUMBERS = {247, 208, 47, 43, 139, 31, 164, 179, 186, 240, 123, 220, 105, 110, 108, 6, 49, 237, 135, 29, 244, 124, 201, 174, 73, 40, 35, 57, 101, 134, 254, 74, 188, 72, 189, 79, 37, 15, 103, 94, 140, 86, 109, 8, 171, 190, 231, 251, 228, 165, 90, 145, 119, 52, 191, 225, 198, 13, 226, 14, 217, 48, 154, 75, 199, 158, 55, 235, 224, 82, 114, 96, 147, 163, 239, 117, 246, 219, 204, 88, 53, 60, 127, 192, 84, 230, 181, 0, 66, 81, 209, 32, 20, 168, 223, 210, 27, 129, 19, 118, 238, 193, 136, 39, 172, 183, 5, 93, 92, 252, 166, 85, 236, 34, 122, 169, 54, 4, 215, 253, 146, 113, 97, 213, 187, 41, 3, 243, 185, 44, 196, 10, 18, 155, 1, 167, 250, 51, 68, 141, 242, 211, 120, 170, 128, 142, 63, 89, 95, 138, 143, 218, 150, 9, 23, 203, 2, 156, 65, 58, 102, 87, 159, 7, 130, 132, 221, 78, 106, 30, 59, 152, 61, 104, 98, 205, 177, 175, 212, 67, 112, 207, 200, 149, 64, 233, 214, 11, 232, 255, 131, 69, 180, 126, 46, 133, 21, 16, 194, 26, 162, 28, 62, 99, 248, 197, 148, 160, 77, 33, 234, 56, 173, 121, 115, 249, 202, 22, 216, 153, 137, 36, 25, 42, 45, 125, 144, 241, 176, 161, 100, 71, 245, 91, 206, 50, 195, 184, 178, 24, 151, 227, 222, 107, 76, 116, 83, 157, 111, 70, 229, 80, 182, 38, 12, 17
  };

  private static String token;

  // Fills the encrypted string table from its chunked source.
  static {
    String[] decoded = new String[8];
    int count = 0;
    setToken(null);
    String source = "";
    int length = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    nextChunk: while (true) {
      int seed = 99;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mix = seed;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int mixCopy = mix;
            limit = limitCopy;
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < length) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[8];
                  break nextChunk;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < length) {
                    chunkLength = source.charAt(offset);
                    continue nextChunk;
                  }
                  source = "";
                  length = ""
                      .length();
                  chunkLength = 'P';
                  offset = -1;
                  break;
              }
              seed = 120;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int mixValue = mix;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] out = target;
            int slot = index;
            int mixer = mixValue;
            char original = target[index];
            int xorValue;
            switch (position % 7) {
              case 0:
                xorValue = 106;
                break;
              case 1:
                xorValue = 118;
                break;
              case 2:
                xorValue = 5;
                break;
              case 3:
                xorValue = 111;
                break;
              case 4:
                xorValue = 105;
                break;
              case 5:
                xorValue = 29;
                break;
              default:
                xorValue = 96;
                break;
            }
            out[slot] = (char) (original ^ (mixer ^ xorValue));
            position++;
            if (mix != 0) {
              ready = 1;
              break;
            }
            mixValue = mix;
            target = buffer;
            index = mix;
          }
        }
      }
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}

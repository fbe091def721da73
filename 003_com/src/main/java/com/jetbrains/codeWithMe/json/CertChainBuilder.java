/*
 * Builds and checks an X.509 certificate path for one DER-encoded certificate. One
 * CertificateFactory parses the target, the trusted certificates held by the instance, and any
 * extra certificates. The target and the untrusted extras go into a collection store, which a
 * Bouncy Castle PKIX builder searches. The resulting path is then validated with the same
 * parameters. Depending on the arguments and an instance flag, the method also checks dates and
 * requires a CA certificate with a specific common name, then checks each CRL parsed from instance
 * bytes. Nearly every call goes through ReflectionHelper lookups keyed by numbers, every string
 * comes from decodeString, and every failure leaves as a ChainException.
 */
package com.jetbrains.codeWithMe.json;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

/**
 * Instance state is reached only through ReflectionHelper.field lookups: a byte array holding CRL
 * data, a collection of encoded trusted certificates and a boolean gating the name check. A static
 * field read with a null receiver supplies the BouncyCastleProvider.
 */
public class CertChainBuilder {
  private final static String lookupKeyA;
  private final static String lookupKeyB;
  public static final String defaultLookupKey;

  /**
   * Encoded entries that decodeString picks by a computed position; decodedStrings must have the
   * same length because both arrays are indexed by that position.
   */
  private static final String[] encodedStrings;

  /**
   * Lazily filled cache parallel to encodedStrings; a null slot means the entry at that position
   * has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // The string tables were emptied (their entries are hidden); nothing else assigns these constants.
  static {
    lookupKeyA = "";
    lookupKeyB = "";
    defaultLookupKey = "";
    encodedStrings = new String[0];
    decodedStrings = new String[0];
  }

  /**
   * Parses certificateDer as the target and treats additionalCertificates as candidate
   * intermediates; additionalCertificates must be non-null because isEmpty is called on it.
   * excludeDefault selects how dates are handled. Returns the parsed target together with the
   * built path.
   */
  @NotNull
  public final ChainResult buildChain(final byte[] certificateDer, final Collection<byte[]> additionalCertificates, final boolean excludeDefault)
    throws ChainException {
    try {
      // The receiver is null, so this is a static reflective call that receives a decoded type
      // name. The single factory it returns is reused for every parse in this method.
      CertificateFactory cf = (CertificateFactory)
        ReflectionHelper.method(
          -6186540584691426081L, 4734832388420L).invoke(null,
                                                        ReflectionHelper.args(decodeString(1778357760 + (char) -3438, -1778488830 - -(char) -9172, (int) 4734832388420L)));

      // CRL bytes are parsed before the target, so malformed CRL data aborts the call before any
      // certificate is read. The collection is used only by the revocation loop at the end.
      ByteArrayInputStream crlDerStr = new ByteArrayInputStream(
        (byte[])ReflectionHelper.field(-6051293231904898408L, 4734832388420L).get(this));

      Collection<? extends CRL> crls = (Collection<? extends CRL>)
        ReflectionHelper.method(
          -6186538224860566482L, 4734832388420L).invoke(cf,
                                                        ReflectionHelper.args(crlDerStr));

      ByteArrayInputStream inStream = new ByteArrayInputStream(certificateDer);
      // The same reflective id parses single certificates here and in both loops below. Its result
      // is cast to X509Certificate, so a non-X.509 result becomes a ClassCastException and then a
      // ChainException.
      X509Certificate cert = (X509Certificate)
        ReflectionHelper.method(
          -6186465460700072798L, 4734832388420L).invoke(cf,
                                                        ReflectionHelper.args(inStream));

      Set<X509Certificate> trustedCerts = new HashSet<>();
      // Trusted entries go into a HashSet; Certificate.equals compares encoded forms, so
      // byte-identical duplicates collapse into one trust anchor.
      for(byte[] trustedCert: (Collection<byte[]>)ReflectionHelper.field(-6051225961615874268L, 4734832388420L).get(this)) {
        X509Certificate certificate = (X509Certificate)
          ReflectionHelper.method(
            -6186465460700072798L, 4734832388420L).invoke(cf,
                                                          ReflectionHelper.args(new ByteArrayInputStream(trustedCert)));
        trustedCerts.add(certificate);
      }

      // Target Selector
      X509CertSelector selector = new X509CertSelector();
      // The selector receives the parsed target through a reflective call. The
      // PKIXBuilderParameters constructor below takes the selector as its target constraint.
      ReflectionHelper.method(
        -6186346521762759929L, 4734832388420L).invoke(selector,
                                                      ReflectionHelper.args(cert));

      // Parameter for CertPathBuilder
      PKIXBuilderParameters builderParams = new PKIXBuilderParameters(
        trustedCerts.stream().map(c -> new TrustAnchor(c, null)).collect(Collectors.toSet()),
        selector
      );

      // builderParams is later passed to both the builder and the validator, so this setting, the
      // date handling and the store apply to both runs.
      ReflectionHelper.method(
        -6186280557478767914L, 4734832388420L).invoke(builderParams,
                                                      ReflectionHelper.args(false));

      // In this branch no date comparison happens here: the value read from cert is passed to
      // builderParams as a plain Object, without a cast.
      if (! excludeDefault) {
        // evaluate the chain at the certificate's own start date
        final Object certStart = ReflectionHelper.method(
          -6186195000885113799L, 4734832388420L)
                                 .invoke(cert);
        ReflectionHelper.method(
          -6186168388913772735L, 4734832388420L).invoke(
          builderParams,
          ReflectionHelper.args(certStart));
      } else {
        // check the certificate's validity period against the current date
        final Date evaluationDate = new Date();
        // A null date skips the check, and only the null-checked first read decides that.
        final Date certStart =
          (Date)ReflectionHelper.method(
            -6186195000885113799L, 4734832388420L)
                                 .invoke(cert);
        // The date is fetched again instead of reusing certStart. If the certificate's date is
        // tomorrow, evaluationDate.before(...) is true and the call fails.
        if (certStart != null && evaluationDate.before((Date)ReflectionHelper.method(
          -6186195000885113799L, 4734832388420L)
                                                          .invoke(cert))) {
          throw new ChainException(decodeString(1778357760 + (char) -3437, 1778488830 - (char) -1722, (int) 4734832388420L));
        }
        final Date certEnd =
          (Date)ReflectionHelper.method(
            -6141607763346636906L, 4734832388420L)
                                 .invoke(cert);
        // Because the test is !before, an evaluation instant equal to the end date also fails.
        // With end == now, before gives false, the negation gives true, and the call throws.
        if (certEnd != null && !evaluationDate.before((Date)ReflectionHelper.method(
          -6141607763346636906L, 4734832388420L)
                                                        .invoke(cert))) {
          throw new ChainException(decodeString(1778357760 + (char) -3428, -1778488830 - -(char) -7595, (int) 4734832388420L));
        }
      }

      Set<Certificate> allCerts;
      // With no extras, the store holds only the target in an immutable singleton. Otherwise a
      // mutable HashSet always starts with the target.
      if (additionalCertificates.isEmpty()) {
        allCerts = Collections.singleton(cert);
      } else {
        allCerts = new HashSet<>();
        allCerts.add(cert);
        for(byte[] certDer: additionalCertificates) {
          // A parse failure in any extra certificate aborts the whole call, because the exception
          // is wrapped as a ChainException below.
          Certificate currentCert = (Certificate)
            ReflectionHelper.method(
              -6186465460700072798L, 4734832388420L).invoke(cf,
                                                            ReflectionHelper.args(new ByteArrayInputStream(certDer)));
          // contains uses encoded-form equality, so an extra that matches a trusted certificate
          // byte for byte is left out of the store. It is also left out of the revocation loop,
          // which walks allCerts.
          if (! trustedCerts.contains(currentCert)) {
            // Skip certificates that are already trusted
            allCerts.add(currentCert);
          }
        }
      }

      // allCerts is the certificate source that the store, and through it the builder, receives.
      CollectionCertStoreParameters params = new CollectionCertStoreParameters(allCerts);

      CertStoreCollectionSpi certStoreSpi = new CertStoreCollectionSpi(params);
      // The Bouncy Castle collection SPI is wrapped together with the static provider and a
      // decoded type name, with this as the first argument.
      CollectionCertStore certStore = new CollectionCertStore(
        this, certStoreSpi, (BouncyCastleProvider)ReflectionHelper.field(-6051179893064608986L, 4734832388420L).get(null), decodeString(1778357760 + (char) -3427, -1778488830 - -(char) -7324, (int) 4734832388420L), params);

      // The store is attached to builderParams before building, so the builder can reach the
      // target and the untrusted extras.
      ReflectionHelper.method(
        -6186115347164291899L, 4734832388420L).invoke(builderParams,
                                                      ReflectionHelper.args(certStore));

      final PKIXCertPathBuilderSpi cpbSpi = new PKIXCertPathBuilderSpi();
      // The builder and the validator each get a fresh SPI instance but share the same provider
      // value.
      PathBuilder pathBuilder = new PathBuilder(
        this, cpbSpi, (BouncyCastleProvider)ReflectionHelper.field(-6051179893064608986L, 4734832388420L).get(null), decodeString(1778357760 + (char) -3426, 1778488830 - (char) -10, (int) 4734832388420L));

      final PKIXCertPathValidatorSpi cpvSpi = new PKIXCertPathValidatorSpi();
      PathValidator pathValidator = new PathValidator(
        this, cpvSpi, (BouncyCastleProvider)ReflectionHelper.field(-6051179893064608986L, 4734832388420L).get(null), decodeString(1778357760 + (char) -3425, 1778488830 - (char) -25791, (int) 4734832388420L));

      // Errors thrown inside the reflectively invoked builder arrive as InvocationTargetException
      // and are unwrapped in the catch below.
      Object result = ReflectionHelper.method(
        -6185987711322684421L, 4734832388420L).invoke(pathBuilder,
                                                      ReflectionHelper.args(builderParams));
      CertPath cp =
        (CertPath)ReflectionHelper.method(
          -6185937174621551437L, 4734832388420L).invoke(result);
      // This call site and the one at 193 pass identical decode arguments, so a missing path and a
      // missing validation result produce the same message.
      if (cp == null) {
        throw new ChainException(decodeString(1778357760 + (char) -3432, -1778488830 - -(char) -25052, (int) 4734832388420L));
      }

      // Validation runs with the same builderParams used for building, so anchors, date settings
      // and store are identical for both runs.
      CertPathValidatorResult valRes =
        (CertPathValidatorResult)ReflectionHelper.method(
          -6185855097619787992L, 4734832388420L).invoke(pathValidator,
                                                        ReflectionHelper.args(cp,
                                                                              builderParams));
      if (valRes == null) {
        throw new ChainException(decodeString(1778357760 + (char) -3432, -1778488830 - -(char) -25052, (int) 4734832388420L));
      }
      // When the instance flag is false, any validated path is accepted without looking at names.
      if (ReflectionHelper.field(-6051132376305360439L, 4734832388420L).getBoolean(this)) {
        // some CA certificate in the path must carry the expected common name
        boolean extPassed = false;
        // The path's certificates come from a reflectively obtained list; entries that are not
        // X509Certificate are skipped.
        for (Certificate c: (List<Certificate>)
          ReflectionHelper.method(
            -6185795595722239461L, 4734832388420L).invoke(cp)) {
          if (! (c instanceof X509Certificate) ) {
            continue;
          }
          X509Certificate xc = (X509Certificate) c;

          // A null array skips the certificate. Index 5 needs at least six entries; a shorter
          // array throws ArrayIndexOutOfBoundsException, which the final catch turns into a
          // ChainException.
          boolean[] keyUsageExt = (boolean[])
            ReflectionHelper.method(
              -6141436929361728434L, 4734832388420L).invoke(xc);
          if (keyUsageExt != null) {
            boolean isCodeSigning =
              (keyUsageExt[5]);
            // The Object result is unboxed through an Integer cast, and a negative value skips the
            // certificate. Both conditions must hold before the subject name is read.
            int constraintsBasicExt = (int)ReflectionHelper.method(
              -6141373507902896870L, 4734832388420L).invoke(xc);
            if (isCodeSigning && (constraintsBasicExt >= 0)) {
              // The subject principal's DER bytes pass through two static reflective calls to
              // yield an X500Name, so the name is rebuilt from its encoding rather than from a
              // string form.
              X500Principal subjectDn = (X500Principal)
                ReflectionHelper.method(
                  -6170064792206094946L, 4734832388420L).invoke(xc);
              X500Name x500Name = (X500Name)
                ReflectionHelper.method(
                  -6172086475654917573L, 4734832388420L).invoke(
                  null,
                  ReflectionHelper.args(
                    ReflectionHelper.method(
                      -6141356326253001286L, 4734832388420L).invoke(null, ReflectionHelper.args(subjectDn.getEncoded()))
                  )
                );
              // Only RDNs for BCStyle.CN are returned. The inner loop walks every attribute in
              // each one, which covers multi-valued RDNs.
              RDN[] cnRdns = (RDN[])
                ReflectionHelper.method(
                  -6141259264154821512L, 4734832388420L).invoke(x500Name, ReflectionHelper.args(BCStyle.CN));
              for (RDN rdn: cnRdns) {
                for(AttributeTypeAndValue atav: (AttributeTypeAndValue[])
                  ReflectionHelper.method(
                    -6141154059455737759L, 4734832388420L).invoke(rdn)) {
                  ASN1Encodable atavValue = (ASN1Encodable) ReflectionHelper.method(
                    -6141083563335958446L, 4734832388420L).invoke(atav);
                  // Values that are not ASN1String are ignored, and so is their content.
                  if (atavValue instanceof ASN1String) {
                    String commonName = (String) ReflectionHelper.method(
                      -6141035040057649659L, 4734832388420L).invoke(atavValue);
                    // Calling equals on the decoded string means a null commonName never matches.
                    // The comparison is exact and case-sensitive.
                    if (decodeString(1778357760 + (char) -3431, 1778488830 - (char) -428, (int) 4734832388420L).equals(commonName)) {
                      extPassed = true;
                    }
                    // This break leaves only the attribute loop. The remaining RDNs are still
                    // visited, but extPassed is only ever set to true, and the break at 250 then
                    // stops the scan over certificates.
                    if (extPassed) { break; }
                  }
                }
              }
            }
          }

          if (extPassed) {
            break;
          }
        }

        // This throws when no certificate in the path matched, including the case of a path with
        // no X509Certificate entries.
        if (! extPassed) {
          throw new ChainException(decodeString(1778357760 + (char) -3430, -1778488830 - -(char) -12710, (int) 4734832388420L));
        }
      }
      // Revocation
      for (CRL crl: crls) {
        // Every CRL is checked against every certificate in allCerts, that is, the target plus the
        // untrusted extras. With 2 CRLs and 3 certificates there are up to 6 checks, and the first
        // true result throws. This runs after the name check, so a revoked certificate with the
        // wrong name fails on the name first.
        for(Certificate c: allCerts) {
          if ((boolean)ReflectionHelper.method(
            -6185719465214271054L, 4734832388420L).invoke(crl,
                                                          ReflectionHelper.args(c))) {
            throw new ChainException(decodeString(1778357760 + (char) -3429, -1778488830 - -(char) -15309, (int) 4734832388420L));
          }
        }
      }
      // Only the target and the path are returned; valRes is used just for its null check.
      return new ChainResult(cert, cp);
    } catch (ChainException chainExc) {
      // rethrow it
      throw chainExc;
    } catch (InvocationTargetException invocationExc) {
      // report the failure of the reflectively called method itself
      Throwable target = invocationExc.getTargetException();
      // A ChainException raised inside a reflectively invoked method arrives wrapped, and
      // rethrowing the target keeps its message without the prefix.
      if (target instanceof ChainException) {
        throw (ChainException) target;
      }
      // Other causes get a decoded prefix plus the cause's message and keep the cause. A null
      // message is appended as the text "null" by string concatenation.
      throw new ChainException(decodeString(1778357760 + (char) -3452, -1778488830 - -(char) -21641, (int) 4734832388420L) + target.getMessage(), target);
    } catch (Throwable t) {
      // Everything else, including parse, cast, index and parameter errors, gets the same prefix
      // as at 278, since both sites pass the same decode arguments.
      throw new ChainException(decodeString(1778357760 + (char) -3452, -1778488830 - -(char) -21641, (int) 4734832388420L) + t.getMessage(), t);
    }
  }

  /**
   * Concatenates the chunks in iteration order and then appends a decoded suffix encoded as UTF-8.
   * An empty collection yields the suffix alone.
   */
  private static byte[] combineBytes(Collection<byte[]> chunks) {
    final long ida = 83588244214200L;
    try {
      ByteArrayOutputStream byteAccumulator = new ByteArrayOutputStream();
      for (byte[] chunk : chunks) {
        byteAccumulator.write(chunk);
      }
      // The suffix is written after all chunks, so it always ends the result.
      byteAccumulator.write(decodeString(-409331610 - -(char) -26605, 409331610 - (char) -29440, (int) ida)
          .getBytes(StandardCharsets.UTF_8));
      return byteAccumulator.toByteArray();
    } catch (IOException e) {
      // OutputStream.write(byte[]) declares IOException, so the checked exception is wrapped to
      // keep the signature unchecked.
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the same exception reference it receives.
   */
  private static Exception identity(Exception e) {
    return e;
  }

  // Decodes the table entry selected by idx and poss, caching the result.
  private static String decodeString(int idx, int key, int poss) {
    // The index and poss are XORed with a constant and masked to 16 bits. For example, idx ^ poss
    // == 0x21d3 gives 0x21d3 ^ 0x21d0 = 3, so position 3.
    int position = (idx ^ poss ^ 0x21d0) & 0xFFFF;
    // Once a slot is filled, later calls that map to the same position get the cached string
    // whatever key they pass. Two threads racing here both store their own result into the same
    // slot.
    if (decodedStrings[position] == null) {
      char[] chars = encodedStrings[position].toCharArray();

      int lowBase;
      // The low byte of the first encoded char picks the base value. That char is itself decoded
      // too, because the loop below starts at index 0.
      switch (chars[0] & 0xFF) {
        case 0: lowBase = 88; break;
        case 1: lowBase = 105; break;
        case 2: lowBase = 162; break;
        case 3: lowBase = 7; break;
        case 4: lowBase = 234; break;
        case 5: lowBase = 116; break;
        case 6: lowBase = 55; break;
        case 7: lowBase = 64; break;
        case 8: lowBase = 90; break;
        case 9: lowBase = 107; break;
        case 10: lowBase = 94; break;
        case 11: lowBase = 143; break;
        case 12: lowBase = 244; break;
        case 13: lowBase = 212; break;
        case 14: lowBase = 136; break;
        case 15: lowBase = 231; break;
        case 16: lowBase = 197; break;
        case 17: lowBase = 18; break;
        case 18: lowBase = 61; break;
        case 19: lowBase = 153; break;
        case 20: lowBase = 147; break;
        case 21: lowBase = 174; break;
        case 22: lowBase = 95; break;
        case 23: lowBase = 50; break;
        case 24: lowBase = 158; break;
        case 25: lowBase = 23; break;
        case 26: lowBase = 118; break;
        case 27: lowBase = 89; break;
        case 28: lowBase = 38; break;
        case 29: lowBase = 214; break;
        case 30: lowBase = 176; break;
        case 31: lowBase = 28; break;
        case 32: lowBase = 183; break;
        case 33: lowBase = 48; break;
        case 34: lowBase = 126; break;
        case 35: lowBase = 188; break;
        case 36: lowBase = 52; break;
        case 37: lowBase = 3; break;
        case 38: lowBase = 44; break;
        case 39: lowBase = 127; break;
        case 40: lowBase = 82; break;
        case 41: lowBase = 166; break;
        case 42: lowBase = 79; break;
        case 43: lowBase = 16; break;
        case 44: lowBase = 128; break;
        case 45: lowBase = 9; break;
        case 46: lowBase = 253; break;
        case 47: lowBase = 190; break;
        case 48: lowBase = 26; break;
        case 49: lowBase = 41; break;
        case 50: lowBase = 133; break;
        case 51: lowBase = 83; break;
        case 52: lowBase = 242; break;
        case 53: lowBase = 78; break;
        case 54: lowBase = 21; break;
        case 55: lowBase = 195; break;
        case 56: lowBase = 238; break;
        case 57: lowBase = 132; break;
        case 58: lowBase = 187; break;
        case 59: lowBase = 13; break;
        case 60: lowBase = 87; break;
        case 61: lowBase = 125; break;
        case 62: lowBase = 139; break;
        case 63: lowBase = 140; break;
        case 64: lowBase = 29; break;
        case 65: lowBase = 63; break;
        case 66: lowBase = 193; break;
        case 67: lowBase = 240; break;
        case 68: lowBase = 99; break;
        case 69: lowBase = 111; break;
        case 70: lowBase = 45; break;
        case 71: lowBase = 56; break;
        case 72: lowBase = 196; break;
        case 73: lowBase = 22; break;
        case 74: lowBase = 186; break;
        case 75: lowBase = 98; break;
        case 76: lowBase = 120; break;
        case 77: lowBase = 102; break;
        case 78: lowBase = 11; break;
        case 79: lowBase = 30; break;
        case 80: lowBase = 35; break;
        case 81: lowBase = 248; break;
        case 82: lowBase = 220; break;
        case 83: lowBase = 100; break;
        case 84: lowBase = 169; break;
        case 85: lowBase = 172; break;
        case 86: lowBase = 254; break;
        case 87: lowBase = 39; break;
        case 88: lowBase = 135; break;
        case 89: lowBase = 32; break;
        case 90: lowBase = 60; break;
        case 91: lowBase = 223; break;
        case 92: lowBase = 251; break;
        case 93: lowBase = 137; break;
        case 94: lowBase = 180; break;
        case 95: lowBase = 206; break;
        case 96: lowBase = 20; break;
        case 97: lowBase = 250; break;
        case 98: lowBase = 47; break;
        case 99: lowBase = 54; break;
        case 100: lowBase = 14; break;
        case 101: lowBase = 150; break;
        case 102: lowBase = 221; break;
        case 103: lowBase = 144; break;
        case 104: lowBase = 246; break;
        case 105: lowBase = 167; break;
        case 106: lowBase = 67; break;
        case 107: lowBase = 117; break;
        case 108: lowBase = 152; break;
        case 109: lowBase = 121; break;
        case 110: lowBase = 131; break;
        case 111: lowBase = 209; break;
        case 112: lowBase = 106; break;
        case 113: lowBase = 37; break;
        case 114: lowBase = 168; break;
        case 115: lowBase = 148; break;
        case 116: lowBase = 199; break;
        case 117: lowBase = 91; break;
        case 118: lowBase = 80; break;
        case 119: lowBase = 239; break;
        case 120: lowBase = 75; break;
        case 121: lowBase = 17; break;
        case 122: lowBase = 68; break;
        case 123: lowBase = 42; break;
        case 124: lowBase = 71; break;
        case 125: lowBase = 46; break;
        case 126: lowBase = 5; break;
        case 127: lowBase = 154; break;
        case 128: lowBase = 81; break;
        case 129: lowBase = 156; break;
        case 130: lowBase = 57; break;
        case 131: lowBase = 170; break;
        case 132: lowBase = 108; break;
        case 133: lowBase = 31; break;
        case 134: lowBase = 36; break;
        case 135: lowBase = 179; break;
        case 136: lowBase = 203; break;
        case 137: lowBase = 247; break;
        case 138: lowBase = 249; break;
        case 139: lowBase = 208; break;
        case 140: lowBase = 119; break;
        case 141: lowBase = 227; break;
        case 142: lowBase = 189; break;
        case 143: lowBase = 175; break;
        case 144: lowBase = 204; break;
        case 145: lowBase = 113; break;
        case 146: lowBase = 138; break;
        case 147: lowBase = 235; break;
        case 148: lowBase = 76; break;
        case 149: lowBase = 245; break;
        case 150: lowBase = 181; break;
        case 151: lowBase = 226; break;
        case 152: lowBase = 146; break;
        case 153: lowBase = 115; break;
        case 154: lowBase = 69; break;
        case 155: lowBase = 86; break;
        case 156: lowBase = 110; break;
        case 157: lowBase = 222; break;
        case 158: lowBase = 96; break;
        case 159: lowBase = 163; break;
        case 160: lowBase = 198; break;
        case 161: lowBase = 224; break;
        case 162: lowBase = 182; break;
        case 163: lowBase = 1; break;
        case 164: lowBase = 141; break;
        case 165: lowBase = 192; break;
        case 166: lowBase = 34; break;
        case 167: lowBase = 85; break;
        case 168: lowBase = 53; break;
        case 169: lowBase = 43; break;
        case 170: lowBase = 19; break;
        case 171: lowBase = 217; break;
        case 172: lowBase = 161; break;
        case 173: lowBase = 77; break;
        case 174: lowBase = 218; break;
        case 175: lowBase = 134; break;
        case 176: lowBase = 178; break;
        case 177: lowBase = 215; break;
        case 178: lowBase = 93; break;
        case 179: lowBase = 104; break;
        case 180: lowBase = 130; break;
        case 181: lowBase = 51; break;
        case 182: lowBase = 171; break;
        case 183: lowBase = 255; break;
        case 184: lowBase = 112; break;
        case 185: lowBase = 151; break;
        case 186: lowBase = 219; break;
        case 187: lowBase = 207; break;
        case 188: lowBase = 184; break;
        case 189: lowBase = 233; break;
        case 190: lowBase = 101; break;
        case 191: lowBase = 236; break;
        case 192: lowBase = 0; break;
        case 193: lowBase = 124; break;
        case 194: lowBase = 6; break;
        case 195: lowBase = 157; break;
        case 196: lowBase = 243; break;
        case 197: lowBase = 123; break;
        case 198: lowBase = 159; break;
        case 199: lowBase = 241; break;
        case 200: lowBase = 73; break;
        case 201: lowBase = 15; break;
        case 202: lowBase = 40; break;
        case 203: lowBase = 194; break;
        case 204: lowBase = 103; break;
        case 205: lowBase = 185; break;
        case 206: lowBase = 58; break;
        case 207: lowBase = 173; break;
        case 208: lowBase = 74; break;
        case 209: lowBase = 230; break;
        case 210: lowBase = 70; break;
        case 211: lowBase = 12; break;
        case 212: lowBase = 4; break;
        case 213: lowBase = 202; break;
        case 214: lowBase = 200; break;
        case 215: lowBase = 252; break;
        case 216: lowBase = 228; break;
        case 217: lowBase = 2; break;
        case 218: lowBase = 92; break;
        case 219: lowBase = 213; break;
        case 220: lowBase = 211; break;
        case 221: lowBase = 191; break;
        case 222: lowBase = 10; break;
        case 223: lowBase = 142; break;
        case 224: lowBase = 33; break;
        case 225: lowBase = 65; break;
        case 226: lowBase = 216; break;
        case 227: lowBase = 114; break;
        case 228: lowBase = 201; break;
        case 229: lowBase = 232; break;
        case 230: lowBase = 66; break;
        case 231: lowBase = 149; break;
        case 232: lowBase = 8; break;
        case 233: lowBase = 122; break;
        case 234: lowBase = 109; break;
        case 235: lowBase = 62; break;
        case 236: lowBase = 165; break;
        case 237: lowBase = 237; break;
        case 238: lowBase = 145; break;
        case 239: lowBase = 24; break;
        case 240: lowBase = 59; break;
        case 241: lowBase = 155; break;
        case 242: lowBase = 225; break;
        case 243: lowBase = 164; break;
        case 244: lowBase = 27; break;
        case 245: lowBase = 160; break;
        case 246: lowBase = 25; break;
        case 247: lowBase = 229; break;
        case 248: lowBase = 97; break;
        case 249: lowBase = 205; break;
        case 250: lowBase = 72; break;
        case 251: lowBase = 84; break;
        case 252: lowBase = 177; break;
        case 253: lowBase = 210; break;
        case 254: lowBase = 49; break;
        // The & 0xFF keeps the selector within 0..255 and cases 0..254 are listed, so the default
        // is reached only for 255.
        default: lowBase = 129; break;
      }
      int decodeBase = lowBase;

      // The low byte and the second byte of key ^ poss seed two separate streams, each minus the
      // base and wrapped into 0..255. A byte of 48 with a base of 100 gives -52, which wraps to
      // 204.
      int xorKey = key ^ poss;
      int lowKeyValue = (xorKey & 0xFF) - decodeBase;
      if (lowKeyValue < 0) {
        lowKeyValue += 256;
      }
      int highKeyValue = ((xorKey & 0xFFFF) >>> 8) - decodeBase;
      if (highKeyValue < 0) {
        highKeyValue += 256;
      }
      // Even indices use the low stream and odd indices the high one. After each XOR the stream
      // byte is rotated right by 3 within 8 bits (204 becomes 153) and then XORed with the decoded
      // char's low byte, so each output feeds the next key of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ lowKeyValue);
          lowKeyValue = ((lowKeyValue >>> 3) | (lowKeyValue << 5)) % 256;
          lowKeyValue ^= chars[i] & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ highKeyValue);
          highKeyValue = ((highKeyValue >>> 3) | (highKeyValue << 5)) % 256;
          highKeyValue ^= chars[i] & 0xFF;
        }
      }
      // The string is interned before caching, so repeated lookups return the same String
      // instance.
      decodedStrings[position] = new String(chars).intern();
    }
    return decodedStrings[position];
  }

  /**
   * The unchecked cast to the type variable is erased, so a checked Throwable escapes without
   * being declared. The RuntimeException return type lets a caller write throw rethrow(t) to
   * satisfy flow analysis.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}

package com.jetbrains.codeWithMe.json;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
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
 * Builds a PKIX path from a DER certificate to trust anchors made from the certificates held in a
 * field of this object, then validates it, optionally requires a certain common name, and checks
 * the certificates against stored CRLs.
 */
public class CertChainBuilder {
  private final static String lookupKeyA;
  private final static String lookupKeyB;
  public static final String defaultLookupKey;

  private static final String[] encodedStrings;

  /**
   * Any failure, including one thrown inside a reflective call, leaves this method as a
   * ChainException. An empty additionalCertificates is allowed, but a null one throws and is
   * wrapped the same way.
   */
  @NotNull
  public final ChainResult buildChain(final byte[] certificateDer, final Collection<byte[]> additionalCertificates, final boolean excludeDefault)
    throws ChainException {
    try {
      CertificateFactory cf = (CertificateFactory)
        ReflectionHelper.method(
          -6186540584691426081L, 4734832388420L).invoke(null,
                                                        ReflectionHelper.args(decodeString(1778357760 + (char) -3438, -1778488830 - -(char) -9172, (int) 4734832388420L)));

      ByteArrayInputStream crlDerStr = new ByteArrayInputStream(
        (byte[])ReflectionHelper.field(-6051293231904898408L, 4734832388420L).get(this));

      Collection<? extends CRL> crls = (Collection<? extends CRL>)
        ReflectionHelper.method(
          -6186538224860566482L, 4734832388420L).invoke(cf,
                                                        ReflectionHelper.args(crlDerStr));

      ByteArrayInputStream inStream = new ByteArrayInputStream(certificateDer);
      X509Certificate cert = (X509Certificate)
        ReflectionHelper.method(
          -6186465460700072798L, 4734832388420L).invoke(cf,
                                                        ReflectionHelper.args(inStream));

      // A HashSet drops certificates that compare equal, so duplicate trust entries yield one
      // anchor.
      Set<X509Certificate> trustedCerts = new HashSet<>();
      for(byte[] trustedCert: (Collection<byte[]>)ReflectionHelper.field(-6051225961615874268L, 4734832388420L).get(this)) {
        X509Certificate certificate = (X509Certificate)
          ReflectionHelper.method(
            -6186465460700072798L, 4734832388420L).invoke(cf,
                                                          ReflectionHelper.args(new ByteArrayInputStream(trustedCert)));
        trustedCerts.add(certificate);
      }

      // Target Selector
      X509CertSelector selector = new X509CertSelector();
      ReflectionHelper.method(
        -6186346521762759929L, 4734832388420L).invoke(selector,
                                                      ReflectionHelper.args(cert));

      // Parameter for CertPathBuilder
      PKIXBuilderParameters builderParams = new PKIXBuilderParameters(
        trustedCerts.stream().map(c -> new TrustAnchor(c, null)).collect(Collectors.toSet()),
        selector
      );

      ReflectionHelper.method(
        -6186280557478767914L, 4734832388420L).invoke(builderParams,
                                                      ReflectionHelper.args(false));

      // When excludeDefault is false, no current-date check is made here; the path is judged at
      // the certificate's own start date.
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
        final Date certStart =
          (Date)ReflectionHelper.method(
            -6186195000885113799L, 4734832388420L)
                                 .invoke(cert);
        // Rejects a certificate whose start date is still in the future.
        if (certStart != null && evaluationDate.before((Date)ReflectionHelper.method(
          -6186195000885113799L, 4734832388420L)
                                                          .invoke(cert))) {
          throw new ChainException(decodeString(1778357760 + (char) -3437, 1778488830 - (char) -1722, (int) 4734832388420L));
        }
        final Date certEnd =
          (Date)ReflectionHelper.method(
            -6141607763346636906L, 4734832388420L)
                                 .invoke(cert);
        // The "not before" test means a certificate whose end date equals the current instant is
        // already rejected.
        if (certEnd != null && !evaluationDate.before((Date)ReflectionHelper.method(
          -6141607763346636906L, 4734832388420L)
                                                        .invoke(cert))) {
          throw new ChainException(decodeString(1778357760 + (char) -3428, -1778488830 - -(char) -7595, (int) 4734832388420L));
        }
      }

      Set<Certificate> allCerts;
      // The singleton is immutable, which is fine because allCerts is only read after this point.
      if (additionalCertificates.isEmpty()) {
        allCerts = Collections.singleton(cert);
      } else {
        allCerts = new HashSet<>();
        allCerts.add(cert);
        for(byte[] certDer: additionalCertificates) {
          Certificate currentCert = (Certificate)
            ReflectionHelper.method(
              -6186465460700072798L, 4734832388420L).invoke(cf,
                                                            ReflectionHelper.args(new ByteArrayInputStream(certDer)));
          // Trusted certificates are left out of the store. As a result, the CRL loop below never
          // checks them unless they are the target itself.
          if (! trustedCerts.contains(currentCert)) {
            // Skip certificates that are already trusted
            allCerts.add(currentCert);
          }
        }
      }

      CollectionCertStoreParameters params = new CollectionCertStoreParameters(allCerts);

      CertStoreCollectionSpi certStoreSpi = new CertStoreCollectionSpi(params);
      CollectionCertStore certStore = new CollectionCertStore(
        this, certStoreSpi, (BouncyCastleProvider)ReflectionHelper.field(-6051179893064608986L, 4734832388420L).get(null), decodeString(1778357760 + (char) -3427, -1778488830 - -(char) -7324, (int) 4734832388420L), params);

      ReflectionHelper.method(
        -6186115347164291899L, 4734832388420L).invoke(builderParams,
                                                      ReflectionHelper.args(certStore));

      final PKIXCertPathBuilderSpi cpbSpi = new PKIXCertPathBuilderSpi();
      PathBuilder pathBuilder = new PathBuilder(
        this, cpbSpi, (BouncyCastleProvider)ReflectionHelper.field(-6051179893064608986L, 4734832388420L).get(null), decodeString(1778357760 + (char) -3426, 1778488830 - (char) -10, (int) 4734832388420L));

      final PKIXCertPathValidatorSpi cpvSpi = new PKIXCertPathValidatorSpi();
      PathValidator pathValidator = new PathValidator(
        this, cpvSpi, (BouncyCastleProvider)ReflectionHelper.field(-6051179893064608986L, 4734832388420L).get(null), decodeString(1778357760 + (char) -3425, 1778488830 - (char) -25791, (int) 4734832388420L));

      // The path is built and then validated with the same builderParams, so the anchors, date and
      // store settings apply to both steps.
      Object result = ReflectionHelper.method(
        -6185987711322684421L, 4734832388420L).invoke(pathBuilder,
                                                      ReflectionHelper.args(builderParams));
      CertPath cp =
        (CertPath)ReflectionHelper.method(
          -6185937174621551437L, 4734832388420L).invoke(result);
      // This and the null validation result below raise the same message.
      if (cp == null) {
        throw new ChainException(decodeString(1778357760 + (char) -3432, -1778488830 - -(char) -25052, (int) 4734832388420L));
      }

      CertPathValidatorResult valRes =
        (CertPathValidatorResult)ReflectionHelper.method(
          -6185855097619787992L, 4734832388420L).invoke(pathValidator,
                                                        ReflectionHelper.args(cp,
                                                                              builderParams));
      if (valRes == null) {
        throw new ChainException(decodeString(1778357760 + (char) -3432, -1778488830 - -(char) -25052, (int) 4734832388420L));
      }
      // A boolean field on this object turns the common-name requirement on.
      if (ReflectionHelper.field(-6051132376305360439L, 4734832388420L).getBoolean(this)) {
        // some CA certificate in the path must carry the expected common name
        boolean extPassed = false;
        for (Certificate c: (List<Certificate>)
          ReflectionHelper.method(
            -6185795595722239461L, 4734832388420L).invoke(cp)) {
          // Non-X.509 entries can never satisfy the name check, so they are skipped.
          if (! (c instanceof X509Certificate) ) {
            continue;
          }
          X509Certificate xc = (X509Certificate) c;

          boolean[] keyUsageExt = (boolean[])
            ReflectionHelper.method(
              -6141436929361728434L, 4734832388420L).invoke(xc);
          // No array means this certificate cannot pass. Index 5 is read without a length check,
          // so an array shorter than six throws, and the final catch wraps that.
          if (keyUsageExt != null) {
            boolean isCodeSigning =
              (keyUsageExt[5]);
            int constraintsBasicExt = (int)ReflectionHelper.method(
              -6141373507902896870L, 4734832388420L).invoke(xc);
            // Only a result of zero or more, together with the flag at index 5, lets the subject
            // name be examined.
            if (isCodeSigning && (constraintsBasicExt >= 0)) {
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
              RDN[] cnRdns = (RDN[])
                ReflectionHelper.method(
                  -6141259264154821512L, 4734832388420L).invoke(x500Name, ReflectionHelper.args(BCStyle.CN));
              for (RDN rdn: cnRdns) {
                for(AttributeTypeAndValue atav: (AttributeTypeAndValue[])
                  ReflectionHelper.method(
                    -6141154059455737759L, 4734832388420L).invoke(rdn)) {
                  ASN1Encodable atavValue = (ASN1Encodable) ReflectionHelper.method(
                    -6141083563335958446L, 4734832388420L).invoke(atav);
                  if (atavValue instanceof ASN1String) {
                    String commonName = (String) ReflectionHelper.method(
                      -6141035040057649659L, 4734832388420L).invoke(atavValue);
                    if (decodeString(1778357760 + (char) -3431, 1778488830 - (char) -428, (int) 4734832388420L).equals(commonName)) {
                      extPassed = true;
                    }
                    // This leaves only the attribute loop. The remaining RDNs are still walked,
                    // which changes nothing because extPassed is never reset to false.
                    if (extPassed) { break; }
                  }
                }
              }
            }
          }

          // The first matching certificate ends the search over the path.
          if (extPassed) {
            break;
          }
        }

        // Reached when no certificate in the path carried the expected name.
        if (! extPassed) {
          throw new ChainException(decodeString(1778357760 + (char) -3430, -1778488830 - -(char) -12710, (int) 4734832388420L));
        }
      }
      // Revocation
      for (CRL crl: crls) {
        for(Certificate c: allCerts) {
          if ((boolean)ReflectionHelper.method(
            -6185719465214271054L, 4734832388420L).invoke(crl,
                                                          ReflectionHelper.args(c))) {
            throw new ChainException(decodeString(1778357760 + (char) -3429, -1778488830 - -(char) -15309, (int) 4734832388420L));
          }
        }
      }
      // The result carries the parsed target certificate, not the raw bytes.
      return new ChainResult(cert, cp);
    } catch (ChainException chainExc) {
      // rethrow it
      throw chainExc;
    } catch (InvocationTargetException invocationExc) {
      // report the failure of the reflectively called method itself
      Throwable target = invocationExc.getTargetException();
      // A ChainException raised inside a reflective call is passed on unchanged rather than
      // wrapped a second time.
      if (target instanceof ChainException) {
        throw (ChainException) target;
      }
      // If the target has no message, the text "null" is appended to the prefix.
      throw new ChainException(decodeString(1778357760 + (char) -3452, -1778488830 - -(char) -21641, (int) 4734832388420L) + target.getMessage(), target);
    } catch (Throwable t) {
      // This catch comes last, so ChainException and InvocationTargetException are handled by the
      // clauses above and never wrapped here.
      throw new ChainException(decodeString(1778357760 + (char) -3452, -1778488830 - -(char) -21641, (int) 4734832388420L) + t.getMessage(), t);
    }
  }
}

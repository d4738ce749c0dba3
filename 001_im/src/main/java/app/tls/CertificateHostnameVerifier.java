/*
 * Decides whether a TLS connection's host name is accepted by taking the peer's first certificate,
 * logging its subject, and handing the comparison to CertificateMatcher.matchHostname. Any
 * SSLException from reading the peer chain or from matching is logged and turns into a rejection.
 */
package app.tls;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import logger.Logger;

/**
 * Checks the host name against the peer's first certificate.
 */
public class CertificateHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(final String hostname, final SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            X509Certificate x509Certificate = (X509Certificate) certificates[0];
            Logger.debug("", "verify: certificate is : " + x509Certificate.getSubjectDN().getName());
            // Acceptance depends only on this call finishing without throwing; any value it
            // returns is not used.
            CertificateMatcher.matchHostname(hostname, x509Certificate, true);
            return true;
        } catch (final SSLException e) {
            Logger.error("", "SSLException : " + e.getMessage());
            return false;
        } 
	}
}

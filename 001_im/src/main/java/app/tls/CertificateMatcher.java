package app.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;
import javax.security.auth.x500.X500Principal;

/**
 * Host name check against a server certificate: the DNS subject alternative names, else the
 * subject's common name; "*." matches one label (strict: not across dots).
 */
final class CertificateMatcher {
    private CertificateMatcher() {
    }

    static void matchHostname(String host, X509Certificate cert, boolean strict) throws SSLException {
        String hostName = host.toLowerCase(Locale.US);
        List<String> names = new ArrayList<>();
        try {
            Collection<List<?>> alt = cert.getSubjectAlternativeNames();
            if (alt != null) {
                for (List<?> entry : alt) {
                    if (entry.size() >= 2 && Integer.valueOf(2).equals(entry.get(0))) {
                        names.add(String.valueOf(entry.get(1)));
                    }
                }
            }
        } catch (CertificateParsingException e) {
            throw new SSLException(e);
        }
        if (names.isEmpty()) {
            String dn = cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
            for (String part : dn.split(",")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "CN=", 0, 3)) {
                    names.add(p.substring(3));
                }
            }
        }
        for (String name : names) {
            if (matches(hostName, name.toLowerCase(Locale.US), strict)) {
                return;
            }
        }
        throw new SSLException("Certificate for <" + host + "> doesn't match any of the subject names: " + names);
    }

    private static boolean matches(String host, String pattern, boolean strict) {
        if (!pattern.startsWith("*.")) {
            return host.equals(pattern);
        }
        String suffix = pattern.substring(1);
        if (!host.endsWith(suffix) || host.length() == suffix.length()) {
            return false;
        }
        String prefix = host.substring(0, host.length() - suffix.length());
        return !strict || prefix.indexOf('.') < 0;
    }
}

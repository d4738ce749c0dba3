package im.yixin.b.qiye.sipsdk;

import android.text.TextUtils;

/**
 * A SIP address such as {@code "name" <sip:1001@host:5060;transport=udp>}: its user part is the
 * phone or extension number.
 */
public class SipUri {
    private String user;

    public SipUri(String uri) {
        String s = uri == null ? "" : uri.trim();
        int lt = s.indexOf('<');
        if (lt >= 0) {
            int gt = s.indexOf('>', lt);
            s = gt > lt ? s.substring(lt + 1, gt) : s.substring(lt + 1);
        }
        int colon = s.indexOf(':');
        if (colon >= 0 && s.substring(0, colon).toLowerCase().startsWith("sip")) {
            s = s.substring(colon + 1);
        }
        int semi = s.indexOf(';');
        if (semi >= 0) {
            s = s.substring(0, semi);
        }
        int at = s.indexOf('@');
        if (at >= 0) {
            user = s.substring(0, at);
        } else {
            user = s;
        }
    }

    public String getUser() {
        return user;
    }

    /** The number in a remote URI; "\"name\"<sip:1001@host>" gives "1001". */
    public static String getSipNumber(String uri) {
        return new SipUri(uri).getUser();
    }

    /** A pushed caller number without the spaces and dashes it may be written with. */
    public static String phoneNumberFormat(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        return number.replaceAll("[\\s-]", "");
    }
}

/*
 * With three or more dash-separated parts, the first part is dropped and "0" is prefixed:
 * "86-10-1234" becomes "0101234".
 */
package im.yixin.qiye.common.util;

public class PhoneFormatter {
    public static String normalizePhoneNumber(String phone) {
        String[] parts = phone.split("-");
        if (parts.length > 2) {
            StringBuilder builder = new StringBuilder("0");

            for(int i = 1; i < parts.length; ++i) {
                builder.append(parts[i]);
            }

            phone = builder.toString();
        }
        return phone;
    }
}

/*
 * Returns a random UUID as 32 lowercase hex characters, with hyphens removed.
 */
package im.yixin.qiye.common.util;

import java.util.UUID;

public class UuidUtils {
    public static String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}

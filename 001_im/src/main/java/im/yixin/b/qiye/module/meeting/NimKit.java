/*
 * Static pass-through returning the account reported by NimPluginHelper.
 */
package im.yixin.b.qiye.module.meeting;

import com.netease.service.nim.NimPluginHelper;

public class NimKit {
    public static String getAccount() {
        return NimPluginHelper.getAccount();
    }
}

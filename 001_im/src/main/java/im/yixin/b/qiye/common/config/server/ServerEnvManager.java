/*
 * Keeps the selected server environment and derives from it the EnvType flags that
 * ServerAddresses2 reads. loadEnv reads a stored key from the app's SharedPreferences and matches
 * it against each EnvOption's envStr. It then calls updateEnvTypes, which sets all five flags to
 * REL or TEST together. The static block also runs updateEnvTypes when the class loads, so the
 * flags are consistent even before loadEnv is called.
 */
package im.yixin.b.qiye.common.config.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class ServerEnvManager {

    /**
     * Stays UNSET until loadEnv finds a stored key equal to an option's envStr; an empty or
     * unknown stored key resets it to UNSET.
     */
    public static EnvOption currentEnv = EnvOption.UNSET;

    // 主站
    static EnvType mainEnv = EnvType.TEST;

    // 通讯录
    static EnvType contactEnv = EnvType.TEST;

    // 单点登陆
    static EnvType authEnv = EnvType.TEST;

    /**
     * The TEST initializers on these flags are overwritten by the static block at the end, which
     * runs after them and, with currentEnv UNSET, sets every flag to REL.
     */
    static EnvType backupEnv = EnvType.TEST;

    static EnvType urlEnv = EnvType.TEST;

    public static void loadEnv(Context context) {
        if (context == null) {
            return;
        }

        final SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Example: a stored "t_a" matches TEST_A, whose key does not start with "r", so
        // updateEnvTypes sets every flag to TEST.
        String envString = preferences.getString("__sp_env", null);
        if (TextUtils.isEmpty(envString)) {
            currentEnv = EnvOption.UNSET;
        } else {
            EnvOption[] options = EnvOption.values();
            for (EnvOption option : options) {
                if (TextUtils.equals(option.envStr, envString)) {
                    currentEnv = option;
                    updateEnvTypes();
                    return;
                }
            }
            currentEnv = EnvOption.UNSET;
        }
        updateEnvTypes();
    }

    public enum EnvOption {
        UNSET("", AppCache.getString(R.string.auto_gen_stringid101)),
        REL(ServerAddresses2.rel, AppCache.getString(R.string.auto_gen_stringid102)),
        PRE(ServerAddresses2.relPre, AppCache.getString(R.string.auto_gen_stringid103)),
        TEST_A(ServerAddresses2.testA, AppCache.getString(R.string.auto_gen_stringid104)),
        TEST_B(ServerAddresses2.testB, AppCache.getString(R.string.auto_gen_stringid105)),
        TEST_C(ServerAddresses2.testC, AppCache.getString(R.string.auto_gen_stringid106)),
        TEST_BASE(ServerAddresses2.testBase, AppCache.getString(R.string.auto_gen_stringid107));

        public String envStr;
        public String envName;

        EnvOption(String envStr, String envName) {
            this.envStr = envStr;
            this.envName = envName;
        }
    }

    /**
     * UNSET maps to "r", the same string as ServerAddresses2.rel, so an unset choice resolves to
     * the rel entry in urlMap and counts as REL.
     */
    public static String getEnvStr() {
        if (currentEnv == EnvOption.UNSET) {
            return "r";
        }

        return currentEnv.envStr;
    }

    public static String getServerEnv() {
        return getEnvStr();
    }

    public static boolean isRelEnv() {
        // A prefix test: both rel ("r") and relPre ("r_pre") start with "r", so PRE also yields
        // REL flags.
        return getEnvStr().startsWith("r");
    }

    private static void updateEnvTypes() {
        boolean remote = isRelEnv();
        mainEnv = remote ? EnvType.REL : EnvType.TEST;
        contactEnv = remote ? EnvType.REL : EnvType.TEST;
        authEnv = remote ? EnvType.REL : EnvType.TEST;
        backupEnv = remote ? EnvType.REL : EnvType.TEST;
        urlEnv = remote ? EnvType.REL : EnvType.TEST;
    }

    static {
        updateEnvTypes();
    }
}

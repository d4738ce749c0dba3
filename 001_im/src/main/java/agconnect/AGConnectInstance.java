/*
 * Static entry points that hand off to an implementation class to set up the default instance from
 * a Context, fetch it, or get an instance for given options. Subclasses expose the app context and
 * the options they were built from.
 */
package agconnect;

import android.content.Context;
import android.util.Log;

public abstract class AGConnectInstance {
    public abstract Context getAppContext();

    public abstract AGConnectOptions getConfig();

    public static AGConnectInstance fromConfig(AGConnectOptions options) {
        return com.huawei.agconnect.core.a.AGConnectInstanceImpl.forOptions(options);
    }

    public static AGConnectInstance getDefaultInstance() {
        return com.huawei.agconnect.core.a.AGConnectInstanceImpl.getDefault();
    }

    /**
     * Synchronized, so concurrent initialize calls run one at a time.
     */
    public static synchronized void initialize(Context context) {
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        com.huawei.agconnect.core.a.AGConnectInstanceImpl.initDefault(context);
    }
}

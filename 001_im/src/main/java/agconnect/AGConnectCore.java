/*
 * Creates one shared default core instance when the class loads, and declares a finish callback.
 */
package agconnect;

public abstract class AGConnectCore {
    private static final AGConnectCore defaultInstance = new com.huawei.agconnect.core.a.AGConnectCoreImpl();

    public interface FinishCallback {
        void onFinish();
    }
}

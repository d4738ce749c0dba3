/*
 * Answers two questions from the system FingerprintManager: whether any fingerprint is enrolled,
 * and whether fingerprint unlock is usable at all.
 */
package unlock;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public class FingerprintHelper {

    /** The device has a fingerprint sensor and at least one enrolled finger. */
    public static boolean isFingerprintAvailable(Context context) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        // A null manager or a missing sensor gives false.
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public static boolean hasFingerprints(Context context) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.hasEnrolledFingerprints();
    }
}

/*
 * Holds int identifiers for three layout resources, the kind setContentView or
 * LayoutInflater.inflate accept.
 */
package im.yixin.qiye.callingshow;

public final class R$layout {
    public static final int activity_callingshow_settings = 2131492930;
    public static final int view_callingshow_alert = 2131493779;
    public static final int view_callingshow_settings = 2131493780;

    private R$layout() {
    }
}

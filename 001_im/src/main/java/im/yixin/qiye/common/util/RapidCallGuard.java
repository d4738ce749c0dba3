/*
 * Returns true when the previous call came less than one second ago. One static timestamp is
 * shared by all callers, and every call updates it.
 */
package im.yixin.qiye.common.util;

public class RapidCallGuard {

    private static long lastCallTime;

    /**
     * 是否快速调用
     * @return 距上次调用不足 1 秒时返回 true
     */
    public static boolean isRapidCall() {
        boolean rapid = false;
        long time = System.currentTimeMillis();
        if (time - lastCallTime < 1000) {
            rapid = true;
        }
        lastCallTime = time;
        return rapid;
    }
}

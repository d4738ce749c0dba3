/*
 * Immutable pair of account and token, both fixed at construction as public final fields.
 */
package im.yixin.b.qiye.module.meeting.data;

public class SDKAuthInfo {
    public final String account;
    public final String token;

    public SDKAuthInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }
}

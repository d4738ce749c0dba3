/*
 * Implements DataRepository, but getSDKAuthInfo throws a RuntimeException instead of returning a
 * Response.
 */
package im.yixin.b.qiye.module.meeting.data;

public class DefaultDataRepository implements DataRepository {

    @Override
    public Response<SDKAuthInfo> getSDKAuthInfo(String account, String token) {
        throw new RuntimeException("Not Implemented!");
    }
}

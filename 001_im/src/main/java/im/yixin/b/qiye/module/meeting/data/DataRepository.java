package im.yixin.b.qiye.module.meeting.data;

/**
 * Data layer of the app
 */
public interface DataRepository {

    /**
     * Obtain sdk authorization info
     * @param account nim account
     * @param token nim token
     * @return Response
     */
    Response<SDKAuthInfo> getSDKAuthInfo(String account, String token);
}

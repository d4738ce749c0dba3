/*
 * Sends a delete or cancel request for a meeting id. The constructor builds the request as a map,
 * encode serializes it, and the reply is decoded by buildJsonToString.
 */
package sip;

import app.log.LogHelper;
import com.netease.yunxin.kit.roomkit.api.NEClientType;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;

import app.exception.AppAuthException;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 网易云通信会议删除(取消)
 */
@SuppressWarnings("all")
public class NimMeetingDeleteTrans extends FNHttpsTrans {

    public NimMeetingDeleteTrans(String req) {
        super(2000, 2205);
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("nimConfId", req);
        // The SDK version sent is a fixed string, not read from the room kit at runtime.
        requestParams.put("meetingSdkVersion", "3.9.0");
        // If the room kit throws while giving the device id, the message is logged and the map
        // simply lacks deviceId. Construction still completes and the request is still built.
        try {
            requestParams.put("deviceId", NERoomKit.getInstance().getDeviceId());//设备码
        } catch (Exception e) {
            LogHelper.logPlain("NimMeetingDeleteTrans", e.getMessage());
        }

        // NEClientType.ANDROID.name() yields the enum constant's name, "ANDROID".
        requestParams.put("clientType", NEClientType.ANDROID.name());//终端类型，此处为 android
        setReqData(requestParams);
    }

    @Override
    public Object decode(String s) throws AppAuthException {
        return buildJsonToString(s);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 823;
    }

    @Override
    public HashMap<String,String> getPropertys() {
        return null;
    }
}

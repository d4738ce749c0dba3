/*
 * Message attachment of type 1 that carries an AppAideInfo; packing turns it into a JSON object
 * with fastjson, and parsing rebuilds it from incoming JSON.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.network.http.res.AppAideInfo;

/**
 *  应用助手类型
 */
public class AppAideAttachment extends AppAideBaseAttachment {
    public AppAideAttachment() {
        super(1);
    }


    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(mAppAide);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A failed conversion is only printed, so mAppAide keeps its earlier value.
        try {
            mAppAide = JSON.toJavaObject(data, AppAideInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Type 4 app-aide message; packing comes from the base class, and parsing rebuilds AppAideInfo
 * from JSON, keeping the previous value if conversion throws.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.network.http.res.AppAideInfo;

public final class AppAideLinkAttachment extends AppAideBaseAttachment {
    public AppAideLinkAttachment() {
        super(4);
    }


    @Override
    protected void parseData(JSONObject data) {
        try {
            mAppAide = JSON.toJavaObject(data, AppAideInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

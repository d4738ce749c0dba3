/*
 * Shared base for app-aide messages: it holds the AppAideInfo, exposes it through a getter and a
 * setter, and packs it to a JSON object, while each subclass supplies the type number and the
 * parsing.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.network.http.res.AppAideInfo;

/**
 * 应用助手类型消息的基类
 */
public abstract class AppAideBaseAttachment extends CustomAttachment {
    protected AppAideInfo mAppAide;

    /**
     * The constructor is package-private, so subclasses must live in this package.
     */
    AppAideBaseAttachment(int type) {
        super(type);
    }

    public AppAideInfo getAppAide() {
        return mAppAide;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(mAppAide);
    }

    public void setAppAide(AppAideInfo data) {
        this.mAppAide = data;
    }
}

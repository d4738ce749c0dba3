/*
 * Carries a UrlShare as type 2, supplied through the constructor when sending or filled by
 * parseData from a received body with fastjson. Conversion errors are printed and keep the
 * previous value; a null share packs to just the type.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.teamsns.model.UrlShare;

/**
 * 分享链接自定义消息
 */
public final class UrlShareAttachment extends CustomAttachment {
	
	private UrlShare mUrlShare;

	public UrlShareAttachment() {
		super(2);
	}
	
	public UrlShareAttachment(UrlShare urlShare) {
		super(2);
		mUrlShare = urlShare;
	}

	public UrlShare getLink() {
		return mUrlShare;
	}

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(mUrlShare);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
        	mUrlShare = JSON.toJavaObject(data, UrlShare.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

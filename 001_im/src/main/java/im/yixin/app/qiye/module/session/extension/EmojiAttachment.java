/*
 * Carries an EmojiInfo as type 7, set by the constructor on the sending side or filled by
 * parseData from a received body. A failed conversion is printed and leaves mEmojiInfo unchanged;
 * with no info, toJson writes only the type.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.network.http.res.EmojiInfo;

/**
 * Emoji自定义消息
 */
public final class EmojiAttachment extends CustomAttachment {
	
	private EmojiInfo mEmojiInfo;

	public EmojiAttachment() {
		super(7);
	}
	
	public EmojiAttachment(EmojiInfo emojiInfo) {
		super(7);
		mEmojiInfo = emojiInfo;
	}

	public EmojiInfo getEmojiInfoData() {
		return mEmojiInfo;
	}

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(mEmojiInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
        	mEmojiInfo = JSON.toJavaObject(data, EmojiInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

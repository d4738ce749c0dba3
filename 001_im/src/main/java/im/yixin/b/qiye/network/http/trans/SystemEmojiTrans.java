/*
 * Requests system emoji data. The SystemEmojiReqInfo becomes the request body through encode, and
 * decode maps the response JSON onto the sticker module's SystemEmoji model rather than onto a
 * type from the res package.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.sticker.model.SystemEmoji;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.SystemEmojiReqInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class SystemEmojiTrans extends FNHttpsTrans {

    public SystemEmojiTrans(SystemEmojiReqInfo info) {
        super(2000, 2161);
        setReqData(info);
    }
    @Override
    public Object decode(String json) throws AppAuthException {
        // The parsed SystemEmoji is returned typed as Object, which matches the superclass
        // signature.
        return buildJsonToContactObj(json, SystemEmoji.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 460;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}

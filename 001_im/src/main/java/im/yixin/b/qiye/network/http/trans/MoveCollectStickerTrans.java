/*
 * Moves collected stickers. The id array is kept on the instance, not as request data. encode
 * wraps it in a one-entry map under "ids" and serializes that, and decode parses the reply into
 * StickersResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.StickersResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 移动贴图
 * 
 */
public class MoveCollectStickerTrans extends FNHttpsTrans {
    private long[] ids;
    
    public MoveCollectStickerTrans(long[] ids) {
        super(2000, 2079);
        // Stores the caller's array reference, so any change the caller makes to the array before
        // encode is what gets sent.
        this.ids = ids;
    }
    
    @Override
    public int getCmd() {
        return 423;
    }
    
    @Override
    public Object encode() {
        HashMap<String, long[]> ms = new HashMap<>(1);
        ms.put("ids", ids);
        return FNHttpsParser.buildObjToJson(ms);
    }
    
    @Override
    public Object decode(String info) throws AppAuthException {
        return buildJsonToContactObj(info, StickersResInfo.class);
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}

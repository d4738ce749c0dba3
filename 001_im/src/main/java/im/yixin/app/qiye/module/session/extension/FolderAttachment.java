/*
 * Carries a FolderModel as type 18. setData supplies it before sending and parseData fills it on
 * receipt through fastjson, printing conversion errors and keeping the old value; with no model,
 * toJson writes only the type.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.session.model.FolderModel;

/**
 * 文件夹消息
 */
public class FolderAttachment extends CustomAttachment {
	
	private FolderModel mData;

	public FolderAttachment() {
		super(18);
	}

	public FolderModel getFolderData() {
		return mData;
	}

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(mData);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
        	mData = JSON.toJavaObject(data, FolderModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setData(FolderModel data) {
    	this.mData = data;
    }
}

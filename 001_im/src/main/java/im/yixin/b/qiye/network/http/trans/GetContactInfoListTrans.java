/*
 * Command-494 transaction that serializes its request data and decodes the reply into a
 * SimpleContactList, passing "list" to the base decoder. Besides the request it carries three
 * pieces of state: a version, a more-data flag and a map of contacts keyed by id. copyCacheData
 * carries these over from an earlier instance of the same class.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.EasyContact;
import im.yixin.b.qiye.network.http.res.SimpleContactList;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetContactInfoListTrans extends FNHttpsTrans {
	/** 版本号 */
	private String version;
	/** 是否有更多数据 */
	private boolean hasMore;
	/** id 以及最后编辑时间列表 */
	private HashMap<String, EasyContact> updateTimes;


	/**
	 * Request data is left for setReqData to supply.
	 */
	public GetContactInfoListTrans() {
		super(2000,
				2333);
	}

	@Override
	public int getCmd() {

		return 494;
	}

	@Override
	public Object decode(String jsonRet) throws AppAuthException {
		return buildJsonToContactObj(jsonRet, SimpleContactList.class, "list");
	}

	@Override
	public Object encode() {
		return FNHttpsParser.buildObjToJson(getReqData());
	}

	@Override
	public HashMap<String, String> getPropertys() {
		return null;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean getHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public HashMap<String, EasyContact> getUpdateTimes() {
		return updateTimes;
	}

	public void setUpdateTimes(HashMap<String, EasyContact> updateTimes) {
		this.updateTimes = updateTimes;
	}

    /**
     * Copies only from another GetContactInfoListTrans. Any other transaction type is ignored, and
     * this instance keeps its current values. The map is shared by reference, not copied, so later
     * changes made through either transaction show in both.
     */
    @Override
    public void copyCacheData(FNHttpsTrans trans) {
        if( trans instanceof GetContactInfoListTrans)
        {
            this.version = ((GetContactInfoListTrans) trans).getVersion();
            this.hasMore = ((GetContactInfoListTrans) trans).getHasMore();
            this.updateTimes = ((GetContactInfoListTrans) trans).getUpdateTimes();
        }
    }
}

/*
 * Sync response for external contacts, holding company and personal contact lists with a sync
 * timestamp. dataType says whether the lists are an increment or a full refresh.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.contact.model.ExternContact;

import java.io.Serializable;
import java.util.List;

public class FetchExternContactResp implements Serializable {

	//增量
	public static final int DATA_TYPE_INCREMENT = 1;
	//全量
	public static final int DATA_TYPE_REFRESHALL = 2;

	/**
	 * Compared by callers against DATA_TYPE_INCREMENT or DATA_TYPE_REFRESHALL; the default 0
	 * matches neither.
	 */
	private int dataType;
	/**
	 * 公司外部联系人列表： ExternContact
	 */
	private List<ExternContact> extCompanyContactList;

	/**
	 * 个人外部联系人列表： ExternContact
	 */
	private List<ExternContact> extPersonalContactList;

	/**
	 * 同步时间戳
	 */
	private long timetag;

	public int getDataType() {
		return dataType;
	}

	public List<ExternContact> getExtCompanyContactList() {
		return extCompanyContactList;
	}

	public List<ExternContact> getExtPersonalContactList() {
		return extPersonalContactList;
	}

	public long getTimetag() {
		return timetag;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setExtCompanyContactList(List<ExternContact> extCompanyContactList) {
		this.extCompanyContactList = extCompanyContactList;
	}

	public void setExtPersonalContactList(List<ExternContact> extPersonalContactList) {
		this.extPersonalContactList = extPersonalContactList;
	}

	public void setTimetag(long timetag) {
		this.timetag = timetag;
	}

}

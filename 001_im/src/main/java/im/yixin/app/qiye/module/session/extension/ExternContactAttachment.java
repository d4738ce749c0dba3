/*
 * Carries an ExternContact as type 22, converted to and from JSON with fastjson. The contact comes
 * from the constructor or setExternContact when sending, and from parseData on receipt; conversion
 * errors are printed and keep the previous contact.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.contact.model.ExternContact;

/**
 * 外部联系人自定义消息
 */
public final class ExternContactAttachment extends CustomAttachment {
	
	private ExternContact eContact;

	public ExternContactAttachment() {
		super(22);
	}
	
	public ExternContactAttachment(ExternContact contact) {
		super(22);
		this.eContact = contact;
	}

	public ExternContact getExternContactData() {
		return eContact;
	}
	
	public void setExternContact(ExternContact externContact) {
		eContact = externContact;
	}

    @Override
    protected JSONObject packData() {
        // A null contact packs to a body-less {"type":22}.
        return (JSONObject) JSON.toJSON(eContact);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
        	eContact = JSON.toJavaObject(data, ExternContact.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

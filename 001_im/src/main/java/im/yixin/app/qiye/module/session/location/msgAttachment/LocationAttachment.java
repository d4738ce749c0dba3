/*
 * Carries an AddressInfo as a chat message attachment of custom type 14. packData turns the held
 * address into a fastjson JSONObject, and parseData rebuilds it from incoming JSON, so the two are
 * inverse steps over the same bean.
 */
package im.yixin.app.qiye.module.session.location.msgAttachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.app.qiye.module.session.extension.CustomAttachment;
import im.yixin.b.qiye.module.session.location.model.AddressInfo;

/**
 * <p/>
 * 地址定位附件
 */
public class LocationAttachment extends CustomAttachment {

    private AddressInfo addressInfo;

    public LocationAttachment() {
        super(14);
    }

    public LocationAttachment(AddressInfo info) {
        super(14);
        this.addressInfo = info;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }


    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(addressInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // Any conversion failure is swallowed before the assignment happens, so addressInfo
            // keeps its previous value, which is null after the no-arg constructor.
            addressInfo = JSON.toJavaObject(data, AddressInfo.class);
        } catch (Exception e) {

        }
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }
}

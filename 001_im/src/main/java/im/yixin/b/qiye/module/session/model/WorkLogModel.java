/*
 * Serializable bean for a work log message: title, remark, a PC link, a mobile link, an app id and
 * a list of form strings. Without @JSONField annotations, fastjson uses the property names as the
 * JSON keys.
 */
package im.yixin.b.qiye.module.session.model;

import java.io.Serializable;
import java.util.List;

/**
 * 工作日志
 */
public class WorkLogModel implements Serializable {
    String title;
    String remark;
    String pcUrl;
    String mobileUrl;
    String appId;
    /**
     * Holds plain strings, unlike WorkFlowModel, where the form key maps to FlowDetailItem
     * objects.
     */
    List<String> form;


    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getForm() {
        return form;
    }

    public String getAppId() {
        return appId;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setForm(List<String> form) {
        this.form = form;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

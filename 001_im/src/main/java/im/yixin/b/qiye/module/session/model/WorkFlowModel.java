/*
 * Serializable bean for a workflow message. Its @JSONField annotations rename every field for
 * JSON: id comes from appId, nodeId from msgId, title from workflow, link from mobileUrl, and
 * detail from form as a list of FlowDetailItem entries.
 */
package im.yixin.b.qiye.module.session.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 工作流
 */
public class WorkFlowModel implements Serializable {

    /**
     * The JSON key is fixed by the annotation, so renaming the Java field alone leaves the mapping
     * unchanged.
     */
    @JSONField(name = "appId")
    String id;

    @JSONField(name = "msgId")
    String nodeId; // 工作流节点 ID
    @JSONField(name = "workflow")
    String title; // 标题

    @JSONField(name = "mobileUrl")
    String link; // 工作流链接

    @JSONField(name = "form")
    List<FlowDetailItem> detail; // 详情

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public List<FlowDetailItem> getDetail() {
        return detail;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setDetail(List<FlowDetailItem> detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

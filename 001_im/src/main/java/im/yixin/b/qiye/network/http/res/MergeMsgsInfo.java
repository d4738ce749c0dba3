/*
 * Holds an aggregated message: a title, its list of MergeMsg items, and an id used only by the
 * favourites call. setData stores the list and, in the same pass, reads each item's c as JSON to
 * set that item's inner flag from the "dcn" key. Items added to the list after setData do not get
 * that flag. genMsgsThumb builds a text preview from the first items.
 */
package im.yixin.b.qiye.network.http.res;

import com.alibaba.fastjson.annotation.JSONField;

import im.yixin.qiye.module.session.helper.MergeMsgUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 聚合消息
 */
public class MergeMsgsInfo implements Serializable {

    public static final long MAX_SIZE = 4000;  //聚合消息数量最大值

    /**
     * Marked serialize=false for fastjson, so this id is left out when the object is written to
     * JSON.
     */
    @JSONField(serialize = false)
    private String msgIdForFavor;  //收藏接口用到

    private String title;
    private List<MergeMsg> data;

    /**
     * Builds one "na : summary" line per item for at most the first 4 items, joined by newlines.
     * If there are more items, "..." is appended directly after the fourth line without a newline.
     * For example, 6 items give 4 lines ending in "...", and 2 items give 2 lines. A null list
     * gives "".
     */
    public String genMsgsThumb() {
        if (data == null) {
            return "";
        }
        int maxRow = 4;
        StringBuilder msgsThumb = new StringBuilder();
        int loop = Math.min(maxRow, data.size());
        for (int i = 0; i < loop; i++) {
            MergeMsg msg = data.get(i);
            msgsThumb.append(msg.getNa())
                    .append(" : ")
                    .append(MergeMsgUtils.getMsgSummary(msg));
            if (i != loop - 1) {
                msgsThumb.append("\n");
            }
        }
        if (data.size() > maxRow) {
            msgsThumb.append("...");
        }
        return msgsThumb.toString();
    }

    public List<MergeMsg> getData() {
        return data;
    }

    public String getMsgIdForFavor() {
        return msgIdForFavor;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<MergeMsg> data) {
        this.data = data;
        if (data != null) {
            for (MergeMsg msg : data) {
                if (msg.getC() == null) continue;
                try {
                    // String.valueOf turns c, whatever its type, into text for parsing. Text that
                    // is not valid JSON, or a "dcn" value that is not a boolean, throws; the
                    // exception is caught and printed, and that item keeps its previous inner
                    // flag.
                    JSONObject jo = new JSONObject(String.valueOf(msg.getC()));
                    if (jo.has("dcn")) {
                        msg.setInner(jo.getBoolean("dcn"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setMsgIdForFavor(String msgIdForFavor) {
        this.msgIdForFavor = msgIdForFavor;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

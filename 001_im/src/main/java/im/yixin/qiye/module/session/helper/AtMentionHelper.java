/*
 * Tracks the "@name " spans typed into one EditText so they stay in step with edits and can be
 * sent as a mention list. insertAt writes a span and records it through addMention, which keeps
 * the list ordered by start offset. onTextChanged drops any span an edit breaks and shifts the
 * later ones; when a backspace removes a span's last character, it flags that span so
 * deleteMention can erase the leftover text. attachTo turns the unique mentions into the
 * team_refer array on an outgoing message, and isAtMe reads that array back from a received one.
 * While the suspended flag is set, both edit hooks do nothing.
 */
package im.yixin.qiye.module.session.helper;

import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 处理@功能（识别/发送/接收）的Helper，和EditText挂钩，记录@字符串位置
 *
 * 发送时通过IMMessage的远程扩展字段设置“team_refer”的值，
 * team_refer 为一个JSONArray：
 * [{"uid":"xxx","location": int(字符串展示开始位点),"length":int(字符串展示长度)}]
 */
public class AtMentionHelper {

    private EditText editText;

    /**
     * Mentions currently in the field. addMention keeps them sorted by position, and the shift
     * loop in onTextChanged relies on that order. parseFromJson appends entries in whatever order
     * the JSON gives.
     */
    private List<AtMention> mentions = new ArrayList<>();
    /**
     * Set together with removedMention by onTextChanged when a deletion starts at a mention's last
     * character; deleteMention consumes both and resets them.
     */
    private boolean pendingDelete = false;

    private AtMention removedMention = null;
    /**
     * While true, onTextChanged and deleteMention return at once, so edits made then neither
     * update the mention list nor clean up broken mentions.
     */
    private boolean suspended = false;

    private AtMentionHelper(EditText editText) {
        this.editText = editText;
    }

    private final class AtMention {
        String uid;
        String content;
        String name;
        int position;

        public AtMention() {
        }

        public AtMention(int position, String content, String atAccount, String atName) {
            this.position = position;
            this.content = content;
            this.uid = atAccount;
            this.name = atName;
        }

        /**
         * Reads the same keys that toJson writes. It returns false on null or on any exception, so
         * parseFromJson can skip that entry.
         */
        public boolean fromJson(JSONObject json) {
            if (json == null) {
                return false;
            }

            try {
                position = json.getIntValue("pos");
                content = json.getString("content");
                uid = json.getString("id");
                name = json.getString("name");
                return true;
            } catch (Exception e){
                return false;
            }
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("pos", position);
            json.put("content", content);
            json.put("id", uid);
            json.put("name", name);
            return json;
        }

        @Override
        public String toString() {
            return "Bean{" +
                    "pos=" + position +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    /*----------------------------- static ------------------------------*/

    /**
     * 转换为team_refer字段的JSONArray
     */
    public static JSONArray toTeamReferJson(List<AtMention> atList) {
        // Each entry's length counts the whole inserted text, so "@Li " gives length 4. The "-1"
        // uid for mentioning everyone is rewritten to "0" on the mention object itself, not only
        // in the output.
        JSONArray array = new JSONArray();
        if (atList != null) {
            for (AtMention mention : atList) {
                JSONObject jsonObject = new JSONObject();
                //@全体的uid -1 转换为 0
                if (TextUtils.equals(mention.uid, "-1")) {
                    mention.uid = "0";
                }
                jsonObject.put("uid", mention.uid);
                jsonObject.put("location", mention.position);
                jsonObject.put("length", mention.content.length());
                array.add(jsonObject);
            }
        }
        return array;
    }

    /**
     * Lookup order is team nickname, then contact display name. Only when neither exists does uid
     * "-1" get the mention-all label; any other unknown uid yields an empty string.
     */
    public static String getNickInTeam(String uid, String teamId) {
        //先尝试得到群成员的昵称, 再尝试得到通用昵称
        String nickTeam = TeamDataCache.getInstance().getTeamNick(teamId, uid);
        //如果群昵称存在
        if (!TextUtils.isEmpty(nickTeam)) {
            return nickTeam;
        } else {
            Contact contact = ContactsDataCache.getInstance().getContactByUid(uid);
            //如果通用昵称存在
            if (contact != null) {
                return contact.getDisplayName();
            } else {
                //如果@全体，返回一个提示字符
                if (TextUtils.equals("-1", uid)) {
                    return AppCache.getString(R.string.func_at);
                }
            }
        }
        return "";
    }

    /**
     * @param nameInTeam 展示数据
     * @return 返回处理后的昵称
     */
    public static String buildAtText(String nameInTeam) {
        // The trailing space is part of the mention's content. It counts toward the length, and it
        // is the last character, whose deletion triggers cleanup in deleteMention.
        StringBuffer stringBuffer = new StringBuffer("@").append(nameInTeam).append(" ");

        return stringBuffer.toString();
    }

    /**
     * 判断r是否为@我的消息：群消息，且为文本或回复消息，
     * 并且@的uid包含当前用户，或包含@全体(0)且不是自己发送的，则返回true，否则返回false
     */
    public static boolean isAtMe(IMMessage r){
        boolean atMe = false;

        if(r.getSessionType() != SessionTypeEnum.Team){
            return false;
        }

        //文本消息或者回复消息
        if(r.getMsgType() != MsgTypeEnum.text && (r.getAttachment() == null || !(r.getAttachment() instanceof WelnoFenAttachment))){
            return atMe;
        }

        //获取远程扩展字段
        if (r.getRemoteExtension() != null) {
            try {
                // The casts assume team_refer is a list of string maps. Any other shape throws,
                // the empty catch swallows it, and the result stays false.
                Map<String, Object> mapKV = (Map) r.getRemoteExtension();
                List<Map<String, String>> eventList = (List<Map<String, String>>) mapKV.get("team_refer");
                if (eventList == null || eventList.isEmpty()){
                    return atMe;
                }
                Set<String> atids = new HashSet<>();
                for (int i = 0; i < eventList.size(); i++){
                    atids.add(eventList.get(i).get("uid"));
                }
                if (atids.contains(NimKit.getAccount())) {
                    atMe = true;
                } else if (atids.contains("0") && !TextUtils.equals(r.getFromAccount(), NimKit.getAccount())) {
                    atMe = true;
                }
            } catch (Exception e){}
        }

        return atMe;
    }

    public static AtMentionHelper attach(EditText editText) {
        return new AtMentionHelper(editText);
    }

    /**
     * 删除at符号 @
     */
    public static void deleteAtSymbol(EditText editText) {
        try {
            String text = editText.getText().toString();
            int selection = editText.getSelectionEnd();
            // Only removes a single "@" directly before the cursor. With the cursor at 0 and
            // non-empty text, charAt(-1) throws and the catch leaves the text unchanged.
            if (!TextUtils.isEmpty(text) && text.charAt(selection - 1) == '@') {
                editText.getText().delete(selection - 1, selection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入@
     */
    public void insertAt(String uid, String nameInTeam) {
        // Removing the typed "@" first moves the selection back one place. Example: in "hi @" with
        // the cursor at 4, the delete puts it at 3, and "@Li " is inserted and recorded at 3,
        // replacing the trigger character.
        deleteAtSymbol(editText);
        int startPosition = editText.getSelectionStart();
        String atText = AtMentionHelper.buildAtText(nameInTeam);
        editText.getText().insert(startPosition, atText);

        addMention(startPosition,
                atText,
                uid,
                nameInTeam);
    }

    //清理残余@的引用
    public void clear() {
        mentions.clear();
    }

    /**
     * 获得本次输入@相关的集合，按uid去重
     */
    public List<AtMention> getUniqueMentions() {
        // Keeps the first mention per uid in list order and drops later duplicates, so each uid
        // appears once in team_refer.
        List<AtMention> list = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (AtMention mention : this.mentions) {
            if (!set.contains(mention.uid)) {
                list.add(mention);
                set.add(mention.uid);
            }
        }
        return list;
    }

    /**
     * 删除已被破坏的@的剩余文本
     */
    public void deleteMention() {
        if (this.suspended) {
            return;
        }
        try {
            if (this.pendingDelete && this.removedMention != null) {
                // Only the trailing space has been deleted, so "@"+name is what remains. Example:
                // "@Li " at 5; backspace removes offset 8; this call then deletes offsets 5 to 7
                // ("@Li", len 3).
                int len = ("@" + this.removedMention.name).length();
                editText.getText().delete(this.removedMention.position, this.removedMention.position + len);
                // Replays the removal through onTextChanged so that mentions after it move back by
                // len. The broken mention was already dropped from the list, so it is not shifted.
                this.onTextChanged(this.removedMention.position, len, 0);
                this.pendingDelete = false;
                this.removedMention = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 维护所有@主体信息的list
     *
     * @param position
     * @param content  @at内容：字符串长度计算
     * @param uid      @at id
     * @param nameInTeam   @at 名字
     */
    public void addMention(int position, String content, String uid, String nameInTeam) {
        AtMention mention = new AtMention(position, content, uid, nameInTeam);
        int index = 0;
        // Walks past every mention at or before the new position, so the new one lands after any
        // with an equal position and the list stays ascending.
        while (index < this.mentions.size() && this.mentions.get(index).position <= mention.position) {
            ++index;
        }
        this.mentions.add(index, mention);
    }

    public JSONArray toJson() {
        JSONArray ret = new JSONArray();
        for (AtMention bean : this.mentions) {
            ret.add(bean.toJson());
        }
        return ret;
    }

    /**
     * 从json转化为AtMention数据
     */
    public void parseFromJson(String s) {
        // The list is cleared before parsing, so a null string, bad JSON or a missing "at_list"
        // leaves it empty. The input must be an object wrapping the array, not the bare array that
        // toJson returns.
        this.mentions.clear();
        try {
            JSONArray array = JSON.parseObject(s).getJSONArray("at_list");
            for (int i = 0; i < array.size(); ++i) {
                AtMention mention = new AtMention();
                if (mention.fromJson(array.getJSONObject(i))) {
                    this.mentions.add(mention);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送时添加字段
     */
    public void attachTo(IMMessage imMessage) {
        if(imMessage == null){
            return;
        }
        List<AtMention> atList = getUniqueMentions();
        // With no mentions the message is left untouched. Otherwise its remote extension is set to
        // a new map that holds only team_refer.
        if (atList != null && atList.size() > 0) {
            Map<String, Object> cr = new HashMap<>();
            cr.put("team_refer", AtMentionHelper.toTeamReferJson(atList));
            imMessage.setRemoteExtension(cr);
        }
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * 文本变化时移除被修改的@，并平移其后各@的位置
     */
    public void onTextChanged(int where, int removed, int added) {
        if (this.suspended) {
            return;
        }

        try {
            int targetIndex = -1;
            // Any edit that shrinks the text is treated as a deletion. An edit that adds at least
            // as much as it removes goes down the insertion branch.
            boolean remove = removed > added;
            //editText删除
            int i = 0;
            while (i < this.mentions.size()) {
                AtMention mention = this.mentions.get(i);
                if (remove) {
                    // A deletion covering any character of a mention breaks it, including the "@".
                    // Deleting from the last character additionally triggers deleteMention's cleanup.
                    if (where < mention.position + mention.content.length() && where + removed > mention.position) {
                        if (where == mention.position + mention.content.length() - 1) {
                            this.pendingDelete = true;
                            this.removedMention = mention;
                        }
                        this.mentions.remove(i);
                        // continue skips the increment because remove(i) has already moved the
                        // next mention into index i.
                        continue;
                    }
                } else {
                    // An insertion breaks a mention only when it falls strictly inside it; typing
                    // at its "@" offset or right after its trailing space leaves it whole. Only
                    // the first such mention is taken.
                    if (where > mention.position && where < mention.position + mention.content.length()) {
                        targetIndex = i;
                        break;
                    }
                }
                ++i;
            }
            if (targetIndex >= 0) {
                // If a deletion is still pending, this mention replaces the stored one as the
                // mention deleteMention will erase.
                if (this.pendingDelete) {
                    this.removedMention = this.mentions.get(targetIndex);
                }
                this.mentions.remove(targetIndex);
            }

            i = 0;
            // Finds the first mention starting at or after where, and every mention from there
            // shifts by delta, which requires the list to be sorted. Example: with mentions at 0
            // and 10, inserting 3 characters at 5 moves only the second, to 13.
            while (i < this.mentions.size() && this.mentions.get(i).position < where) {
                ++i;
            }
            int delta = added - removed;
            while (i < this.mentions.size()) {
                this.mentions.get(i).position = this.mentions.get(i).position + delta;
                ++i;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

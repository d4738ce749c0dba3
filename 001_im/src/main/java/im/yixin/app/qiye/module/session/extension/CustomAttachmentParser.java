/*
 * Turns the JSON text of a custom message into an attachment object, and builds that text when
 * sending. parse reads the integer "type" and handles a few types before the type switch (19
 * video, 26, 2200 text, 121 file). It then reads "data" as an object or an array, turns a type 200
 * reply into a type 15 body, picks an attachment class by type and fills it through fromJson. The
 * two packData methods write the reverse shape, {"type":n,"data":...}, and the toJson of
 * CustomAttachment and of CustomFileAttachment both call the object form. Parse failures are
 * printed, not thrown, and the result is null unless an attachment had already been created.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import im.yixin.biz.qiye.module.audiovideo.model.TeamAVChatAttachment;
import im.yixin.b.qiye.module.meeting.data.NewSipMeetingAttachment;
import im.yixin.b.qiye.module.meeting.data.NimMeetingAVChatAttachment;
import im.yixin.app.qiye.module.session.location.msgAttachment.LocationAttachment;
import im.yixin.b.qiye.module.session.teamMsgReply.model.RepliedMsg;
import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment;

/**
 * 自定义消息解析器
 */

public class CustomAttachmentParser implements MsgAttachmentParser {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    private static final String KEY_CONTENT = "content";
    
    /**
     * Example: packData(7, {"id":1}) gives {"type":7,"data":{"id":1}}, packData(121, {"id":1})
     * gives {"type":121,"content":{"id":1}}, and a null body gives just {"type":7}.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
            // 文件类型消息的数据放在 content 中
            if (type == 121){
                object.put(KEY_CONTENT, data);
                object.remove(KEY_DATA);
            }
        }

        return object.toJSONString();
    }

    /**
     * Array form with no content special case. parse reads such a body back through its array
     * fallback, and for type 9 it wraps the array as {"infos":[...]}.
     */
    public static String packData(int type, JSONArray data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }

    /**
     * 适配文件类型消息
     */
    private static FilePreviewAttachment adapterShunyuFileCustomMsg(JSONObject data){
        // Renames incoming content keys to the key names of CustomFileAttachment and copies the
        // rest under their own names. For example, content {"fileName":"a.pdf","mSize":10} becomes
        // {"name":"a.pdf","size":10}, and absent keys are left out rather than set to null. A
        // missing content object throws, and parse catches that and returns null.
        FilePreviewAttachment fileAttachment = new FilePreviewAttachment();
        JSONObject contentObj = data.getJSONObject(KEY_CONTENT);
        JSONObject dataObj = new JSONObject();
        if (contentObj.containsKey("fileName")){
            dataObj.put(CustomFileAttachment.KEY_NAME, contentObj.getString("fileName"));
        }
        if (contentObj.containsKey("md5")){
            dataObj.put(CustomFileAttachment.KEY_MD5, contentObj.getString("md5"));
        }
        if (contentObj.containsKey("fileDownloadUrl")){
            dataObj.put(CustomFileAttachment.KEY_URL, contentObj.getString("fileDownloadUrl"));
        }
        if (contentObj.containsKey("fileType")){
            dataObj.put(CustomFileAttachment.KEY_EXT, contentObj.getString("fileType"));
        }
        if (contentObj.containsKey("mSize")){
            dataObj.put(CustomFileAttachment.KEY_SIZE, contentObj.getLongValue("mSize"));
        }
        if (contentObj.containsKey("uploadPeople")){
            dataObj.put("uploadPeople", contentObj.getString("uploadPeople"));
        }
        if (contentObj.containsKey("fileID")){
            dataObj.put("fileID", contentObj.getString("fileID"));
        }
        if (contentObj.containsKey("expireTime")){
            dataObj.put("expireTime", contentObj.getLongValue("expireTime"));
        }
        if (contentObj.containsKey("canPreview")){
            dataObj.put("canPreview", contentObj.getBooleanValue("canPreview"));
        }

        if (contentObj.containsKey("previewMsg")){
            dataObj.put("previewMsg", contentObj.getString("previewMsg"));
        }
        // parseData is called directly, skipping the null check in fromJson; dataObj is never null
        // here.
        fileAttachment.parseData(dataObj);
        return fileAttachment;
    }

    /**
     * 适配回复消息
     * @param data 消息体，须包括 content[text] 与 content[referenceMessage]
     * @return 转换后的回复消息数据，失败时为 null
     */
    private static JSONObject adapterShunyuReplyMsg(JSONObject data){
        if (data.containsKey(KEY_CONTENT) == false)
            return null;
        try {
            JSONObject contentObj = data.getJSONObject(KEY_CONTENT);
            // referenceMessage is itself JSON text, parsed a second time to get the quoted sender,
            // text and id. For example, text "ok" with a reference of from u1, messageId m1 and
            // content text "hi" gives uid u1, brief ok, source hi and msgId m1. Any missing piece
            // throws and becomes null, which leaves the caller at type 200.
            String reference = contentObj.getString("referenceMessage");
            JSONObject referenceObj = JSON.parseObject(reference);
            RepliedMsg repliedMsg = new RepliedMsg();
            // 转换为本地回复消息的格式
            repliedMsg.setUid(referenceObj.getString("from"));
            // 当前消息的text值
            repliedMsg.setBrief(contentObj.getString("text"));
            // 回复消息的text值
            repliedMsg.setSource(referenceObj.getJSONObject("content").getString("text"));
            // 回复消息原始 查看时候需要
            repliedMsg.setReferenceMessage(reference);
            repliedMsg.setMsgId(referenceObj.getString("messageId"));
            // The bean is round-tripped into a JSONObject so it can take the place of "data" for a
            // type 15 WelnoFenAttachment.
            return JSON.parseObject(JSON.toJSONString(repliedMsg));
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a VideoAttachment2 from the "data" object. When "data" is absent, fromJson skips
     * parsing and an empty type 19 attachment is still returned; errors are printed and give null.
     */
    public static MsgAttachment handleCustomVideoMsg(JSONObject json){
        CustomFileAttachment customAttachment = null;
        if (json == null)
            return null;
        try {
            // 视频消息特殊处理
            JSONObject data = json.getJSONObject(KEY_DATA);
            customAttachment = new VideoAttachment2();
            customAttachment.fromJson(data);
            return customAttachment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public MsgAttachment parse(String content) {
        CustomAttachment attachment = null;
        JSONArray dataArray = null;
        JSONObject data = null;
        int type = 0;
        JSONObject json = null;
        try {
            json = JSON.parseObject(content);
            // Without "type" no class can be chosen, so null is returned.
            if (!json.containsKey(KEY_TYPE)) {
                return null;
            }

            type = json.getInteger(KEY_TYPE);

            // 单独处理特殊消息
            // 视频消息特殊处理
            if (type == 19){
                return handleCustomVideoMsg(json);
            }

            // Type 26 needs no body, so it returns before "data" is read.
            if (type == 26){
                return new DataAttachment();
            }

            // 文本消息特殊处理
            if (type == 2200){
                // Reads data.content as plain text; a missing "data" throws here, and the outer
                // catch then returns null.
                return new TextContentAttachment(json.getJSONObject(KEY_DATA).getString("content"));
            }
            // "data" is first read as an object. If that throws, for example because it holds an
            // array, its string form is parsed as an array, and if that also fails, as an object.
            // An absent "data" leaves both data and dataArray null.
            try {
                data = json.getJSONObject(KEY_DATA);
            } catch (Exception e) {
                data = null;
                String dataString = json.getString(KEY_DATA);
                try {
                    dataArray = JSON.parseArray(dataString);
                } catch (Exception e1) {
                    dataArray = null;
                    // If this last parse throws too, the outer catch returns null.
                    data = JSON.parseObject(dataString);
                }
            }

            // 文件消息
            if (type == 121) {
                // Type 121 reads "content", not "data", so it returns before the empty-body check
                // below.
                return adapterShunyuFileCustomMsg(json);
            }

            // 回复消息
            if (type == 200) {
                // On success the reply becomes a type 15 body for WelnoFenAttachment. On failure
                // the type stays 200, and the message falls to the default RawJsonAttachment if
                // "data" held anything, or to null otherwise.
                data = adapterShunyuReplyMsg(json);
                if (data != null)
                    type = 15; // 回复消息类型
            }

            // Every remaining type needs a body; for example, {"type":3} with no "data" yields
            // null here.
            if (data == null && dataArray == null) return null;

            switch (type) {
                case 1:
                    attachment = new AppAideAttachment();
                    break;
                case 2:
                    attachment = new UrlShareAttachment();
                    break;
                case 3:
                    attachment = new EmailAttachment2();
                    break;
                case 4:
                    attachment = new AppAideLinkAttachment();
                    break;
                case 5:
                    attachment = new CloudDiskFileAttachment();
                    break;
                case 6:
                    attachment = new CloudDiskItemAttachment();
                    break;
                case 7:
                    attachment = new EmojiAttachment();
                    break;
                case 8:
                    attachment = new NewsSingleAttachment();
                    break;
                case 9:
                    // The array body is wrapped before parsing, so [x,y] becomes {"infos":[x,y]}.
                    data = new JSONObject();
                    data.put("infos", dataArray);
                    attachment = new NewsMultiAttachment();
                    break;
                case 10:
                    attachment = new MergeMsgsAttachment();
                    break;
                case 11:
                    attachment = new WorkLogAttachment();
                    break;
                case 12:
                    attachment = new MultiSessionAttachment();
                    break;
                case 13:
                    attachment = new WorkFlowAttachment();
                    break;
                case 14:
                    attachment = new LocationAttachment();
                    break;
                case 15:
                    attachment = new WelnoFenAttachment();
                    break;
                case 17:
                    attachment = new CloudFileForwardBaseAttachment(17);
                    break;
                case 18:
                    attachment = new FolderAttachment();
                    break;
                case 20:
                    attachment = new QuestionAttachment2();
                    break;
                case 21:
                    attachment = new QuestionAttachment();
                    break;
                case 22:
                    attachment = new ExternContactAttachment();
                    break;
                case 23:
                    attachment = new ConferenceAttachment();
                    break;
                case 24:
                    attachment = new MeetingNotifyAttachment();
                    break;
                case 25:
                    attachment = new TeamInviteAttachment();
                    break;
                case 26:
                    attachment = new DataAttachment();
                    break;
                case 28:
                    attachment = new CloudFileForwardSubAttachment(28);
                    break;
                case 29:
                    attachment = new CloudFileForwardAttachment();
                    break;
                case 30:
                    attachment = new NewSipMeetingAttachment();
                    break;
                case 102:
                    attachment = new TeamAVChatAttachment();
                    break;
                case 103:
                    attachment = new NimMeetingAVChatAttachment();
                    break;
                case 1000:
                    attachment = new ReservedAttachment1000();
                    break;
                case 1001: {
                    attachment = new ReservedAttachment1001();
                }
                break;
                case 1002: {
                    attachment = new ReservedAttachment1002();
                }
                break;
                case 2000:
                    // Built from the body by its constructor, skipping fromJson.
                    return new ExtensionFileAttachment(data);
                case 2001:
                    attachment = new WebLinkAttachment();
                    break;
                case 2003:
                    attachment = new ReservedAttachment2003();
                    break;
                default:
                    // Unknown types, and type 200 replies that failed to convert, keep their body
                    // as raw JSON text.
                    attachment = new RawJsonAttachment();
                    break;
            }

            // fromJson ignores a null data, which happens for types other than 9 when the body was
            // an array.
            attachment.fromJson(data);
            return attachment;
        } catch (Exception e) {
            // An exception before the switch returns null; one thrown inside fromJson returns the
            // attachment created so far.
            e.printStackTrace();
            return attachment;
        }
    }
}

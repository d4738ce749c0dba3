/*
 * Holds one favorite: who sent the original message, where it came from, its favorite type, its
 * sync state and a JSON copy of the message content. init fills most fields from an IMMessage. It
 * derives the type and source codes through getFavorType and getFavorSource and the content
 * through jsonForMsgAttach, then defaults the record to an unsynced local add. The class is
 * Serializable so FavorManager can broadcast it. fastjson's JSONField annotation leaves searchKey
 * out of the JSON output.
 */
package im.yixin.b.qiye.module.favor.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.file.FileUtil;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.app.qiye.module.session.extension.AppAideBaseAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardSubAttachment;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.app.qiye.module.session.extension.CustomAttachment;
import im.yixin.app.qiye.module.session.extension.CustomFileAttachment;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.app.qiye.module.session.extension.FolderAttachment;
import im.yixin.app.qiye.module.session.extension.UrlShareAttachment;
import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment2;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.b.qiye.module.session.model.CloudFileForwardModel;
import im.yixin.b.qiye.module.session.model.FileAttachmentBean;
import im.yixin.qiye.common.util.NumberUtils;

import java.io.Serializable;
import java.util.Map;

public class FavorModel implements Serializable {
    /**
     * init sets ID_EMPTY. deleteFavorFromLocal flags records with any other id for deletion and
     * removes ID_EMPTY ones outright, and syncRequest never sends ID_EMPTY to the server.
     */
    long id;
    /**
     * A FavorConstants TYPE_ code from getFavorType, or 0 when the message kind has no mapping.
     */
    int type;
    int source; // 1：p2p   2:team  3:app aide 等
    /**
     * A FavorConstants STATUS_ code; init starts at STATUS_OFFLINE_NORMAL, and syncFavors sorts
     * server records by the ONLINE values.
     */
    int  state;
    long createTime;// 收藏的创建时间
    /**
     * For file-like messages, init may replace the message time with the value of the "ct"
     * extension.
     */
    long msgTime;// 原消息的时间
    long fileCreateTime;// 文件创建时间

    /**
     * init fills this by parsing the logged-in account with Long.parseLong, so the account must be
     * a decimal number or init throws NumberFormatException.
     */
    long userId;
    String fromUid;
    String fromGid;
    String msgUUID;
    @JSONField(serialize = false)
    String searchKey;// 搜索关键字
    String content; //以json的形式保存对应消息的内容


    /**
     * -1 for messages that are not file-like. For file-like ones it is the "et" value when that is
     * an Integer, and otherwise it stays as it was (0 on a new object).
     */
    int fileExpire;   //文件有效期


    /**
     * P2P maps to SRC_P2P unless the sender is an app aide, which gives SRC_AIDE; Team gives
     * SRC_TEAM; any other session type gives 0.
     */
    private int getFavorSource(IMMessage message){
        int source = 0 ;
        switch (message.getSessionType()){
            case P2P:
                source = FavorConstants.SRC_P2P;
                if(AppAideHelper.isAppAide(message.getFromAccount())){
                    source = FavorConstants.SRC_AIDE;
                }
                break;
            case Team:
                source = FavorConstants.SRC_TEAM;
                break;
        }
        return  source;
    }

    /**
     * Text, audio, image and file messages map directly. For custom messages, the code of a
     * CustomAttachment picks the type: 17 and 28 both give TYPE_FILE, and unknown codes give 0. A
     * CustomFileAttachment of code 19 gives TYPE_VIDEO. Any other message kind or attachment gives
     * 0; for example, a custom attachment of code 28 yields TYPE_FILE (4).
     */
    private int getFavorType(IMMessage message){
        switch (message.getMsgType()){
            case text:
                return FavorConstants.TYPE_TEXT;
            case audio:
                return FavorConstants.TYPE_AUDIO;
            case image:
                return FavorConstants.TYPE_PIC;
            case file:
                return FavorConstants.TYPE_FILE;
            case custom:
            {
                int type = 0;
                try {
                    if (message.getAttachment() instanceof CustomAttachment) {
                        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                        if (attachment != null) {
                            switch (attachment.getType()) {
                                case 1:
                                    type = FavorConstants.TYPE_OA;
                                    break;
                                case 4:
                                    type = FavorConstants.TYPE_THIRD;
                                    break;
                                case 2:
                                    type = FavorConstants.TYPE_LINK;
                                    break;
                                case 10:
                                    type = FavorConstants.TYPE_MERGE;
                                    break;
                                case 17:
                                case 28:
                                    type = FavorConstants.TYPE_FILE;
                                    break;
                                case 18:
                                    type = FavorConstants.TYPE_FOLDER;
                                    break;
                                case 20:
                                    type = FavorConstants.TYPE_QUESTION;
                                    break;
                                case 21:
                                    type = FavorConstants.TYPE_ATTENDANCE;
                                    break;
                                default:
                                    type = 0;
                            }
                        }
                    }else if(message.getAttachment() instanceof  CustomFileAttachment){

                        CustomFileAttachment attachment  = (CustomFileAttachment) message.getAttachment();
                        if (attachment.getType() == 19) {
                            return FavorConstants.TYPE_VIDEO;
                        }

                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                return type;
            }
        }
        return 0;
    }

    /**
     * 根据消息初始化收藏
     */
    public void init(IMMessage message){
        // A null message leaves the model untouched.
        if(message == null){
            return;
        }

        // Type and source are derived first; fromGid is set only for team sessions, so P2P favors
        // keep a null group id.
        setType(getFavorType(message));
        setSource(getFavorSource(message));
        setFromUid(message.getFromAccount());

        if(message.getSessionType() == SessionTypeEnum.Team){
            setFromGid(message.getSessionId());
        }
        setMsgUUID(message.getUuid());
        setMsgTime(message.getTime());
        setContent(jsonForMsgAttach(message));
        // 设置一些默认值
        setState(FavorConstants.STATUS_OFFLINE_NORMAL);
        // These defaults mark the record as a local, unsynced add: offline-normal state, create
        // time now, and id ID_EMPTY, which FavorManager's delete path relies on to skip the
        // server.
        setCreateTime(System.currentTimeMillis());
        setId(FavorConstants.ID_EMPTY);
        setUserId(Long.parseLong(AppCache.getAccount()));

        // For file, image, cloud-file and file-like messages, "et" is taken only when it is an
        // Integer. "ct" is parsed from its string form and replaces msgTime, not fileCreateTime.
        // All other messages get fileExpire -1.
        if(MsgTypeEnum.file == message.getMsgType() || MsgTypeEnum.image == message.getMsgType() ||
                 MessageUtils.isCloudFileAttachment(message.getAttachment()) || MessageUtils.isFileLikeAttachment(message.getAttachment())){
            Map<String, Object> map = message.getRemoteExtension();
            if(map!= null) {

                if (map.containsKey("et") && (map.get("et") instanceof Integer)) {
                    setFileExpire((Integer) map.get("et"));
                }

                if (map.containsKey("ct")) {
                    setMsgTime(NumberUtils.parseLongTruncated(String.valueOf(map.get("ct"))));
                }
            }

        }else{
            setFileExpire(-1);
        }

    }


    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public int getFileExpire() {
        return fileExpire;
    }

    public String getFromGid() {
        return fromGid;
    }

    public String getFromUid() {
        return fromUid;
    }

    public long getId() {
        return id;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgUUID() {
        return msgUUID;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public int getSource() {
        return source;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public void setFileExpire(int fileExpire) {
        this.fileExpire = fileExpire;
    }

    public void setFromGid(String fromGid) {
        this.fromGid = fromGid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgUUID(String msgUUID) {
        this.msgUUID = msgUUID;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    
    /**
     * Builds the JSON stored in content. Text is wrapped in a TextAttach and serialized, and
     * image, audio and file attachments use their own toJson(false), leaving "" when absent.
     * Custom attachments are serialized by code, casting to the class that goes with each code, so
     * an attachment must report the code of its own class. Unknown codes and other message kinds
     * give "".
     */
    private String jsonForMsgAttach(IMMessage message) {
        String content = "";
        switch (message.getMsgType()){
            case text:
                TextAttach textAttach  = new TextAttach();
                textAttach.setMsg(message.getContent());
                return  JSON.toJSONString(textAttach);
            case image:
                ImageAttachment attachment  = (ImageAttachment) message.getAttachment();
                if(attachment != null){
                    content = attachment.toJson(false);
                }
                break;
            case audio:
                AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();
                if(audioAttachment != null){
                    content = audioAttachment.toJson(false);
                }
                break;
            case file:
                FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
                if(fileAttachment != null){
                    content = fileAttachment.toJson(false);
                }
                break;
            case custom:
                if (message.getAttachment() instanceof CustomAttachment) {
                    CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                    if (customAttachment != null) {
                        switch (customAttachment.getType()) {
                            case 1:
                                // Codes 1 and 4 both store the app aide payload.
                                content = JSON.toJSONString(((AppAideBaseAttachment)customAttachment).getAppAide());
                                break;
                            case 4:
                                content = JSON.toJSONString(((AppAideBaseAttachment)customAttachment).getAppAide());
                                break;
                            case 2:
                                content = JSON.toJSONString(((UrlShareAttachment)customAttachment).getLink());
                                break;
                            case 10:
                                MergeMsgsAttachment mergeMsgsAttachment = (MergeMsgsAttachment)customAttachment;
                                content = JSON.toJSONString(mergeMsgsAttachment.getMergeMsgsData());
                                break;
                            case 18:
                                FolderAttachment subMoveCloudFileBody = (FolderAttachment)customAttachment;
                                content = JSON.toJSONString(subMoveCloudFileBody.getFolderData());
                                break;
                            // Codes 17 and 28 read the forward model from different attachment
                            // classes but store the same FileAttachmentBean shape, in line with
                            // getFavorType mapping both to TYPE_FILE.
                            case 17:
                                CloudFileForwardModel forwardModel = ((CloudFileForwardBaseAttachment) customAttachment).getData();

                                FileAttachmentBean fileAttachmentBean = buildFileBean(forwardModel);
                                content = JSON.toJSONString(fileAttachmentBean) ;
                                break;
                            case 28:
                                forwardModel = ((CloudFileForwardSubAttachment) customAttachment).getData();
                                fileAttachmentBean = buildFileBean(forwardModel);
                                content = JSON.toJSONString(fileAttachmentBean)  ;
                                break;
                            // Codes 20 and 21 serialize the whole attachment object rather than a
                            // payload field.
                            case 20:
                                QuestionAttachment2  questionAttachment2 = (QuestionAttachment2) customAttachment;
                                content = JSON.toJSONString(questionAttachment2) ;
                                break;
                            case 21:
                                QuestionAttachment questionAttachment =(QuestionAttachment)customAttachment;
                                content = JSON.toJSONString(questionAttachment);
                                break;
                            default:content ="";
                        }
                    } else content = "";
                }else if(message.getAttachment() instanceof VideoAttachment2){
                    VideoAttachment2 videoAttachment = (VideoAttachment2) message.getAttachment();
                    content = JSON.toJSONString(videoAttachment);
                }
                break;
        }
        return content;
    }

    /**
     * Copies name, size and url from the forward model. The extension is the model's suffix, or,
     * when that is null or empty, whatever FileUtil.getFileExtension derives from the name.
     */
    private FileAttachmentBean buildFileBean(CloudFileForwardModel forwardModel){
        FileAttachmentBean bean = new FileAttachmentBean() ;
        bean.setName(forwardModel.getName());
        bean.setSize(forwardModel.getSize());
        bean.setUrl(forwardModel.getUrl());
        String ext =forwardModel.getSuffix() ;
        if(TextUtils.isEmpty(ext)){
            ext = FileUtil.getFileExtension(forwardModel.getName());
        }
        bean.setExt(ext);
        return bean;
    }

    /**
     * Shows only content, id, uuid and state.
     */
    @Override
    public String toString() {
        return "FavorModel{" +
                "content='" + content + '\'' +
                ", id=" + id +
                ", msgUUID='" + msgUUID + '\'' +
                ", state=" + state +
                '}';
    }
}

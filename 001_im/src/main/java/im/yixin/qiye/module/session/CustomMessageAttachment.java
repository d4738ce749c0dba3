/*
 * Carries a card-style custom message whose payload is a CardContent bean. Sending turns that bean
 * into JSON through fastjson in packData. The @JSONField names on the getters decide the keys of
 * the packed object, so each card field is sent under a key unrelated to its Java name. The
 * setters only fill the bean and play no part in the key names.
 */
package im.yixin.qiye.module.session;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import im.yixin.app.qiye.module.session.extension.CustomAttachment;

public class CustomMessageAttachment extends CustomAttachment {

    /**
     * Card to pack; set only through setContent, so it is null until a caller assigns it.
     */
    private CardContent content;

    public CustomMessageAttachment() {
        // Passes 121 as the attachment type to the base class, the type the getter-keys comment
        // below refers to.
        super(121);
    }

    @Override
    protected void parseData(JSONObject data) {
    }

    @Override
    protected JSONObject packData() {
        // Lets fastjson read the bean through its getters, so the packed object uses the renamed
        // keys: a title "Q3" is written as fileName "Q3" and a timestamp as mSize. The cast holds
        // because a bean converts to a JSONObject.
        return (JSONObject) JSON.toJSON(content);
    }

    public CardContent getContent() {
        return content;
    }

    public void setContent(CardContent content) {
        this.content = content;
    }

    /**
     * Plain holder of card fields; only the getter annotations shape the packed format, so
     * changing one changes what the receiving side must read.
     */
    public static class CardContent {
        private String cardId;
        private String title;
        private String imageUrl;
        private String subtitle;
        private String remark;
        private String link;
        private long timestamp;
        private String sender;
        private boolean read;
        private long expireTime;

        public void setRead(boolean read) {
            this.read = read;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        // The getters name the keys that the type-121 reader (CustomAttachmentParser) reads.
        @JSONField(name = "fileDownloadUrl")
        public String getCardId() {
            return cardId;
        }

        @JSONField(name = "fileName")
        public String getTitle() {
            return title;
        }

        @JSONField(name = "fileType")
        public String getImageUrl() {
            return imageUrl;
        }

        @JSONField(name = "md5")
        public String getSubtitle() {
            return subtitle;
        }

        @JSONField(name = "previewMsg")
        public String getRemark() {
            return remark;
        }

        @JSONField(name = "fileID")
        public String getLink() {
            return link;
        }

        @JSONField(name = "mSize")
        public long getTimestamp() {
            return timestamp;
        }

        @JSONField(name = "uploadPeople")
        public String getSender() {
            return sender;
        }

        @JSONField(name = "canPreview")
        public boolean isRead() {
            return read;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }
}

/*
 * Feed entry holding raw JSON content and parsing it into a FeedContent on first access; getText
 * and getImages read from that parsed result. It also tracks the current user's like state through
 * mySmile and smileCommentCount, alongside a like list in comments. addLikeComment and removeLike
 * compare smile uids with the current account string to keep those three in step.
 */
package im.yixin.b.qiye.module.teamsns.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.service.nim.NimPluginHelper;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;

/**
 * 企业圈信息
 */
public class TSFeed extends TSBaseFeed {

    private String content; // 内容
    private FeedContent feedContent;
    private Integer draftId; // 草稿ID
    private List<TSTopic> topics;  // 话题列表
    private TSCommentList comments;// 评论列表
    private int smileCommentCount;
    private int textCommentCount;
    private boolean mySmile;  // 我是否过赞
    public boolean isExpand = false;
    public boolean isTop = false;

    /**
     * 组装企业圈信息
     */
    public static TSFeed composed(String text, List<ResImage> imageInfos, List<TSTopic> topics) {
        return new TSFeed();
    }

    public void addLikeComment(TSSmile smile) {
        // getSmiles can return null, so the list is created here before any scan or insert.
        if (getComments().getSmiles() == null) {
            getComments().setSmiles(new ArrayList<TSSmile>());
        }

        ArrayList<TSSmile> displaySmiles = getComments().getSmiles();

        // The scan looks for a smile from the current account, not from the one being added, so a
        // smile is inserted only while the account has no entry in the list.
        boolean alreadyLiked = false;
        if (displaySmiles.size() > 0) {
            for(TSSmile s : displaySmiles) {
                if (TextUtils.equals(NimPluginHelper.getAccount(), (s.getUid())+"")) {
                    alreadyLiked = true;
                    break;
                }
            }
        }
        if (!alreadyLiked) {
            displaySmiles.add(0, smile); // 显示在列表第一位
        }
        // The flag and count change only on a transition to liked by the current account: with
        // account "42" and a smile uid of 42, String.valueOf gives "42" and the count rises by
        // one, while a repeat call does nothing.
        if (!isMySmile() && TextUtils.equals(NimPluginHelper.getAccount(), String.valueOf(smile.getUid()))) {
            setMySmile(true);
            smileCommentCount++;
        }
    }

    public TSCommentList getComments() {
        if(comments == null) {
            comments = new TSCommentList();
        }
        return comments;
    }

    public String getContent() {
        return content;
    }

    public Integer getDraftId() {
        return this.draftId;
    }
    
    public FeedContent getFeedContent() {
        parseFeedContent();
        return feedContent;
    }

    public List<ResImage> getImages() {
        return getFeedContent().getImages();
    }

    public int getSmileCommentCount() {
        return smileCommentCount;
    }

    public String getText() {
        return getFeedContent().getText();
    }

    public int getTextCommentCount() {
        return textCommentCount;
    }

    /**
     * 获取话题
     */
    public List<TSTopic> getTopics() {
        // Created and stored on first access, so callers never get null.
        if (topics == null) {
            topics = new ArrayList<TSTopic>(1);
        }
        return topics;
    }

    public boolean isMySmile() {
        return mySmile;
    }


    /**
     * 解析feed内容, 用来获取图片
     */
    public void parseFeedContent() {
        // Parsing runs only while feedContent is null, so a FeedContent set through
        // setFeedContent, as in FeedDraft.toTSFeed, is never overwritten from content.
        if (feedContent == null) {
            try {
                feedContent = JSON.parseObject(content, FeedContent.class);
            } catch (Exception e) {
                LogHelper.info("json parse error", e.toString());
                feedContent = new FeedContent();
                feedContent.setText(content);
            }
        }
    }

    public void removeLike() {
        // The count drops only when the flag was set, so calling removeLike twice cannot decrement
        // twice.
        if (isMySmile()) {
            setMySmile(false);
            smileCommentCount--;
        }
        List<TSSmile> displaySmiles = getComments().getSmiles();
        if (displaySmiles != null && displaySmiles.size() > 0) {
            // At most one entry is removed: the first smile whose uid string equals the current
            // account.
            for (int i = 0; i < displaySmiles.size(); i++) {
                if (TextUtils.equals(NimPluginHelper.getAccount(), (displaySmiles.get(i).getUid())+"")) {
                    displaySmiles.remove(i);
                    return;
                }
            }
        } else {
            return;
        }
    }

    public void setComments(TSCommentList comments) {
        this.comments = comments;
    }
    public void setContent(String content) {
        this.content = content;
    }
    
    public void setDraftId(Integer draftId) {
    	this.draftId = draftId;
    }

    public void setFeedContent(FeedContent fc) {
        this.feedContent = fc;
    }
    public void setMySmile(boolean mySmile) {
        this.mySmile = mySmile;
    }
    public void setSmileCommentCount(int cout) {
        this.smileCommentCount = cout;
    }

    public void setTextCommentCount(int count) {
        this.textCommentCount = count;
    }

    public void setTopics(List<TSTopic> topics) {
        this.topics = topics;
    }
}

/*
 * Draft of a feed being composed, holding text, images and topics under a process-wide numeric id.
 * toTSFeed turns the draft into a TSFeed that has no server id yet, linked back to the draft
 * through draftId.
 */
package im.yixin.b.qiye.module.teamsns.model;

import com.netease.service.nim.NimPluginHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建动态时的草稿
 */
public class FeedDraft implements Serializable {

    /**
     * Shared by every draft in the process and starting at 0, so the first draft gets id 1;
     * incrementAndGet keeps ids distinct even when drafts are built on several threads.
     */
    private static final AtomicInteger serial = new AtomicInteger();

    private int draftId = 0; // 草稿ID

    private String text; // 草稿文本
    private ArrayList<ResImage> images; // 草稿中的图片列表
    private List<TSTopic> topics; //标签列表

    public FeedDraft(String text, ArrayList<ResImage> imageInfos, List<TSTopic> topics){
        this.text = text;
        this.images = imageInfos;
        this.topics = topics;
        draftId = serial.incrementAndGet(); 
    }

    /**
     * 组装动态的草稿
     */
    public static FeedDraft composed(String text, ArrayList<ResImage> imageInfos, List<TSTopic> topics){
        return new FeedDraft(text, imageInfos, topics);
    }
    
    public int getDraftId(){
        return this.draftId;
    }

    /**
     * 获取图片列表
     */
    public List<ResImage> getImages() {
        return images;
    }

    /**
     * 获取文本信息
     */
    public String getText() {
        return text;
    }
    
    /**
     * 获取标签
     */
    public List<TSTopic> getTopics(){
    	return topics;
    }
    
    public void setDraftId(int draftId){
        this.draftId = draftId;
    }

    public void setImages(ArrayList<ResImage> images) {
        this.images = images;
    }

    public void setText(String text) {
        this.text = text;
    }
    
    public void setTopics(List<TSTopic> topics) {
    	this.topics = topics;
    }

    /**
     * 将草稿转换成为待发送的动态
     */
    public TSFeed toTSFeed(){
        TSFeed feed = new TSFeed();
        feed.setTopics(topics);
        // Long.MAX_VALUE is larger than any real millisecond timestamp, so a descending sort by
        // createTime would put this unsent feed first.
        feed.setCreateTime(Long.MAX_VALUE);  // 设置动态的发表时间为MAX_VALUE
        
        FeedContent fc = new FeedContent();
        fc.setText(text);
        fc.setImages(images);
        
        feed.setFeedContent(fc);
        feed.setDraftId(draftId);
        // -1 rather than null, so getFeedId returns -1 here and not the 0 it reports for an unset
        // id.
        feed.setFeedId(-1L);
        // Any failure, such as a null or non-numeric account string, leaves uid at 0 instead of
        // propagating.
        try {
            feed.setUid( Long.parseLong(NimPluginHelper.getAccount()));
        } catch (Exception e) {
            feed.setUid(0L);
        }
        return feed;
    }
}

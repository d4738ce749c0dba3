/*
 * Like on a feed, carrying only the base fields; composed builds one from a feed id and user id.
 */
package im.yixin.b.qiye.module.teamsns.model;

/**
 * 点赞的Smile实体类，区别于TSComment
 */
public class TSSmile extends TSBaseFeed {

    /**
     * 组装Smile
     */
    public static TSSmile composed(long feedId, long uid) {
        TSSmile smile = new TSSmile();
        smile.setFeedId(feedId);
        smile.setUid(uid);
        return smile;
    }
}

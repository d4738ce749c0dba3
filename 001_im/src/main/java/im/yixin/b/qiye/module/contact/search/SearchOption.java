/*
 * A Serializable bundle of search-page settings. Every constructor sets query, types, showMax and
 * isShowMore; the session-scoped fields are left at their defaults by all three.
 */
package im.yixin.b.qiye.module.contact.search;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * 搜索页的参数：搜索的数据类型及每类最多展示条数
 */
public class SearchOption implements Serializable {

    public boolean isShowBackBtn;

    // 初始搜索词
    public String query;

    /**
     * These are the data types to search. showMax must have the same length, because entries are
     * paired by index.
     */
    public int[] types;

    // 与 types 一一对应，每类最多展示条数
    public int[] showMax;

    // 超出条数时是否显示"更多"
    public boolean isShowMore;

    public boolean showSpecialContact;

    // 在某个会话内搜索聊天记录
    public boolean localSearch;

    /**
     * These are used with localSearch: the session id and its type name the one chat whose history
     * is searched.
     */
    public String localSearchSession;

    public SessionTypeEnum localSearchSessionType;

    public LocalSearchInfo localSearchInfo;

    public SearchOption(String query, int[] types, int[] showMax, boolean isShowMore) {
        this.query = query;
        this.types = types;
        this.showMax = showMax;
        this.isShowMore = isShowMore;
    }

    /**
     * Both flag constructors chain to the four-argument one and then set one extra flag.
     */
    public SearchOption(String query, int[] types, int[] showMax, boolean isShowMore, boolean showSpecialContact) {
        this(query, types, showMax, isShowMore);
        this.showSpecialContact = showSpecialContact;
    }

    public SearchOption(boolean isShowBackBtn, String query, int[] types, int[] showMax, boolean isShowMore) {
        this(query, types, showMax, isShowMore);
        this.isShowBackBtn = isShowBackBtn;
    }

    /**
     * 搜索框里会话名前缀所占的区间
     */
    public static class LocalSearchInfo implements Serializable {
        public String prefix;
        public int start;
        public int end;
    }
}

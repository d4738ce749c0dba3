/*
 * A search keyword with its match mode and fuzzy flag; both constructors set text and keyword to
 * the same string.
 */
package search;

import java.io.Serializable;

/**
 * 搜索条件
 */
public class SearchQuery implements Serializable {

    /** 匹配方式，见 {@link SearchMatcher} */
    public int matchMode = SearchMatcher.MODE_CONTAINS;

    // 输入的原文
    public final String text;

    public final String keyword;

    /**
     * Stays false with the one-argument constructor.
     */
    public boolean fuzzy;

    public SearchQuery(String keyword) {
        this.text = keyword;
        this.keyword = keyword;
    }

    public SearchQuery(String keyword, boolean fuzzy) {
        this(keyword);
        this.fuzzy = fuzzy;
    }
}

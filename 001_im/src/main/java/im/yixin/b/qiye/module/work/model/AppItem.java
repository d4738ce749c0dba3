/*
 * Data holder for a workspace app entry: id, name, icon, size, URL, a sort key kept as text, and
 * visible, badge count, common-sort and red-dot type fields. Most accessors are marked as
 * overrides of AppItemInterface. compareTo orders items by the numeric value of sortNum. The
 * nested Special enum lists built-in entries, each with an id, a display name and a drawable icon.
 */
package im.yixin.b.qiye.module.work.model;

import com.netease.service.work.AppItemInterface;

import im.yixin.qiye.common.util.IntUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.work.WorkConfig;
import im.yixin.qiye.R;

/**
 * 应用item
 */
public class AppItem implements Comparable<AppItem> ,AppItemInterface{
    private String appId;
    private String appName;
    private String icon;
    private String size;
    private String url;
    /**
     * Stored as plain text and parsed only in compareTo, so any string is accepted here. Its place
     * in the order depends on whether IntUtils.parseIntOrNull yields a number.
     */
    private String sortNum;// 用于app排序，从大到小
    private int visible; // 是否展示
    private int count; // 角标数量
    private int commonSort; // 常用排序
    private WorkConfig.RedDotType type;


    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getSortNum() {
        return sortNum;
    }

    @Override
    public int getVisible() {
        return visible;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getCommonSort() {
        return commonSort;
    }

    public WorkConfig.RedDotType getType() {
        return type;
    }


    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    @Override
    public void setVisible(int visible) {
        this.visible = visible;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setCommonSort(int commonSort) {
        this.commonSort = commonSort;
    }

    public void setType(WorkConfig.RedDotType type) {
        this.type = type;
    }

    /**
     * Sorts in descending order of numeric sortNum. For example, "5" vs "3" gives 3 - 5 = -2, so
     * "5" comes first. A null or non-numeric sortNum on this item returns -1, or 0 when the other
     * item's sortNum is also null or non-numeric.
     */
    @Override
    public int compareTo(AppItem app) {
        Integer sortnum1 = IntUtils.parseIntOrNull(this.getSortNum());
        Integer sortnum2 = IntUtils.parseIntOrNull(app.getSortNum());
        if(sortnum1 == null) {
            return sortnum2 == null ? 0 : -1; // 排在前面
        }
        // This mirrors the case above. When only the other item's sortNum fails to parse, this
        // numeric item goes after it, so unparseable entries stay in front from either side of the
        // comparison.
        if(sortnum2 == null ) {
            return 1;
        }
        return sortnum2 - sortnum1;
    }

    public enum Special {
        /**
         * The display name is read from AppCache.getString once, when the enum class initializes,
         * and is not read again afterwards.
         */
        CONTACTS("contact", AppCache.getString(R.string.func_biz), R.drawable.icon_biz);

        private Special(String appId, String appName, int icon) {
            this.appId = appId;
            this.appName = appName;
            this.icon = icon;
        }

        private String appId;
        private String appName;
        private int icon;

        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public int getIcon() {
            return icon;
        }
    }


}

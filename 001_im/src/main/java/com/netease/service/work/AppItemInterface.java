/*
 * Contract for a work app entry: id, name, icon, URL, sort fields, size and count, plus an int
 * visibility field with the constants APP_VISIBLE = 1 and APP_INVISIBLE = 0 beside it.
 */
package com.netease.service.work;

public interface AppItemInterface {
    int APP_VISIBLE = 1;
    int APP_INVISIBLE = 0;

    String getAppId();

    void setAppId(String id);

    String getAppName();

    void setAppName(String name);

    String getIcon();

    void setIcon(String icon);

    String getUrl();

    void setUrl(String url);

    int getVisible();

    void setVisible(int visible);

    int getCommonSort();

    void setCommonSort(int commonSort);

    String getSortNum();

    void setSortNum(String sortNum);

    String getSize();

    void setSize(String size);

    int getCount();

    void setCount(int count);

}

package app.callback;

/**
 * 滚动监听器
 */
public interface ScrollListener {
    /**
     * 当选项滚动时
     *
     * @param y 距离顶部的竖直距离
     */
    void onScrolled(int y);

    /**
     * 当选项被选中时
     *
     * @param index 选择的条目索引
     */
    void onSettled(int index);

    /**
     * 当item 滚动状态改变时
     *
     * @param enabled 是否改变
     */
    void onEnabledChanged(boolean enabled);

    void onReset();

    void onSelected(int index);
}

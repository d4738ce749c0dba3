/*
 * Defines the four ways a cloud-storage file browser can be opened, each with a set of behaviour
 * flags and a file filter. Only MODE_VIEW remembers the last tab and offers upload. MODE_MOVE and
 * MODE_SAVE show a footer whose button text is read from string resources when the enum class is
 * first loaded, so AppCache must already hold a context at that point.
 */
package im.yixin.b.qiye.model.common;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageUtils;
import im.yixin.qiye.R;

/**
 * 文件浏览模式
 */
public enum BrowserMode {
    MODE_VIEW(true, false, "", false, CloudStorageUtils.ENABLE_ALL_FILTER),                      //仅浏览
    MODE_SELECT(false, false, "", true, CloudStorageUtils.ENABLE_FILE_AND_EDITOR_DIRECTORY_FILTER),  //选择模式
    MODE_MOVE(false, true, AppCache.getContext().getString(R.string.confirm_move_file), true, CloudStorageUtils.ENABLE_EDITOR_DIRECTORY_FILTER), //移动
    MODE_SAVE(false, true, AppCache.getContext().getString(R.string.save), true, CloudStorageUtils.ENABLE_EDITOR_DIRECTORY_FILTER);  //转存

    private boolean rememberTab;        // 是否记住上次打开的标签页
    private boolean showFooter;         // 是否显示工具栏
    private String footerAction;        // 工具栏动作

    private boolean startForResult;     // 是否需要result返回选择结果

    private CloudStorageUtils.FileFilter fileFilter;  // 文件过滤器


    /**
     * The parameter _rememberTag fills the rememberTab field. The footer action text is empty for
     * the two modes that hide the footer.
     */
    private BrowserMode(boolean _rememberTag, boolean _showFooter, String _footerAction, boolean _startForResult, CloudStorageUtils.FileFilter _fileFilter) {
        this.rememberTab = _rememberTag;
        this.showFooter = _showFooter;
        this.footerAction = _footerAction;
        this.startForResult = _startForResult;
        this.fileFilter = _fileFilter;
    }

    public CloudStorageUtils.FileFilter getFileFilter() {
        return this.fileFilter;
    }

    public String getFooterAction() {
        return this.footerAction;
    }

    public boolean isStartForResult() {
        return this.startForResult;
    }

    public boolean needRememberTab() {
        return this.rememberTab;
    }

    public boolean needShowFooter() {
        return this.showFooter;
    }

    /**
     * Returns true only for MODE_VIEW, which is also the only mode that does not return a
     * selection result.
     */
    public boolean showUploadFile() {
        return this == MODE_VIEW ? true : false;
    }
}

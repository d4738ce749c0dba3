/*
 * Binds one cloud-disk file row in a list: name, type icon, size, and a time line that shows
 * either the last update date or the upload state. Each row has an expandable "more" menu
 * (download, delete, rename, move) whose clicks go to an optional FileDetailViewClickListener as a
 * menu id plus the bound file. The listener also holds the one item whose menu is open, so
 * rebinding a reused row can restore the right expanded state. setMoreMenuState keeps the arrow
 * icon and dividers in step with the menu's visibility and must run after each change to it.
 */
package im.yixin.b.qiye.module.clouddisk.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.clouddisk.UploadTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil;
import im.yixin.qiye.R;

import app.file.FileUtil;

import app.ui.toast.DateUtil2;

public class FileDetailViewHolder extends AdapterViewHolder {

    /**
     * Menu ids passed to onMenuInMoreClick so the listener can tell which action was chosen.
     */
    public static final int MENU_DOWNLOAD = 1;
    public static final int MENU_DELETE = 2;
    public static final int MENU_RENAME = 3;
    public static final int MENU_MOVE = 4;

    protected CheckBox checkBox;

    protected ImageView fileIcon;

    protected TextView fileName;

    protected TextView fileModifyTime;

    protected TextView fileSize;

    protected View marginDivider;

    protected View fullDivider;

    protected ImageView btnMore;

    protected LinearLayout moreMenuAreaView;

    protected TextView menuDownload;

    protected TextView menuRemove;

    protected TextView menuRename;

    protected TextView menuMove;

    /**
     * Optional; every use is null-checked, so a row without a listener shows no open menu and its
     * clicks do nothing.
     */
    private FileDetailViewClickListener clickListener;

    /**
     * Queried only for dirty metas, to choose between the "uploading" and "click to continue"
     * texts.
     */
    private UploadTeamFileTaskManager uploadTeamFileTaskManager = UploadTeamFileTaskManager.getInstance();

    /**
     * Replaced on every refresh; the click handlers read this field when clicked, so they act on
     * the item bound at that moment, not the one bound when they were made.
     */
    protected TeamFileMeta teamFileMeta;

    @Override
    protected int getResId() {
        return R.layout.view_detail_file_list_item;
    }

    @Override
    protected void inflate() {
        checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
        fileIcon = (ImageView) view.findViewById(R.id.file_icon);
        fileName = (TextView) view.findViewById(R.id.file_name);
        fileModifyTime = (TextView) view.findViewById(R.id.file_modify_time);
        fileSize = (TextView) view.findViewById(R.id.file_size);
        btnMore = (ImageView) view.findViewById(R.id.btn_more);
        moreMenuAreaView = (LinearLayout) view.findViewById(R.id.more_menu_area);
        menuDownload = (TextView) view.findViewById(R.id.menu_download);
        menuRemove = (TextView) view.findViewById(R.id.menu_remove);
        menuRename = (TextView) view.findViewById(R.id.menu_rename);
        menuMove = (TextView) view.findViewById(R.id.menu_move);
        marginDivider = view.findViewById(R.id.margin_divider);
        fullDivider = view.findViewById(R.id.full_divider);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    protected void refresh(Object item) {
        teamFileMeta = (TeamFileMeta) item;

        fileIcon.setImageDrawable(context.getResources().
                getDrawable(TeamFileUtil.getFileIconResourceId(teamFileMeta.getName())));
        menuDownload.setVisibility(View.VISIBLE);
        fileName.setText(teamFileMeta.getName());
        fileSize.setText(FileUtil.formatSize2(teamFileMeta.getSize()));
        // For a dirty meta the date is replaced by upload state: "uploading" when the manager
        // reports an active task for it, otherwise a prompt to continue.
        if (!teamFileMeta.isDirty()) {
            fileModifyTime.setVisibility(View.VISIBLE);
            fileModifyTime.setText(DateUtil2.formatSlashDateTime(teamFileMeta.getLastUpdateTime()));
        } else {
            Context context = AppCache.getContext();
            fileModifyTime.setText(context.getString(uploadTeamFileTaskManager.isUploading(teamFileMeta) ?
                    R.string.is_uploading : R.string.is_uploading_click_to_continue));
        }

        // Rows are reused, so visibility is reset on every bind: the menu is shown only on the row
        // whose file id equals the listener's stored item, e.g. stored id 7 opens row 7 and closes
        // all others; with no stored item all menus stay closed.
        if (clickListener == null || clickListener.getMoreMenuItemData() == null) {
            moreMenuAreaView.setVisibility(View.GONE);
        } else {
            TeamFileMeta menuItemData = clickListener.getMoreMenuItemData();
            moreMenuAreaView.setVisibility(teamFileMeta.getFileId() != menuItemData.getFileId() ? View.GONE : View.VISIBLE);
        }

        // Called after the visibility is decided so the arrow and dividers match it.
        setMoreMenuState();

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles locally first, then reports the new state so the listener can record or
                // clear this row as the open one.
                moreMenuAreaView.setVisibility(moreMenuAreaView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                setMoreMenuState();

                if (clickListener != null) {
                    clickListener.onMoreMenuItemChange(view, isLastItem(), moreMenuAreaView.getVisibility() == View.VISIBLE, teamFileMeta);
                }
            }
        });

        menuDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMenuInMoreClick(MENU_DOWNLOAD, teamFileMeta);
                }
            }
        });

        menuRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMenuInMoreClick(MENU_DELETE, teamFileMeta);
                }
            }
        });

        menuRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMenuInMoreClick(MENU_RENAME, teamFileMeta);
                }
            }
        });

        menuMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMenuInMoreClick(MENU_MOVE, teamFileMeta);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setClickListener(FileDetailViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Expanded: up arrow and no dividers. Collapsed: down arrow, with the full-width divider on
     * the last row and the inset divider on others.
     */
    public void setMoreMenuState() {
        if (moreMenuAreaView.getVisibility() == View.VISIBLE) {
            btnMore.setImageResource(R.drawable.menu_more_expand_up);
            marginDivider.setVisibility(View.GONE);
            fullDivider.setVisibility(View.GONE);
        } else {
            btnMore.setImageResource(R.drawable.menu_more_expand_down);

            if (isLastItem()) {
                marginDivider.setVisibility(View.GONE);
                fullDivider.setVisibility(View.VISIBLE);
            } else {
                marginDivider.setVisibility(View.VISIBLE);
                fullDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * getMoreMenuItemData returns the item whose menu should be open, or null for none;
     * onMoreMenuItemChange reports each toggle with the row view and whether it is the last row.
     */
    public interface FileDetailViewClickListener {
        void onMoreMenuItemChange(View v, boolean isLastItem, boolean isExpand, TeamFileMeta meta);
        TeamFileMeta getMoreMenuItemData();
        void onMenuInMoreClick(int menuId, TeamFileMeta meta);
    }
}

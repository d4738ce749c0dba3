/*
 * Lets the user browse external storage and pick a limited number of files, returned as absolute
 * paths. onCreate reads the limits from the intent, starts at the storage root and lists it; on
 * Android 12 and later without all-files access, it asks the user to open that system setting.
 * getFiles builds mDatas for mCurrentDir, with a PREVIOUS marker row below the root, and
 * FileAdapter renders it. Clicking a file toggles it in mSelectedFiles and starts or updates an
 * ActionMode whose OK button returns the paths under "file_uris". Clicking a folder or PREVIOUS,
 * or pressing back, moves mCurrentDir, with mScrollStack restoring the scroll position.
 */
package im.yixin.b.qiye.module.clouddisk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.model.Team;

import app.dialog.DialogHelper;
import app.file.FileUtil;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil;
import im.yixin.qiye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 选择本地文件页面
 */
public class FilesPickerActivity extends TActionBarActivity implements AdapterView.OnItemClickListener {

    private static final int TYPE_PREVIOUS = 0;
    private static final int TYPE_FILE = 1;
    private static final int TYPE_DIR = 2;

    /**
     * 默认 200M
     */
    private static final long MAX_FILE_SIZE_FOR_MOBILE = 200 * 1024 * 1024;
    private static final int VIEW_TYPE_COUNT = 3;

    /**
     * Count limit used when the intent carries no "fileMaxCount".
     */
    private static final int MAXE_FILES_CAN_SELECT = 10;
    /**
     * Marker for the parent row, always recognized by identity (==) and never listed or opened as
     * a real file.
     */
    private static final File PREVIOUS = new File("mock");
    private int filesCanSelectNumberMax;
    /**
     * File names, not paths, from "files_to_filter". A match blocks a file with that name in any
     * folder.
     */
    private ArrayList<String> mFilesCanNotSelect;
    private ActionModeManager mActionModeMagager;
    // true代表当前处于多选模式。
    private boolean mIsInActionMode = false;
    private ListView mListView;
    private FileAdapter mAdapter;
    private File mCurrentDir;
    private TextView mCurrentPathView;

    // 缓存listview层级关系
    private Stack<Integer> mScrollStack = new Stack<Integer>();

    // 记录已选择的文件
    private HashMap<Long, String> mSelectedFiles = new HashMap<Long, String>();

    /**
     * Current listing, read directly by FileAdapter; refreshListView sets it to null when
     * mCurrentDir is null.
     */
    private List<File> mDatas;
    private Team mTeam;
    private long maxFileSize;

    /**
     * The order is PREVIOUS first, then directories, then other files, each group by
     * case-sensitive name.
     */
    private final Comparator<File> FILE_COMPARATOR = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            if (o1 == PREVIOUS) {
                return -1;
            }

            if (o2 == PREVIOUS) {
                return 1;
            }

            if (o1.isDirectory() && !o2.isDirectory()) {
                return -1;
            }

            if (o2.isDirectory() && !o1.isDirectory()) {
                return 1;
            }

            return o1.getName().compareTo(o2.getName());
        }
    };

    /**
     * Entries whose names start with "." are skipped. For example, below the root a folder holding
     * "b/", "a.txt" and ".x" gives [PREVIOUS, b, a.txt].
     */
    private List<File> getFiles() {
        List<File> list = new ArrayList<File>();

        File extDir = Environment.getExternalStorageDirectory();
        if (extDir != null && !extDir.equals(mCurrentDir)) {
            list.add(PREVIOUS);
        }

        // A null current folder yields null, which makes refreshListView stop early.
        if (mCurrentDir == null) {
            return null;
        }

        File[] files = mCurrentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().startsWith(".")) {
                    list.add(file);
                }
            }
        }

        Collections.sort(list, FILE_COMPARATOR);
        return list;
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // Seeds the scroll stack for the root; later, each folder entered pushes one more
        // position.
        mScrollStack.push(0);
        mCurrentDir = Environment.getExternalStorageDirectory();
    }

    /**
     * 初始化其他成员变量
     */
    private void initOther() {
        mActionModeMagager = new ActionModeManager();
    }

    private void initViews() {
        mCurrentPathView = (TextView) findViewById(R.id.current_path);
        mListView = (ListView) findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);
    }

    private void onPreviousDirClick() {
        File extDir = Environment.getExternalStorageDirectory();
        // Moves up only when below the root and refreshes without clearing, so files picked in
        // other folders stay selected.
        if (extDir != null && !extDir.equals(mCurrentDir)) {
            mCurrentDir = mCurrentDir.getParentFile();
            refreshListView(false);
        }
    }

    /**
     * 刷新listview。
     *
     * @param isClearSelectedfiles 是否清除已经选择的文件。
     */
    private void refreshListView(boolean isClearSelectedfiles) {
        this.mCurrentPathView.setText(mCurrentDir.getAbsolutePath());
        mDatas = getFiles();
        // With a null or empty listing, nothing below runs: no clearing, no adapter creation and
        // no notify.
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        if (isClearSelectedfiles) {
            mSelectedFiles.clear();
        }

        // The first successful refresh creates and attaches the adapter. Later ones notify it and
        // jump to the top, and callers may then restore a saved position.
        if (mAdapter == null) {
            mAdapter = new FileAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(0);
        }
    }

    /**
     * Runs the multi-select action bar. Its OK button returns the selection, its title shows the
     * count, and however the mode ends, all selections are cleared.
     */
    private class ActionModeManager implements ActionMode.Callback {
        // 记录listview的位置信息
        private int mScrollPos = 0;
        // ActionMode实例
        private ActionMode mMode;

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Returning true consumes menu item clicks; the result itself is sent only by the OK
            // button set up below.
            mScrollPos = mListView.getFirstVisiblePosition();
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mMode = mode;
            getMenuInflater().inflate(R.menu.menu_files_picker, menu);

            MenuItem item = menu.findItem(R.id.menu_ok);
            View actionView = item.getActionView();
            Button okButton = actionView.findViewById(R.id.btn_ok);
            if (okButton != null) {
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mMode is passed so the mode is finished before the activity returns its
                        // result.
                        sendSelectedFileResult(mMode);
                    }
                });
            }

            mIsInActionMode = true;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing here means any end of the mode (OK, dismissal, or the count reaching 0)
            // drops every selection and redraws the rows.
            mMode = null;
            mIsInActionMode = false;
            mSelectedFiles.clear();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        public void startActionMode() {
            // Keeps a second mode from being started while one is active.
            if (mMode == null) {
                FilesPickerActivity.this.startActionMode(this);
            }
        }

        public void updateActionbar() {
            if (!mIsInActionMode || mMode == null) {
                return;
            }

            mScrollPos = mListView.getFirstVisiblePosition();
            int count = mSelectedFiles.size();
            // For example, 3 selected files set the title from already_select with "3". At 0 the
            // mode is finished, which runs onDestroyActionMode.
            if (count > 0) {
                mMode.setTitle(String.format(getString(R.string.already_select), String.valueOf(count)));
            } else if (count == 0) {
                mMode.finish();
            }
        }
    }

    /**
     * Collects the selected absolute paths in HashMap order, not click order. They are copied into
     * list before the action mode is finished, because onDestroyActionMode clears mSelectedFiles.
     */
    private void sendSelectedFileResult(ActionMode actionMode) {
        ArrayList<String> list = new ArrayList<String>();
        Collection<String> collection = mSelectedFiles.values();
        Iterator<String> iterator = collection.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }

        if (actionMode != null) {
            actionMode.finish();
        }

        Intent intent = new Intent();
        intent.putStringArrayListExtra("file_uris", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reads the size limit, team, count limit and name filter, falling back to the defaults above.
     * A missing filter list becomes an empty one, so contains() needs no null check.
     */
    protected void getIntentExtras() {
        Intent intent = getIntent();
        maxFileSize = intent.getLongExtra("fileMaxSize", MAX_FILE_SIZE_FOR_MOBILE);
        mTeam = (Team) intent.getSerializableExtra("team");
        filesCanSelectNumberMax = intent.getIntExtra("fileMaxCount", MAXE_FILES_CAN_SELECT);
        mFilesCanNotSelect = intent.getStringArrayListExtra("files_to_filter");
        if (mFilesCanNotSelect == null) {
            mFilesCanNotSelect = new ArrayList<String>(1);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_picker);
        getSupportActionBar().setTitle(R.string.add_file);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getIntentExtras();
        // initDatas must run before refreshListView, which reads mCurrentDir, and initViews must
        // run before it too, for the path view and list.
        initDatas();
        initViews();
        initOther();
        refreshListView(false);
        
        // From API level S, without all-files access, it shows a dialog: cancel closes the screen,
        // and OK opens the system setting for that access.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            if(!Environment.isExternalStorageManager()){
                DialogHelper.createDialog(this, null, "请先打开文件访问权限", false, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                        finish();
                    }

                    @Override
                    public void doOkAction() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intent);
                    }
                }).show();
            }
        }
    }

    private class FileAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        private boolean isItemSelected(int position) {
            // Selections are keyed by getItemId, i.e. File.hashCode, which comes from the path.
            // This keeps a file marked after leaving and re-entering its folder.
            return mSelectedFiles.keySet().contains(this.getItemId(position));
        }

        @Override
        public int getCount() {
            return (mDatas != null) ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (mDatas != null) ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return (getItem(position) != null) ? getItem(position).hashCode() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // PREVIOUS is matched by identity. Every other item is cast to File and checked with
            // isDirectory on each call.
            if (getItem(position) == PREVIOUS) {
                return TYPE_PREVIOUS;
            } else if (((File) getItem(position)).isDirectory()) {
                return TYPE_DIR;
            } else {
                return TYPE_FILE;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View view = convertView;
            if (view == null) {
                // One layout serves all three view types and is inflated without a parent.
                view = getLayoutInflater().inflate(R.layout.files_picker_list_item, null);
            }
            ImageView fileIconImg = (ImageView) view.findViewById(R.id.file_icon);
            TextView fileNameText = (TextView) view.findViewById(R.id.file_name);
            ImageView selectedImg = (ImageView) view.findViewById(R.id.selected_indicator);
            View marginDividerView = view.findViewById(R.id.margin_divider);
            View fullDividerView = view.findViewById(R.id.full_divider);
            // The last row gets the full-width divider and the others the inset one.
            if (position == mDatas.size() - 1) {
                marginDividerView.setVisibility(View.GONE);
                fullDividerView.setVisibility(View.VISIBLE);
            } else {
                marginDividerView.setVisibility(View.VISIBLE);
                fullDividerView.setVisibility(View.GONE);
            }

            // Only plain-file rows draw selection state; folder and parent rows are never added to
            // mSelectedFiles.
            if (type == TYPE_PREVIOUS) {
                fileNameText.setText(R.string.previous_dir);
                fileIconImg.setImageResource(im.yixin.qiye.skinres.R.drawable.arrow);
            } else if (type == TYPE_DIR) {
                fileNameText.setText(((File) getItem(position)).getName());
                fileIconImg.setImageResource(R.drawable.file_folder);
            } else {
                File file = (File) getItem(position);
                fileNameText.setText(file.getName());
                fileIconImg.setImageResource(TeamFileUtil.getFileLargeIconResourceId(file.getName()));
                if (isItemSelected(position)) {
                    view.setBackgroundResource(R.color.color_f5f5f5);
                    selectedImg.setVisibility(View.VISIBLE);
                } else {
                    view.setBackgroundResource(R.color.white);
                    selectedImg.setVisibility(View.GONE);
                }
            }

            return view;
        }

        /**
         * The checks run in order: blocked name, then size, then count limit, and only then the
         * toggle. With a limit of 10 and 10 selected, a new file gets the hint, but clicking a
         * selected one still deselects it.
         */
        public void onItemClick(int position, View itemView) {
            File file = (File) getItem(position);

            if (mFilesCanNotSelect.contains(file.getName())) {
                ToastUtil.showToast(FilesPickerActivity.this, R.string.file_can_not_pick);
                return;
            }
            // length() is in bytes, so a 250 MB file exceeds the default 209,715,200 and is
            // refused with the limit shown by formatSize2.
            if (file.length() > maxFileSize) {
                ToastUtil.showToastText(FilesPickerActivity.this, getString(R.string.error_file_too_large, FileUtil.formatSize2(maxFileSize)));
                return;
            }
            // The count check ignores already-selected rows, so deselection always stays possible.
            if (mSelectedFiles.size() == filesCanSelectNumberMax && !isItemSelected(position)) {
                String str = getResources().getString(R.string.num_files_can_select_hint_pre) + filesCanSelectNumberMax + getResources().getString(R.string.num_files_can_select_hint_suffix);
                ToastUtil.showToastText(FilesPickerActivity.this, str);
                return;
            }
            boolean flag = !isItemSelected(position);
            long itemId = getItemId(position);
            ImageView selectedImg = (ImageView) itemView.findViewById(R.id.selected_indicator);
            // The map and the clicked row's view are updated together, so the row changes without
            // a full notify.
            if (flag) {
                mSelectedFiles.put(itemId, file.getAbsolutePath());
                itemView.setBackgroundResource(R.color.color_f5f5f5);
                selectedImg.setVisibility(View.VISIBLE);
            } else {
                mSelectedFiles.remove(itemId);
                itemView.setBackgroundResource(R.color.white);
                selectedImg.setVisibility(View.GONE);
            }

            // 只允许选一个文件时，选中即返回结果
            if (mSelectedFiles.size() == filesCanSelectNumberMax && 1 == filesCanSelectNumberMax) {
                sendSelectedFileResult(null);
                return;
            }

            // The first selection starts the action mode; later clicks update its title, which
            // finishes the mode when the count drops to 0.
            if (!mIsInActionMode) {
                mActionModeMagager.startActionMode();
            } else {
                mActionModeMagager.updateActionbar();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches by row type: files toggle selection, PREVIOUS goes up, and folders go down.
        int type = mAdapter.getItemViewType(position);
        int scrollPos;

        if (type == TYPE_FILE) {
            mAdapter.onItemClick(position, view);
            // A second updateActionbar after the adapter's own call; with the mode inactive it
            // returns at once.
            mActionModeMagager.updateActionbar();
        } else if (type == TYPE_PREVIOUS) {
            scrollPos = 0;
            try {
                // Pops the position saved when this folder was entered. An empty stack leaves 0.
                scrollPos = mScrollStack.pop();
            } catch (EmptyStackException e) {
                e.printStackTrace();
            }
            onPreviousDirClick();
            // Runs after refreshListView, which has already jumped to the top, so the saved
            // position wins.
            mListView.setSelection(scrollPos);
        } else if (type == TYPE_DIR) {
            // The first visible position is saved before entering the folder, for the matching pop
            // on the way back up.
            scrollPos = mListView.getFirstVisiblePosition();
            mScrollStack.push(scrollPos);
            mCurrentDir = (File) mAdapter.getItem(position);
            refreshListView(false);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the PREVIOUS row while below the root; at the root the key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            File root = Environment.getExternalStorageDirectory();
            if (root != null && !root.equals(mCurrentDir)) {
                int scrollPos = 0;
                try {
                    scrollPos = mScrollStack.pop();
                } catch (EmptyStackException e) {
                    e.printStackTrace();
                }
                onPreviousDirClick();
                mListView.setSelection(scrollPos);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceiveRemote(Remote msg) {
        if (msg == null) {
            return;
        }

        // Handles only what 20000 with action 20006 or 20007, and only when a team was passed in
        // the intent.
        switch (msg.getWhat()) {
            case 20000:
                switch (msg.getAction()) {
                    case 20006:
                    case 20007:
                        if (mTeam != null) {
                            CloudDiskUtils.handleTeamRemovedOrKickOff(
                                    FilesPickerActivity.this,
                                    msg,
                                    mTeam);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // The superclass is resumed before the mode and listing are restored.
        super.onResume();

        // Restarts the action mode with its count and relists the directory, keeping the
        // selections. A listing never built (say, before all-files access was granted) is built
        // now.
        if (mIsInActionMode) {
            mActionModeMagager.startActionMode();
            mActionModeMagager.updateActionbar();
            refreshListView(false);
        } else if (mAdapter == null) {
            refreshListView(false);
        }
    }
}

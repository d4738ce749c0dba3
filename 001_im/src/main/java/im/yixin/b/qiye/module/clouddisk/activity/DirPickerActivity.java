/*
 * Lets the user browse folders on external storage, starting at its root, and returns a
 * destination path for a download. onCreate first checks that storage is ready. initData then
 * reads the TeamFileMeta extra and sets the root and current folder, initUI wires the list and
 * button, and updateUI lists the current folder's subfolders into the inner adapter. Row clicks
 * and the back key move mPath down or up and call updateUI again, which writes the adapter's
 * public mFiles and mIsInRootDir directly. The download button returns mPath joined with the
 * meta's file name under "download_dst_file_path" with RESULT_OK.
 */
package im.yixin.b.qiye.module.clouddisk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;
import storage.StorageHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择本地目录页面
 */
public class DirPickerActivity extends TActionBarActivity {

    private TextView mPathTv;
    private ListView mListView;
    private Button mDownloadBtn;
    /**
     * Top of browsing, the external storage directory. When mPath equals it, the parent row is
     * hidden and the back key is not intercepted.
     */
    private File mRoot;
    /**
     * Folder being shown. It only moves up through the parent row or the back key, and neither is
     * available at mRoot.
     */
    private File mPath;
    private DirAdapter mAdapter;
    private TeamFileMeta mFileMeta;

    /**
     * Puts directories before non-directories, then orders by String.compareTo on names, which is
     * case-sensitive, so "Zeta" sorts before "alpha". updateUI passes only directories, so in
     * practice the name order decides.
     */
    private final Comparator<File> COMPARATOR = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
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
     * When storage is not ready, it shows a toast and finishes; returning false makes onCreate
     * skip all setup.
     */
    private boolean checkSdCard() {
        if (!StorageHelper.isStorageReady()) {
            ToastUtil.showToast(this, R.string.sdcard_not_exist_error);
            finish();
            return false;
        }
        return true;
    }

    private void initData() {
        // Only the name (for the result path) and the group id (for remote handling) are read from
        // this meta.
        mFileMeta = (TeamFileMeta) getIntent().getSerializableExtra("file_meta");
        mRoot = Environment.getExternalStorageDirectory();
        mPath = mRoot;
        if (mPath == null) {
            finish();
        }
    }

    private void initUI() {
        mPathTv = findViewById(R.id.path);
        mListView = findViewById(android.R.id.list);
        mDownloadBtn = findViewById(R.id.download);
        // Starts empty in root mode, so getCount is 0 until updateUI fills mFiles.
        mAdapter = new DirAdapter(this, new File[0], true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside the root, getItem builds a new Previous object for row 0, so the type
                // check, not identity, selects upward navigation.
                Object obj = mAdapter.getItem(position);
                if (obj instanceof DirAdapter.Previous) {
                    mPath = mPath.getParentFile();
                    updateUI();
                } else if (obj instanceof File) {
                    File file = (File) obj;
                    // Rows whose file no longer reports as a directory are ignored.
                    if (file.isDirectory()) {
                        mPath = file;
                        updateUI();
                    }
                }
            }
        });

        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClick(v);
            }
        });
    }

    private void onDownloadClick(View v) {
        Intent intent = new Intent();
        // Joins the current folder and the cloud file's name, e.g. /storage/emulated/0/Download
        // and report.pdf give /storage/emulated/0/Download/report.pdf. Nothing is created on disk
        // here.
        intent.putExtra("download_dst_file_path", mPath.getAbsolutePath() + File.separator + mFileMeta.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sorts in place: it copies the array into a list, sorts it with COMPARATOR and writes it back
     * with toArray, which fills the given array because its length equals the list size. A null
     * listing is left untouched.
     */
    private void sortFiles(File[] files) {
        if (files == null) {
            return;
        }
        ArrayList<File> filesList = new ArrayList<File>();

        for (File file : files) {
            filesList.add(file);
        }

        Collections.sort(filesList, COMPARATOR);
        filesList.toArray(files);
    }

    private void updateUI() {
        //分割后的格式：图片>相机废片回收站
        String path = mPath.getAbsolutePath().substring(1).replace("/", ">");
        mPathTv.setText(path);

        // Lists subdirectories only; listFiles gives null for an unreadable folder, which becomes
        // an empty array below.
        File[] files = mPath.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });

        sortFiles(files);

        mAdapter.mFiles = files != null ? files : new File[0];

        // Absolute paths are compared, so the parent row appears exactly when the current folder
        // differs from the root.
        if (mPath.getAbsolutePath().equals(mRoot.getAbsolutePath())) {
            mAdapter.mIsInRootDir = true;
        } else {
            mAdapter.mIsInRootDir = false;
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dir_picker);
        getSupportActionBar().setTitle(R.string.title_download_to_local);

        // The order matters: updateUI needs mPath from initData and mAdapter from initUI.
        if (checkSdCard()) {
            initData();
            initUI();
            updateUI();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves up one level until the root is reached; at the root the key goes to the
            // default handling.
            if (mPath != null && mRoot != null && !mPath.equals(mRoot)) {
                mPath = mPath.getParentFile();
                updateUI();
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

        // Only what 20000 with action 20006 or 20007 is handled, by passing the team looked up by
        // the meta's group id to CloudDiskUtils.handleTeamRemovedOrKickOff. Other messages are
        // ignored.
        switch (msg.getWhat()) {
            case 20000:
                switch (msg.getAction()) {
                    case 20006:
                    case 20007:
                        CloudDiskUtils.handleTeamRemovedOrKickOff(
                                DirPickerActivity.this,
                                msg,
                                TeamDataCache.getInstance().getTeam(mFileMeta.getGroupId()));
                        break;
                }
                break;
        }
    }

    /**
     * Shows mFiles, with a parent row before it when mIsInRootDir is false, so file positions then
     * shift by one.
     */
    private class DirAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        public File[] mFiles;
        public boolean mIsInRootDir;

        public DirAdapter(Context context, File[] files, boolean isInRootDir) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mFiles = files;
            mIsInRootDir = isInRootDir;
        }

        public class Previous {

        }

        @Override
        public int getCount() {
            // For example, three subfolders give 3 rows at the root and 4 below it.
            return mIsInRootDir ? mFiles.length : mFiles.length + 1;
        }

        @Override
        public Object getItem(int position) {
            if (mIsInRootDir) {
                return mFiles[position];
            } else {
                if (position == 0) {
                    return new Previous();
                }

                return mFiles[position - 1];
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        public static final int TYPE_PREVIOUS = 0;
        public static final int TYPE_FILE = 1;
        public static final int TYPE_COUNT = 2;

        @Override
        public int getItemViewType(int position) {
            // Only row 0 outside the root is the parent row. This has to match getItem, because
            // getView casts the item to File for every TYPE_FILE row.
            if (mIsInRootDir || position != 0) {
                return TYPE_FILE;
            }

            return TYPE_PREVIOUS;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            View view = convertView;

            // ListView only hands back a convertView of the same view type, so a reused view
            // already has the matching layout.
            if (convertView == null) {
                if (getItemViewType(position) == TYPE_PREVIOUS) {
                    view = inflatePreviousItem(parent);
                } else {
                    view = inflateFileItem(parent);
                }
            }

            if (getItemViewType(position) == TYPE_PREVIOUS) {
                fillPreviousItem(view);
            } else {
                fillFileItem(view, (File) item, position);
            }
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            Object obj = getItem(position);

            // Non-directory entries are disabled. The Previous row and directories fall through to
            // the default check.
            if (obj instanceof File) {
                File file = (File) obj;
                if (!file.isDirectory()) {
                    return false;
                }
            }

            return super.isEnabled(position);
        }

        private View inflateFileItem(ViewGroup parent) {
            return mInflater.inflate(R.layout.view_simple_file_list_item, parent, false);
        }

        private View inflatePreviousItem(ViewGroup parent) {
            return mInflater.inflate(R.layout.previous_path_item, parent, false);
        }

        private void fillFileItem(View view, File file, int position) {
            TextView fileNameView = (TextView) view.findViewById(R.id.file_name);
            View marginDividerView = view.findViewById(R.id.margin_divider);
            View fullDividerView = view.findViewById(R.id.full_divider);

            // The last row shows the full-width divider and every other row the inset one.
            if (position == getCount() - 1) {
                marginDividerView.setVisibility(View.GONE);
                fullDividerView.setVisibility(View.VISIBLE);
            } else {
                marginDividerView.setVisibility(View.VISIBLE);
                fullDividerView.setVisibility(View.GONE);
            }

            fileNameView.setText(file.getName());
        }

        private void fillPreviousItem(View view) {
            TextView fileNameView = (TextView) view.findViewById(R.id.file_name);
            fileNameView.setText(R.string.previous_dir);
        }
    }
}

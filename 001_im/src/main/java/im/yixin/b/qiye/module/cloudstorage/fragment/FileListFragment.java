/*
 * Shows one cloud-disk directory as a list that combines rows cached in the local database with
 * in-progress upload records, and keeps that list in step with the server and the upload manager.
 * refreshFileList loads the directory on a background executor, fetches missing file URLs and
 * sorts the rows, then posts to the UI handler, where pending uploads are put in front. The first
 * such refresh that sees a network calls syncRemoteFile; its fetch result comes back through
 * onReceiveRemote and starts a sync, and the sync result triggers another refresh. Upload
 * callbacks and adapter actions (delete, download, move, rename, share, preview) edit the
 * adapter's list in place and then call notifyDataSetChanged. The fragment needs its arguments
 * from newInstance, and refreshFileList does nothing until onActivityCreated has run.
 */
package im.yixin.b.qiye.module.cloudstorage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.application.OperationResult;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.model.dao.table.DiskStorageTableHelper;
import im.yixin.b.qiye.module.cloudstorage.AddFileMenuHelper;
import im.yixin.b.qiye.module.cloudstorage.CloudContext;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageUtils;
import im.yixin.b.qiye.module.cloudstorage.UploadManager;
import im.yixin.b.qiye.module.cloudstorage.activity.FileExploreActivity;
import im.yixin.b.qiye.module.cloudstorage.activity.MainStorageSelectionActivity;
import im.yixin.b.qiye.module.cloudstorage.activity.UpdateFileNameActivity;
import im.yixin.b.qiye.module.cloudstorage.adapter.DiskFileAdapter;
import im.yixin.b.qiye.module.cloudstorage.model.DiskFileUploadRecord;
import im.yixin.b.qiye.module.cloudstorage.model.FileItem;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.model.FileUrlData;
import im.yixin.b.qiye.module.cloudstorage.viewholder.DirectoryViewHolder;
import im.yixin.b.qiye.module.cloudstorage.viewholder.FileUploadViewHolder;
import im.yixin.b.qiye.module.cloudstorage.viewholder.FileViewHolder;
import im.yixin.b.qiye.module.cloudstorage.viewmodel.FileListViewModel;
import im.yixin.b.qiye.module.cloudstorage.viewmodel.FileSharedViewModel;
import im.yixin.b.qiye.module.teamsns.model.ResImage;
import im.yixin.b.qiye.network.http.FileHttpClient;
import im.yixin.b.qiye.network.http.req.MoveFileReqInfo;
import im.yixin.b.qiye.network.http.req.SyncDiskFileReqInfo;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.res.FetchFileUrlResInfo;
import im.yixin.b.qiye.network.http.res.SyncDiskFileResInfo;
import im.yixin.b.qiye.network.http.trans.FetchFileUrlTrans;
import im.yixin.b.qiye.network.http.trans.MoveFileTrans;
import im.yixin.b.qiye.network.http.trans.SyncDiskFileTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.dialog.DialogHelper;
import app.task.TaskExecutor;
import app.file.FileUtil;
import app.log.LogHelper;
import app.ui.toast.ToastUtil;

/**
 * The same instance is passed to DiskFileAdapter in initView twice, once as view-holder provider
 * and once as file-action delegate. It also receives add-file menu callbacks (onCreateFolder,
 * onUploadFile).
 */
public class FileListFragment extends TFragment implements ViewHolderProvider, DiskFileAdapter.FileActionDelegate, AddFileMenuHelper.OnAddFileListener {


    /**
     * views
     */
    private ListView mLvData;

    /**
     * initView sets this as the list's empty view, so it shows whenever the adapter holds no
     * items.
     */
    private LinearLayout mLlEmpty;

    private TextView mTvEmptyHint;

    private DiskFileAdapter mAdapter;

    /**
     * Data
     */
    private Handler mUiHandler = new Handler();

    /**
     * Directory currently shown. refreshFileList and syncRemoteFile(long) write it, and listing,
     * upload and remote callbacks compare against it to drop results for other directories.
     */
    protected long mDirectoryId;

    /**
     * 该Storage顶层文件夹ID
     */
    private long firstLevelDirId;

    /**
     * Set at the end of onActivityCreated. Until then refreshFileList returns at once, because the
     * adapter and views do not exist yet.
     */
    private boolean mIsActivityCreated;

    /**
     * Makes the first successful refresh call syncRemoteFile only once. It is cleared when the
     * shown directory itself is deleted or moved away, so the next refresh syncs again.
     */
    private boolean mIsFileSyncCalled;

    /**
     * Read from the "browser_mode" argument in onCreate. It decides file filtering, whether
     * uploads are listed, whether a click returns a result, and the empty-hint text.
     */
    private BrowserMode browserMode;

    private OnEnterDirectoryListener mOnEnterDirectoryListener;

    private CloudContext cloudContext;

    private UploadManager.OnStatusChangeListener mStatusChangeListener;

    /**
     * Transaction returned by syncRemoteFile. onReceiveRemote compares incoming FetchFileUrlTrans
     * results against it with same(), so only the fetch started here is acted on.
     */
    private HttpTrans mHttpTrans;

    private FileListViewModel fileListViewModel;

    private FileSharedViewModel fileSharedViewModel;

    /**
     * Read from the "disktype" argument with a default of 1. It scopes database queries, upload
     * tasks, upload-success callbacks and sync results to one disk.
     */
    private long mDiskType;


    /**
     * Notified when a subdirectory opens inside this fragment instead of in a new
     * FileExploreActivity; see enterDirectory.
     */
    public interface OnEnterDirectoryListener {

        void onEnterDirectory(FileMetaData directory);
    }


    /**
     * 加载本地文件列表并刷新界面
     */
    private class RefreshFileListTask implements Runnable {

        /**
         * Captured when the task is created, so the UI step can tell whether mDirectoryId changed
         * while the query ran.
         */
        long directoryId;

        public RefreshFileListTask(long directoryId) {
            this.directoryId = directoryId;
        }

        @Override
        public void run() {
            // Runs on the executor thread: the database query and any URL fetch inside
            // getSyncedFiles stay off the UI thread.
            final List<FileItem> fileItems = new ArrayList<FileItem>();
            getSyncedFiles(fileItems, directoryId);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Drops the result if another directory was opened in the meantime, so an
                    // older query cannot overwrite the newer list.
                    if (directoryId != mDirectoryId) return;
                    final List<FileItem> uploadFiles = new ArrayList<FileItem>();
                    // getUploadFiles reads mDirectoryId, and the check above guarantees it still
                    // equals directoryId here.
                    if (browserMode.showUploadFile()) {
                        getUploadFiles(uploadFiles);
                    }
                    // Puts upload records ahead of all synced files. For example, 2 uploads and 5
                    // files give 7 rows, with the uploads at positions 0 and 1.
                    fileItems.addAll(0, uploadFiles);

                    // Replaces the adapter's own list in place rather than creating a new adapter,
                    // so scroll state and listeners are kept.
                    List<FileItem> items = mAdapter.getItems();
                    items.clear();
                    items.addAll(fileItems);
                    mAdapter.notifyDataSetChanged();
                    // Syncs with the server once, after the first local listing and only when a
                    // network is available. Otherwise the cached rows are shown until a later
                    // refresh.
                    if (!mIsFileSyncCalled) {
                        if (NetworkUtils2.isNetworkAvailable(getContext())) {
                            mIsFileSyncCalled = true;
                            syncRemoteFile();
                        }
                    }
                }
            });
        }
    }

    /**
     * Wraps one file in a one-element list so the batch path below handles it.
     */
    private void fetchFileUrl(FileMetaData file) {
        List<FileMetaData> files = new ArrayList<FileMetaData>(1);
        files.add(file);
        fetchFileUrl(files);
    }

    /**
     * Fills in download and preview URLs for files that lack them, using one blocking request. The
     * calls in this class all reach it from worker threads. It mutates the given FileMetaData
     * objects and saves each updated row.
     */
    private void fetchFileUrl(List<FileMetaData> files) {
        List<Long> ids = null;
        if (files != null) {
            ids = new ArrayList<Long>();
            for (FileMetaData file : files) {
                // Directories and files that already have a preview URL are skipped. For ids 5 (a
                // directory), 7 (no URL) and 9 (has URL), only 7 is requested.
                if (!file.isDirectory() && TextUtils.isEmpty(file.getPreviewUrl())) {
                    ids.add(file.getId());
                }
            }
        }

        // A null list, or a list with nothing to fetch, sends no request.
        if (ids != null && ids.size()> 0) {
            // Ids are sent comma-joined, e.g. "7,12". The success check comes right after the
            // call, so the response is used synchronously.
            HttpTrans trans = FileHttpClient.fetchFileUrl(TextUtils.join(",", ids), true);
            if (trans.isSuccess()) {
                FetchFileUrlResInfo resInfo = (FetchFileUrlResInfo) trans.getResData();
                List<FileUrlData> urls = resInfo.getUrls();
                if (urls != null) {
                    // Each returned URL is matched to its file by id. The break stops at the first
                    // match, and a URL with no matching file is ignored.
                    for (FileUrlData url : urls) {
                        for (FileMetaData file : files) {
                            if (url.getId() == file.getId()) {
                                file.setDownloadUrl(url.getDownloadUrl());
                                file.setPreviewUrl(url.getPreviewUrl());
                                DiskStorageTableHelper.updateFileUrl(file);
                                break;
                            }
                        }

                    }
                }
            }

        }
    }


    /**
     * Deletes through the view model and reacts when its LiveData reports an outcome, with this
     * fragment as lifecycle owner.
     */
    private void doDeleteFile(final FileMetaData fileMetaData) {
        fileListViewModel.deleteFile(fileMetaData).observe(this, new Observer<OperationResult<String>>() {
            @Override
            public void onChanged(@Nullable OperationResult<String> result) {
                if (result == null) return;
                if (result.getTag() == null) return;
                // Ignores results whose tag is not this file's id, so only the outcome for this
                // deletion changes the list or shows a toast.
                if (!TextUtils.equals(String.valueOf(fileMetaData.getId()), result.getTag())) return;
                if (result.isSuccess()) {
                    if (fileMetaData.isDirectory()) {
                        ToastUtil.showToast(getContext().getString(R.string.dir_deleted_already));
                    } else {
                        ToastUtil.showToast(getContext().getString(R.string.file_deleted_already));
                    }
                    List<FileItem> items = mAdapter.getItems();
                    // Finds the deleted row by equals and removes it.
                    for (FileItem item : items) {
                        if (!(item instanceof FileMetaData)) {
                            continue;
                        }
                        if (fileMetaData.equals(item)) {
                            // The break right after remove keeps the for-each iterator from
                            // advancing over the changed list.
                            items.remove(item);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // When the deleted item is the directory being shown, the screen goes back,
                    // and the sync flag is cleared so the next refresh syncs again.
                    if (mDirectoryId == fileMetaData.getId()) {
                        mIsFileSyncCalled = false;
                        getActivity().onBackPressed();
                    }
                } else {
                    if (TextUtils.isEmpty(result.getMessage())) {
                        ToastUtil.showToast(getString(R.string.delete_file_failed));
                    } else {
                        ToastUtil.showToast(result.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Only a true result from the download opens the file, using previewFile with needOpen set;
     * false or null does nothing.
     */
    private void doDownloadFile(final FileMetaData fileMetaData) {
        fileListViewModel.downloadFile(getContext(), fileMetaData).observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    previewFile(fileMetaData, true);
                }
            }
        });
    }


    /**
     * Opens a directory. Children of the root start a new FileExploreActivity; deeper directories
     * are shown in this same fragment.
     */
    private void enterDirectory(FileMetaData file) {
        if (CloudStorageHelper.isRootFile(file.getParentId())) {
            // In result mode the explorer is started for a result with
            // MainStorageSelectionActivity's request code, so a selection can travel back.
            if (browserMode.isStartForResult()) {
                FileExploreActivity.startActivityForResult(getActivity(), file, browserMode, MainStorageSelectionActivity.sRequestCode);
            } else {
                FileExploreActivity.start(getActivity(), file, browserMode);
            }
        } else {
            // For in-place navigation the listener is told first, and then the shared view model
            // receives the new directory id for observers elsewhere.
            if (mOnEnterDirectoryListener != null) {
                mOnEnterDirectoryListener.onEnterDirectory(file);
            }
            fileSharedViewModel.setDirId(file.getId());
        }
    }

    /**
     * Uses getView(), so it only works after onCreateView has inflated the layout.
     */
    private void findViews() {
        mLvData = getView().findViewById(R.id.lv_data);
        mLlEmpty = getView().findViewById(R.id.ll_empty);
        mTvEmptyHint = getView().findViewById(R.id.tv_empty_hint);
    }

    /**
     * @param fileItems :本地fileItems中的FileMetaData一直保持排序
     */
    private void getSyncedFiles(List<FileItem> fileItems) {
        getSyncedFiles(fileItems, mDirectoryId);
    }

    /**
     * Loads the directory's cached rows for the current disk type, filters them, fills in missing
     * URLs and sorts them before appending to fileItems. A null query result adds nothing.
     */
    private void getSyncedFiles(List<FileItem> fileItems, long directoryId) {
        List<FileMetaData> files = DiskStorageTableHelper.queryFileInDirectory(directoryId, getDiskType());
        if (files == null) {
            return;
        }

        // The filter's return value is not used, so only changes it makes to files in place take
        // effect.
        browserMode.getFileFilter().filter(files);

        // Fetches URLs before sorting, which blocks on the network; this is why the method runs
        // inside the background task.
        fetchFileUrl(files);

        // Directories come before files only when the two types differ; after that, newer
        // createTime comes first. A directory at time 100 precedes a file at time 200, and two
        // files at times 100 and 200 sort as 200, then 100.
        Collections.sort(files, new Comparator<FileMetaData>() {

            @Override
            public int compare(FileMetaData lhs, FileMetaData rhs) {
                if (lhs.getType() - rhs.getType() != 0) {
                    if (lhs.isDirectory()) {
                        return -1;
                    } else if (rhs.isDirectory()) {
                        return 1;
                    }
                }

                //降序排列
                if (lhs.getCreateTime() > rhs.getCreateTime()) {
                    return -1;
                } else if (lhs.getCreateTime() < rhs.getCreateTime()) {
                    return 1;
                }
                return 0;
            }

        });
        fileItems.addAll(files);
    }

    /**
     * Collects upload tasks for the current disk type and directory, sorts them, and appends them.
     * A null task list adds nothing.
     */
    private void getUploadFiles(List<FileItem> fileItems) {
        List<DiskFileUploadRecord> tasks = UploadManager.getInstance().getTasks(mDiskType, mDirectoryId);
        if (tasks == null) {
            return;
        }

        // A running record is placed first. Otherwise a higher status comes first, then a
        // larger timetag, then the file name ascending. A null name on the left sorts first.
        Collections.sort(tasks, new Comparator<DiskFileUploadRecord>() {

            @Override
            public int compare(DiskFileUploadRecord lhs, DiskFileUploadRecord rhs) {
                if (lhs.getStatus() == DiskFileUploadRecord.STATUS_RUNNING && rhs.getStatus() != DiskFileUploadRecord.STATUS_RUNNING) {
                    return -1;
                }
                if (rhs.getStatus() == DiskFileUploadRecord.STATUS_RUNNING && lhs.getStatus() != DiskFileUploadRecord.STATUS_RUNNING) {
                    return 1;
                }

                int ret = rhs.getStatus() - lhs.getStatus();
                if (ret == 0) {
                    // Turning the long difference into -1 or 1, instead of casting it to int,
                    // keeps a large gap from overflowing into the wrong sign.
                    long timeDiff = rhs.getTimetag() - lhs.getTimetag();
                    if (timeDiff == 0) {
                        if (lhs.getFileName() == null) {
                            return rhs.getFileName() == null ? 0 : -1;
                        }
                        if (rhs.getFileName() == null) {
                            return 1;
                        }
                        ret = lhs.getFileName().compareTo(rhs.getFileName());
                    } else {
                        ret = timeDiff > 0 ? -1 : 1;
                    }
                }
                return ret;
            }

        });

        fileItems.addAll(tasks);
    }


    /**
     * Shows the green-marked add-file hint only in view mode, and only when the top-level
     * directory can be edited; every other case gets empty text. It then creates the adapter on an
     * empty list.
     */
    private void initView() {
        mLvData.setEmptyView(mLlEmpty);
        if (browserMode == BrowserMode.MODE_VIEW) {
            if (CloudStorageUtils.canEditDirectory(firstLevelDirId, mDiskType)) {
                SpannableString spannableString = new SpannableString(AppCache.getString(R.string.auto_gen_stringid182));
                // Colors the one character at index 6 of the hint; the string resource must be at
                // least 7 characters long, or setSpan throws.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fn_green)), 6, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvEmptyHint.setText(spannableString);
            } else {
                mTvEmptyHint.setText("");
            }
        } else {
            mTvEmptyHint.setText("");
        }

        // The adapter starts empty. RefreshFileListTask fills it later, and firstLevelDirId has to
        // be set before this point for setRootDirId to see it.
        mAdapter = new DiskFileAdapter(getActivity(), new ArrayList<FileItem>(), this, this);
        mAdapter.setRootDirId(firstLevelDirId);
        mLvData.setAdapter(mAdapter);
    }


    /**
     * Inserts the record before the first non-upload row or the first upload with a lower status,
     * keeping higher statuses on top. For rows [status 3, status 1, file] and a new record of
     * status 2, the record goes to position 1.
     */
    private void insertUploadRecord(DiskFileUploadRecord task, List<FileItem> items) {
        int pos = items.size();
        for (int i = 0; i < items.size(); i++) {
            FileItem fileItem = items.get(i);
            if (fileItem.isUpload()) {
                // Upload rows that are not DiskFileUploadRecord are skipped rather than used as an
                // insert point.
                if (!(items.get(i) instanceof DiskFileUploadRecord)) continue;
                DiskFileUploadRecord tempTask = (DiskFileUploadRecord) items.get(i);
                if (task.getStatus() <= tempTask.getStatus()) {
                    continue;
                }
            }
            pos = i;
            break;
        }
        items.add(pos, task);
    }

    /**
     * Creates the subclass through its no-argument constructor and attaches the arguments onCreate
     * reads. If reflection fails it returns null, so a subclass needs an accessible no-argument
     * constructor.
     */
    public static <T extends FileListFragment> FileListFragment newInstance(Class<T> clazz, BrowserMode browserMode, long diskType) {
        FileListFragment fragment = null;
        try {
            fragment = clazz.newInstance();
            Bundle args = new Bundle();
            args.putSerializable("browser_mode", browserMode);
            args.putSerializable("disktype", diskType);
            fragment.setArguments(args);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return fragment;
    }


    /**
     * needOpen true opens the already-downloaded local file; false previews the cloud copy after
     * checking that it still exists on the server. Images always go through the gallery viewer.
     */
    private void previewFile(FileMetaData fileMetaData, boolean needOpen) {

        if (FileUtil.isImageFileName(fileMetaData.getSuffix())) { //图片浏览
            final ArrayList<ResImage> previewImages = new ArrayList<>();

            // Index of the chosen image among the list's images, or 0 when it is not found. For
            // rows [a.jpg, b.doc, c.png], choosing c.png gives the images [a, c] and index 1.
            int index = 0;
            for (FileItem item : mAdapter.getItems()) {
                if (!(item instanceof FileMetaData)) continue;
                FileMetaData fileItem = (FileMetaData) item;

                if (FileUtil.isImageFileName(fileItem.getSuffix())) {
                    ResImage image = new ResImage();
                    image.setUrl(fileItem.getDownloadUrl());
                    image.setName(fileItem.getFileName());
                    image.setSize(fileItem.getSize());
                    previewImages.add(image);
                    if (fileItem.equals(fileMetaData)) {
                        index = previewImages.size() - 1;
                    }
                }
            }

            final int previewIndexFinal = index;
            // The gallery opens only after the server check confirms that the file still exists.
            checkCloudFileForEnter(fileMetaData, needOpen, new Runnable() {
                @Override
                public void run() {
                    PreviewUrlOrFileActivity.launchWithOptions(getContext(), previewImages, previewIndexFinal, PreviewUrlOrFileActivity.PreviewOptions.build());
                }
            });
        } else {
            // Without a preview URL, the URL is fetched on a new thread first, because
            // fetchFileUrl blocks.
            if (TextUtils.isEmpty(fileMetaData.getPreviewUrl())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fetchFileUrl(fileMetaData);
                        // When the fragment is detached by the time the fetch ends, nothing is
                        // opened.
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Opening a local file needs no server check; otherwise the cloud
                                // preview runs only after confirming the file exists.
                                if (needOpen) {
                                    FileUtil.openFile(getActivity(), fileMetaData.getLocalPath(), fileMetaData.getSuffix(), fileMetaData.getName());
                                } else {
                                    checkCloudFileForEnter(fileMetaData, needOpen, new Runnable() {
                                        @Override
                                        public void run() {
                                            NimPluginHelper.startPreviewCloudDiskFile(getContext(), fileMetaData, needOpen);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }).start();
            } else {
                if (needOpen) {
                    FileUtil.openFile(getActivity(), fileMetaData.getLocalPath(), fileMetaData.getSuffix(), fileMetaData.getName());
                } else {
                    checkCloudFileForEnter(fileMetaData, needOpen, new Runnable() {
                        @Override
                        public void run() {
                            NimPluginHelper.startPreviewCloudDiskFile(getContext(), fileMetaData, needOpen);
                        }
                    });
                }
            }
        }
    }

    /**
     * Wires list clicks and registers the upload-status listener with UploadManager; onDestroyView
     * removes that listener.
     */
    private void setViewListener() {
        mLvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Upload-record rows are not FileMetaData, so clicks on them are ignored.
                if (!(parent.getItemAtPosition(position) instanceof FileMetaData)) return;
                final FileMetaData fileMetaData = (FileMetaData) parent.getItemAtPosition(position);

                if (fileMetaData.isDirectory()) {
                    enterDirectory(fileMetaData);
                } else {
                    // In result mode, a file click returns the file as "selected" and finishes the
                    // activity, but only while a network is available; otherwise a toast is shown.
                    if (browserMode.isStartForResult()) {
                        if (NetworkUtils2.isNetworkAvailable(getContext())) {
                            Intent intent = new Intent();
                            intent.putExtra("selected", fileMetaData);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            ToastUtil.showToast(getContext(), R.string.network_fail);
                        }
                    } else {
                        previewFile(fileMetaData, false);
                    }
                }
            }

        });

        // Keeps upload rows in step with UploadManager while this view exists. Both callbacks edit
        // the adapter's list directly and then notify it.
        mStatusChangeListener = new UploadManager.OnStatusChangeListener() {
            @Override
            public void onStatusChange(DiskFileUploadRecord task, String filePath) {
                // Updates for other directories are ignored.
                if (task.getDirectoryId() != mDirectoryId) return;

                List<FileItem> items = mAdapter.getItems();
                boolean statusIsSame = false;
                int index = -1;
                for (int i = 0; i < items.size(); i++) {
                    FileItem fileItem = items.get(i);
                    if (fileItem.isUpload()) {
                        // Treats every upload row as a DiskFileUploadRecord; rows match by
                        // CloudStorageHelper.isSame.
                        DiskFileUploadRecord oldTask = (DiskFileUploadRecord) fileItem;
                        if (CloudStorageHelper.isSame(oldTask, task)) {
                            index = i;
                            if (oldTask.getStatus() == task.getStatus()) {
                                statusIsSame = true;
                            }
                            break;
                        }
                    }
                }

                if (index != -1) {
                    // A record already in the list is repositioned by status order if its status
                    // is unchanged, or replaced in place otherwise. The listed record is mostly
                    // the live record UploadManager reports, so it reads the same status and is
                    // repositioned. Records not in the list are ignored.
                    if (statusIsSame) {
                        items.remove(index);
                        insertUploadRecord(task, items);
                    } else {
                        items.set(index, task);
                    }

                    mAdapter.notifyDataSetChanged();
                    LogHelper.debug("UploadManager", "onStatusChange: " + task.getFileName());
                }
            }

            @Override
            public void onUploadSucc(final DiskFileUploadRecord task, final FileMetaData fileMetaData) {
                // Only uploads into the shown disk and directory change this list.
                if (fileMetaData.getDiskType() != mDiskType) return;
                if (fileMetaData.getParentId() != mDirectoryId) return;

                List<FileItem> items = mAdapter.getItems();
                // Removes the finished upload row. When the upload was not a new file, it also
                // removes the listed file with the same name and that file's database row, so the
                // old copy is not shown twice.
                for (Iterator<FileItem> it = items.iterator(); it.hasNext(); ) {
                    FileItem fileItem = it.next();
                    if (fileItem.isUpload()) {
                        if (fileItem instanceof DiskFileUploadRecord) {
                            DiskFileUploadRecord oldTask = (DiskFileUploadRecord) fileItem;
                            if (CloudStorageHelper.isSame(oldTask, task)) {
                                it.remove();
                            }
                        }
                    }
                    if (!task.isNewFile()) {
                        if (fileItem instanceof FileMetaData) {
                            if (TextUtils.equals(fileMetaData.getFileName(), fileItem.getFileName())) {
                                it.remove();
                                DiskStorageTableHelper.deleteFile(((FileMetaData) fileItem).getId());
                            }
                        }
                    }
                }

                // Finds the first plain file after all uploads and directories. For [directory,
                // file] the new file goes to index 1; a list of only uploads and directories
                // appends it at the end.
                int index = items.size();
                for (int i = 0; i < items.size(); i++) {
                    FileItem fileItem = items.get(i);
                    if (fileItem.isUpload()) continue;
                    if (((FileMetaData) fileItem).isDirectory()) continue;

                    index = i;
                    break;
                }

                // URLs are fetched on a separate thread; the row is inserted at once and receives
                // its URLs when the fetch finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fetchFileUrl(fileMetaData);
                    }
                }).start();
                items.add(index, fileMetaData);

                mAdapter.notifyDataSetChanged();
                LogHelper.debug("UploadManager", "onUploadSucc: " + task.getFileName());
                // Tells the shared view model a file was created, so other observers can react.
                fileSharedViewModel.notifyFileCreated();
            }
        };
        UploadManager.getInstance().register(mStatusChangeListener);
    }


    /**
     * Asks the server, with a blocking call on a new thread, whether the file still exists. If it
     * was deleted, the method warns and re-syncs the directory; otherwise it runs preViewAction on
     * the UI thread.
     */
    public void checkCloudFileForEnter(FileMetaData fileMetaData, boolean needOpen, final Runnable preViewAction) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpTrans httpTrans = FileHttpClient.syncFileBlock(fileMetaData.isCorpDiskFile(), String.valueOf(fileMetaData.getId()));
                boolean isFileDel = false;
                // A failed or unexpected response leaves isFileDel false, so the preview action
                // still runs.
                if (httpTrans.isSuccess() && httpTrans.getResData() instanceof SyncDiskFileResInfo) {
                    SyncDiskFileResInfo syncDiskFileResInfo = (SyncDiskFileResInfo) httpTrans.getResData();
                    if (syncDiskFileResInfo.getFiles() == null || syncDiskFileResInfo.getFiles().size() <= 0) {
                        isFileDel = true;
                    } else {
                        List<CreateFileResInfo> files = syncDiskFileResInfo.getFiles();
                        // An empty file list, or state 2 on the first returned file, counts as
                        // deleted.
                        if (files.get(0).getState() == 2) {
                            isFileDel = true;
                        }
                    }

                    if (isFileDel) {
                        // The local row is removed so the next refresh no longer lists the file; a
                        // failure here is ignored and does not stop the UI step.
                        try {
                            DiskStorageTableHelper.deleteFile(fileMetaData.getId());
                        } catch (Exception e) {
                        }
                    }
                }

                final boolean isFileDel_ = isFileDel;
                final Activity activity = getActivity();
                // When the fragment is detached, nothing runs on the UI thread.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A deleted file gets a dialog and a directory re-sync instead of the
                        // preview.
                        if (isFileDel_) {
                            DialogHelper.createAlertDialog(getContext(), getContext().getString(R.string.cloud_disk_file_or_folder_is_deleted), getContext().getString(R.string.iknow))
                                    .show();
                            syncRemoteFile();
                        } else {
                            if (preViewAction != null) {
                                preViewAction.run();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Does nothing before findViews has run, because the hint view is still null.
     */
    public void enableAddFileHint(boolean isEnable) {
        if (mTvEmptyHint != null) {
            mTvEmptyHint.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Every view type is enabled.
     */
    @Override
    public boolean enabled(int viewType) {
        return true;
    }

    @Override
    public BrowserMode getBrowserMode() {
        return browserMode;
    }

    public long getDiskType() {
        return mDiskType;
    }

    /**
     * Returns the adapter's own list, so changes to it show after the next notify. It returns null
     * before initView.
     */
    public List<FileItem> getFileList() {
        if (mAdapter != null) {
            return mAdapter.getItems();
        } else {
            return null;
        }
    }

    @Override
    public long getFirstLevelDirId() {
        return firstLevelDirId;
    }

    /**
     * Three types, matching the three view-holder classes returned by viewHolderAtPosition.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * findViews must come first, because setViewListener and initView use the views. The flag is
     * set before the view models exist, but this runs in one call on the UI thread.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setViewListener();
        initView();

        mIsActivityCreated = true;

        fileListViewModel = getViewModel(FileListViewModel.class);
        fileSharedViewModel = getSharedViewModel(FileSharedViewModel.class);
    }

    /**
     * Results for rename and other actions started from here are handled by the view model.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        fileListViewModel.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created through newInstance
        // or with the same keys.
        browserMode = (BrowserMode) getArguments().getSerializable("browser_mode");
        mDiskType = getArguments().getLong("disktype", 1L);
        cloudContext = CloudContext.getInstance();
    }

    /**
     * A newly created folder is opened straight away.
     */
    @Override
    public void onCreateFolder(CreateFileResInfo fileInfo) {
        enterDirectory(fileInfo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clouddisk_filelist, container, false);
    }


    /**
     * Asks for confirmation before deleting; cancel does nothing.
     */
    @Override
    public void onDeleteFile(final FileMetaData fileMetaData) {
        DialogHelper.createConfirmDialog(getContext(), null,
                String.format(getString(R.string.delete_file_confirm_format), fileMetaData.getFileName()),
                getString(R.string.delete), getString(R.string.cancel), false, new DialogHelper.DialogCallback() {
            @Override
            public void doCancelAction() {

            }

            @Override
            public void doOkAction() {
                doDeleteFile(fileMetaData);
            }
        }).show();
    }

    /**
     * Unregisters the listener set in setViewListener, so upload callbacks stop touching this
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        if (mStatusChangeListener != null) {
            UploadManager.getInstance().unregister(mStatusChangeListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDownloadFile(final FileMetaData fileMetaData) {
        // File names ending in ".apk" (case-sensitive) need an extra confirmation before download.
        if (fileMetaData.getFileName().endsWith(".apk")) {
            DialogHelper.createConfirmDialog(getContext(), "", AppCache.getString(R.string.auto_gen_stringid183)
                    , getString(R.string.ok), getString(R.string.cancel), false, new DialogHelper.DialogCallback() {
                @Override
                public void doCancelAction() {

                }

                @Override
                public void doOkAction() {
                    doDownloadFile(fileMetaData);
                }
            }).show();
        } else {
            doDownloadFile(fileMetaData);
        }

    }

    /**
     * Stores the file in the shared CloudContext for the selection screen, which is started with
     * request code 1025. A successful move later arrives in onReceiveRemote.
     */
    @Override
    public void onMoveFile(FileMetaData fileMetaData) {
        cloudContext.setActionFile(fileMetaData);
        MainStorageSelectionActivity.startMoveForResult(getActivity(), 1025);
    }

    @Override
    public void onPreviewFile(FileMetaData fileMetaData) {
        // Preview from the action menu opens the local file directly.
        previewFile(fileMetaData, true);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // A sync result refreshes the list only when it succeeded and targets exactly the shown
        // directory id on the same disk type.
        if (remote.getAction() == 2153) {
            SyncDiskFileTrans trans = (SyncDiskFileTrans) remote.getBody();
            if (trans.isSuccess() && TextUtils.equals(((SyncDiskFileReqInfo) trans.getReqData()).getTargetFileIds(), String.valueOf(mDirectoryId))) {
                if (((SyncDiskFileReqInfo) trans.getReqData()).getBizType() == getDiskType()) {
                    refreshFileList(mDirectoryId);
                }
            }
        } else if (remote.getAction() == 2151) {
            FetchFileUrlTrans trans = (FetchFileUrlTrans) remote.getBody();
            // Only the fetch started by syncRemoteFile counts; results of other requests are
            // ignored.
            if (trans.same(mHttpTrans)) {
                if (trans.isSuccess()) {//执行syncFile()查看文件是否删除
                    // A disk type of 0 is passed as true in the first argument.
                    FileHttpClient.syncFile(getDiskType() == 0L, String.valueOf(mDirectoryId), false);
                } else {
                    // Each result code picks its own toast, and any failure then leaves the
                    // directory.
                    if (trans.getResCode() == 460) {
                        ToastUtil.showToast(getString(R.string.cloud_disk_file_or_folder_is_deleted));
                    } else if (trans.getResCode() == 461) {
                        ToastUtil.showToast(getString(R.string.cloud_disk_permission_forbidden));
                    } else if (trans.getResCode() == -106) {
                        ToastUtil.showToast(getActivity(), R.string.download_fail);
                    } else {
                        ToastUtil.showToast(AppCache.getString(R.string.auto_gen_stringid305));
                    }
                    getActivity().onBackPressed();
                }
            }
        } else if (remote.getAction() == 2149) {
            // A successful move of the shown directory itself goes back and clears the sync flag.
            // Moving any other item re-syncs the directory.
            MoveFileTrans trans = (MoveFileTrans) remote.getBody();
            if (trans.isSuccess() && trans.getReqData() instanceof MoveFileReqInfo) {
                if (((MoveFileReqInfo) trans.getReqData()).getFileId() == mDirectoryId) {
                    mIsFileSyncCalled = false;
                    getActivity().onBackPressed();
                } else {
                    syncRemoteFile();
                }
            }
        }
    }

    @Override
    public void onRenameFile(FileMetaData fileMetaData) {
        UpdateFileNameActivity.renameFile(this, fileMetaData, RENAME_REQ_CODE);
    }

    @Override
    public void onShareFile(FileMetaData fileMetaData) {
        fileListViewModel.shareFile(this, fileMetaData);
    }

    /**
     * Adds a new upload row by status order; it is ignored before initView creates the adapter.
     */
    @Override
    public void onUploadFile(DiskFileUploadRecord task) {
        if (mAdapter == null) {
            return;
        }
        List<FileItem> items = mAdapter.getItems();
        insertUploadRecord(task, items);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 当前文件夹下的文件列表ui刷新接口
     */
    public void refreshFileList(long dirId) {
        if (!mIsActivityCreated) return;
        // mDirectoryId is updated before the task starts, so that task's result passes the stale
        // check and any older task's result is dropped.
        mDirectoryId = dirId;
        TaskExecutor.getInstance().getExecutor().execute(new RefreshFileListTask(mDirectoryId));
    }


    public void setFirstLevelDirectoryId(long firstLevelDirId) {
        this.firstLevelDirId = firstLevelDirId;
    }

    public void setOnEnterDirectoryListener(OnEnterDirectoryListener onEnterDirectoryListener) {
        this.mOnEnterDirectoryListener = onEnterDirectoryListener;
    }

    /**
     * Switches the shown directory and syncs it, without a local refresh first.
     */
    public void syncRemoteFile(long dirId) {
        this.mDirectoryId = dirId;
        syncRemoteFile();
    }

    /**
     * 子类可自行覆写主机网络数据同步策略
     */
    protected void syncRemoteFile() {
        // Stores the transaction so onReceiveRemote can match its result; false selects the
        // non-blocking form, in contrast to the true used in fetchFileUrl.
        mHttpTrans = FileHttpClient.fetchFileUrl(String.valueOf(mDirectoryId), false);
    }

    /**
     * Upload rows get FileUploadViewHolder; other rows are treated as FileMetaData and get the
     * directory or file holder.
     */
    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        if (mAdapter.getItem(position).isUpload()) {
            return FileUploadViewHolder.class;
        } else {
            return ((FileMetaData) mAdapter.getItem(position)).isDirectory() ? DirectoryViewHolder.class : FileViewHolder.class;
        }
    }


    /**
     * Request code used for UpdateFileNameActivity; its result reaches onActivityResult and then
     * the view model.
     */
    public static final int RENAME_REQ_CODE = 1;

}

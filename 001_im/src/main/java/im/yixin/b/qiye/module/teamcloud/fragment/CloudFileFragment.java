/*
 * Shows one directory of a team cloud disk as a list and handles the actions taken on its entries.
 * The file list comes from a CloudFileListViewModel shared with the host activity, and each list
 * it emits replaces the adapter's items wholesale. Adapter actions (delete, download, rename,
 * move, share, preview) go to the view model, DownloadManager or confirm dialogs. UploadManager
 * callbacks patch the same adapter list in place to show upload rows and insert finished files.
 * Both paths end in notifyDataSetChanged and updateFooter. Widgets, adapter and view model are
 * built in onActivityCreated, so methods that touch them assume it has run.
 */
package im.yixin.b.qiye.module.teamcloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import download.DownloadCallback;
import download.DownloadItem;
import download.DownloadManager;
import download.DownloadProgressListener;
import download.DownloadTask;

import com.netease.service.nim.NimPluginHelper;

import app.dialog.DialogHelper;
import app.file.FileUtil;
import app.log.LogHelper;
import app.ui.toast.ToastUtil;
import team.cloud.CloudSpaceUtil;

import im.yixin.b.qiye.application.OperationResult;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.model.dao.table.TeamStorageTableHelper;
import im.yixin.b.qiye.module.clouddisk.dialog.CloudDiskDownLoadProgressDialog;
import im.yixin.b.qiye.module.cloudstorage.AddFileMenuHelper;
import im.yixin.b.qiye.module.cloudstorage.CloudContext;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.module.cloudstorage.UploadManager;
import im.yixin.b.qiye.module.cloudstorage.adapter.DiskFileAdapter;
import im.yixin.b.qiye.module.cloudstorage.model.DiskFileUploadRecord;
import im.yixin.b.qiye.module.cloudstorage.model.FileItem;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.viewholder.FileUploadViewHolder;
import im.yixin.b.qiye.module.cloudstorage.viewholder.TeamDirectoryViewHolder;
import im.yixin.b.qiye.module.cloudstorage.viewholder.TeamFileViewHolder;
import im.yixin.b.qiye.module.teamcloud.activity.TeamStorageActivity;
import im.yixin.b.qiye.module.teamcloud.viewmodel.CloudFileListViewModel;
import im.yixin.b.qiye.module.teamsns.model.ResImage;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.trans.cloud.MoveCloudFileTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudFileFragment extends TFragment implements ViewHolderProvider, DiskFileAdapter.FileActionDelegate, AddFileMenuHelper.OnAddFileListener {

    /**
     * Read from the arguments in onCreate; onUploadSucc ignores uploaded files whose disk type
     * differs.
     */
    private long diskType;
    /**
     * Set in onActivityCreated; refreshList does nothing until then.
     */
    private boolean ready;
    private Handler handler = new Handler();
    /**
     * Chooses the empty-state text, whether the move-mode title shows, and whether tapping a file
     * returns it to the caller instead of previewing it.
     */
    private BrowserMode browserMode;
    private DiskFileAdapter fileAdapter;
    /**
     * Recreated on every doDownloadFile call; the cancel button and the download callbacks read
     * this field rather than a local copy.
     */
    CloudDiskDownLoadProgressDialog downloadDialog = null;
    /**
     * Singleton used to hand the file being moved to the move picker started by onMoveFile.
     */
    private CloudContext cloudContext;

    // widgets
    private ListView listView;
    private LinearLayout emptyLayout;
    private TextView emptyTextView;
    private TextView emptyHintView;
    /**
     * Kept so onDestroyView can unregister the same instance that setViewListener registered.
     */
    private UploadManager.OnStatusChangeListener uploadStatusListener;
    /**
     * Obtained in onActivityCreated; it owns the current directory id and the file list this
     * fragment shows.
     */
    private CloudFileListViewModel viewModel;

    /**
     * Upload callbacks compare against this to drop events for other folders, and doDeleteFile
     * uses it to notice that the open folder itself was deleted.
     */
    public long getDirectoryId() {
        return viewModel.getDirId();
    }

    /**
     * Observes the LiveData returned by deleteFile; the result's data holds the id of the deleted
     * entry as text, so results for other entries are ignored.
     */
    private void doDeleteFile(FileMetaData file) {
        viewModel.deleteFile(file)
                .observe(this, new Observer<OperationResult<String>>() {
                    @Override
                    public void onChanged(@Nullable OperationResult<String> result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getData() == null) {
                            return;
                        }
                        // The id is compared as a string, e.g. id 42 matches the data "42".
                        if (!TextUtils.equals(String.valueOf(file.getId()), result.getData())) {
                            return;
                        }
                        if (result.isSuccess()) {
                            if (file.isDirectory()) {
                                ToastUtil.showToast(getContext().getString(R.string.dir_deleted_already));
                            } else {
                                ToastUtil.showToast(getContext().getString(R.string.file_deleted_already));
                            }
                            // Removes the first adapter item equal to the file; the break is
                            // required, because continuing a for-each loop after removing from its
                            // list would throw ConcurrentModificationException.
                            for (FileItem item : fileAdapter.getItems()) {
                                if (item instanceof FileMetaData && file.equals(item)) {
                                    fileAdapter.getItems().remove(item);
                                    fileAdapter.notifyDataSetChanged();
                                    updateFooter();
                                    break;
                                }
                            }
                            // Deleting the directory being shown leaves it through the activity's
                            // back handling.
                            if (getDirectoryId() == file.getId()) {
                                getActivity().onBackPressed();
                            }
                        } else {
                            // Falls back to the generic failure text when the server sends no
                            // message.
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
     * Builds a progress dialog whose cancel button cancels by download URL, then starts the
     * download; on success the local copy is opened through previewFile with download set to true.
     */
    private void doDownloadFile(final FileMetaData file) {
        downloadDialog = new CloudDiskDownLoadProgressDialog(getActivity(), file.getLocalDir(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DownloadManager.getInstance().cancel(file.getDownloadUrl());
                downloadDialog.dismiss();
            }
        });

        downloadDialog.setCustomResId(R.layout.team_disk_dialog_download_progress);

        // The dialog can't be dismissed with back, so it closes only through its cancel button or
        // a download callback.
        downloadDialog.setCancelable(false);

        DownloadManager.getInstance().download(new DownloadTask(file), new DownloadCallback<DownloadTask>() {

            @Override
            public void onStart(DownloadTask downloadTask) {
                downloadDialog.show();
            }


            @Override
            public void onSuccess(DownloadTask result) {
                downloadDialog.dismiss();
                ToastUtil.showToast(AppCache.getString(R.string.auto_gen_stringid190));
                previewFile(file, true);
            }

            @Override
            public void onFailed(String errMsg) {
                downloadDialog.dismiss();
                ToastUtil.showToast(getString(R.string.download_fail));
            }

            @Override
            public void onCancel() {
            }
        }, new DownloadProgressListener<DownloadItem>() {
            @Override
            public void onProgressUpdate(DownloadItem inv, long current, long total) {
                // Computed in long before the int cast, e.g. 512 of 2048 bytes gives 25.
                downloadDialog.setProgress((int) (current * 100 / total));
            }
        });
    }

    private void enterDirectory(FileMetaData data) {
        viewModel.enterDirectory(data);
    }

    /**
     * Needs getView to be non-null, which is why it runs from onActivityCreated.
     */
    private void findViews() {
        listView = getView().findViewById(R.id.lv_data);
        emptyLayout = getView().findViewById(R.id.ll_empty);
        emptyTextView = getView().findViewById(R.id.ll_empty_text);
        emptyHintView = getView().findViewById(R.id.tv_empty_hint);
    }

    private void initView() {
        // The ListView then shows emptyLayout by itself whenever the adapter has no items.
        listView.setEmptyView(emptyLayout);
        // In view mode the hint text is set but hidden until enableAddFileHint shows it for an
        // empty list; the other modes show a folder icon with a no-more-folders message.
        if (browserMode == BrowserMode.MODE_VIEW) {
            SpannableString hint = new SpannableString(AppCache.getString(R.string.auto_gen_stringid182));
            emptyHintView.setText(hint);
            emptyHintView.setVisibility(View.GONE);
        } else {
            emptyTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_team_cloud_no_file_move, 0, 0);
            emptyTextView.setText("这里没有更多文件夹了哦");
            emptyHintView.setVisibility(View.GONE);
        }
        // The adapter starts empty and takes this fragment both as view-holder provider and as
        // action delegate; root id 0 matches getFirstLevelDirId.
        fileAdapter = new DiskFileAdapter(getActivity(), new ArrayList<FileItem>(), this, this);
        fileAdapter.setRootDirId(0L);
        listView.setAdapter(fileAdapter);
    }

    /**
     * Inserts before the first entry that is not an upload row, or before the first upload record
     * whose status is lower than the new one. Upload rows therefore stay ordered by descending
     * status, and a new record follows those of equal status. For example, with statuses [2, 1, 0,
     * file], a status 1 record lands at index 2. An empty list gives index 0.
     */
    private void insertUploadRecord(DiskFileUploadRecord record, List<FileItem> list) {
        int pos = list.size();
        for (int i = 0; i < list.size(); i++) {
            FileItem item = list.get(i);
            if (item.isUpload()) {
                if (item instanceof DiskFileUploadRecord) {
                    DiskFileUploadRecord listItem = (DiskFileUploadRecord) item;
                    if (record.getStatus() <= listItem.getStatus()) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            pos = i;
            break;
        }
        list.add(pos, record);
    }

    /**
     * Images open in a gallery of every image in the adapter, in list order. selectPos is the
     * tapped image's index among images only: with [dir, a.jpg, doc.pdf, b.png], tapping b.png
     * gives index 1. Other files open locally when download is true, otherwise through the plugin
     * preview.
     */
    private void previewFile(FileMetaData data, boolean download) {
        if (FileUtil.isImageFileName(data.getSuffix())) {
            ArrayList<ResImage> imageList = new ArrayList<>();
            int selectPos = 0;
            for (FileItem item : fileAdapter.getItems()) {
                if (item instanceof FileMetaData) {
                    FileMetaData fileItem = (FileMetaData) item;
                    if (FileUtil.isImageFileName(fileItem.getSuffix())) {
                        ResImage image = new ResImage();
                        image.setUrl(fileItem.getDownloadUrl());
                        image.setName(fileItem.getFileName());
                        image.setSize(fileItem.getSize());
                        imageList.add(image);
                        if (fileItem.equals(data)) {
                            selectPos = imageList.size() - 1;
                        }
                    }
                }
            }
            PreviewUrlOrFileActivity.launchWithOptions(getContext(), imageList, selectPos, PreviewUrlOrFileActivity.PreviewOptions.build());
        } else if (TextUtils.isEmpty(data.getPreviewUrl())) {
            // With no preview URL, the work is sent through a new thread that only posts
            // PreviewUiRunnable back to the UI thread, which then takes the same download or
            // preview branch as below.
            new Thread(new PreviewRunnable(CloudFileFragment.this, download, data)).start();
        } else if (download) {
            FileUtil.openFile(getActivity(), data.getLocalPath(), data.getSuffix(), data.getName());
        } else {
            NimPluginHelper.startPreviewCloudDiskFile(getContext(), data, download);
        }
    }

    private void setViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Upload rows are not FileMetaData, so tapping them does nothing.
                if (!(parent.getItemAtPosition(pos) instanceof FileMetaData)) {
                    return;
                }
                FileMetaData file = (FileMetaData) parent.getItemAtPosition(pos);
                if (file.isDirectory()) {
                    enterDirectory(file);
                } else {
                    // In start-for-result modes the tapped file is returned under "selected" with
                    // result code -1 (Activity.RESULT_OK) and the activity finishes; this needs a
                    // network connection.
                    if (browserMode.isStartForResult()) {
                        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                            ToastUtil.showToast(getContext(), R.string.network_fail);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("selected", file);
                        getActivity().setResult(-1, intent);
                        getActivity().finish();
                    } else {
                        previewFile(file, false);
                    }
                }
            }
        });

        uploadStatusListener = new UploadManager.OnStatusChangeListener() {

            @Override
            public void onStatusChange(DiskFileUploadRecord record, String errMsg) {
                if (record.getDirectoryId() != getDirectoryId()) {
                    return;
                }
                // 上传失败
                if (record.getStatus() == 2) {
                    if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
                        ToastUtil.showToast(getActivity(), R.string.team_cloud_upload_fail_reason_network);
                    } else {
                        ToastUtil.showToast(getActivity(), TextUtils.isEmpty(errMsg) ? AppCache.getString(R.string.team_cloud_upload_fail_reason_other) : errMsg);
                    }
                }
                // Finds the matching upload row with CloudStorageHelper.isSame; records not
                // already listed are ignored here, since onUploadFile is what adds them.
                List<FileItem> list = fileAdapter.getItems();
                boolean exist = false;
                boolean sameStatus = false;
                int pos = -1;
                for (FileItem item : list) {
                    pos++;
                    if (item.isUpload()) {
                        DiskFileUploadRecord listItem = (DiskFileUploadRecord) item;
                        if (CloudStorageHelper.isSame(listItem, record)) {
                            exist = true;
                            if (listItem.getStatus() == record.getStatus()) {
                                sameStatus = true;
                            }
                            break;
                        }
                    }
                }
                if (exist) {
                    if (sameStatus) {
                        list.remove(pos);
                        // 状态相同时移除后按状态重新插入
                        insertUploadRecord(record, list);
                    } else {
                        // A changed status keeps the row in its current slot.
                        list.set(pos, record);
                    }
                    fileAdapter.notifyDataSetChanged();
                    updateFooter();
                    LogHelper.debug("UploadManager", "onStatusChange: " + record.getFileName());
                }
            }

            @Override
            public void onUploadSucc(DiskFileUploadRecord record, FileMetaData file) {
                // Only files of this disk type that landed in the folder being shown are added.
                if (file.getDiskType() != diskType) {
                    return;
                }
                if (file.getParentId() != getDirectoryId()) {
                    return;
                }
                List<FileItem> list = fileAdapter.getItems();
                // An iterator is used so matching upload rows and same-named files can be removed
                // during the walk.
                Iterator<FileItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    FileItem item = iterator.next();
                    if (item.isUpload()) {
                        if (item instanceof DiskFileUploadRecord) {
                            DiskFileUploadRecord listItem = (DiskFileUploadRecord) item;
                            if (CloudStorageHelper.isSame(listItem, record)) {
                                iterator.remove();
                            }
                        }
                    }
                    if (!record.isNewFile()) {
                        //如果不是新建文件，则将同名的现有文件删除
                        if (item instanceof FileMetaData) {
                            if(TextUtils.equals(file.getFileName(), item.getFileName())) {
                                iterator.remove();
                                // The replaced file is also removed from the local storage table,
                                // not only from the list.
                                TeamStorageTableHelper.deleteFile(((FileMetaData) item).getId());
                            }
                        }
                    }
                }

                // Inserts before the first plain file, so the new file follows upload rows and
                // folders: [upload, dir, dir, f1] gives index 3, and a list with no plain file
                // appends at the end.
                int pos = list.size();
                for (int i = 0; i < list.size(); i++) {
                    FileItem item = list.get(i);
                    if (!item.isUpload() && !((FileMetaData) item).isDirectory()) {
                        pos = i;
                        break;
                    }
                }

                list.add(pos, file);
                fileAdapter.notifyDataSetChanged();
                updateFooter();
                LogHelper.debug("UploadManager", "onUploadSucc: " + record.getFileName());
                // Tells the view model a file was created, after the adapter has been updated.
                viewModel.notifyFileCreated();
            }
        };
        // Removed again in onDestroyView.
        UploadManager.getInstance().register(uploadStatusListener);
    }

    /**
     * Mutates the adapter's own list rather than swapping it, so upload callbacks calling getItems
     * keep editing the shown list; upload rows added earlier are dropped unless the new list
     * contains them.
     */
    private void refreshItems(List<FileItem> list) {
        fileAdapter.getItems().clear();
        fileAdapter.getItems().addAll(list);
        fileAdapter.notifyDataSetChanged();
        updateFooter();
    }

    /**
     * The argument keys must match the ones onCreate reads back.
     */
    public static CloudFileFragment newInstance(long diskType, BrowserMode mode) {
        CloudFileFragment fragment = new CloudFileFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("browser_mode", mode);
        arguments.putLong("disktype", diskType);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void enableAddFileHint(boolean visible) {

        // The null check lets this run before findViews, e.g. from updateFooter.
        if (emptyHintView != null) {
            emptyHintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    @Override
    public BrowserMode getBrowserMode() {
        return browserMode;
    }

    /**
     * Same root id that initView gives the adapter.
     */
    @Override
    public long getFirstLevelDirId() {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three holder classes viewHolderAtPosition can return.
        return 3;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Widgets must be found before setViewListener and initView use them; the view model is
        // only fetched afterwards.
        findViews();
        setViewListener();
        initView();

        ready = true;
        if (browserMode == BrowserMode.MODE_MOVE) {
            getView().findViewById(R.id.move_mode_title).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.move_mode_title).setVisibility(View.GONE);
        }

        viewModel = getSharedViewModel(CloudFileListViewModel.class);
        viewModel.getFileList().observe(getViewLifecycleOwner(), list -> {
            refreshItems(list);
        });
        // Runs updateFooter once more half a second later.
        postDelayed(this::updateFooter, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request handling belongs to the view model; this only forwards the result.
        viewModel.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browserMode = (BrowserMode) getArguments().getSerializable("browser_mode");
        diskType = getArguments().getLong("disktype");
        cloudContext = CloudContext.getInstance();
    }

    @Override
    public void onCreateFolder(CreateFileResInfo createFileRes) {
        // A newly created folder is opened at once.
        enterDirectory(createFileRes);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teamcloud_disk_filelist, container, false);
    }

    @Override
    public void onDeleteFile(final FileMetaData file) {
        // The file is deleted only when the user confirms.
        DialogHelper.createConfirmDialog(getContext(), null, String.format(getString(R.string.delete_file_confirm_format), file.getFileName()), getString(R.string.delete), getString(R.string.cancel), false, new DialogHelper.DialogCallback() {

            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                doDeleteFile(file);
            }
        }).show();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so upload events stop touching this fragment's
        // adapter.
        if (uploadStatusListener != null) {
            UploadManager.getInstance().unregister(uploadStatusListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDownloadFile(final FileMetaData file) {
        // APK files need an extra confirmation before they are downloaded.
        if (file.getFileName().endsWith(".apk")) {
            DialogHelper.createConfirmDialog(getContext(), "", AppCache.getString(R.string.auto_gen_stringid183), getString(R.string.ok), getString(R.string.cancel), false, new DialogHelper.DialogCallback() {

                @Override
                public void doCancelAction() {
                }

                @Override
                public void doOkAction() {
                    doDownloadFile(file);

                }
            }).show();
        } else {
            doDownloadFile(file);
        }
    }

    @Override
    public void onMoveFile(FileMetaData data) {
        // The file is stored in CloudContext first, because the move picker is started with only a
        // request code and the disk type as a string.
        cloudContext.setActionFile(data);
        TeamStorageActivity.startForMove(getActivity(), 1025, String.valueOf(diskType));
    }

    @Override
    public void onPreviewFile(FileMetaData file) {
        previewFile(file, true);
    }

    @Override
    public void onReceiveRemote(Remote r) {
        // For these two actions, a successful HttpTrans body triggers a full reload.
        if (r.getAction() == 2289
                || r.getAction() == 2294) {
            if (((HttpTrans) r.getBody()).isSuccess()) {
                refreshList();
            }
        } else if (r.getAction() == 2291) {
            MoveCloudFileTrans transRes = (MoveCloudFileTrans) r.getBody();
            if (transRes.isSuccess()) {
                // If the moved item is the directory being shown, the view goes up a level;
                // otherwise the current folder is resynced.
                if (transRes.getFileId() == viewModel.getDirId()) {
                    viewModel.navigateUp();
                } else {
                    viewModel.syncFiles();
                }
            }
        } else if (r.getAction() == 2292) {
            // Closes the rename dialog if one is open.
            if(operationFragment != null) {
                operationFragment.dismiss();
            }
        }
    }

    /**
     * Kept as a field so both the dialog's cancel handler and onReceiveRemote can dismiss it.
     */
    FileOperationFragment operationFragment;

    @Override
    public void onRenameFile(FileMetaData file) {
        operationFragment = new FileOperationFragment();
        FileOperationFragment.Builder builder = new FileOperationFragment.Builder();
        builder.title("重命名")
                .maxLength(file.isDirectory() ? 20 : 0)
                .text(file.getFileName())
                .hint(file.isDirectory() ? "请输入新文件夹名称" : "请输入新文件名称");
        operationFragment.setParams(builder.build());
        operationFragment.setListener(new FileOperationFragment.OperationListener() {
            @Override
            public void onCancel(View view) {
                operationFragment.dismiss();
            }

            @Override
            public void onConfirm(View view, String content) {
                // Empty names and names rejected by CloudSpaceUtil get a tip dialog and leave the
                // rename dialog open.
                if(TextUtils.isEmpty(content)) {
                    DialogHelper.createTipDialog(getContext(), AppCache.getString(R.string.file_name_cannot_empty), AppCache.getString(R.string.iknow)).show();
                    return;
                }
                if(CloudSpaceUtil.isInvalidName(content)) {
                    DialogHelper.createTipDialog(getContext(), AppCache.getString(R.string.file_name_contain_illgrate_char), AppCache.getString(R.string.iknow)).show();
                }  else {
                    // The rename dialog is not dismissed here; onReceiveRemote dismisses it.
                    viewModel.renameFile(file.getId(), content);
                }
            }
        });
        operationFragment.show(getParentFragmentManager(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFooter();
    }

    @Override
    public void onShareFile(FileMetaData data) {
        viewModel.shareFile(this, data);
    }

    @Override
    public void onUploadFile(DiskFileUploadRecord file) {
        // fileAdapter is null until initView runs, so uploads reported earlier aren't shown.
        if (fileAdapter == null) {
            return;
        }
        insertUploadRecord(file, fileAdapter.getItems());
        fileAdapter.notifyDataSetChanged();
        updateFooter();
    }

    public boolean isDirectoryLoaded() {
        // Delegates to viewModel.navigateUp and returns its boolean.
        return viewModel.navigateUp();
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        // Upload rows use the upload holder; all other rows are cast to FileMetaData and split
        // into folder or file holders.
        if (fileAdapter.getItem(position).isUpload()) {
            return FileUploadViewHolder.class;
        } else {
            return ((FileMetaData) fileAdapter.getItem(position)).isDirectory() ? TeamDirectoryViewHolder.class : TeamFileViewHolder.class;
        }
    }

    public void refreshList() {
        // Before onActivityCreated, viewModel is still null.
        if (!ready) {
            return;
        }

        viewModel.reloadFiles();
    }

    /**
     * Shows the activity's footer and hides the add-file hint when the list has items, and does
     * the reverse when it is empty. Any exception, such as a null adapter before initView or a
     * null activity after detaching, is swallowed, making the call a no-op.
     */
    public void updateFooter() {
        try {
            if (fileAdapter.getItems() != null && fileAdapter.getItems().size() != 0) {
                getActivity().findViewById(R.id.fl_footer).setVisibility(View.VISIBLE);
                enableAddFileHint(false);
            } else {
                enableAddFileHint(true);
                getActivity().findViewById(R.id.fl_footer)
                        .setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }
}

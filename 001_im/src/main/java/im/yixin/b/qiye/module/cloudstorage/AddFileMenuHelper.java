/*
 * Shows an add menu for a cloud-disk directory, either a four-item popup or a team bottom sheet,
 * and turns the user's choice into a new folder or upload records. Both entry points store the
 * target disk type, directory id and current listing in fields, and every later callback reads
 * those fields. The host activity must forward onActivityResult and onRequestPermissionsResult
 * here, and the request codes route picker, camera-preview and folder results. Picked files pass
 * through uploadFileWithCheck, which may ask whether to replace a same-named file or upload under
 * a numbered name. uploadFile then builds the record, tells the listener and queues it on
 * UploadManager.
 */
package im.yixin.b.qiye.module.cloudstorage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import com.netease.service.nim.NimPluginHelper;
import com.netease.service.nim.SendImageHelplerCallback;

import imagepicker.ImagePicker;

import im.yixin.b.qiye.common.media.picker.activity.PreviewImageFromCameraActivity;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.core.qiye.common.media.picker.model.PickerContract;
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomSheetDialog;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.UserCollectUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.clouddisk.activity.FilesPickerActivity;
import im.yixin.b.qiye.module.cloudstorage.activity.UpdateFileNameActivity;
import im.yixin.b.qiye.module.cloudstorage.model.DiskFileUploadRecord;
import im.yixin.b.qiye.module.cloudstorage.model.FileItem;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.qiye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.file.FileUtil;

import app.log.LogHelper;

import app.dialog.DialogHelper;

import permission.PermissionCallback;

import popupmenu.PopupMenu;
import popupmenu.PopupMenuItem;

import app.ui.toast.DateUtil2;
import app.ui.toast.ToastUtil;

public class AddFileMenuHelper {
    private static final String TAG = "AddFileMenuHelper";

    /**
     * Callbacks to the host: a folder created through UpdateFileNameActivity, or each upload
     * record just before it is queued.
     */
    public interface OnAddFileListener{
        void onCreateFolder(CreateFileResInfo file);

        void onUploadFile(DiskFileUploadRecord file);
    }

    /**
     * When set, creating a folder calls this callback instead of launching UpdateFileNameActivity;
     * the bottom sheet has no fallback and does nothing while it is null.
     */
    private Consumer<Void> createFolderCallback;
    private Activity mActivity;

    private long mDiskType;
    private long mDirId;
    /**
     * Listing of the target directory captured when a menu was used; the name checks read it, and
     * a later menu call replaces it.
     */
    private List<FileItem> mFileItems;

    /**
     * Copied into the album picker's compress option by selectFile.
     */
    private boolean localSelectVideo = false;
    /**
     * Remembers whether the last popup choice was the album (true) or the file picker (false), so
     * a grant under request code 500 reopens the same picker.
     */
    private boolean mCheckAlbum;
    private OnAddFileListener mOnAddFileListener;
    private boolean isTeam;

    public AddFileMenuHelper(Activity ctx, OnAddFileListener listener, boolean isTeam, Consumer<Void> createFolderCallback) {
        mActivity = ctx;
        mOnAddFileListener = listener;
        this.createFolderCallback = createFolderCallback;
        this.isTeam = isTeam;
    }

    /**
     * Appends the first free "(n)" counter before the extension; e.g. "report.pdf" tries
     * "report(1).pdf", then "report(2).pdf", until isNewName accepts one, and "notes" with no
     * extension gives "notes(1)". It is only reached from the replace dialog, which appears only
     * when mFileItems is non-null, as isNewName requires.
     */
    private String generateNewFileName(String oriName) {
        String fileNameWithoutExt = FileUtil.getFileNameWithoutExt(oriName);
        String fileExtension = FileUtil.getFileExtension(oriName);
        String regName = "";
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            if (TextUtils.isEmpty(fileExtension))
                regName = String.format("%s(%d)", fileNameWithoutExt, i);
            else
                regName = String.format("%s(%d).%s", fileNameWithoutExt, i, fileExtension);
            if (isNewName(regName)) {
                return regName;
            }
        }
        return regName;
    }

    private Activity getContext() {
        return mActivity;
    }

    /**
     * Compares names case-insensitively, skipping items still uploading. mFileItems must
     * already have been set by showActionMenu or showTeamBottomSheet.
     */
    private boolean isNewName(String name) {
        for (FileItem fileItem : mFileItems) {
            if (!fileItem.isUpload() && name.equalsIgnoreCase(fileItem.getFileName()))
                return false;
        }
        return true;
    }

    /**
     * Handles request code 16 and reads the serializable "file" extra; a missing extra is only
     * logged and the listener is not called.
     */
    private void onCreateFolderSucc(Intent data) {
        CreateFileResInfo createFolderResInfo = (CreateFileResInfo) data.getSerializableExtra("file");
        if (createFolderResInfo != null) {
            if (mOnAddFileListener != null) {
                mOnAddFileListener.onCreateFolder(createFolderResInfo);
            }
        } else {
            LogHelper.e(TAG, "onCreateFolderSucc: file data is null");
        }
    }

    /**
     * The album branch opens ImagePicker under request code 2 with up to 50 images and a camera
     * tile. The other branch opens FilesPickerActivity under request code 15 for exactly one file
     * with no size limit.
     */
    private void selectFile(boolean checkAlbum) {
        if (checkAlbum) {
            ImagePicker.PickerOptions pickerOptions = new ImagePicker.PickerOptions();
            pickerOptions.titleResId = R.string.op_select_image;
            pickerOptions.showCamera = true;
            pickerOptions.compress = localSelectVideo;
            pickerOptions.cropEnabled = false;
            pickerOptions.outputDir = AppCache.getString(R.string.confirm);
            pickerOptions.maxCount = 50;
            pickerOptions.showOriginal = false;
            ImagePicker.pickImage(getContext(), 2, pickerOptions);
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), FilesPickerActivity.class);
            intent.putExtra("fileMaxSize", Long.MAX_VALUE);
            intent.putExtra("fileMaxCount", 1);
            getContext().startActivityForResult(intent, 15);
        }
    }

    /**
     * Results return under request code 1, where a camera shot goes on to the preview screen.
     */
    private void selectFileByCamera() {
        ImagePicker.PickerOptions pickerOptions = new ImagePicker.PickerOptions();
        pickerOptions.titleResId = R.string.op_select_image;
        pickerOptions.showCamera = false;
        pickerOptions.cropEnabled = false;
        pickerOptions.outputDir = AppCache.getString(R.string.confirm2);
        ImagePicker.pickImageFull(getContext(), 1, pickerOptions);
    }


    /**
     * handleImageResult copies the capture into the new intent; if it reports failure, nothing
     * opens. The preview reports back under request code 14 with send or retake flags.
     */
    private void startPreviewPhoto(Intent data) {
        Intent intent = new Intent();
        if (!ImagePicker.handleImageResult(intent, data, getContext())) {
            return;
        }

        intent.setClass(getContext(), PreviewImageFromCameraActivity.class);
        intent.putExtra("preview_image_btn_text", getContext().getString(R.string.confirm2));
        // 启动Activity
        getContext().startActivityForResult(intent, 14);
    }

    /**
     * Builds a READY record with zeroed progress and the current time as timetag, aimed at the
     * stored directory and disk type. isReplace is stored through setNewFile: the replace button
     * passes false, while a new file or a renamed copy passes true. The listener sees the record
     * before UploadManager receives it.
     */
    private void uploadFile(File file, String fileName, boolean isReplace) {
        DiskFileUploadRecord diskFileUploadRecord = new DiskFileUploadRecord();
        CloudStorageHelper.resetRecordStatus(diskFileUploadRecord);
        diskFileUploadRecord.setLocalPath(file.getPath());
        diskFileUploadRecord.setTeam(isTeam);
        diskFileUploadRecord.setDirectoryId(mDirId);
        diskFileUploadRecord.setDiskType(mDiskType);
        diskFileUploadRecord.setFileName(fileName);
        diskFileUploadRecord.setNewFile(isReplace);
        if(mOnAddFileListener!=null){
            mOnAddFileListener.onUploadFile(diskFileUploadRecord);
        }
        UploadManager.getInstance().addTask(diskFileUploadRecord); // 添加上传任务
    }

    /**
     * A clash needs a case-insensitive name match against a FileMetaData entry that is not a
     * directory. Entries still uploading are skipped, and a null listing never clashes. On a clash
     * a dialog asks the user to choose. Its OK button keeps the name and replaces the file. Its
     * cancel button uploads under generateNewFileName's numbered name. With no clash, the file
     * uploads directly.
     */
    private void uploadFileWithCheck(final File file, String fileName) {
        boolean isReplace = false;
        if (mFileItems != null) {
            for (FileItem fileItem : mFileItems) {
                if (fileItem.isUpload()) {
                    continue;
                }
                String fn = fileItem.getFileName().toLowerCase();
                FileMetaData f = null;
                if (fileItem instanceof FileMetaData)
                    f = (FileMetaData) fileItem;

                if (TextUtils.equals(fn, fileName.toLowerCase()) && f != null && !f.isDirectory()) {
                    isReplace = true;
                    break;
                }
            }
        }
        final String AddFileName = fileName;
        if (isReplace) {
            // 提示
            DialogHelper.createConfirmDialog(getContext(), "", AppCache.getString(R.string.upload_same_file_tips, file.getName()), AppCache.getString(R.string.replace), AppCache.getString(R.string.upload_as_newfile), false, new DialogHelper.DialogCallback() {
                @Override
                public void doCancelAction() {
                    // 新文件名
                    String name = generateNewFileName(AddFileName);
                    uploadFile(file, name, true);
                }

                @Override
                public void doOkAction() {
                    uploadFile(file, AddFileName, false);
                }
            }).show();
        } else {
            uploadFile(file, fileName, true);
        }
    }

    /**
     * Any result other than RESULT_OK is ignored before the request code is examined.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 15:
                ArrayList<String> filesUri = data.getStringArrayListExtra("file_uris");
                // Only a single returned path is accepted, matching the fileMaxCount of 1 in
                // selectFile; any other count is logged.
                if (-1 + filesUri.size() == 0) {
                    File f = new File(filesUri.get(0));
                    uploadFileWithCheck(f, f.getName());
                } else {
                    LogHelper.e(TAG, "onActivityResult: select file error");
                }
                break;
            // Camera picker result: a missing intent shows a toast. An item picked from local
            // storage ("from_local" true) is dropped here, and only a fresh shot goes to preview.
            case 1:
                if (data == null) {
                    ToastUtil.showToast(getContext(), R.string.picker_image_error);
                } else {

                    if (data.getBooleanExtra("from_local", false) == false) {
                        // 点击的是拍摄
                        startPreviewPhoto(data);


                    }
                    return;
                }
                break;
            // All images in one batch share one timestamp, so the 1-based index keeps names apart.
            // With timestamp stamp, the third pick with extension jpg becomes "IMG_" + stamp +
            // "3.jpg". Each one still passes through the clash check.
            case 2:
                List<MediaItem> pickList = PickerContract.getImageCache(data);
                if (pickList == null) {
                    ToastUtil.showToast(getContext(), R.string.get_image_error);
                } else {
                    if (pickList.size() == 0) {
                        LogHelper.e(TAG, "onActivityResult: select image erroe");
                        return;
                    }
                    long time = DateUtil2.currentTimeMillis();
                    for (int i = 0; i < pickList.size(); ++i) {
                        File file = new File(pickList.get(i).getAbsolutePath());
                        String fileExtension = FileUtil.getFileExtension(file.getName());
                        String newName = "IMG_" + DateUtil2.formatCompactTimestamp(time) + (i + 1) + "." + fileExtension;
                        uploadFileWithCheck(file, newName);
                    }
                    UserCollectUtils.collectType9();
                }
                break;
            // From the preview screen: on send, the image is named with a "0" index and uploaded;
            // on retake, the camera opens again. Without either flag, nothing happens.
            case 14:
                if (data.getBooleanExtra("RESULT_SEND", false)) {
                    NimPluginHelper.sendImageAfterPreviewPhotoActivityResult(data, new SendImageHelplerCallback() {
                        @Override
                        public void sendImage(File file, boolean isOriginal, String text) {
                            String fileExtension = FileUtil.getFileExtension(file.getName());
                            String newName = "IMG_" + DateUtil2.formatCompactTimestamp(DateUtil2.currentTimeMillis()) + "0." + fileExtension;
                            uploadFileWithCheck(file, newName);
                        }

                        @Override
                        public void sendVideo(File file, MediaItem mediaItem, String displayName) {

                        }
                    });
                    return;
                }
                if (data.getBooleanExtra("RESULT_RETAKE", false)) {
                    selectFileByCamera();
                    return;
                }
                break;
            case 16:
                onCreateFolderSucc(data);
                break;
            default:
                break;
        }
    }

    /**
     * Only codes 500 (reopen the picker chosen in mCheckAlbum) and 501 (reopen the camera) are
     * handled; a denial does nothing.
     */
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        if (500 == requestCode) {
            PermissionHelper.handlePermissionsResult(getContext(), requestCode, permissions, grantResults, new PermissionCallback() {
                @Override
                public void onPermissionAllowed() {
                    selectFile(mCheckAlbum);
                }

                @Override
                public void onPermissionDenied() {
                }
            });
        } else if (501 == requestCode) {
            PermissionHelper.handlePermissionsResult(getContext(), requestCode, permissions, grantResults, new PermissionCallback() {
                @Override
                public void onPermissionAllowed() {
                    selectFileByCamera();
                }

                @Override
                public void onPermissionDenied() {
                }
            });
        }
    }

    public void setLocalSelectVideo(boolean selectVideo) {
        localSelectVideo = selectVideo;
    }

    /**
     * The target fields are assigned only when an item is clicked, so dismissing the popup leaves
     * the previous target in place. Tags 0 to 3 are new folder, album, camera and file picker.
     */
    public void showActionMenu(View view, long diskType, long directionId, List<FileItem> fileItems) {
        final List<PopupMenuItem> popupMenuItems = new ArrayList<>();
        popupMenuItems.add(new PopupMenuItem(0, AppCache.getString(R.string.create_folder)));
        popupMenuItems.add(new PopupMenuItem(1, AppCache.getString(R.string.ablum)));
        popupMenuItems.add(new PopupMenuItem(2, AppCache.getString(R.string.sns_post_msg_pick_new_image_from_camera)));
        popupMenuItems.add(new PopupMenuItem(3, AppCache.getString(R.string.upload_file)));

        final PopupMenu menu = new PopupMenu(getContext(), popupMenuItems, new PopupMenu.OnItemClickListener2() {
            @Override
            public void onItemClick(PopupMenuItem item) {
                mDiskType = diskType;
                mDirId = directionId;
                mFileItems = fileItems;
                switch (item.tag) {
                    case 0:
                        if (createFolderCallback != null) {
                            createFolderCallback.accept(null);
                        } else {
                            UpdateFileNameActivity.createFolder(getContext(), mDirId, mDiskType, 16);
                        }
                        break;
                    case 1:
                        // Asks for read storage; on a grant it opens the album. On a denial where
                        // isDataString holds, it builds a one-item denied result so
                        // processPermissionResults can show the permission dialog.
                        PermissionHelper.requestPermission((FragmentActivity) mActivity, AccountUtils.Permissions.readStorage(), 0,
                                new Consumer<PermissionFragment.PermissionResult>() {
                                    @Override
                                    public void accept(PermissionFragment.PermissionResult permissionResult) {
                                        if (permissionResult.granted) {
                                            mCheckAlbum = true;
                                            selectFile(mCheckAlbum);
                                        } else {
                                            if (permissionResult.isDataString()) {
                                                PermissionHelper.processPermissionResults(mActivity,
                                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED},
                                                        AppCache.getString(R.string.permission_dialog_title), null);
                                            }
                                        }
                                    }
                                });

                        break;
                    case 2:
                        // Same grant and denial handling as the album item, but for the camera
                        // permission, and a grant opens the camera picker.
                        PermissionHelper.requestPermission((FragmentActivity) mActivity, AccountUtils.Permissions.camera(), 0,
                                permissionResult -> {
                                    if (permissionResult.granted) {
                                        selectFileByCamera();
                                    } else {

                                        if (permissionResult.isDataString()) {
                                            PermissionHelper.processPermissionResults(mActivity,
                                                    new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED},
                                                    AppCache.getString(R.string.permission_dialog_title), null);
                                        }

                                    }
                                });

                        break;
                    case 3:
                        // Like the album item, but it sets mCheckAlbum to false so that selectFile
                        // opens the file picker.
                        PermissionHelper.requestPermission((FragmentActivity) mActivity, AccountUtils.Permissions.readStorage(), 0,
                                new Consumer<PermissionFragment.PermissionResult>() {
                                    @Override
                                    public void accept(PermissionFragment.PermissionResult permissionResult) {
                                        if (permissionResult.granted) {
                                            mCheckAlbum = false;
                                            selectFile(mCheckAlbum);
                                        } else {
                                            if (permissionResult.isDataString()) {
                                                PermissionHelper.processPermissionResults(mActivity,
                                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED},
                                                        AppCache.getString(R.string.permission_dialog_title), null);
                                            }
                                        }
                                    }
                                });
                        break;
                }
            }
        });
        menu.show(view);
    }

    /**
     * Unlike showActionMenu, this stores the target before any click. It offers only album upload
     * and new folder.
     */
    public void showTeamBottomSheet(Context context, long diskType, long directionId, List<FileItem> fileItems) {
        mDirId = directionId;
        mDiskType = diskType;
        mFileItems = fileItems;
        CustomSheetDialog dialog = new CustomSheetDialog(context);
        dialog.addContentLayout(im.yixin.qiye.storage.R.layout.team_cloud_action_layout);

        dialog.bindClickAction(dialog.findViewById(im.yixin.qiye.storage.R.id.upload_pic), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for read-images access; a grant opens the album picker, and a denial is
                // silently ignored.
                PermissionHelper.requestPermissions((FragmentActivity) getContext(),
                        new AppScenePermission[]{AccountUtils.Permissions.readImages()},
                        0,
                        result -> {
                            if (result.granted) {
                                selectFile(true);
                            }
                        });

            }
        });

        dialog.bindClickAction(dialog.findViewById(im.yixin.qiye.storage.R.id.new_folder), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (createFolderCallback != null) {
                    createFolderCallback.accept(null);
                }
            }
        });


        dialog.show();
    }
}

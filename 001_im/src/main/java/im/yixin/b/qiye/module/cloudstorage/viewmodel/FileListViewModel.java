/*
 * Drives delete, download and share actions for a cloud file list. deleteFile only sends the
 * request and returns a LiveData shared by all deletions; that LiveData is filled when
 * onReceiveRemote sees action 2148, after an attempt to remove the file's row from the local
 * table. Each download gets its own LiveData and shows a non-cancelable progress dialog that
 * follows the transfer. Sharing stores the built message and opens a contact selector with request
 * code 1000, and onActivityResult later forwards that stored message, so shareFile must run first.
 */
package im.yixin.b.qiye.module.cloudstorage.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import download.DownloadCallback;
import download.DownloadItem;
import download.DownloadManager;
import download.DownloadProgressListener;
import download.DownloadTask;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.application.FNViewModel;
import im.yixin.b.qiye.application.OperationResult;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.DiskStorageTableHelper;
import im.yixin.b.qiye.module.clouddisk.dialog.CloudDiskDownLoadProgressDialog;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.network.http.FileHttpClient;
import im.yixin.b.qiye.network.http.req.DeleteFileReqInfo;
import im.yixin.b.qiye.network.http.trans.DeleteFileTrans;
import im.yixin.qiye.R;

import app.ui.toast.ToastUtil;

public class FileListViewModel extends FNViewModel {

    /**
     * One LiveData serves every delete; each result carries the file id from its request so
     * observers can tell which file it concerns.
     */
    final MutableLiveData<OperationResult<String>> deleteFileLiveData = new MutableLiveData<>();

    /**
     * Message kept between shareFile and onActivityResult; a later share replaces it.
     */
    private IMMessage forwardMessageOnResult;
    private CloudDiskDownLoadProgressDialog progressDialog;

    public FileListViewModel(@NonNull Application application) {
        super(application);
    }

    private void onReceiveDeleteFile(Remote remote) {
        DeleteFileTrans deleteFileTrans = (DeleteFileTrans) remote.getBody();
        DeleteFileReqInfo deleteFileReqInfo = (DeleteFileReqInfo) deleteFileTrans.getReqData();
        try {
            // A file id that does not parse as a long is only logged; the result below is still
            // published with the server's code and message.
            DiskStorageTableHelper.deleteFile(Long.parseLong(deleteFileReqInfo.getFileId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        deleteFileLiveData.setValue(new OperationResult<>(deleteFileTrans.getResCode(), deleteFileTrans.getResMsg(),
                deleteFileReqInfo.getFileId()));
    }

    public LiveData<OperationResult<String>> deleteFile(FileMetaData metaData) {
        FileHttpClient.deleteFile(String.valueOf(metaData.getId()));
        return deleteFileLiveData;
    }

    public LiveData<Boolean> downloadFile(Context context, final FileMetaData fileMetaData) {
        final MutableLiveData<Boolean> downloadLiveData = new MutableLiveData<>();
        // The dialog's cancel action aborts the download by its URL and dismisses the dialog held
        // in this field.
        progressDialog = new CloudDiskDownLoadProgressDialog(context, fileMetaData.getLocalDir(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.getInstance().cancelDownload(fileMetaData.getDownloadUrl());
                progressDialog.dismiss();
            }
        });

        progressDialog.setCancelable(false);

        DownloadManager.getInstance().startDownload(new DownloadTask(fileMetaData), new DownloadCallback<DownloadTask>() {
            @Override
            public void onStart(DownloadTask task) {
                progressDialog.show();
            }

            @Override
            public void onSuccess(DownloadTask task) {
                progressDialog.dismiss();
                // LiveData.setValue must run on the main thread, so these callbacks are expected
                // to arrive there.
                downloadLiveData.setValue(true);
                ToastUtil.showToast(AppCache.getString(R.string.auto_gen_stringid190));
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String errorMsg) {
                progressDialog.dismiss();
                downloadLiveData.setValue(false);
                ToastUtil.showToast(context.getString(R.string.download_fail));
            }
        }, new DownloadProgressListener<DownloadItem>() {
            @Override
            public void onProgressUpdate(DownloadItem data, long progress, long size) {
                // Whole-number percentage: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
                // Multiplying before dividing keeps integer division from turning every partial
                // value into 0.
                progressDialog.setProgress((int) (progress * 100 / size));
            }
        });

        return downloadLiveData;
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        // Only request code 1000, the one shareFile hands to the contact selector, leads to
        // forwarding the stored message.
        if (requestCode != 1 && requestCode == 1000) {
            NimPluginHelper.forwardMessageOnResult(context, intent, forwardMessageOnResult);
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Action 2148 carries the delete response; other actions are ignored here.
        if (remote.getAction() == 2148) {
            onReceiveDeleteFile(remote);
        }
    }

    public void shareFile(Fragment fragment, FileMetaData metaData) {
        MsgAttachment cloudFileForwardAttachment = NimPluginHelper.createCloudFileForwardAttachment(metaData);

        // The message is a template with an empty session id and no session type; the recipients
        // come from the selector result.
        IMMessage share = MessageBuilder.createCustomMessage("", SessionTypeEnum.None, AppCache.getContext().getString(R.string.auto_gen_stringid302), cloudFileForwardAttachment);
        ContactSelectorFactory.startContactSelector(fragment, ContactSelectorFactory.createShareTargetSelector(share), 1000);

        forwardMessageOnResult = share;
    }
}

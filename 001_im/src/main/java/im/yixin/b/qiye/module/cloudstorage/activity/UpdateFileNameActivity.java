/*
 * Creates a cloud-storage folder or renames an existing file or folder. The static entry points
 * put the target's ids, disk type, old name, suffix and type into an Intent, and onCreate reads
 * them back. A file's name is split so the user edits only the base name, and an empty old name
 * selects create mode. Tapping the action-bar button checks the network and the characters in the
 * name, then looks in the local table on a background thread for a sibling with the same full
 * name. If there is none, it sends a create or rename request and keeps it in mHttpTrans, which
 * onReceiveRemote matches against the reply before setting the result and finishing.
 */
package im.yixin.b.qiye.module.cloudstorage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.UuidUtils;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.DiskStorageTableHelper;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.network.http.FileHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.res.CreateFolderResInfo;
import im.yixin.b.qiye.network.http.trans.CreateFolderTrans;
import im.yixin.b.qiye.network.http.trans.RenameFileTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.task.TaskExecutor;

import app.log.LogHelper;

import app.dialog.DialogManager;
import app.dialog.DialogHelper;

import app.ui.toast.ActionBarHelper;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;

import app.file.FileUtil;
import file.icon.FileIconResolver;

/**
 * 创建文件夹或重命名文件界面
 */
public class UpdateFileNameActivity extends TActionBarActivity implements View.OnClickListener, TextWatcher {

    public static final String KEY_FILE = "file";
    private static final String TAG = "UpdateFileNameActivity";

    private static final String KEY_OLDNAME = "oldname";
    private static final String KEY_PARENTID = "parentid";
    private static final String KEY_DISKTYPE = "disktype";
    private static final String KEY_FILEID = "id";
    private static final String KEY_ISDIRECTORY = "isdirectory";
    private static final String KEY_SUFFIX = "suffix";
    private static final String KEY_TYPE = "type";

    private long mDiskType;
    private long mParentId;
    private boolean mCreateMode;
    private EditText mInputView;
    private long mFileId;
    private String mOldName;
    private String mExtension;
    private HttpTrans mHttpTrans;
    private TextView mOkBtn;
    private boolean mIsDirectory;
    private int mType;

    private Handler mHandler = new Handler();
    private String mSuffix;

    /**
     * 创建文件夹
     */
    public static final void createFolder(Object caller, long parentId, long diskType, int requestCode) {
        // A fileId of -1 and a null old name make initViews leave mOldName empty, which turns on
        // create mode and the folder icon, since isDirectory is true.
        start(caller, parentId, -1, diskType, true, null, null, 0, requestCode);
    }

    public static final void renameFile(Object caller, FileMetaData file, int requestCode) {
        start(caller, file.getParentId(), file.getId(), file.getDiskType(), file.isDirectory(), file.getFileName(), file.getSuffix(), file.getType(), requestCode);
    }

    private static void start(Object caller, long parentId, long fileId, long diskType,
                              boolean isDirectory, String oldName, String suffix, int type, int requestCode) {
        Context context = null;
        if (caller instanceof Context) {
            context = (Context) caller;
        } else if (caller instanceof Fragment) {
            context = ((Fragment) caller).getContext();
        } else if (caller instanceof Activity) {
            context = (Activity) caller;
        } else {
            LogHelper.e(TAG, "start caller invalid: " + caller);
            return;
        }

        Intent intent = new Intent(context, UpdateFileNameActivity.class);
        intent.putExtra(KEY_PARENTID, parentId);
        intent.putExtra(KEY_FILEID, fileId);
        intent.putExtra(KEY_DISKTYPE, diskType);
        intent.putExtra(KEY_ISDIRECTORY, isDirectory);
        intent.putExtra(KEY_OLDNAME, oldName);
        intent.putExtra(KEY_SUFFIX, suffix);
        intent.putExtra(KEY_TYPE, type);

        // Activity and Fragment callers get the result in onActivityResult under requestCode. Any
        // other Context starts the screen without waiting for a result, so requestCode is ignored.
        if (caller instanceof Activity) {
            ((Activity)caller).startActivityForResult(intent, requestCode);
        } else if (caller instanceof Fragment) {
            ((Fragment)caller).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clouddisk_update_filename);
        installToolbar();

        findViews();
        setViewListener();
        initViews();

    }

    private void findViews() {
        mInputView = (EditText) findView(R.id.et_name);

        mOkBtn = (TextView) ActionBarHelper.inflateActionBarView(this, R.layout.action_right_text_button);

        mOkBtn.setTextColor(getResources().getColorStateList(R.color.selector_clouddisk_update_filename));
    }

    private void setViewListener() {
        mInputView.addTextChangedListener(this);

        mOkBtn.setOnClickListener(this);
    }

    private void initViews() {

        mOldName = getIntent().getStringExtra(KEY_OLDNAME);
        mParentId = getIntent().getLongExtra(KEY_PARENTID, 0);
        mFileId = getIntent().getLongExtra(KEY_FILEID, 0);
        mDiskType = getIntent().getLongExtra(KEY_DISKTYPE, 0);
        // If the extra is missing, the name is treated as a folder name and no extension is split
        // off.
        mIsDirectory = getIntent().getBooleanExtra(KEY_ISDIRECTORY, true);
        mSuffix = getIntent().getStringExtra(KEY_SUFFIX);
        mType = getIntent().getIntExtra(KEY_TYPE, 0);


        // The extension is removed before the text is shown so the user cannot change it.
        // checkDuplicateName puts it back as base + "." + extension.
        if (mIsDirectory) {
            mExtension = "";
            mOldName = mOldName;
        } else {
            mExtension = FileUtil.getFileExtension(mOldName);
            mOldName = FileUtil.getFileNameWithoutExt(mOldName);
        }

        // The text watcher is already attached, so this setText runs afterTextChanged. The base
        // name equals mOldName, or is empty in create mode, so the button starts disabled.
        mInputView.setText(mOldName);
        mInputView.setSelection(mOldName == null ? 0 : mOldName.length());

        mCreateMode = TextUtils.isEmpty(mOldName);

        int iconRes = -1;
        String title;

        if (mIsDirectory) {
            mInputView.setHint(R.string.folder_name);
            // Only a disk type of exactly 1 gets the first icon; every other value gets the corp
            // variant.
            iconRes = mDiskType == 1L ? R.drawable.icon_clouddisk_createdirectory : R.drawable.icon_clouddisk_createdirectory_corp;
            title = mCreateMode ? AppCache.getString(R.string.create_folder) : AppCache.getString(R.string.rename_file);
        } else {
            title = AppCache.getString(R.string.rename_file);
            // A file's icon comes from the suffix extra, not from the extension taken from the
            // name.
            iconRes = FileIconResolver.getSessionIconForExtension(mSuffix);
        }

        setTitle(title);

        // setCompoundDrawables draws a drawable only within its own bounds, so the bounds must be
        // set first (18dp × 20dp) or the icon will not show.
        Drawable iconDrawable = ContextCompat.getDrawable(this, iconRes);
        iconDrawable.setBounds(0, 0, ScreenUtil.dpToPx(18.0F), ScreenUtil.dpToPx(20.0F));
        mInputView.setCompoundDrawables(iconDrawable, null, null, null);

        mOkBtn.setText(mCreateMode ? R.string.finish : R.string.save);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Both branches ignore replies whose transaction is not the one this screen sent, because
        // same(mHttpTrans) must be true. Replies meant for other screens therefore leave this
        // dialog and result untouched.
        if (remote.getAction() == 2150) {
            // 修改文件名
            RenameFileTrans renameTrans = (RenameFileTrans)remote.getBody();
            if (renameTrans.same(mHttpTrans)) {
                dismissProgressDialog();
                if (renameTrans.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    int resCode = renameTrans.getResCode();
                    // These two codes show the server's message in a dialog that can send the user
                    // to the main storage view. Any other failure goes to the generic hint.
                    if (resCode == 460 || resCode == 461) {
                        onRequestError(renameTrans.getResMsg());
                    } else {
                        HttpResHintUtils.showHint(getContext(), renameTrans);
                    }
                }
            }
        } else if (remote.getAction() == 2152){
            // 创建文件夹
            CreateFolderTrans createTrans = (CreateFolderTrans) remote.getBody();
            if (createTrans.same(mHttpTrans)) {
                dismissProgressDialog();
                if (createTrans.isSuccess()) {
                    CreateFolderResInfo folderResInfo = (CreateFolderResInfo) createTrans.getResData();
                    List<CreateFileResInfo> list = folderResInfo.getFiles();

                    // An empty file list on success closes the progress dialog but keeps the
                    // screen open, with no toast and no result.
                    if (list != null && list.size() > 0) {
                        ToastUtil.showToast(this, R.string.cloud_disk_create_dir_success);
                        dispachResult(list.get(0));

                        // Disk types 0 and 1 are both synced before finishing, whichever disk the
                        // folder was made in.
                        CloudStorageHelper.syncRemoteFile(0L);
                        CloudStorageHelper.syncRemoteFile(1L);
                        finish();
                    }
                } else {
                    HttpResHintUtils.showHint(getContext(), createTrans);
                }
            }
        }
    }

    private void dispachResult(CreateFileResInfo createFileResInfo) {
        Intent intent = new Intent();
        intent.putExtra(KEY_FILE, createFileResInfo);

        setResult(RESULT_OK, intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only when the text is not empty and differs from the base name
        // without its extension. In create mode mOldName is empty, so any text enables it.
        mOkBtn.setEnabled(!(TextUtils.isEmpty(s) || TextUtils.equals(s, mOldName)));
    }

    @Override
    public void onClick(View v) {
        // Without a network a toast is shown and nothing else happens, so no dialog is left open.
        if (!NetworkUtils2.checkNetworkAndToastMessage(this, getString(R.string.net_broken2))) return;

        // The text is trimmed first, so "  a  " is checked and sent as "a", and input made only of
        // spaces is rejected as empty.
        String fileName = mInputView.getText().toString().trim();
        if (checkIllegalChars(fileName)) {
            checkDuplicateName(fileName);
        }
    }

    private void checkDuplicateName(String fileName) {
        // For example, base "report" with extension "pdf" gives "report.pdf". A folder, whose
        // extension is empty, keeps "report".
        final String fullFileName = TextUtils.isEmpty(mExtension) ? fileName : (fileName + "." + mExtension);

        showProgressDialog();

        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The lookup matches parent, full name, disk type and mType. It runs on the
                // executor so the database query stays off the main thread.
                final FileMetaData meta = DiskStorageTableHelper.queryFileByName(mParentId, fullFileName, mDiskType, mType);
                // mHandler was created with the activity on the main thread, so dialogs and the
                // request are started from there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A name clash closes the loading dialog and shows a tip, and no request
                        // is sent.
                        if (meta != null) {
                            dismissProgressDialog();

                            DialogHelper.createTipDialog(getContext(), AppCache.getString(R.string.multi_file_name_tips),
                                    AppCache.getString(R.string.iknow)).show();
                            return;
                        }

                        updateFileName(fullFileName);
                    }
                });
            }
        });


    }

    private void updateFileName(String fullFileName) {
        // The loading dialog from checkDuplicateName is still open, so showProgressDialog does
        // nothing here. The dialog stays open until onReceiveRemote gets the matching reply.
        showProgressDialog();
        if (mIsDirectory) {
            // Create and rename are told apart by the empty old name, not by mCreateMode, though
            // both come from the same value.
            if (TextUtils.isEmpty(mOldName)) {
                // 创建文件夹
                mHttpTrans = FileHttpClient.createFolder(mParentId, mDiskType == 0L, true, UuidUtils.generateUuid(), fullFileName);
            } else {
                // 修改文件夹名
                mHttpTrans = FileHttpClient.renameFile(mFileId, fullFileName);
            }
        } else {
            // 修改文件名
            mHttpTrans = FileHttpClient.renameFile(mFileId, fullFileName);
        }
    }

    /**
     * This dialog shows the message from a 460 or 461 rename reply. Its button finds a usable id
     * for mFileId in the local tree on a background thread, then opens the main storage view on
     * the main thread only if that id is a root.
     */
    private void onRequestError(String resMsg) {
        DialogHelper.createMessageDialog(getContext(), "", resMsg, AppCache.getString(R.string.iknow), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        final long localFileId = DiskStorageTableHelper.findUsableFileInTree(mFileId);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (CloudStorageHelper.isRootFile(localFileId)) {
                                    MainStorageViewActivity.start(getContext());
                                }
                            }
                        });

                    }
                });

            }
        }).show();
    }

    void showProgressDialog() {
        // This check stops a second loading dialog from stacking when checkDuplicateName and
        // updateFileName both call it for one request.
        if (!DialogManager.isDialogShowing()) {
            DialogManager.showLoading(getContext());
        }
    }

    void dismissProgressDialog() {
        DialogManager.dismissDialog();
    }

    /**
     * Returns false and shows a tip when the name is empty or contains any of \ * ? : / " > < |.
     * For example, "a/b" fails and "a-b" passes.
     */
    private boolean checkIllegalChars(String fileName) {
        boolean pass = true;
        pass = !TextUtils.isEmpty(fileName);
        if (pass) {
            Pattern p = Pattern.compile("([\\\\\\*\\?:/\"\\>\\<\\|])");
            Matcher m = p.matcher(fileName);
            pass = !m.find();

            if (!pass) {
                DialogHelper.createTipDialog(getContext(), AppCache.getString(R.string.file_name_contain_illgrate_char),
                        AppCache.getString(R.string.iknow)).show();
            }
        } else {
            DialogHelper.createTipDialog(getContext(), AppCache.getString(R.string.file_name_cannot_empty), AppCache.getString(R.string.iknow)).show();
        }

        return pass;
    }
}

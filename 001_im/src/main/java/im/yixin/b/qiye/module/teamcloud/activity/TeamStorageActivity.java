/*
 * Browses a team's cloud storage, either to view files or, in move mode, to pick a target folder
 * whose result is passed back to the caller. onCreate reads the mode, team id and request code
 * from the intent, attaches a TeamCloudService to a CloudFileListViewModel and adds a
 * TeamDiskFragment. init then seeds the view model with a root path record and starts loading. The
 * view model's current directory drives the title, and back navigation goes through the view model
 * before the activity finishes. Folder-creation and rename replies arrive in onReceiveRemote,
 * which dismisses dialogs and resyncs the file list.
 */
package im.yixin.b.qiye.module.teamcloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.log.LogHelper;
import app.ui.toast.ToastUtil;

import com.netease.nimlib.sdk.team.model.Team;

import im.yixin.b.qiye.application.FNActivity;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.cloudstorage.AddFileMenuHelper;
import im.yixin.b.qiye.module.cloudstorage.activity.SetAdminActivity;
import im.yixin.b.qiye.module.cloudstorage.model.DiskFileUploadRecord;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.model.PathRecord;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.teamcloud.fragment.CloudFileActionFragment;
import im.yixin.b.qiye.module.teamcloud.fragment.CloudFileFragment;
import im.yixin.b.qiye.module.teamcloud.fragment.FileOperationFragment;
import im.yixin.b.qiye.module.teamcloud.fragment.TeamDiskFragment;
import im.yixin.b.qiye.module.teamcloud.viewmodel.CloudFileListViewModel;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.res.CreateFolderResInfo;
import im.yixin.b.qiye.network.http.trans.cloud.CreateCloudFolderTrans;
import im.yixin.b.qiye.network.http.trans.cloud.RenameCloudFileTrans;
import im.yixin.qiye.R;

import java.util.List;
import java.util.Stack;

import im.yixin.b.qiye.module.teamcloud.service.TeamCloudService;

import im.yixin.b.qiye.module.teamcloud.util.FileNameUtil;

public class TeamStorageActivity extends FNActivity implements View.OnClickListener {

    private AddFileMenuHelper addFileMenuHelper;
    private String directoryId;
    private FileOperationFragment operationFragment;
    private CloudFileListViewModel viewModel;
    /**
     * Stays -1 until onCreate parses teamId; if parsing fails, the activity finishes before using
     * it.
     */
    private long teamIdValue = -1;
    private String teamId;
    private TeamDiskFragment diskFragment;
    private BrowserMode browserMode;
    /**
     * The request code the caller passed to startForMove, read with default 0 when absent;
     * onActivityResult compares against it to forward a chosen result.
     */
    private int requestCode;
    private Toolbar toolbar;
    private TextView dirNameText;
    private RelativeLayout diskTypeLayout;
    private ImageButton moreButton;
    private TextView cancelButton;

    /**
     * Directory id 0 is the root, titled with the team name plus a fixed suffix; other directories
     * use their own name. formatTitle adds the move prefix in move mode.
     */
    private void updateTitle(Team team, FileMetaData itemData) {
        if (itemData.getId() == 0L) {
            dirNameText.setText(formatTitle(team.getName() + "群文件"));

        } else {
            dirNameText.setText(formatTitle(itemData.getName()));
        }
    }

    /**
     * The argument is the add-file helper's create-folder callback value and is not used. The
     * fragment is kept in a field so dismissOperationFragment can close it after the server
     * confirms the folder.
     */
    private void showCreateFolderDialog(Void it) {
        operationFragment = new FileOperationFragment();
        FileOperationFragment.Builder builder = new FileOperationFragment.Builder();
        builder.title("新建文件夹").text("新建文件夹").maxLength(20).hint("请输入新文件夹名称");
        operationFragment.setParams(builder.build());
        operationFragment.setListener(new FileOperationFragment.OperationListener() {
            @Override
            public void onCancel(View view) {
                operationFragment.dismiss();
            }

            @Override
            public void onConfirm(View view, String data) {
                // An empty name, or one FileNameUtil rejects, shows an alert and leaves the dialog
                // open. Only a valid name reaches viewModel.createFolder, and the dialog closes
                // only on a successful create-folder reply in onReceiveRemote.
                if (TextUtils.isEmpty(data)) {
                    DialogHelper.createAlertDialog(getContext(),
                            AppCache.getString(R.string.file_name_cannot_empty),
                            AppCache.getString(R.string.iknow)).show();

                } else {
                    if (FileNameUtil.containsIllegalChar(data)) {
                        DialogHelper.createAlertDialog(getContext(),
                                AppCache.getString(R.string.file_name_contain_illgrate_char),
                                AppCache.getString(R.string.iknow)).show();

                    } else {
                        viewModel.createFolder(data);
                    }
                }
            }
        });

        operationFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Opens in move mode for a result. The same request code is put in the intent so
     * onActivityResult can recognise the reply to forward. No directory id is passed.
     */
    public static void startForMove(Activity act, int requestCode, String teamId) {
        Intent intent = new Intent(act, TeamStorageActivity.class);
        intent.putExtra("browser_mode", BrowserMode.MODE_MOVE);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("key_id", teamId);

        act.startActivityForResult(intent, requestCode);
    }

    /*------------------------------ Init --------------------------------------*/

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        diskTypeLayout = (RelativeLayout) findViewById(R.id.rl_disk_type);

        moreButton = (ImageButton) findViewById(R.id.btn_more);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
    }

    private void initView() {
        setSupportActionBar(toolbar);

        // The toolbar back button first asks the view model to go up one directory; the activity
        // closes only when it cannot.
        toolbar.findViewById(R.id.btn_back).setOnClickListener(v -> {
            if (!viewModel.navigateUp()) {
                finish();
            }
        });

        dirNameText = findViewById(R.id.tv_dirname);

        // Modes whose needShowFooter is true get a CloudFileActionFragment in the selection
        // container, created with the same mode.
        if (browserMode.needShowFooter()) {
            TFragment selectionFragment = CloudFileActionFragment.newInstance(browserMode);
            selectionFragment.setContainerId(R.id.fragment_selection_container);

            addFragment(selectionFragment);
        }

        // Create and upload results are forwarded to the disk fragment's current
        // CloudFileFragment; if none exists yet, they are dropped.
        AddFileMenuHelper.OnAddFileListener onAddFileListener = new AddFileMenuHelper.OnAddFileListener() {
            @Override
            public void onCreateFolder(CreateFileResInfo fileInfo) {
                CloudFileFragment fragment = diskFragment.getCloudFileFragment();
                if (fragment != null) {
                    fragment.onCreateFolder(fileInfo);
                }
            }

            @Override
            public void onUploadFile(DiskFileUploadRecord uploadRecord) {
                CloudFileFragment fragment = diskFragment.getCloudFileFragment();
                if (fragment != null) {
                    fragment.onUploadFile(uploadRecord);
                }
            }
        };

        // The last argument routes folder creation to this activity's own name dialog.
        addFileMenuHelper = new AddFileMenuHelper(this, onAddFileListener, true, view -> showCreateFolderDialog(view));
        addFileMenuHelper.setLocalSelectVideo(true);
    }

    private void onRequestError(String errString) {
        DialogHelper.createTitleAlertDialog(getContext(), "", errString, AppCache.getString(R.string.iknow), false, null).show();
    }

    private void setViewListeners() {
        moreButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Opens in view mode at the given directory; onCreate stores the directory id in directoryId.
     */
    public static void start(Context context, String teamId, String dirId) {
        Intent intent = new Intent(context, TeamStorageActivity.class);
        intent.putExtra("browser_mode", BrowserMode.MODE_VIEW);
        intent.putExtra("directoryid", dirId);
        intent.putExtra("key_id", teamId);
        context.startActivity(intent);
    }

    /*------------------------------ View --------------------------------------*/

    private void updateActionBar() {
        // View mode shows the more button; any other mode, such as move, shows cancel instead.
        // Home-as-up is turned off in both cases.
        if (browserMode == BrowserMode.MODE_VIEW) {
            cancelButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            setDisplayHomeAsUpEnabled(false);

        } else {
            cancelButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            setDisplayHomeAsUpEnabled(false);
        }

        // Refreshes the file fragment's footer, when the fragment exists, so it follows the
        // current mode.
        CloudFileFragment fragment = diskFragment.getCloudFileFragment();
        if (fragment != null) {
            fragment.updateFooter();
        }
    }

    /*------------------------------ common --------------------------------------*/

    private void dismissOperationFragment() {
        // The isAdded check skips a dialog that is not shown, and any exception from dismiss is
        // ignored.
        try {
            if (operationFragment != null && operationFragment.isAdded()) {
                operationFragment.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Example: in move mode the title "Docs" becomes the move prefix followed by "Docs"; in other
     * modes it is returned unchanged.
     */
    public String formatTitle(String title) {
        return browserMode == BrowserMode.MODE_MOVE ? "移动到" + title : title;
    }

    /**
     * Runs last in onCreate, after teamIdValue and the views are set. The path stack starts with a
     * root record of id 0 named after the team, and the view model gets the same root id 0 before
     * loading begins.
     */
    protected void init() {
        Stack<PathRecord> paths = new Stack<>();
        Team team = TeamDataCache.getInstance().getTeam(teamId);
        paths.add(new PathRecord(0L, team.getName(), teamIdValue));
        viewModel.setEssentialInfo(browserMode, teamIdValue, 0L, paths);
        viewModel.reloadFiles();
        viewModel.loadGroupFiles();

        // Later directory changes retitle the bar. The direct setText below titles the root right
        // away, whenever the LiveData first delivers.
        viewModel.getCurrentDirectory().observe(this, (itemData) -> updateTitle(team, itemData));

        dirNameText.setText(formatTitle(team.getName() + "群文件"));

        // Loading goes ahead without a network; the toast only warns the user.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.network_fail);
        }
        updateActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the add-file helper first, so its picker results are handled even when the
        // check below also matches.
        addFileMenuHelper.onActivityResult(requestCode, resultCode, data);

        // When the code matches the one from startForMove and the child did not cancel, its result
        // and data are passed on and this screen closes as well.
        if (requestCode == this.requestCode) {
            if (resultCode != RESULT_CANCELED) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed while the file fragment reports a loaded directory; the default back
        // runs only when no fragment exists or its directory is not loaded.
        boolean hasCreated = false;
        if (diskFragment != null && diskFragment.getCloudFileFragment() != null) {
            hasCreated = diskFragment.getCloudFileFragment().isDirectoryLoaded();
        }

        if (!hasCreated) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_more) {
            // The more button opens the team add-file sheet with the current directory id and its
            // file list.
            addFileMenuHelper.showTeamBottomSheet(this, teamIdValue,
                    viewModel.getDirId(), viewModel.listFilesInDirectory());

        } else if (viewId == R.id.btn_admin) {
            SetAdminActivity.start(this);

        } else if (viewId == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When AppCache.isNimForbiden is true, the screen closes before any view or view model is
        // set up.
        if (AppCache.isNimForbiden()) {
            finish();
            return;
        }

        setContentView(R.layout.act_team_storage);
        browserMode = (BrowserMode) getIntent().getSerializableExtra("browser_mode");
        viewModel = getViewModel(CloudFileListViewModel.class);
        // Move mode puts the view model in directory-only mode before the service is attached and
        // loading starts.
        if (browserMode == BrowserMode.MODE_MOVE) {
            viewModel.setDirectoryOnly(true);
        }
        directoryId = getIntent().getStringExtra("directoryid");
        TeamCloudService teamCloudService = new TeamCloudService();
        viewModel.attachService(teamCloudService);

        requestCode = getIntent().getIntExtra("request_code", 0);

        teamId = getIntent().getStringExtra("key_id");
        // A missing or non-numeric team id logs a warning and finishes; Long.parseLong throws for
        // null as well as for bad text.
        try {
            teamIdValue = Long.parseLong(teamId);

        } catch (Exception err) {
            LogHelper.warn("TeamStorageActivity", "team id covert long fail " + teamId);
            finish();
            return;
        }
        diskFragment = TeamDiskFragment.newInstance(teamIdValue, browserMode);

        diskFragment.setContainerId(R.id.fragment_container);
        addFragment(diskFragment);

        // Views are found before listeners are set and before initView and init use them.
        findViews();
        setViewListeners();
        initView();
        // Any change of user type rebuilds the action-bar state for this activity's lifetime.
        AppCache.observeUserTypeChanged().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                updateActionBar();
            }
        });
        init();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Action 2155 refreshes the action bar. Action 7052 closes the screen with a toast when
        // AppCache.isNimForbiden is now true.
        if (remote.getAction() == 2155) {
            updateActionBar();

        } else if (remote.getAction() == 7052) {
            if (AppCache.isNimForbiden()) {
                ToastUtil.showToast("聊天功能已被禁用，无法使用当前功能");
                finish();

                return;
            }
        }

        // For a rename reply, the progress dialog is dismissed first. Success resyncs the files;
        // result codes 460 and 461 show the server message in an alert; other failures use the
        // standard hint.
        if (remote.getAction() == 2292) {
            RenameCloudFileTrans renameTrans = (RenameCloudFileTrans) remote.getBody();
            DialogManager.dismissDialog();
            if (renameTrans.isSuccess()) {
                viewModel.syncFiles();

            } else {
                int resCode = renameTrans.getResCode();

                if (resCode == 460 || resCode == 461) {
                    onRequestError(renameTrans.getResMsg());

                } else {
                    HttpResHintUtils.showHint(getContext(), renameTrans);
                }
            }

        } else if (remote.getAction() == 2293) {
            // For a create-folder reply, success closes the name dialog, but the toast and resync
            // happen only when at least one created file is returned.
            CreateCloudFolderTrans createFolderTrans = (CreateCloudFolderTrans) remote.getBody();

            DialogManager.dismissDialog();

            if (createFolderTrans.isSuccess()) {
                dismissOperationFragment();

                CreateFolderResInfo info = (CreateFolderResInfo) createFolderTrans.getResData();
                List<CreateFileResInfo> infoList = info.getFiles();
                if (infoList != null && infoList.size() > 0) {
                    ToastUtil.showToast(this, R.string.cloud_disk_create_dir_success);
                    viewModel.syncFiles();
                }

            } else {
                HttpResHintUtils.showHint(getContext(), createFolderTrans);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are passed to the add-file helper so it can continue the action that
        // requested them.
        addFileMenuHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

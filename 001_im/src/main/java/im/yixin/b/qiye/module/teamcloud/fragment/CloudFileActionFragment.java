/*
 * Provides the footer bar of a cloud file browser, with an action button and a create-folder
 * button whose behaviour depends on the BrowserMode stored in the arguments. In move mode the
 * action runs the view model's move, first asking whether to overwrite when a duplicate exists. In
 * start-for-result modes it returns the current disk type and directory id to the caller.
 * Create-folder opens a FileOperationFragment name dialog, validates the name and asks the view
 * model to create the folder; the result arrives as remote action 2293. Every remote is then
 * forwarded to the view model. In move mode, directory-state updates swap the button listeners
 * between their normal actions and listeners that only toast a warning.
 */
package im.yixin.b.qiye.module.teamcloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import im.yixin.b.qiye.application.OperationResult;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.cloudstorage.CloudContext;
import im.yixin.b.qiye.module.cloudstorage.model.DirectoryState;
import im.yixin.b.qiye.module.teamcloud.viewmodel.CloudFileListViewModel;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.res.CreateFolderResInfo;
import im.yixin.b.qiye.network.http.trans.cloud.CreateCloudFolderTrans;
import im.yixin.qiye.R;

import java.util.List;

import app.log.LogHelper;

import app.dialog.DialogManager;

import app.dialog.DialogHelper;

import app.ui.toast.ToastUtil;

import team.cloud.CloudSpaceUtil;

/**
 * 文件选择操作
 */
public class CloudFileActionFragment extends TFragment {

    private BrowserMode browserMode;

    private TextView actionButton;

    private TextView createFolderButton;

    /**
     * Captured in onViewCreated before any observer recolours the button, so the enabled state can
     * restore the original colour list.
     */
    private ColorStateList createFolderDefaultColors;

    private CloudFileListViewModel viewModel;

    /**
     * The folder-name dialog currently shown; it is kept so the create-folder success response can
     * dismiss it.
     */
    private FileOperationFragment operationFragment;

    /**
     * Shows a progress dialog and observes the LiveData returned by moveFile. A null result is
     * ignored and leaves the dialog up; success toasts and finishes the activity; failure toasts a
     * message.
     */
    private void doMoveFile(boolean isOverwrite) {
        DialogManager.showMessageDialog(getActivity(), getString(R.string.is_moving), false);
        viewModel.moveFile(isOverwrite).observe(this, new Observer<OperationResult<Void>>() {
            @Override
            public void onChanged(@Nullable OperationResult<Void> result) {
                if (result == null) {
                    return;
                }
                DialogManager.dismissDialog();
                if (result.isSuccess()) {
                    ToastUtil.showToast(getString(R.string.move_succeed));
                    getActivity().finish();
                } else {
                    // Falls back to the generic move-failed text when the result carries no
                    // message.
                    if (TextUtils.isEmpty(result.getMessage())) {
                        ToastUtil.showToast(getContext().getString(R.string.move_failed));
                    } else {
                        ToastUtil.showToast(result.getMessage());
                    }
                    LogHelper.warn("FileSelectionActionFragment", getString(R.string.move_failed) + " " + result.getCode() + " " + result.getCode());
                }
            }
        });
    }

    private void onCreateFolderClick() {
        operationFragment = new FileOperationFragment();

        FileOperationFragment.Builder builder = new FileOperationFragment.Builder();
        // The dialog opens with title and prefilled text both set to "新建文件夹", and input is limited
        // to 20.
        builder.title("新建文件夹").text("新建文件夹").maxLength(20).hint("请输入新文件夹名称");

        operationFragment.setParams(builder.build());
        operationFragment.setListener(new FileOperationFragment.OperationListener() {
            @Override
            public void onCancel(View view) {
                operationFragment.dismiss();
            }

            @Override
            public void onConfirm(View view, String operationStr) {
                // An empty name shows an alert and returns, leaving the name dialog open for
                // another try.
                if (TextUtils.isEmpty(operationStr)) {
                    DialogHelper.showAlertDialog(getContext(), AppCache.getString(R.string.file_name_cannot_empty),
                            AppCache.getString(R.string.iknow)).show();
                    return;
                }

                // An illegal name also only alerts. A valid name starts creation, and the name
                // dialog stays open until onReceiveRemote sees a successful response.
                if (CloudSpaceUtil.isInvalidName(operationStr)) {
                    DialogHelper.showAlertDialog(getContext(), AppCache.getString(R.string.file_name_contain_illgrate_char),
                            AppCache.getString(R.string.iknow)).show();
                } else {
                    viewModel.createFolder(operationStr);
                }
            }
        });
        operationFragment.show(getChildFragmentManager(), null);
    }

    /**
     * Modes that are neither MODE_MOVE nor start-for-result do nothing on click.
     */
    private void onFileActionClick() {
        if (browserMode == BrowserMode.MODE_MOVE) {
            // When the target already holds a same-named file, the dialog's cancel callback moves
            // with overwrite true and its ok callback moves with overwrite false.
            if (viewModel.checkMoveFileDuplicated()) {
                DialogHelper.showConfirmDialog(getContext(), "",
                        AppCache.getString(R.string.auto_gen_stringid303, CloudContext.getInstance().getActionFile().getFileName()),
                        AppCache.getString(R.string.replace), AppCache.getString(R.string.upload_as_newfile),
                        false, new DialogHelper.DialogCallback() {
                            @Override
                            public void doCancelAction() {
                                doMoveFile(true);
                            }

                            @Override
                            public void doOkAction() {
                                doMoveFile(false);
                            }
                        }).show();
            } else {
                // With no duplicate, the move runs with overwrite true.
                doMoveFile(true);
            }
        } else if (browserMode.isStartForResult()) {
            // The network is checked before returning a result, so the caller never receives a
            // directory while offline.
            if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                ToastUtil.showToast(getContext(), R.string.network_fail);
                return;
            }

            // The caller reads the result from the extras "disktype" and "directoryid".
            Intent intent = new Intent();
            intent.putExtra("disktype", viewModel.getDiskType());
            intent.putExtra("directoryid", viewModel.getDirId());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Any exception thrown while dismissing the name dialog is swallowed.
     */
    private void dismissOperationFragment() {
        try {
            if (operationFragment != null && operationFragment.isAdded()) {
                operationFragment.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static CloudFileActionFragment newInstance(BrowserMode browserMode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("browser_mode", browserMode);

        CloudFileActionFragment fragment = new CloudFileActionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reinstalls the normal click listener, replacing a warning-only listener set by the
     * directory-state observer.
     */
    private void setActionDefaultState() {
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onFileActionClick();
            }
        });
    }

    private void setCreateDefaultState() {
        createFolderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCreateFolderClick();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = getSharedViewModel(CloudFileListViewModel.class);
        if (browserMode == BrowserMode.MODE_MOVE) {
            // Observed with the view lifecycle owner, so this observer goes away with the view; a
            // successful move finishes the activity.
            viewModel.observeMoveFile().observe(getViewLifecycleOwner(), new Observer<OperationResult<Void>>() {
                @Override
                public void onChanged(@Nullable OperationResult<Void> result) {
                    if (result == null) {
                        return;
                    }
                    if (result.isSuccess()) {
                        getActivity().finish();
                    }
                }
            });

            // Each state change replaces both click listeners. A disabled action only toasts the
            // state's warning, and a disabled create-folder button also turns grey until the state
            // enables it again.
            viewModel.observeDirectoryState().observe(getViewLifecycleOwner(), new Observer<DirectoryState>() {
                @Override
                public void onChanged(@Nullable final DirectoryState directoryState) {
                    if (directoryState == null) {
                        return;
                    }

                    if (directoryState.isEnableAction()) {
                        setActionDefaultState();
                    } else {
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showToast(directoryState.getWarning());
                            }
                        });
                    }

                    if (directoryState.isEnableCreate()) {
                        createFolderButton.setTextColor(createFolderDefaultColors);
                        setCreateDefaultState();
                    } else {
                        int color = getResources().getColor(R.color.black_disable);
                        createFolderButton.setTextColor(color);
                        createFolderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showToast(directoryState.getWarning());
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built through newInstance, because getArguments is dereferenced
        // without a null check.
        browserMode = (BrowserMode) getArguments().getSerializable("browser_mode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_file_selection_action, container, false);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // The progress dialog is dismissed whether or not folder creation succeeded.
        if (remote.getAction() == 2293) {
            CreateCloudFolderTrans trans = (CreateCloudFolderTrans) remote.getBody();
            DialogManager.dismissDialog();
            if (trans.isSuccess()) {
                dismissOperationFragment();

                CreateFolderResInfo resInfo = (CreateFolderResInfo) trans.getResData();
                List<CreateFileResInfo> infos = resInfo.getFiles();
                // The success toast and file sync happen only when the response lists at least one
                // created file; with a null or empty list, only the name dialog is closed.
                if (infos != null && infos.size() > 0) {
                    ToastUtil.showToast(getActivity(), R.string.cloud_disk_create_dir_success);
                    viewModel.syncFiles();
                }
            } else {
                HttpResHintUtils.showHint(getContext(), trans);
            }
        }
        // Every remote, including action 2293, is forwarded to the view model after local
        // handling.
        viewModel.onReceiveRemote(remote);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        createFolderButton = (TextView) view.findViewById(R.id.create_folder);
        // Reads the default colours before any state change can recolour the button.
        createFolderDefaultColors = createFolderButton.getTextColors();
        actionButton = (TextView) view.findViewById(R.id.file_action);
        actionButton.setText(browserMode.getFooterAction()); // 操作按钮
        // Installs the default listeners; in move mode the directory-state observer may replace
        // them later.
        setCreateDefaultState();
        setActionDefaultState();
    }
}

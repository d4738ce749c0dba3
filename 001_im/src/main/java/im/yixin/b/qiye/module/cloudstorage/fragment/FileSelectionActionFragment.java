/*
 * Footer for the cloud-storage browser with a create-folder button and a mode-dependent action
 * button; all work goes through the activity-shared FileSharedViewModel, which also receives every
 * remote event. The lifecycle order matters: onCreate reads the browser mode, onViewCreated binds
 * and enables both buttons, and onActivityCreated then attaches observers that may disable them,
 * which relies on the views already being bound. In move mode the action starts a move, first
 * asking what to do when the view model reports a duplicate, and a successful move closes the
 * activity. In start-for-result modes it hands the chosen disk type and directory back to the
 * caller.
 */
package im.yixin.b.qiye.module.cloudstorage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.cloudstorage.CloudContext;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.module.cloudstorage.model.DirectoryState;
import im.yixin.b.qiye.module.cloudstorage.viewmodel.FileSharedViewModel;
import im.yixin.b.qiye.network.http.trans.MoveFileTrans;
import im.yixin.qiye.R;

import app.log.LogHelper;

import app.dialog.DialogManager;
import app.dialog.DialogHelper;

import app.ui.toast.ToastUtil;

public class FileSelectionActionFragment extends TFragment {

    private static final String TAG = "FileSelectionActionFragment";

    private TextView createFolder;
    private TextView fileAction;

    /**
     * Read from the arguments in onCreate; it decides the action label and what the action does.
     */
    private BrowserMode browserMode;

    private FileSharedViewModel fileSharedViewModel;

    /**
     * Shows a progress dialog, then watches the LiveData returned by moveFile. A null value is
     * skipped and leaves the dialog open, and any real result closes it. On success the disk type
     * values 0 and 1 are both resynced. On failure the server message is shown when present,
     * otherwise a generic text, and the code and message are logged.
     */
    private void doMoveFile(final boolean isFail) {
        DialogManager.showMessageDialog(getActivity(), getString(R.string.is_moving), false);
        fileSharedViewModel.moveFile(isFail).observe(this,
                new Observer<MoveFileTrans>() {
                    @Override
                    public void onChanged(@Nullable MoveFileTrans moveFileTrans) {
                        if (moveFileTrans == null) {
                            return;
                        }
                        DialogManager.dismissDialog();
                        if (moveFileTrans.isSuccess()) {
                            ToastUtil.showToast(getString(R.string.move_succeed));
                            CloudStorageHelper.syncRemoteFile(0L);
                            CloudStorageHelper.syncRemoteFile(1L);
                        } else {
                            if (TextUtils.isEmpty(moveFileTrans.getResMsg())) {
                                ToastUtil.showToast(getContext().getString(R.string.move_failed));
                            } else {
                                ToastUtil.showToast(moveFileTrans.getResMsg());
                            }
                            LogHelper.warn(TAG, getString(R.string.move_failed) + " " + moveFileTrans.getResCode() + " " + moveFileTrans.getResMsg());
                        }
                    }
                });
    }

    /**
     * The mode is stored as a Serializable under "browser_mode" and read back in onCreate.
     */
    public static FileSelectionActionFragment newInstance(BrowserMode mode) {
        Bundle args = new Bundle();
        args.putSerializable("browser_mode", mode);

        FileSelectionActionFragment fragment = new FileSelectionActionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Folder creation is delegated to the view model, which is given the hosting activity.
     */
    private void onCreateFolderClick() {
        fileSharedViewModel.createFolder(getActivity());
    }

    /**
     * Modes other than move and start-for-result do nothing here.
     */
    private void onFileActionClick() {
        if (browserMode == BrowserMode.MODE_MOVE) {
            // On a reported duplicate the user chooses: the confirm button labelled replace calls
            // doMoveFile(false), and the cancel button labelled upload as new file calls
            // doMoveFile(true). Without a duplicate the move goes ahead as doMoveFile(true).
            if(fileSharedViewModel.checkMoveFileDuplicated()) {
                DialogHelper.createOkCancelDialog(
                        getContext(), "",
                        AppCache.getString(R.string.auto_gen_stringid303, CloudContext.getInstance().getActionFile().getFileName()),
                        AppCache.getString(R.string.replace),
                        AppCache.getString(R.string.upload_as_newfile),
                        false,
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void doOkAction() {
                                doMoveFile(false);
                            }

                            @Override
                            public void doCancelAction() {
                                doMoveFile(true);
                            }
                        }
                ).show();
            } else {
                doMoveFile(true);
            }
        } else if (browserMode.isStartForResult()) {
            // Without a network no result is returned and the activity stays open.
            if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                ToastUtil.showToast(getContext(), R.string.network_fail);
                return;
            }

            // The caller reads the choice from the "disktype" and "directoryid" extras, both taken
            // from the view model.
            Intent data = new Intent();
            data.putExtra("disktype", fileSharedViewModel.getDiskType());
            data.putExtra("directoryid", fileSharedViewModel.getDirId());
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Restores the enabled color and the real click handler; it also runs when a later directory
     * state enables the action again.
     */
    private void setActionDefaultState() {
        fileAction.setTextColor(getResources().getColor(R.color.black));
        fileAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileActionClick();
            }
        });
    }

    /**
     * Counterpart of setActionDefaultState for the create-folder button.
     */
    private void setCreateDefaultState() {
        createFolder.setTextColor(getResources().getColor(R.color.black));
        createFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateFolderClick();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fileSharedViewModel = getSharedViewModel(FileSharedViewModel.class);
        // The move result is observed only in move mode; the directory state in every mode that
        // shows this footer, so a directory the user may not write to refuses the action there too.
        if (browserMode == BrowserMode.MODE_MOVE) {
            // A successful move closes the whole activity, while a failed one keeps it open and
            // doMoveFile reports the failure.
            fileSharedViewModel.observeMoveFile().observe(this,
                    new Observer<MoveFileTrans>() {
                        @Override
                        public void onChanged(@Nullable MoveFileTrans moveFileTrans) {
                            if (moveFileTrans == null) {
                                return;
                            }
                            if (moveFileTrans.isSuccess()) {
                                getActivity().finish();
                            }
                        }
                    });
        }

        fileSharedViewModel.observeDirectoryState()
                .observe(this, new Observer<DirectoryState>() {
                    @Override
                    public void onChanged(@Nullable final DirectoryState directoryState) {
                        if (directoryState == null) {
                            return;
                        }
                        // A disabled button keeps a click listener, which shows the state's
                        // warning as a toast instead of doing nothing.
                        if (directoryState.isEnableAction()) {
                            setActionDefaultState();
                        } else {
                            fileAction.setTextColor(getResources()
                                    .getColor(R.color.black_disable));
                            fileAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtil.showToast(directoryState.getWarning());
                                }
                            });
                        }

                        // Create-folder is enabled independently of the action button, but both
                        // show the same warning text.
                        if (directoryState.isEnableCreate()) {
                            setCreateDefaultState();
                        } else {
                            createFolder.setTextColor(getResources()
                                    .getColor(R.color.black_disable));
                            createFolder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtil.showToast(directoryState.getWarning());
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before onViewCreated, which uses the mode for the footer label.
        browserMode = (BrowserMode) getArguments().getSerializable("browser_mode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_selection_action, container, false);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Every remote event goes to the shared view model unfiltered.
        fileSharedViewModel.onReceiveRemote(remote);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both buttons start enabled; the directory-state observer added in onActivityCreated may
        // later disable them.
        createFolder = view.findViewById(R.id.create_folder);
        fileAction = view.findViewById(R.id.file_action);

        fileAction.setText(browserMode.getFooterAction());
        setCreateDefaultState();
        setActionDefaultState();
    }
}

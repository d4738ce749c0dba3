/*
 * Bottom sheet of actions on one team group: edit it on a separate page, or remove it after a
 * confirmation dialog. newInstance stores the group in the arguments, and onViewCreated reads it
 * back and wires the buttons. Removal goes through the activity-scoped TeamGroupViewModel, and the
 * sheet closes only when a matching remote reports success. A remote listener is bound from
 * onAttach to onDetach so those results arrive.
 */
package im.yixin.b.qiye.module.team.fragment;

import remote.RemoteListener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.DialogHelper;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.BottomSheetDialogBaseFragment;
import im.yixin.b.qiye.module.team.activity.TeamGroupCreateOrUpdateActivity;
import im.yixin.b.qiye.module.team.viewmodel.TeamGroupViewModel;
import im.yixin.b.qiye.network.http.trans.TeamGroupMoveTrans;
import im.yixin.b.qiye.network.http.trans.TeamGroupRemoveTrans;
import im.yixin.qiye.R;
import team.model.TeamGroup;

public class TeamGroupActionFragment extends BottomSheetDialogBaseFragment {

    /**
     * Keeping the group in the arguments lets it survive fragment recreation. It is read back
     * under the same key that TeamAddGroupFragment uses.
     */
    public static TeamGroupActionFragment newInstance(TeamGroup groupModel) {
        TeamGroupActionFragment actionDialog = new TeamGroupActionFragment();
        Bundle args = new Bundle();
        args.putSerializable("argument_group_model", groupModel);
        actionDialog.setArguments(args);
        return actionDialog;
    }

    private TextView title;
    private View editView;
    private View removeView;

    private TeamGroup groupModel;
    private TeamGroupViewModel viewModel;
    private RemoteListener receiver;

    public void showRemoveDialog() {
        // Without a group there is nothing to name in the dialog or delete, so the tap is ignored.
        if(groupModel == null) {
            return;
        }

        DialogHelper.createDialog(getActivity(),
                getString(R.string.team_group_remove_dialog_title),
                getString(R.string.team_group_remove_dialog_content, groupModel.groupName),
                getString(R.string.remove), getString(R.string.cancel), false, new DialogHelper.DialogCallback() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                // This only requests the delete. The sheet stays open until onReceiveRemote sees a
                // successful TeamGroupRemoveTrans.
                viewModel.deleteTeamGroup(groupModel.groupId);
            }
        }).show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Binding here and unbinding in onDetach means remotes reach the sheet for its whole
        // attached lifetime, including before its view exists.
        receiver = new RemoteListener() {
            @Override
            public void onReceive(Remote remote) {
                onReceiveRemote(remote);
            }
        };
        receiver.bind(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_team_group_action, container, false);
    }

    @Override
    public void onDetach() {
        receiver.bind(false);
        super.onDetach();
    }

    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }
        // A successful move closes the sheet silently, and a successful removal shows a toast
        // first. Each body is cast to the transaction type of its action, so the action number
        // alone decides the cast.
        if(remote.getAction() == 2213) {
            if(((TeamGroupMoveTrans) remote.getBody()).isSuccess()) {
                dismissAllowingStateLoss();
            }
        } else if(remote.getAction() == 2210) {
            if(((TeamGroupRemoveTrans) remote.getBody()).isSuccess()) {
                ToastUtil.showToast(getActivity(), getString(R.string.team_group_remove_success));
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groupModel = (TeamGroup) getArguments().getSerializable("argument_group_model");
        title = getView().findViewById(R.id.action_group_title);
        removeView = getView().findViewById(R.id.action_group_remove);
        editView = getView().findViewById(R.id.action_group_edit);
        getView().findViewById(R.id.action_group_close).setOnClickListener(view1 -> {
            dismissAllowingStateLoss();
        });

        // Scoping to the activity shares this view model with any other fragment of the activity
        // that asks for TeamGroupViewModel.
        viewModel = new ViewModelProvider(getActivity()).get(TeamGroupViewModel.class);

        title.setText(groupModel.groupName);
        removeView.setOnClickListener(view1 -> {
            showRemoveDialog();
        });
        editView.setOnClickListener(view1 -> {
            openEditPage();
        });
    }

    public void openEditPage() {
        if(groupModel == null) {
            return;
        }
        // The edit page gets the group's id and current name. The sheet closes right after
        // starting it instead of waiting for a result.
        TeamGroupCreateOrUpdateActivity.startForUpdate(getActivity(), groupModel.groupId, groupModel.groupName);
        dismissAllowingStateLoss();
    }



}

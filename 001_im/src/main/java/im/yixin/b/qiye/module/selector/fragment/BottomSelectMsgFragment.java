/*
 * A bottom bar for the contact selector that, for team flows, adds a row showing how many messages
 * are picked for sharing. A checkbox in the row switches ShareMsgViewMode's filter mode. Each view
 * state the model emits re-renders the row's visibility, colours and count. While the box is
 * checked, tapping the row opens the team share-message screen.
 */
package im.yixin.b.qiye.module.selector.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.team.model.Team;

import app.log.LogHelper;
import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.b.qiye.module.selector.viewmodel.ShareMsgViewMode;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.b.qiye.module.session.activity.TeamShareMessageActivity;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

public class BottomSelectMsgFragment extends BottomSelectFragment {

    private TextView recentMsgView;
    private TextView selectedCountView;
    private CheckBox selectAllCheckBox;
    private View selectMsgRow;
    private ShareMsgViewMode shareMsgViewModel;
    protected Team team;

    /**
     * The option is stored in the arguments under EXTRA_OPTION. The callback is set on the
     * instance only.
     */
    public static BottomSelectMsgFragment newInstance2(SelectorOptions option, BottomSelectFragment.Callback3 callback) {
        BottomSelectMsgFragment switcherFragment = new BottomSelectMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPTION", option);
        switcherFragment.setArguments(bundle);
        switcherFragment.setCallback(callback);
        return switcherFragment;
    }

    /**
     * 更新消息count
     */
    private void updateMsgCount(ShareMsgViewMode.ViewState viewState) {
        // A state can arrive after the view is gone, and then it is ignored.
        View view = getView();
        if (view == null) {
            return;
        }
        // A total of zero hides the row, and nothing else is updated. Otherwise the checkbox
        // mirrors the model's filter mode.
        if (viewState.getTotalCount() == 0) {
            selectMsgRow.setVisibility(View.GONE);
        } else {
            selectMsgRow.setVisibility(View.VISIBLE);
        }
        if (selectMsgRow.getVisibility() == View.GONE) {
            return;
        }

        selectAllCheckBox.setChecked(viewState.isFilterMode());
        if (selectAllCheckBox.isChecked()) {
            recentMsgView.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_grey_666666));
            selectedCountView.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_grey_666666));
            TextView selectCountView = (TextView) view.findViewById(R.id.tv_selected_msg_count);
            // Both branches show the filtered count. For example, five filtered messages format
            // x_tiao with 5.
            selectCountView.setText(AppCache.getString(R.string.x_tiao, viewState.getFilteredCount()));
        } else {
            recentMsgView.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_BBBBBB));
            selectedCountView.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_BBBBBB));
            selectedCountView.setText(AppCache.getString(R.string.x_tiao, viewState.getFilteredCount()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //不是群，不用初始化窗口
        if (TextUtils.isEmpty(option.teamId)) {
            return;
        }
        shareMsgViewModel = UIDelegate.getInstance().getViewModel(ShareMsgViewMode.class);
        selectAllCheckBox = (CheckBox) getView().findViewById(R.id.cb_select_msg);
        selectedCountView = (TextView) getView().findViewById(R.id.tv_selected_msg_count);
        recentMsgView = (TextView) getView().findViewById(R.id.tv_with_recent_msg);
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the box's new checked state to the model. The emitted state then drives
                // the row's look and count.
                shareMsgViewModel.setFilterMode(selectAllCheckBox.isChecked());
            }
        });
        selectMsgRow = getView().findViewById(R.id.rl_select_msg);
        selectedCountView = (TextView) getView().findViewById(R.id.tv_selected_msg_count);
        selectMsgRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share screen opens only while the checkbox is ticked.
                if (!selectAllCheckBox.isChecked()) {
                    return;
                }
                SelectorOptions option = (SelectorOptions) getArguments()
                        .getSerializable("EXTRA_OPTION");
                TeamShareMessageActivity.launch(getContext(), option.teamId, SessionHelper.getTeamActions(), null, null, null, null, true, 4);
            }
        });
        team = TeamDataCache.getInstance().getTeam(option.teamId);
        //不是我的群
        if (option.requestCode != 103 || !team.isMyTeam()) {
            return;
        }
        // Managers always see the row. Non-managers see it only when team invites are not enabled,
        // and otherwise the method returns before loading history.
        if (TeamDataCache.getInstance().isManager(option.teamId, NimKit.getAccount())){
            selectMsgRow.setVisibility(View.VISIBLE);
        }else if (TeamNimHelper.isInviteEnabled(team)){
            selectMsgRow.setVisibility(View.GONE);
            return;
        }else {
            selectMsgRow.setVisibility(View.VISIBLE);
        }
        shareMsgViewModel.loadTeamHistory(option.teamId);
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. Null
        // states are skipped, and each other state is logged as JSON before rendering.
        shareMsgViewModel.getUiState().observe(getViewLifecycleOwner(), new Observer<ShareMsgViewMode.ViewState>() {
            @Override
            public void onChanged(ShareMsgViewMode.ViewState viewState) {
                if (viewState == null) {
                    return;
                }
                LogHelper.info("-->>", "状态="+ JSON.toJSONString(viewState));
                updateMsgCount(viewState);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.contacts_selector_bottom_with_msg;
    }
}

/*
 * Shows a profile card for a built-in special contact, chosen by the "EXTRA_ID" intent extra in
 * initData. fillData draws the card from that enum value: name, icon, one description row and the
 * "frequent" star. Clicks open a chat, the icon, the "more" screen, or toggle the frequent state
 * on the server. onReceiveRemote redraws the card on a refresh action and after each
 * frequent-state reply, whatever the result.
 */
package im.yixin.b.qiye.module.me.fragment;

import android.os.Bundle;
import android.view.View;

import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.card.CardMoreActivity;
import im.yixin.b.qiye.module.contact.card.ProfileCardFragment;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.card.ViewEntry;
import im.yixin.b.qiye.module.contact.search.SpecialContactHelper;
import im.yixin.b.qiye.module.me.activity.ShowHeadImageActivity;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.req.SetFrequentUserReqInfo;
import im.yixin.b.qiye.network.http.trans.SetFrequentUserTrans;
import im.yixin.qiye.R;

import app.dialog.DialogManager;

import app.ui.toast.ToastUtil;

public class SpecialCardFragment extends ProfileCardFragment {
    /**
     * Set by initData and read by every other method. It is null if the id in the intent matches
     * no special contact.
     */
    private SpecialContactEnum contact;
    /**
     * Mirrors the star icon drawn by fillData. onClick uses it to pick whether to add or remove.
     */
    private boolean isOften;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void fillData() {
        mTvName.setText(contact.getName());
        mHead.setImageResource(contact.getIcon());
        mBtnSendEmail.setVisibility(View.GONE);
        // The send button gets a different label for every special contact except the file
        // assistant and the HR app.
        if (contact != SpecialContactEnum.FILE_ASSISTANT && contact != SpecialContactEnum.HR_APP) {
            mBtnSend.setText(AppCache.getString(R.string.auto_gen_stringid760));
        }

        if (SpecialContactHelper.isOften(contact)) {
            btnSetOften.setImageResource(R.drawable.ic_star_pressed);
            isOften = true;
        } else {
            btnSetOften.setImageResource(R.drawable.ic_star_normal);
            isOften = false;
        }
        // The list is cleared first, so that repeated fillData calls after each reply keep exactly
        // one description row.
        mLists.clear();
        mLists.add(new ViewEntry(AppCache.getString(R.string.auto_gen_stringid761), contact.getDesc(), 4, 0));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        contact = SpecialContactEnum.getSpecialContactByUid(getActivity().getIntent().getStringExtra("EXTRA_ID"));
    }

    @Override
    protected void updateData() {
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_send) {
            String sessionId = contact.getUserId();
            // The file assistant's chat session is keyed by the current user's own account, not by
            // the contact's user id.
            if (contact == SpecialContactEnum.FILE_ASSISTANT) {
                sessionId = AppCache.getAccount();
            }
            NimPluginHelper.startP2PSession(getActivity(), sessionId,
                    getActivity().getIntent().getBooleanExtra("EXTRA_P2P_BACK_HISTORY", false),
                    null);
        } else if (viewId == R.id.card_head_img) {
            ShowHeadImageActivity.start(getActivity(), "drawable://" + contact.getIcon(), false);
        } else if (viewId == R.id.right_btn) {
            CardMoreActivity.start(getContext(), contact.getGuid());
        } else if (viewId == R.id.btn_set_often) {
            // The star flips before the server answers. Its response, success or not, calls
            // fillData, which resets the icon and isOften from SpecialContactHelper.
            btnSetOften.setImageResource(isOften ? R.drawable.ic_star_normal : R.drawable.ic_star_pressed);
            DialogManager.showLoadingMessage(getContext(), "");
            // Type 2 asks the server to remove a frequent contact and type 1 asks it to add one,
            // based on the state before this click.
            int type = isOften ? 2 : 1;
            ContactHttpClient.setFrequentContact(contact.getGuid(), type);
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        switch (remote.getAction()) {
            // A refresh action only redraws the card from the enum and SpecialContactHelper.
            case 2074:
                fillData();
                break;
            case 2075:
                SetFrequentUserTrans orderTrans = (SetFrequentUserTrans) remote.getBody();
                HttpResHintUtils.showHint(getActivity(), orderTrans);
                DialogManager.dismissDialog();
                if (orderTrans.isSuccess()) {
                    SetFrequentUserReqInfo reqInfo = (SetFrequentUserReqInfo) orderTrans.getReqData();
                    // The toast depends on the state sent in the request, not on the local flag,
                    // because fillData may have reset that flag already.
                    if (reqInfo.getState() == 1)
                        ToastUtil.showToast(getContext(), AppCache.getString(R.string.auto_gen_stringid524));
                    else
                        ToastUtil.showToast(getContext(), AppCache.getString(R.string.auto_gen_stringid525));
                }
                fillData();
                break;
        }
    }

}

/*
 * Asks the user to confirm sending an external contact's card into a chat session. onViewCreated
 * fills in the session's avatar and name and a card line with the contact name, then wires each
 * button to call the matching IConfirmAction method before closing the dialog.
 */
package im.yixin.b.qiye.module.contact.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.qiye.R;

import session.SessionNameHelper;

public class ShareConfirmDialogFragment extends DialogFragment {

    private View mCancelBtn;
    private View mConfirmBtn;

    private HeadImageView mShareAvator;
    private TextView mShareNameText;
    private TextView mCardText;

    /**
     * Receives the button result; may be null, in which case the buttons only close the dialog.
     */
    private IConfirmAction mAction;

    private String mSessionId;
    private SessionTypeEnum mSessionTypeEnum;
    private ExternContact mExternContact;

    public interface IConfirmAction {
        void onCancel();
        void onConfirm();
    }

    /**
     * Required for re-creation by the system. The values are not restored, so such an instance
     * closes itself in onViewCreated.
     */
    public ShareConfirmDialogFragment() {
    }

    /**
     * The values come from this constructor. Session id, type and contact are used in
     * onViewCreated. The action may be null.
     */
    public ShareConfirmDialogFragment(String sessionId, SessionTypeEnum sessionTypeEnum, ExternContact externContact, IConfirmAction action) {
        mAction = action;
        mSessionId = sessionId;
        mSessionTypeEnum = sessionTypeEnum;
        mExternContact = externContact;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_extern_contact_confirm_layout, container);
        mCancelBtn = view.findViewById(R.id.easy_dialog_negative_btn);
        mConfirmBtn = view.findViewById(R.id.easy_dialog_positive_btn);

        mShareAvator = view.findViewById(R.id.share_avator);
        mShareNameText = view.findViewById(R.id.contact_name);
        mCardText = view.findViewById(R.id.card_text);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mExternContact == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Team sessions get a default avatar built from the session id; any other session type
        // loads the contact avatar for that id.
        if (mSessionTypeEnum == SessionTypeEnum.Team) {
            mShareAvator.setDefaultAvatar(mSessionId);
        } else {
            mShareAvator.loadContactAvatar(mSessionId);
        }

        // The title shows the target session's display name, looked up from the id and type.
        mShareNameText.setText(SessionNameHelper.getSessionName(mSessionId, mSessionTypeEnum));

        // The card line is the contact_name_card string formatted with the contact's name.
        mCardText.setText(AppCache.getString(R.string.contact_name_card, mExternContact.getName()));

        // The action runs before the dialog closes; dismissAllowingStateLoss also closes it after
        // the host state has been saved, where a plain dismiss would throw.
        mCancelBtn.setOnClickListener(view1 -> {
            if (mAction != null) {
                mAction.onCancel();
            }
            dismissAllowingStateLoss();
        });

        mConfirmBtn.setOnClickListener(view1 -> {
            if (mAction != null) {
                mAction.onConfirm();
            }
            dismissAllowingStateLoss();
        });
    }
}

/*
 * Edits one profile or contact field, chosen by the "EXTRA_ID" intent extra and prefilled from
 * "EXTRA_DATA", and sends the new value to the server. Setup runs in a fixed order: the views are
 * built, then the intent data sets infoType, then the hint is applied. Every later step reads
 * infoType. The fragment is its own TextWatcher, so each edit trims the text to the field's
 * character limit, refreshes the counter and toggles the save button. Saving sends one of three
 * requests and shows a loading dialog. onReceiveRemote handles the matching reply: it closes the
 * dialog, shows the server hint and finishes the activity on success.
 */
package im.yixin.b.qiye.module.me.fragment;

import app.contact.ContactFieldType;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.ui.views.widget.NoEmojiClearableEditText;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.req.UpdateUserInfoReqInfo;
import im.yixin.b.qiye.network.http.trans.SetRemarkNameTrans;
import im.yixin.b.qiye.network.http.trans.UpdateNickTrans;
import im.yixin.b.qiye.network.http.trans.UpdateUserInfoTrans;
import im.yixin.qiye.R;

import java.util.regex.Pattern;

import app.dialog.DialogManager;

import app.ui.toast.ActionBarHelper;
import app.ui.toast.ToastUtil;

public class MyInfoEditFragment extends TFragment implements TextWatcher {

    /**
     * Shows "typed/limit" for the current text; updateCounter writes it.
     */
    private TextView counterText;

    /**
     * Action bar "save" text. setSaveEnabled greys it out when the text is empty, but only for
     * fields that may not be empty.
     */
    private TextView saveView;

    /**
     * Field being edited. It is set once in applyIntentData and read by save, the watcher and the
     * counter, so it must be set before any text change fires.
     */
    private ContactFieldType infoType;

    private NoEmojiClearableEditText editText;

    @Override
    public int getContainerId() {
        return R.id.fragment_container;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_info_edit_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        applyIntentData();
        setHintIfEmpty();
    }

    /**
     * The hint appears only for the remark-name field, and only when no prefilled value was
     * passed.
     */
    protected void setHintIfEmpty() {
        if (infoType.getId() == ContactFieldType.NICK_NAME.getId()) {
            if (TextUtils.isEmpty(getActivity().getIntent().getStringExtra("EXTRA_DATA"))) {
                editText.setHint(R.string.set_nick_name);
            }
        }
    }

    private void initViews() {
        saveView = ActionBarHelper.addClickableActionBarText((TActionBarActivity) getActivity(), R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(v);
            }
        });
        editText = (NoEmojiClearableEditText) findView(R.id.info_edittext);
        counterText = (TextView) findView(R.id.info_text);

        // The watcher is attached before applyIntentData calls setText, so that prefill also runs
        // onTextChanged and starts the counter at the prefilled length.
        editText.addTextChangedListener(MyInfoEditFragment.this);

        editText.requestFocus();
        // The keyboard request is posted 200 ms later on the fragment's handler rather than shown
        // at once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestKeyboard();
            }
        }, 200);

    }

    private void applyIntentData() {
        String data;
        String type = getActivity().getIntent().getStringExtra("EXTRA_ID");
        data = getActivity().getIntent().getStringExtra("EXTRA_DATA");
        // infoType is assigned before setText on purpose: setText fires onTextChanged, which reads
        // infoType's limits.
        infoType = ContactFieldType.getEnumById(type);
        editText.setWatcherSuppressed(infoType.isCanEmoji());
        editText.setText(data);
        if (infoType.getMaxLines() == 1) {
            editText.setSingleLine();
        } else {
            editText.setMaxLines(infoType.getMaxLines());
        }
        // The caret moves to the end of the prefilled text. This is skipped when there is no text.
        if (!TextUtils.isEmpty(data))
            editText.setSelection(editText.getText().length());
        // Input type 1 switches the keyboard to the phone layout. The same code makes EXTENTION
        // values pass the numeric check in save.
        if (infoType.getInputType() == 1) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        ((TActionBarActivity) getActivity()).getSupportActionBar().setTitle(infoType.getTitle());
    }

    private void requestKeyboard() {
        showKeyboard(true);
    }

    /**
     * The whole string may hold only '+', '-' and digits. For example, "+86-138" passes and "138a"
     * fails. Because of the '*', an empty string also passes. Callers strip spaces first, so "138
     * 0000" is checked as "1380000".
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[\\+\\-\\d]*");
        return pattern.matcher(str).matches();
    }

    private void save(View v) {
        // The trimmed value is used for the empty check and most fields. NICK, SIGNITURE and the
        // non-phone EXTENTION value send the raw editor text instead.
        String value = editText.getText().toString().trim();

        if (!infoType.isCanNull() && TextUtils.isEmpty(value)) {
            ToastUtil.showToast(getContext(), AppCache.getString(R.string.auto_gen_stringid199));
            return;
        }
        // The remark-name path returns before the shared loading dialog, because setRemarkName
        // shows its own dialog only once it really sends a request.
        if (infoType == ContactFieldType.NICK_NAME) {
            setRemarkName(value);
            return;
        } else if (infoType == ContactFieldType.NICK) {
            ContactHttpClient.updateNick(editText.getText().toString());
        } else {
            UpdateUserInfoReqInfo updateUserInfo = new UpdateUserInfoReqInfo();
            switch (infoType) {
                case NAME:
                    updateUserInfo.setName(value);
                    break;
                case JOP:
                    updateUserInfo.setPosition(value);
                    break;
                case NUMBER:
                    if (!isNumeric(value.replaceAll(" ", ""))) {
                        ToastUtil.showToast(getContext(), getString(R.string.card_phone_tip));
                        return;
                    }
                    updateUserInfo.setMobile(value.replaceAll(" ", ""));
                    break;
                case SIGNITURE:
                    updateUserInfo.setSignature(editText.getText().toString());
                    break;
                case EXTENTION:
                    // An extension field is sent as a name/value pair, and the name is the field
                    // type's id.
                    updateUserInfo.setExtName(infoType.getId());
                    if (infoType.getInputType() == 1) {
                        if (!isNumeric(value.replaceAll(" ", ""))) {
                            ToastUtil.showToast(getContext(), getString(R.string.card_phone_tip));
                            return;
                        }
                        updateUserInfo.setExtValue(editText.getText().toString().replaceAll(" ", ""));
                    } else
                        updateUserInfo.setExtValue(editText.getText().toString());
                    break;
                default:
                    break;
            }
            ContactHttpClient.updateUserInfo(updateUserInfo);
        }
        // This dialog stays up until onReceiveRemote gets the reply for the request just sent.
        DialogManager.showLoadingMessage(getActivity(), getActivity().getString(R.string.loading));
    }

    private void setSaveEnabled(boolean enable) {
        // Fields that may be empty keep save enabled at all times, so clearing their text never
        // disables saving.
        if (infoType.isCanNull()) {
            return;
        }
        saveView.setEnabled(enable);
        if (enable) {
            saveView.setTextColor(getResources().getColor(R.color.major_color));
        } else {
            saveView.setTextColor(getResources().getColor(R.color.color_BBBBBB));
        }
    }

    private void updateCounter(int count) {
        // For example, 12 characters in a field limited to 20 show "12/20".
        counterText.setText(count + "/" + infoType.getMaxChar());
        counterText.setTextColor(Color.GRAY);
    }

    // ========================= 文本编辑Watcher ==============================
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            setSaveEnabled(false);
            updateCounter(0);
        } else {
            // Over-long input, such as a 25-character paste into a 20-character field, is cut to
            // the first 20 characters. setText calls this method again with the cut text, and that
            // nested call updates the counter to "20/20" and enables save. The return stops the
            // outer call from using the old length. setSelection(limit) is valid because the new
            // text is exactly the limit long.
            if (s.length() > infoType.getMaxChar()) {
                CharSequence temp = s.subSequence(0, infoType.getMaxChar());
                editText.setText(temp);
                editText.setSelection(infoType.getMaxChar());
                return;
            }
            updateCounter(s.length());
            setSaveEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Each action code matches the request type cast below: user info, remark name or nick. On
        // failure the activity stays open, so the user can edit and save again.
        if (remote.getAction() == 2011) {
            DialogManager.dismissDialog();
            UpdateUserInfoTrans trans = (UpdateUserInfoTrans) remote.getBody();
            HttpResHintUtils.showHint(getActivity(), trans);
            if (trans.isSuccess())
                getActivity().finish();
        } else if (remote.getAction() == 2073) {
            DialogManager.dismissDialog();
            SetRemarkNameTrans trans = (SetRemarkNameTrans) remote.getBody();
            HttpResHintUtils.showHint(getActivity(), trans);
            if (trans.isSuccess()) {
                // Only the remark-name reply adds a success toast of its own before closing.
                ToastUtil.showToast(getActivity(), getActivity().getString(R.string.update_success));
                getActivity().finish();
            }
        } else if (remote.getAction() == 2257) {
            DialogManager.dismissDialog();
            UpdateNickTrans trans = (UpdateNickTrans) remote.getBody();
            HttpResHintUtils.showHint(getActivity(), trans);
            if (trans.isSuccess())
                getActivity().finish();
        }
    }

    /**
     * Sets the remark name for the contact named by the "session_id" extra. If that extra is
     * missing or no contact is found in the local store, it returns with no request, dialog or
     * message.
     */
    protected void setRemarkName(String value) {
        String sessionId = getActivity().getIntent().getStringExtra("session_id");
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        Contact contact = ContactsDataCache.getInstance().getContactFromDB(sessionId, false);
        if (contact == null)
            return;
        DialogManager.showLoadingMessage(getActivity(), getActivity().getString(R.string.loading));
        ContactHttpClient.setRemarkName(contact.getGuid(), value);
    }

}

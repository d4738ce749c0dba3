/*
 * Settings page for one contact, opened with a contact id, that shows and toggles whether that
 * contact is a frequent contact. initDatas resolves the id to a special contact or to a Contact
 * loaded from the database. fillViews redraws the switch and panels from whichever was found.
 * Toggling the switch shows a loading dialog and sends the new state through ContactHttpClient.
 * The reply comes back as a remote event, which dismisses the dialog, reloads the contact on
 * success and redraws.
 */
package im.yixin.b.qiye.module.contact.card;

import app.contact.ContactFieldType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.search.SpecialContactHelper;
import im.yixin.b.qiye.module.me.activity.MyInfoEditActivity;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.trans.SetFrequentUserTrans;
import im.yixin.qiye.R;

import app.limit.SeniorLimitCache;

import app.dialog.DialogManager;
import app.dialog.DialogHelper;

/**
 * 常用联系人设置页面
 */

public class CardMoreActivity extends TActionBarActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {


    private View remarkNameContent, mOftenPanel;
    private TextView tvRemarkName;
    private SwitchButton switchButton;
    private Contact contact;
    private SpecialContactEnum specialContactEnum;
    private String contactid;

    private static final String EXTRA_ID = "EXTRA_ID";

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CardMoreActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_more);
        setTitle(R.string.more);
        initDatas();
        initViews();
        fillViews();
    }

    private void initDatas() {
        contactid = getIntent().getStringExtra(EXTRA_ID);
        // When the id matches a special contact, no Contact is loaded, so contact stays null for
        // the rest of the page's life.
        specialContactEnum = SpecialContactEnum.getSpecialContactByGuid(contactid);
        if(specialContactEnum == null){
            contact = ContactsDataCache.getInstance().getContactFromDB(contactid, false);
        }
    }

    private void initViews() {
        remarkNameContent = findViewById(R.id.remark_content);
        remarkNameContent.setOnClickListener(this);
        tvRemarkName = (TextView) findViewById(R.id.nick_name_text);
        switchButton = (SwitchButton) findViewById(R.id.item_switch);
        switchButton.setOnChangedListener(this);
        mOftenPanel = findViewById(R.id.set_often_panel);
    }

    private void fillViews() {
        // Special contacts read their frequent state from SpecialContactHelper instead of a
        // Contact record.
        if(specialContactEnum != null){//特殊用户 通用处理
            switchButton.setChecked(SpecialContactHelper.isOften(specialContactEnum));
            remarkNameContent.setVisibility(View.GONE);
        } else {
            if (contact == null) {
                return;
            }
            // A stored flag of 1 means frequent; OnChanged sends 1 for on and 2 for off, matching
            // this check.
            switchButton.setChecked(contact.getIsFrequentUser() == 1);
            tvRemarkName.setText(contact.getRemarkName());
            remarkNameContent.setVisibility(View.VISIBLE);
        }
        // Runs after both branches, so the remark row ends hidden whatever either branch set.
        remarkNameContent.setVisibility(View.GONE);//暂时屏蔽 添加备注名
        // Special contacts have no Contact, so they return here and the often panel keeps its
        // layout visibility.
        if (contact == null) {
            return;
        }
        // The often panel is hidden when the contact's guid is in SeniorLimitCache and shown
        // otherwise.
        mOftenPanel.setVisibility(SeniorLimitCache.getInstance().containsGuid(contact.getGuid()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume so the views match the current data each time the page returns.
        fillViews();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        switch (remote.getAction()) {
            case 2179:
                fillViews();
                break;
            case 2073:
                // Only ordinary contacts are reloaded from the database before redrawing.
                if(specialContactEnum == null){
                    contact = ContactsDataCache.getInstance().getContactFromDB(contactid, false);
                }
                fillViews();
                break;
            case 2075:
                SetFrequentUserTrans setTrans = (SetFrequentUserTrans) remote.getBody();
                // Result code 405 shows the server's message in a hint dialog; every other result
                // goes to the generic hint helper.
                if (setTrans.getResCode() == 405) {
                    DialogHelper.showHintDialog(this, setTrans.getResMsg(), null);
                }else{
                    HttpResHintUtils.showHint(this, setTrans);
                }
                DialogManager.dismissDialog();
                // On failure nothing is reloaded, so fillViews redraws the switch from the
                // unchanged stored data.
                if(setTrans.isSuccess()){
                    if(specialContactEnum == null){
                        contact = ContactsDataCache.getInstance().getContactFromDB(contactid, false);
                    }
                }
                fillViews();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        MyInfoEditActivity.startWithSession(CardMoreActivity.this, ContactFieldType.NICK_NAME.getId(), contact.getRemarkName(), contactid);
    }

    @Override
    public void OnChanged(View v, boolean isChecked) {
        // Nothing can be updated when neither a special contact nor a contact was found.
        if (specialContactEnum == null && contact == null) {
            return;
        }
        // This loading dialog is dismissed when the 2075 reply arrives in onReceiveRemote.
        DialogManager.showLoadingMessage(this, "");
        if(specialContactEnum == null){
            ContactHttpClient.setFrequentContact(contact.getGuid(), isChecked ? 1 : 2);
        }else{
            ContactHttpClient.setFrequentContact(specialContactEnum.getGuid(), isChecked ? 1 : 2);
        }
    }

}

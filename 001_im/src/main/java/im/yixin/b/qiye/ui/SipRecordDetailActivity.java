/*
 * Shows the details of one call record and lets the user call the number back, add it as a contact
 * or open the matched contact's profile. onCreate runs a fixed order: loadRecords fills the shared
 * records list from the intent, initView builds the views and hands that list to the adapter,
 * initData matches the number to a contact and wires the clicks, and initTrace resets
 * CallStateHolder. Later, onReceiveRemote re-runs initData, updates the shown name or shows the
 * VoLTE option. The matched contact is kept in a field so that the profile click and the name
 * refresh both use it.
 */
package im.yixin.b.qiye.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialpad.CallStateHolder;
import app.dialpad.SipPopupWindows;
import app.sip.VolteConfig;

import com.netease.service.PluginCenter;
import com.netease.service.TracePlugin;
import com.netease.service.contact.ContactInterface;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.contact.SmallContact;

import sip.CheckVoltCallTrans;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.UserCollectUtils;
import im.yixin.b.qiye.model.SipRecord;
import im.yixin.b.qiye.module.personal.AddPersonalContactActivity;
import im.yixin.b.qiye.ui.adapter.SipRecordListAdapter;
import im.yixin.qiye.conversation.R;

import java.util.ArrayList;
import java.util.List;

public class SipRecordDetailActivity  extends TActionBarActivity {

    private SipRecord record;
    private SmallContact contact;
    private View addContactBtn;
    private TextView nameText;
    private TextView numberText;
    private TextView callBtnText;
    private View volteCallPanel;
    /**
     * Filled in place by loadRecords and passed to the adapter by reference, so it must stay the
     * same list instance.
     */
    private final List<SipRecord> records = new ArrayList<>(16);
    private SipRecordListAdapter adapter;
    protected RecyclerView recordList;

    /**
     * Stores the record under the "sip_record" key, which loadRecords reads back with
     * getSerializableExtra and casts to SipRecord.
     */
    public static void start(Context context, final SipRecord record) {
        Intent intent = new Intent(context, SipRecordDetailActivity.class);
        intent.putExtra("sip_record", record);
        context.startActivity(intent);
    }

    /**
     * Needs the view fields set by initView first. It can run more than once, because
     * onReceiveRemote calls it again, so each branch sets visibility and listeners explicitly
     * instead of relying on the layout defaults.
     */
    private void initData() {
        // The match uses the number together with the stored contact id and type. A null result
        // means no contact was found, and that selects the branch below.
        this.contact = ContactPluginHelper.numberExactMatch(this.record.getNumber(), this.record.getContactId(), this.record.getContactType());
        this.numberText.setVisibility(View.VISIBLE);
        String phone;
        // With no contact, the raw number takes the name slot and the number line is hidden so it
        // is not shown twice. The info panel's click is cleared so an earlier profile click from a
        // previous run does not survive.
        if (this.contact == null) {
            this.addContactBtn.setVisibility(View.VISIBLE);
            this.numberText.setVisibility(View.GONE);
            this.nameText.setText(this.record.getNumber());
            phone = this.record.getNumber();
            this.addContactBtn.setOnClickListener(v -> openAddContact(v));
            findViewById(R.id.info_panel).setOnClickListener(null);
        } else {
            this.addContactBtn.setVisibility(View.GONE);
            final String name = this.contact.getName();
            this.nameText.setText(name);
            this.numberText.setText(this.contact.getPhone());
            phone = this.contact.getPhone();
            // Only a matched contact makes the info panel open the profile, using the contact
            // field.
            findViewById(R.id.info_panel).setOnClickListener(v -> openProfile(v));
        }

        // The copy menu is wired only when there is a number to copy. This is the record's number
        // when there is no match, and the contact's phone when there is one.
        if (!TextUtils.isEmpty(phone)) {
            String finalPhone = phone;
            findViewById(R.id.info_panel).setOnLongClickListener(view -> onNumberLongPress(finalPhone, view));
        }
        // Each run rebinds the main call button to resumeCall, which makes a call with the last
        // flag false, the same as resumeVoiceCall.
        findViewById(R.id.sip_call_btn).setOnClickListener(view -> resumeCall(view));
    }
    /**
     * Always anchors the copy menu to the info panel and ignores the anchor argument. Returning
     * true consumes the long press.
     */
    private boolean onNumberLongPress(final String number, final View anchor){
        SipPopupWindows.INSTANCE.showCopyMenu(this,findViewById(R.id.info_panel),number);
        return true;
    }

    @Override
    protected String getActivityTagName() {
        return TracePlugin.Companion.getCALL_LOG_DETAIL();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip_record_detail);
        loadRecords();
        initView();
        initData();
        initTrace();
    }

    /**
     * Clears any call state held in CallStateHolder each time this screen is created.
     */
    private void initTrace(){
        CallStateHolder.INSTANCE.reset();
    }

    /**
     * Expects the extra set by start. A record with no merged records yields a one-item list.
     * Otherwise the record is placed ahead of its merged records: A with merged [B, C]
     * gives records [A, B, C].
     */
    private void loadRecords() {
        this.record = (SipRecord) getIntent().getSerializableExtra("sip_record");
        // Cleared rather than replaced, because the adapter keeps a reference to this list.
        this.records.clear();
        if (record.getMergedRecords() == null || record.getMergedRecords().size() == 0) {
            records.add(record);
        } else {
            records.add(record);
            records.addAll(record.getMergedRecords());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        initToolbar();
        this.addContactBtn = findView(R.id.add_personal_contact_btn);
        this.nameText = findView(R.id.sip_record_name_text);
        this.numberText = findView(R.id.sip_record_number_text);
        this.callBtnText = findViewById(R.id.sip_call_btn_text);
        this.volteCallPanel = findViewById(R.id.sip_call_volte_panel);
        this.recordList = findViewById(R.id.sip_calling_list);
        this.recordList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is created once and bound to the records list already loaded by loadRecords.
        if (adapter == null) {
            adapter = new SipRecordListAdapter(this, records, true);
            recordList.setAdapter(adapter);
        }
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow);
        }
    }


    /**
     * Calls back the record's own number and ids, never the matched contact's phone. When no
     * conversation plugin is present no call is made, but collectType10 still runs.
     */
    private void resumeCall(@Nullable View view) {
        if (PluginCenter.getConversationPlugin() != null) {
            PluginCenter.getConversationPlugin().resumeMakeCall(this.record.getNumber(), record.getUserId(), record.getContactId(), record.getContactType(), false);
        }
        UserCollectUtils.collectType10();
    }

    /**
     * Same as resumeCall except the last argument is true. It is reached only through the panel
     * that showVolteOption reveals.
     */
    private void resumeVolteCall(@Nullable View view) {
        if (PluginCenter.getConversationPlugin() != null) {
            PluginCenter.getConversationPlugin().resumeMakeCall(this.record.getNumber(), this.record.getUserId(), this.record.getContactId(), this.record.getContactType(), true);
        }
        UserCollectUtils.collectType10();
    }

    private void resumeVoiceCall(@Nullable View view) {
        if (PluginCenter.getConversationPlugin() != null) {
            PluginCenter.getConversationPlugin().resumeMakeCall(this.record.getNumber(), this.record.getUserId(), this.record.getContactId(), this.record.getContactType(), false);
        }
        UserCollectUtils.collectType10();
    }

    private void openAddContact(@Nullable View view) {
        // Passes the record's raw number to the add-contact screen together with the value 200.
        AddPersonalContactActivity.Launcher.launchWithPhone(this, this.record.getNumber(), 200);
    }

    private void openProfile(@Nullable View view) {
        ContactPluginHelper.startProfileFromSmallContact(this, this.contact);
    }


    /**
     * Actions 3081 and 3083 are checked only when getWhat() is 3000. The other actions are checked
     * only when getWhat() is anything else.
     */
    @Override
    public void onReceiveRemote(final Remote remote) {
        if (remote == null) {
            return;
        }
        if (remote.getWhat() == 3000) {

            switch (remote.getAction()) {
                case 3081:
                    // The name refresh applies only to a matched contact whose type is 1 or 11.
                    // For any other case the remote is ignored.
                    if (this.contact == null || (this.contact.getType() != 1 && this.contact.getType() != 11)) {
                        return;
                    }
                    // The body is cast without a check. A null or empty list leaves remoteDone
                    // false, so nothing changes.
                    ArrayList<ContactInterface> contacts = (ArrayList<ContactInterface>) remote.getBody();
                    boolean remoteDone = false;
                    if (contacts != null && contacts.size() > 0) {
                        for (ContactInterface c : contacts) {
                            // An entry counts only if its user id equals the contact's id and it
                            // carries a non-empty name. For example, with contact id "42" and a
                            // body of [{"7","Ann"}, {"42",""}], remoteDone stays false.
                            if (TextUtils.equals(this.contact.getId(), c.getUserId())) {
                                if (!TextUtils.isEmpty(c.getName())) {
                                    remoteDone = true;
                                }
                            }
                        }
                    }
                    if (remoteDone) {
                        // The displayed name is read again through getContactNameByUid rather than
                        // taken from the body, and an empty lookup result leaves the old name in
                        // place.
                        String name = ContactPluginHelper.getContactNameByUid(this.contact.getId());
                        if (!TextUtils.isEmpty(name)) {
                            this.nameText.setText(name);
                        }
                    }
                    break;
                case 3083:
                    // Rebuilds the contact match and all listeners from scratch.
                    initData();
                    break;
                default:
                    break;
            }
        } else if (2338 == remote.getAction()) {
            // The body is cast to CheckVoltCallTrans. A null body is handled inside
            // showVolteOption.
            final CheckVoltCallTrans trans = (CheckVoltCallTrans) remote.getBody();
            this.showVolteOption(trans);
        } else if (remote.getAction() == 2333 || remote.getAction() == 2009) {
            initData();
        }
    }

    /**
     * Shows the VoLTE panel only when the check succeeded and the VolteConfig result has its flag
     * set. Otherwise nothing changes, so a panel shown earlier stays visible.
     */
    private void showVolteOption(final CheckVoltCallTrans trans) {
        if (trans == null) {
            return;
        }
        // getResData() is cast to VolteConfig only after isSuccess() is true, because && evaluates
        // left to right.
        if (trans.isSuccess() && ((VolteConfig) trans.getResData()).isVolteFlag()) {
            volteCallPanel.setVisibility(View.VISIBLE);
            this.callBtnText.setText("发起普通电话");
            volteCallPanel.setOnClickListener(v -> resumeVolteCall(v));
            // Once the VoLTE choice exists, the main button is relabelled and rebound to
            // resumeVoiceCall, and the panel starts the VoLTE call.
            findViewById(R.id.sip_call_btn).setOnClickListener(v -> resumeVoiceCall(v));
        }
    }
}

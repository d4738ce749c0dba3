/*
 * Shows the account's bound phone number, with buttons to change or remove it. The displayed
 * number and the remove button's visibility come from the locally cached contact for the current
 * account. That contact is re-read on creation, after a removal returns OK, and after a successful
 * 2009 or 2071 remote. A changed number instead arrives as the "phone" extra of the change
 * screen's result and is shown as given, without re-reading the contact. MobileItemView wraps the
 * single row that displays the number.
 */
package im.yixin.b.qiye.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.app.qiye.module.login.CountryCodes;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

/**
 * 修改绑定手机
 */
public class BindMobileSettingActivity extends TActionBarActivity {
    /**
     * Contact loaded by the most recent refreshMobileInfo; showNewMobile reuses its email when
     * deciding whether removal is offered.
     */
    Contact contact;

    /**
     * 绑定手机item
     */
    MobileItemView mobileItem;
    private TextView removeButton;
    TextView updateButton;

    private void initView() {
        setTitle(R.string.bind_mobile_settings_title);
        mobileItem = new MobileItemView(findViewById(R.id.item_update_mobile_show));
        mobileItem.setTitle(this, R.string.bind_mobile_settings_hint1);
        // The right-side description holds the number text, so it is forced visible.
        mobileItem.descView.setVisibility(View.VISIBLE);

        removeButton = (TextView) findViewById(R.id.btn_remove_mobile);
        updateButton = (TextView) findViewById(R.id.btn_bind_update_mobile);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyMobileActivity.start(getContext(), 1);
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RemoveMobileActivity.start(getContext(), 2);
            }
        });

        refreshMobileInfo();
    }

    private void refreshMobileInfo() {
        contact = ContactsDataCache.getInstance().getContactFromDB(AppCache.getAccount());
        // A number counts as bound only when the contact exists and its bound mobile is non-empty;
        // otherwise the row shows the "nothing" string.
        boolean isBindMobile = contact != null && !TextUtils.isEmpty(contact.getBindMobile());
        String desc = contact != null && isBindMobile ? CountryCodes.formatPhoneNumber(contact.getCountryCode(), contact.getBindMobile(), false) : AppCache.getString(R.string.nothing);
        mobileItem.setDesc(desc);
        // Removal is offered only when an email is also present, e.g. a bound mobile with an empty
        // email hides the remove button, so the account is never left without both.
        if (isBindMobile && !TextUtils.isEmpty(contact.getEmail())) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
        }
    }

    private void showNewMobile(String mobile) {
        mobileItem.setDesc(mobile);
        // Applies the same rule as refreshMobileInfo to the new number, but shows it unformatted
        // and checks the email of the contact loaded earlier.
        removeButton.setVisibility(!TextUtils.isEmpty(mobile) && contact != null && !TextUtils.isEmpty(contact.getEmail()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. Request 1 carries the new number in the "phone" extra;
        // request 2 means removal succeeded, so a toast is shown and the contact is re-read.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    showNewMobile(data.getStringExtra("phone"));
                }
            } else if (requestCode == 2) {
                ToastUtil.showToast(getContext(), AppCache.getString(R.string.auto_gen_stringid531));
                refreshMobileInfo();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bind_mobile);
        initView();
    }

    @Override
    public void onReceiveRemote(Remote rr) {
        // Both actions refresh only on success; a failure leaves the current display unchanged.
        switch (rr.getAction()) {
            case 2009:
                if (GetUserInfoTrans.isGetMyInfoSuccess(rr)) {
                    refreshMobileInfo();
                }
                break;

            case 2071:
                FNHttpsTrans trans = (FNHttpsTrans) rr.getBody();
                if (trans.isSuccess()) {
                    refreshMobileInfo();
                }
                break;
        }
    }

    /**
     * Wraps one list-style row: a black title, a hidden arrow, and a right-side description that
     * shows the number.
     */
    public class MobileItemView {

        public TextView titleView;
        public ImageView arrowView;
        public TextView descView;
        public View itemView;

        public MobileItemView(View itemView) {
            this.itemView = itemView;
            initViews();
        }

        private void initViews() {
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            titleView.setTextColor(getResources().getColor(R.color.color_black_111111));
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right);
            arrowView.setVisibility(View.GONE);
            descView = (TextView) itemView.findViewById(R.id.item_right_desc);
        }

        public void setTitle(Context context, int titleId) {
            titleView.setText(context.getResources().getString(titleId));
        }

        public void setDesc(String desc) {
            descView.setText(desc);
        }


    }
}

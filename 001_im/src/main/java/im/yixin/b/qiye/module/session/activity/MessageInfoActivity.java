/*
 * Settings page for a one-to-one chat with the account passed in the intent. It shows that
 * contact's avatar and name and opens their profile card; it can start team creation, toggle
 * message notifications and pinning, search or clear the chat history, and open a complaint form.
 * onCreate reads the account and then findViews wires every view. The notification switch reads
 * its state from FriendService and writes changes back, reverting itself when offline or when the
 * request fails. Clearing history goes through a confirm dialog whose callback clears the P2P
 * history and sends a remote event, and onReceiveRemote refreshes the name or closes the page on
 * specific events.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.event.TraceHelper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.service.TracePlugin;
import com.netease.service.mine.MinePluginHelper;
import com.netease.service.trace.TracePluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.biz.qiye.module.recent.RecentSessionManager;
import im.yixin.qiye.module.selector.ContactSelectorHelper;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.qiye.R;

import java.util.Collections;

import app.model.EnterpriseUser;

import app.dialog.DialogHelper;

import app.ui.toast.ToastUtil;

/**
 * 发消息界面 补充信息 界面
 *
 */

public class MessageInfoActivity extends TActionBarActivity implements View.OnClickListener {

	private final static String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

	/**
	 * Read from the intent in onCreate before findViews, which uses it for every view.
	 */
	private String account; // 帐号
	private View searchView; // 搜索聊天记录
	private View clearView; // 清空聊天记录

	private SwitchButton stickSwitch;
	private SwitchButton notifySwitch;

	private void loadNotifySetting() {
		// Reads the current per-account notify flag from FriendService. findViews calls this after
		// notifySwitch is assigned and before the change listener is attached.
		boolean notice = NIMClient.getService(FriendService.class).isNeedMessageNotify(account);
		notifySwitch.setChecked(notice);
	}

	private void findViews() {
		// user layout
		HeadImageView headImageView = findViewById(R.id.user_layout).findViewById(R.id.imageViewHeader);
		((TextView) findViewById(R.id.user_layout).findViewById(R.id.textViewName)).setText(ContactViewHelper.INSTANCE.getContactName(account));
		ContactViewHelper.setAvatarByIdAndType(account, 14, headImageView);
		headImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cached contact may be null. Same-company or same-address-list contacts open
				// the profile card by account. Anyone else gets an EnterpriseUser built from the
				// friend id, plus name, nick and icon when the contact is cached.
				Contact contact = ContactsDataCache.getInstance().getContactByUid(account);
				ContactWrap wrap = ContactWrap.createContactWrap(contact);
				if (wrap.isSameCompany() || wrap.isSameAddressListOtherCompany()) {
					ProfileCardActivity.start(getContext(), account);
				} else {
					EnterpriseUser user = new EnterpriseUser();
					user.setFriendId(account);
					if (contact != null) {
						user.setName(contact.getName());
						user.setNickname(contact.getNick());
						user.setLogo(contact.getIcon());
					}
					ProfileCardActivity.start(getContext(), user);
				}
			}
		});

		// create team
		((TextView) findViewById(R.id.create_team_layout).findViewById(R.id.textViewName)).setText(R.string.create_normal_team);

		HeadImageView iconViewAdd = (HeadImageView) findViewById(R.id.create_team_layout).findViewById(R.id.imageViewHeader);
		iconViewAdd.setBackgroundResource(im.yixin.qiye.skinres.R.drawable.member_add);
		iconViewAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 创建群
				TracePluginHelper.traceClick(v, TraceHelper.INSTANCE.getCreateTeamEvent(), Collections.singletonMap("MsgGroupChatSource", "ConversationDetailsPage"));
				startCreateTeam();
			}
		});

		((TextView) findViewById(R.id.user_profile_title)).setText(R.string.team_notification_config);
        notifySwitch = (SwitchButton) findViewById(R.id.user_profile_toggle);
		loadNotifySetting();
        notifySwitch.setOnChangedListener(notifyChangeListener);
		// search message content
		searchView = findViewById(R.id.search_message_content);
		searchView.setOnClickListener(this);
		// clear msg content
		clearView = findViewById(R.id.clear_message_record);
		clearView.setOnClickListener(this);
		// set top
		stickSwitch = (SwitchButton) findViewById(R.id.stick_session_top);
		// RecentSessionManager ties the switch to the pin state of this P2P session.
		RecentSessionManager.getInstance().bindTopSwitch(account, SessionTypeEnum.P2P, stickSwitch);
		// complaint
		findViewById(R.id.complaint_panel).setOnClickListener(this::onComplaintClick);
	}

	/**
	 * 创建群
	 */
    private void startCreateTeam() {
        // When securityCreateTeamIsVisible rejects this contact, a toast shows and no selector
        // opens. Otherwise an add-member selector seeded with this account starts under request
        // code 1003.
        Contact contact = ContactsDataCache.getInstance().getContact(account);
        if (!ContactsDataCache.getInstance().securityCreateTeamIsVisible(contact)) {
            ToastUtil.showToast(this, R.string.no_invite_permission);
            return;
        }

        ContactSelectorFactory.startSelector(this, ContactSelectorFactory.createAddMemberSelector(account), 1003);
    }

	private void onComplaintClick(View view) {
		MinePluginHelper.startCreateFeedbackWithComplaintActivity(this);
	}

	public static void start(Context context, String account) {
		Intent intent = new Intent();
		intent.setClass(context, MessageInfoActivity.class);
		intent.putExtra(EXTRA_ACCOUNT, account);
		context.startActivity(intent);
    }

	@Override
	protected String getActivityTagName() {
		return TracePlugin.Companion.getMESSAGE_INFO();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Dispatches the two rows that use this activity as their listener: search opens
		// SearchMessageActivity for this P2P session, and clear asks for confirmation.
		if (id == R.id.search_message_content) {
			SearchMessageActivity.start(MessageInfoActivity.this, account, SessionTypeEnum.P2P);
		} else if (id == R.id.clear_message_record) {
			clearHistory();
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_info_activity);

		installToolbar(im.yixin.qiye.skinres.R.drawable.arrow_left_black);
		setTitle(getString(R.string.message_info));

		// Must be set before findViews, which reads it for the name, avatar, notify and pin views.
		account = getIntent().getStringExtra(EXTRA_ACCOUNT);
		findViews();
	}

	@Override
	public void onReceiveRemote(Remote remote) {
		if (remote == null)
			return;

		// Action 7017 refreshes the displayed name from the contact cache. The separate what 20000
		// / action 20002 check closes the page; the two checks are independent.
		if (remote.getAction() == 7017) {
			TextView nameTextView = findViewById(R.id.user_layout).findViewById(R.id.textViewName);
			if (nameTextView != null) {
				nameTextView.setText(ContactsDataCache.getInstance().getContactName(account));
			}
		}
		if (remote.getWhat() == 20000 && remote.getAction() == 20002) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the selector helper's pending extra account each time the page resumes.
		ContactSelectorHelper.clearPendingExtraAccount();
	}

    /**
     * 清空该帐号聊天记录回调
     */
	private final DialogHelper.DialogCallback clearCallback = new DialogHelper.DialogCallback() {
		@Override
		public void doOkAction() {
            // Clears the P2P history for this account, confirms with a toast, and then sends
            // remote 3000/3041.
            SessionHelper.clearChatHistory(account, SessionTypeEnum.P2P);
			ToastUtil.showToast(getContext(), AppCache.getString(R.string.clear_session_history_success));
            RemoteSender.send(3000, 3041);
		}

		@Override
		public void doCancelAction() {

		}
	};

    /**
     * 清空聊天记录
     */
	private void clearHistory() {
		// Shows a cancelable confirmation. Cancel does nothing, and OK runs clearCallback.
		DialogHelper.createConfirmDialog(this, null, AppCache.getString(R.string.auto_gen_stringid262), true, clearCallback).show();
	}

	private SwitchButton.OnCheckedChangeListener notifyChangeListener = new SwitchButton.OnCheckedChangeListener() {

		@Override
		public void OnChanged(View v, boolean toggleState) {
			// With no network, the switch is flipped back to its previous state at once and no
			// request is sent.
			if (!NetworkUtils2.isNetworkAvailable(MessageInfoActivity.this)) {
				ToastUtil.showToast(MessageInfoActivity.this, getString(R.string.network_is_not_available));
				notifySwitch.setChecked(!toggleState);
				return;
			}
			// Kept final so the callbacks can restore the pre-toggle state with !isChecked.
			final boolean isChecked = toggleState;
			NIMClient.getService(FriendService.class).setMessageNotify(account, isChecked)
					.setCallback(new RequestCallback<Void>() {
						@Override
						public void onSuccess(Void param) {
						}

						@Override
                        public void onFailed(int code) {
							// Code 408 shows the network message, and other codes show the raw
							// code. onSuccess leaves the switch in its new
							// position.
							if (code == 408) {
								ToastUtil.showToast(MessageInfoActivity.this, R.string.network_is_not_available);
							} else {
								ToastUtil.showToast(MessageInfoActivity.this, "on failed:" + code);
							}
							notifySwitch.setChecked(!isChecked);
						}

						@Override
						public void onException(Throwable exception) {
							// Like onFailed, reverts the switch after showing the exception text.
							ToastUtil.showToast(MessageInfoActivity.this, "on exception:" + exception);
							notifySwitch.setChecked(!isChecked);
						}
					});
		}
	};
}

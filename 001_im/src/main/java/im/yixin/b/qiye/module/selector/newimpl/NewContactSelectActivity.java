/*
 * Hosts NewContactSelectFragment for picking contacts and merges the results of the screens it
 * launches back into that fragment's selection. Callers hand over a ContactSelectorOption through
 * the static pendingConfig before starting; onCreate finishes at once if none is set, otherwise
 * copies it into config and builds the fragment. onActivityResult dispatches on request and result
 * codes: it restores selections stored in ContactSelectionCache, expands a chosen team into its
 * members, adds a typed phone number, or forwards RESULT_OK to the caller. For config types 65540
 * and 65542, tree refreshing is blocked on entry and a refresh is run in finish().
 */
package im.yixin.b.qiye.module.selector.newimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.item.PhoneContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.model.PhoneTeamMemberContact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.qiye.module.selector.ContactSelectionCache;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.qiye.R;

import app.log.LogHelper;
import app.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录选择界面
 */
public class NewContactSelectActivity extends TActionBarActivity {

    //REQUEST CODE
    private static final int REQ_CODE_CONTACT_ADD_GROUP = 202;
    private static final int REQ_CODE_CONTACT_TELNUM = 205;
    private static final int REQ_CODE_GET_VISIABLE = 108;
    private static final int REQ_CODE_GET_VALID_MEMBER = 110;
    /**
     * Same code that InputMobileInviteActivity.start uses, so its typed number comes back through
     * handleNumberResult.
     */
    private static final int REQ_CODE_CONTACT_PHONE_NUMBER = 115;
    //REQUEST CODE

    private static ContactSelectorOption pendingConfig;

    /**
     * The option travels in a static field rather than the intent, so if two starts happen before
     * the new screen's onCreate, the later option wins.
     */
    public static void startFromFragment(Fragment fragment, ContactSelectorOption cfg, int requestCode) {
        Intent intent = new Intent();
        pendingConfig = cfg;
        intent.setClass(fragment.getActivity(), NewContactSelectActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFromContext(Context context, ContactSelectorOption cfg, int requestCode) {
        Intent intent = new Intent();
        pendingConfig = cfg;
        intent.setClass(context, NewContactSelectActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private NewContactSelectViewModel viewModel;
    private NewContactSelectFragment contactFragment;

    public ContactSelectorOption config;

    @Override
    public void onReceiveRemote(Remote data) {
        if (data == null) {
            return;
        }
        // Only action 10012 with a non-null Team body closes the screen; every other action is
        // ignored.
        if (data.getAction() == 10012) {
            Team t = (Team) data.getBody();
            if (t == null) {
                return;
            }
            finish();
        }
    }

    @Override
    public void finish() {
        showKeyboard(false);
        if (config != null) {
            if (config.type == 65540
                    || config.type == 65542) {
                // Pairs with cantRefreshTree in initFromParams, so the tree is refreshed once when
                // the selection screen closes.
                ContactTreeCache.getInstance().refreshTree();
            }
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 is matched before any result code is checked, so it is handled whatever the
        // result. Its data comes from the result intent held in ContactSelectionCache, not from
        // the data argument.
        if (requestCode == 111) {
            ArrayList<ExternContact> externContacts_already = ExternalWrap.unWrap(
                    (ArrayList<ExternalWrap>) ContactSelectionCache.getResultIntent().getSerializableExtra("KEY_SELECTED_EXTERNAL"));
            config.alreadySelectedExternalContacts = externContacts_already;
            ArrayList<BaseContactItem> data04 = (ArrayList<BaseContactItem>) ContactSelectionCache.getResultIntent().getSerializableExtra("data");
            if (data04 == null) {
                data04 = new ArrayList<>();
            }
            ArrayList<BaseContactItem> datapson = new ArrayList<>();//个人
            ArrayList<BaseContactItem> datatemp = new ArrayList<>();//群
            // Items are split by isGroup into person and group lists to fit restoreSelection's
            // argument order (persons, externals, groups).
            for (BaseContactItem bi : data04) {
                if (bi.isGroup()) {
                    datatemp.add(bi);
                } else {
                    datapson.add(bi);
                }
            }
            contactFragment.restoreSelection(datapson, externContacts_already, datatemp);
            return;

        } else if (resultCode == 0 && data != null) {
            // Any other request that comes back with result code 0 and non-null data lands here.
            // It runs before the request-code branches below, so those never see such a result.
            // The externals stored by an earlier restore are reused.
            ArrayList<BaseContactItem> data01 = (ArrayList<BaseContactItem>) ContactSelectionCache.getResultIntent().getSerializableExtra("data");
            if (data01 == null) {
                data01 = new ArrayList<>();
            }
            ArrayList<BaseContactItem> datapson = new ArrayList<>();//个人
            ArrayList<BaseContactItem> datatemp = new ArrayList<>();//群
            for (BaseContactItem bi : data01) {
                if (bi.isGroup()) {
                    datatemp.add(bi);
                } else {
                    datapson.add(bi);
                }
            }
            contactFragment.restoreSelection(datapson, config.alreadySelectedExternalContacts, datatemp);
            return;
        }

        // For 205, result 100 restores the selection from the cached intent keys; any other result
        // code is passed straight back to the caller and the screen closes.
        if (requestCode == REQ_CODE_CONTACT_TELNUM) {
            if (resultCode == 100) {
                applySelectedFromIntent();
            } else {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } else if (requestCode == REQ_CODE_CONTACT_ADD_GROUP && resultCode == Activity.RESULT_OK) {//添加群到待选区
            // The first cached item is taken as the chosen team, and its id is used to look up the
            // members.
            BaseContactItem item = (BaseContactItem)
                    ContactSelectionCache.getSerializableItems("RESULT_DATA_ITEMS").get(0);
            String id = item.getId();
            List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers(id);
            // A team with no normal members leaves the selection unchanged.
            if (members == null || members.size() <= 0)
                return;
            List<BaseContactItem> selectedContactsItems = (contactFragment.getBottomSelectFragment().getSelectedItems());
            // Ids of the current non-department selections are seeded here so team members already
            // picked are not added twice.
            Set<String> ids = new HashSet<>();
            for (BaseContactItem baseContactItem : selectedContactsItems) {
                if (baseContactItem.getContact() instanceof DepartmentContact) {
                    continue;
                }
                ids.add(baseContactItem.getId());
            }
            // Skips members missing from the contact cache, members in state 2, the current
            // account and members already selected. Every other member is appended as a ContactItem.
            for (TeamMember member : members) {
                Contact contactItem = ContactsDataCache.getInstance().getContact(member.getAccount());
                if (contactItem == null || contactItem.getState() == Contact.STATE_RESIGNED ||
                        TextUtils.equals(NimPluginHelper.getAccount(), contactItem.getUserId())
                        || !ids.add(contactItem.getValidUid())) {
                    continue;
                }
                selectedContactsItems.add(new ContactItem((new ContactsContact(contactItem)), ItemTypes.CONTACT));
            }
            // The list was taken from the bottom fragment and extended in place, then handed back
            // as the new selection.
            contactFragment.applySelectedItems(selectedContactsItems);
        } else if (requestCode == REQ_CODE_GET_VISIABLE && resultCode == Activity.RESULT_OK) {//添加群成员手机号到待选区
            // The first cached result id is treated as the team id.
            String id = (String) ContactSelectionCache.getResultIds().get(0);
            List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers(id);
            if (members != null && members.size() > 0) {
                List<BaseContactItem> selectedContactsItems = (contactFragment.getBottomSelectFragment().getSelectedItems());
                Set<String> ids = new HashSet<>();
                for (BaseContactItem baseContactItem : selectedContactsItems) {
                    if (baseContactItem.getContact() instanceof DepartmentContact) {
                        continue;
                    }
                    ids.add(baseContactItem.getId());
                }
                for (TeamMember member : members) {
                    Contact contactItem = ContactsDataCache.getInstance().getContact(member.getAccount());
                    if (contactItem == null) {
                        continue;
                    }
                    boolean self = TextUtils.equals(AppCache.getAccount(), contactItem.getUserId());
                    // Only members whose mobile visibility is not 2 and whose country code is "86"
                    // are added, as PhoneContactItem type 6. A member with code "1" is skipped,
                    // but ids.add has already recorded their id, so the same contact is not
                    // considered again.
                    boolean isPublic = contactItem.getIsMobileVisible() != 2;
                    boolean isPlusC = "86".equals(contactItem.getCountryCode());
                    if (ids.add(contactItem.getContactId()) && !self) {
                        if (isPublic && isPlusC)
                            selectedContactsItems.add(new PhoneContactItem((new PhoneTeamMemberContact(member, contactItem)), 6));
                    }
                }
                contactFragment.applySelectedItems(selectedContactsItems);
            }
        } else if (requestCode == REQ_CODE_GET_VALID_MEMBER && resultCode == Activity.RESULT_OK) {//自己不被选择入到待选区
            String id = (String) ContactSelectionCache.getResultIds().get(0);
            List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers(id);
            if (members != null && members.size() > 0) {
                List<BaseContactItem> selectedContactsItems = (contactFragment.getBottomSelectFragment().getSelectedItems());
                Set<String> ids = new HashSet<>();
                for (BaseContactItem baseContactItem : selectedContactsItems) {
                    if (baseContactItem.getContact() instanceof DepartmentContact) {
                        continue;
                    }
                    ids.add(baseContactItem.getId());
                }
                for (TeamMember member : members) {
                    Contact contactItem = ContactsDataCache.getInstance().getContact(member.getAccount());
                    if (contactItem == null) {
                        continue;
                    }
                    // The current user is skipped only when config.isSelfSelected is set. Their id
                    // is still put into ids before that check.
                    boolean skipSelf = TextUtils.equals(AppCache.getAccount(), contactItem.getUserId())
                            && config.isSelfSelected;
                    boolean added = ids.add(contactItem.getContactId());
                    if (skipSelf) {
                        continue;//isSelfSelected 时跳过自己
                    }
                    if (added) {
                        selectedContactsItems.add(new ContactItem((new ContactsContact(contactItem)), ItemTypes.CONTACT));
                    }
                }
                contactFragment.applySelectedItems(selectedContactsItems);
            }
        } else if (requestCode == REQ_CODE_CONTACT_PHONE_NUMBER && resultCode == Activity.RESULT_OK) {
            handleNumberResult(data);
        } else if (resultCode == Activity.RESULT_OK) {
            // Results with RESULT_OK for request codes not handled above are forwarded to the
            // caller, and the screen closes. Handled codes with any other result fall through and
            // do nothing.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private void handleNumberResult(Intent data) {
        // The number is read from the "number" extra set by InputMobileInviteActivity; an empty or
        // missing value is ignored.
        String number = data.getStringExtra("number");
        if (TextUtils.isEmpty(number)) {
            return;
        }
        TelContact telContact = new TelContact();
        // The typed number is used both as the display name and as the phone, and the contact is
        // marked with true. The first entry of its inner contact info is added to the view model,
        // and the bottom list is then refreshed to show it.
        telContact.setName(number);
        telContact.addPhone(number);
        PhoneContact contact = new PhoneContact(telContact, true);
        viewModel.addInners(new ContactItem(contact), Arrays.asList((ContactItemInner) contact.getInnerContactInfo().get(0)));
        if (contactFragment.getBottomSelectFragment() != null) {
            contactFragment.getBottomSelectFragment().refresh();
        }
    }

    @Override
    public void onBackPressed() {
        if (contactFragment != null) {
            // The fragment is told first, but the activity's own back handling always runs
            // afterwards.
            contactFragment.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_container);
        // With no pending option the screen closes at once. config is still null then, so finish()
        // skips the tree refresh.
        if (pendingConfig == null) {
            finish();
            return;
        }
        viewModel = new ViewModelProvider(this).get(NewContactSelectViewModel.class);

        initFromParams();
        initFragment();

        addFragment(contactFragment);

        // Visible-permission data is fetched only when it has never been updated and nothing is
        // cached in VisiblePermissionHelper.
        if (AppPreferences.getVisibleUpdateTime() == 0 && VisiblePermissionHelper.visibleInfo == null) {
            FNHttpClient.getVisiblePermission();
        }
        setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (contactFragment != null) {
                // If the fragment consumes the back key, returning true stops the default back
                // handling.
                if (contactFragment.onBackKeyDown()) {
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button first closes an open search. Otherwise control leaves the switch
                // and the default handling runs.
                if (contactFragment != null && contactFragment.onCloseSearch()) {
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    private void initFromParams() {
        ContactSelectorOption cfg = pendingConfig;
        config = cfg;
        SelectableContactAdapter.DetailOptions ops = cfg.contactDetailOption;
        if (ops != null) {
            // Detail options are optional; when present, they set the view model's single
            // phone-number mode.
            viewModel.setDetailMode(((SelectableContactAdapter.DetailOptions) ops).selectPhoneNumberSingle);
        }
        if (config != null) {
            if (config.type == 65540
                    || config.type == 65542) {
                // Blocks tree refreshes while selecting for these two types; finish() refreshes
                // the tree again.
                ContactTreeCache.getInstance().cantRefreshTree();
            }
        }
    }

    private void initFragment() {
        contactFragment = new NewContactSelectFragment();
        // The fragment takes the caller's customization and is placed in fragment_container by
        // addFragment in onCreate.
        contactFragment.setCustomization(config.customization);
        contactFragment.setContainerId(R.id.fragment_container);
    }

    private void applySelectedFromIntent() {
        final Intent result = ContactSelectionCache.getResultIntent();
        ArrayList<BaseContactItem> data = (ArrayList<BaseContactItem>) result.getSerializableExtra("KEY_SELECTED_CONTACT");
        if (data == null) {
            data = new ArrayList<>();
        }
        ArrayList<BaseContactItem> data02 = (ArrayList<BaseContactItem>) result.getSerializableExtra("KEY_SELECTED_DEP");
        if (data02 == null) {
            data02 = new ArrayList<>();
        }
        // Unlike the two lists above, this one gets no empty default, so it may be null when
        // passed on.
        ArrayList<ExternContact> data03 = (ArrayList<ExternContact>) result.getSerializableExtra("KEY_SELECTED_EXTERNAL");

        LogHelper.info("-->>", JSON.toJSONString(data));
        LogHelper.info("-->>", JSON.toJSONString(data02));
        LogHelper.info("-->>", JSON.toJSONString(data03));
        // Stored so that a later result with code 0 restores the same external contacts.
        config.alreadySelectedExternalContacts = data03;

        // The department list goes into the third slot, which the other branches fill with group
        // items.
        contactFragment.restoreSelection(data, data03, data02);
    }
}

/*
 * Runs the contact picker: it reads SelectorOptions from the launch intent, hosts a
 * ContactSelectFragment built from those options, and merges results from the screens it launches
 * back into the fragment's selection. Child screens pass their data through the static result
 * intent in ContactSelectorUtils, not through the returned Intent. onActivityResult chooses a
 * merge path by request and result code. Some paths add team members, drop duplicates by contact
 * id and apply the list again. Other paths restore contacts, departments and external contacts, or
 * forward the result and close. For selector types 65540 and 65542, tree refresh is turned off in
 * readExtras and turned back on in finish.
 */
package im.yixin.b.qiye.module.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.nim.NimPluginHelper;

import app.log.LogHelper;
import app.preferences.AppPreferences;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.model.PhoneTeamMemberContact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectedContactsCache;
import im.yixin.qiye.module.selector.SelectorFactory;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.b.qiye.module.selector.fragment.BottomSelectFragment;
import im.yixin.b.qiye.module.selector.fragment.ContactSelectFragment;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 * 联系人选择Activity。
 * </pre>
 *
 */
public class ContactSelectActivity extends TActionBarActivity {
    /**
     * Built once in onCreate. Every merge path reads the bottom bar through it, so it must exist
     * before any result arrives.
     */
    private ContactSelectFragment fragment;
    /**
     * Deserialized from the "EXTRA_DATA" extra. Later merge paths write
     * alreadySelectedExternalContacts back into it.
     */
    private SelectorOptions selectorParams;

    /**
     * The context is cast to Activity so the picker can be started for a result; a non-Activity
     * context fails the cast.
     */
    public static void start(Context context, SelectorOptions params, int requestCode) {
        Intent intent = new Intent();

        intent.putExtra("EXTRA_DATA", params);

        intent.setClass(context, ContactSelectActivity.class);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the same options object to the fragment both directly (customization) and as a
     * serialized argument under the same "EXTRA_DATA" key.
     */
    private void initFragment() {
        fragment = new ContactSelectFragment();
        fragment.setCustomization(selectorParams.customization);
        fragment.setContainerId(R.id.fragment_container);

        Bundle arguments = new Bundle();
        arguments.putSerializable("EXTRA_DATA", selectorParams);
        fragment.setArguments(arguments);
    }

    /**
     * Treats the "number" extra as a typed phone number and uses it as both name and phone of a
     * new PhoneContact; an empty or missing value changes nothing.
     */
    private void handleDirectInput(Intent data) {
        String directInput = data.getStringExtra("number");

        if (TextUtils.isEmpty(directInput)) {
            return;
        }

        TelContact telContact = new TelContact();
        telContact.setName(directInput);
        telContact.setPhone(directInput);

        PhoneContact phoneContact = new PhoneContact(telContact);
        // Marks the entry as typed in by hand, so it can be told apart from a number picked from
        // the address book.
        phoneContact.directInputNumber = true;
        // The entry goes into the shared SelectedContactsCache rather than the fragment's list, so
        // only the bottom bar's tip is refreshed afterwards.
        SelectedContactsCache.getInstance().toggleContact(phoneContact);

        if (fragment.getBottomSelectFragment() != null) {
            fragment.getBottomSelectFragment().refreshSelectionTip();
        }
    }

    /**
     * Adds the normal members of the team whose id is the first result id to the current
     * selection. Your own account is skipped only when selectorParams.isSelfSelected is set.
     */
    private void addTeamMembers() {
        String tid = (String) ContactSelectorUtils.getResultIds().get(0);
        List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers(tid);

        if (members == null || members.size() <= 0) {
            return;
        }
        // Departments are left out of the id set, so a member whose id equals a department's id is
        // still added.
        List<IContact> alreadySelected = fragment.getBottomSelectFragment().getAllSelectedContacts();
        Set<String> alreadySelectedIds = new HashSet<String>();
        for (IContact other : alreadySelected) {
            if (other instanceof DepartmentContact) {
                continue;
            }
            alreadySelectedIds.add(other.getContactId());
        }
        for (TeamMember member : members) {
            Contact contact = ContactsDataCache.getInstance().getContact(member.getAccount());
            if (contact != null) {
                boolean selfCondition = true;
                // 是否要过滤掉自己
                boolean isMySelf = TextUtils.equals(AppCache.getAccount(), contact.getUserId());
                if (isMySelf && selectorParams.isSelfSelected) {
                    selfCondition = false;
                }
                // 记录已选的 id，用于去重
                boolean addAble = alreadySelectedIds.add(contact.getContactId());
                if (selfCondition && addAble) {
                    alreadySelected.add(new ContactsContact(contact));
                }
            }
        }
        // The whole merged list is applied again, not just the new members.
        fragment.applySelectedContacts(alreadySelected);
    }

    /**
     * Phone variant of the member merge. Your own account is always skipped. Contacts whose mobile
     * visibility is 2 are skipped. Contacts whose country code is not "86" are skipped. Example: a
     * member with country code "852" is left out even if not yet selected.
     */
    private void addPhoneTeamMembers() {

        String tid = (String) ContactSelectorUtils.getResultIds().get(0);
        List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers(tid);

        if (members == null || members.size() <= 0) {
            return;
        }
        List<IContact> alreadySelected = fragment.getBottomSelectFragment().getAllSelectedContacts();
        Set<String> alreadySelectedIds = new HashSet<String>();
        for (IContact other : alreadySelected) {
            if (other instanceof DepartmentContact) {
                continue;
            }
            alreadySelectedIds.add(other.getContactId());
        }
        for (TeamMember member : members) {
            Contact contact = ContactsDataCache.getInstance().getContact(member.getAccount());
            if (contact != null) {
                boolean selfCondition = true;
                // 是否要过滤掉自己
                boolean isMySelf = TextUtils.equals(AppCache.getAccount(), contact.getUserId());
                if (isMySelf) {
                    selfCondition = false;
                }

                boolean visibleCondition = true;
                if (contact.getIsMobileVisible() == 2) {
                    visibleCondition = false;
                }

                boolean chinaNumber = true;
                if (!"86".equals(contact.getCountryCode())) {
                    chinaNumber = false;
                }

                // 记录已选的 id，用于去重
                boolean addAble = alreadySelectedIds.add(contact.getContactId());
                if (selfCondition && addAble && visibleCondition && chinaNumber) {
                    // The team member is wrapped together with its contact, unlike the plain
                    // ContactsContact used in addTeamMembers.
                    alreadySelected.add(new PhoneTeamMemberContact(member, contact));
                }
            }
        }
        fragment.applySelectedContacts(alreadySelected);
    }

    /**
     * Restores all three selection kinds from the static result intent. Missing contact or
     * department lists become empty lists, but a missing external list stays null and is stored in
     * selectorParams as it is.
     */
    private void restoreSelectedFromIntent() {
        Intent intent = ContactSelectorUtils.getResultIntent();
        ArrayList<IContact> contacts = (ArrayList<IContact>) intent.getSerializableExtra("KEY_SELECTED_CONTACT");
        if (contacts == null) {
            contacts = new ArrayList<IContact>();
        }
        ArrayList<IContact> departments = (ArrayList<IContact>) intent.getSerializableExtra("KEY_SELECTED_DEP");
        if (departments == null) {
            departments = new ArrayList<IContact>();
        }
        ArrayList<ExternContact> externals = (ArrayList<ExternContact>) intent.getSerializableExtra("KEY_SELECTED_EXTERNAL");
        LogHelper.info("-->>", JSON.toJSONString(contacts));
        LogHelper.info("-->>", JSON.toJSONString(departments));
        LogHelper.info("-->>", JSON.toJSONString(externals));
        // Stored before the fragment is updated, so selectorParams already holds the same external
        // list that is passed to applyExternSelection.
        selectorParams.alreadySelectedExternalContacts = externals;

        fragment.applyExternSelection(contacts, externals, departments);
    }

    /**
     * Like addTeamMembers, but it also drops contacts in Contact.STATE_RESIGNED and your own
     * account. Duplicates are checked by getValidUid rather than getContactId.
     */
    private void addTeamMembersNotSelf() {
        String tid = (String) ContactSelectorUtils.getResultIds().get(0);
        List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers(tid);

        if (members == null || members.size() <= 0) {
            return;
        }
        List<IContact> alreadySelected = fragment.getBottomSelectFragment().getAllSelectedContacts();
        Set<String> alreadySelectedIds = new HashSet<String>();
        for (IContact other : alreadySelected) {
            if (other instanceof DepartmentContact) {
                continue;
            }
            alreadySelectedIds.add(other.getContactId());
        }
        for (TeamMember member : members) {
            Contact contact = ContactsDataCache.getInstance().getContact(member.getAccount());
            // The set add is the last test in the && chain, so it only runs (and records the id)
            // for contacts that passed the state and self checks.
            if (contact != null && contact.getState() != Contact.STATE_RESIGNED
                    && !TextUtils.equals(NimPluginHelper.getAccount(), contact.getUserId())
                    && alreadySelectedIds.add(contact.getValidUid())) {
                // 过滤掉自己及状态为 2 的联系人
                alreadySelected.add(new ContactsContact(contact));
            }
        }

        fragment.applySelectedContacts(alreadySelected);
    }

    /**
     * A missing options extra leaves selectorParams null; the type check is then skipped.
     */
    private void readExtras() {
        selectorParams = (SelectorOptions) getIntent().getSerializableExtra("EXTRA_DATA");

        if (selectorParams == null) {
            return;
        }

        int mode = selectorParams.type;

        if (mode == 65540 || mode == 65542) {
            // Paired with refreshTree in finish, which tests the same two types.
            ContactTreeCache.getInstance().cantRefreshTree();
        }
    }

    /**
     * Rebuilds the selection from a list stored under "data" in the static result intent,
     * splitting DepartmentContact entries from all others. Example: [dep1, userA, dep2] gives
     * departments [dep1, dep2] and contacts [userA].
     */
    private void handleSelectedResult() {
        ArrayList<ExternContact> externals = (ArrayList<ExternContact>) ContactSelectorUtils.getResultIntent().getSerializableExtra("KEY_SELECTED_EXTERNAL");
        selectorParams.alreadySelectedExternalContacts = externals;

        ArrayList<IContact> result = (ArrayList<IContact>) ContactSelectorUtils.getResultIntent()
                .getSerializableExtra("data");
        if (result == null) {
            result = new ArrayList<IContact>();
        }

        // restore

        ArrayList<IContact> contacts = new ArrayList<IContact>();
        ArrayList<IContact> departments = new ArrayList<IContact>();

        for (IContact contact : result) {
            if (contact instanceof DepartmentContact) {
                departments.add(contact);
            } else {
                contacts.add(contact);
            }
        }

        fragment.applyExternSelection(contacts, selectorParams.alreadySelectedExternalContacts, departments);
    }

    /**
     * Same split as handleSelectedResult, except the external contacts are stored as ExternalWrap
     * items and are unwrapped before use.
     */
    private void handleSelectedResultExternal() {
        ArrayList<ExternContact> externals = ExternalWrap.unWrap((ArrayList) ContactSelectorUtils.getResultIntent()
                .getSerializableExtra("KEY_SELECTED_EXTERNAL"));
        selectorParams.alreadySelectedExternalContacts = externals;

        ArrayList<IContact> result = (ArrayList<IContact>) ContactSelectorUtils.getResultIntent()
                .getSerializableExtra("data");
        if (result == null) {
            result = new ArrayList<IContact>();
        }

        // restore

        ArrayList<IContact> contacts = new ArrayList<IContact>();
        ArrayList<IContact> departments = new ArrayList<IContact>();

        for (IContact contact : result) {
            if (contact instanceof DepartmentContact) {
                departments.add(contact);
            } else {
                contacts.add(contact);
            }
        }

        fragment.applyExternSelection(contacts, externals, departments);
    }

    @Override
    public void finish() {
        showKeyboard(false);

        // The null check covers a launch without options, where readExtras returned early.
        if (selectorParams != null) {
            int mode = selectorParams.type;

            if (mode == 65540 || mode == 65542) {
                ContactTreeCache.getInstance().refreshTree();
            }
        }

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 111 is handled before any result-code check, so it runs whatever the result code
        // is.
        if (requestCode == 111) {
            handleSelectedResultExternal();
        } else {
            // A cancelled result (code 0) with data is checked before the request-specific
            // branches. Any request code other than 111 that ends cancelled with data goes here.
            if (resultCode == 0 && data != null) {
                handleSelectedResult();
            } else if (requestCode == 107 && resultCode == RESULT_OK) {

                // Snapshots the current ids and contacts into a multi-select copy of the options
                // and reopens the selector with request 106.
                List<IContact> all = fragment.getBottomSelectFragment().getAllSelectedContacts();
                ArrayList<String> ids = new ArrayList<String>();
                for (IContact c : all) {
                    ids.add(c.getContactId());
                }
                SelectorFactory.openSelector(this, SelectorFactory.copyAsMultiSelect(ids, all, selectorParams), 106);
            } else if (requestCode == 205) {
                // Result code 100 means restore the selection in place. Any other result from 205
                // is passed on to this screen's caller.
                if (resultCode == 100) {
                    restoreSelectedFromIntent();
                } else {
                    setResult(RESULT_OK, data);
                    finish();
                }
            } else if (requestCode == 202 && resultCode == RESULT_OK) {
                addTeamMembersNotSelf();
            } else if (requestCode == 108 && resultCode == RESULT_OK) {
                addPhoneTeamMembers();
            } else if (requestCode == 110 && resultCode == RESULT_OK) {
                addTeamMembers();
            } else if (requestCode == 115 && resultCode == RESULT_OK) {
                handleDirectInput(data);
            } else if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment is told first, then the normal back handling always runs.
        if (fragment != null) {
            fragment.onBackPressed();
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_container);
        // readExtras must run before initFragment, because initFragment reads selectorParams.
        readExtras();
        initFragment();
        addFragment(fragment);

        // Fetches visible-permission data only when no update time has been stored and nothing is
        // cached in memory.
        if (AppPreferences.getVisibleUpdateTime() == 0 &&
                VisiblePermissionHelper.visibleInfo == null) {
            FNHttpClient.getVisiblePermission();
        }
        setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The fragment can consume the back key; only if it declines does the default handling
            // run.
            if (fragment != null && fragment.onBackKeyDown()) {
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button first closes an open search, if the fragment reports one.
            if (fragment != null && fragment.onCloseSearch()) {
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }

        // A remote event with action 10012 and a non-null Team body closes the picker.
        if (remote.getAction() == 10012) {
            Team team = (Team) remote.getBody();

            if (team != null) {
                finish();
            }
        }
    }

    /**
     * Drops invalid entries from the bottom bar before the list is reloaded, so the list does not
     * show entries that were just removed.
     */
    public void refreshFragments() {
        if (fragment != null) {
            BottomSelectFragment bsf = fragment.getBottomSelectFragment();
            if (bsf != null) {
                bsf.removeInvalidContacts();
            }

            fragment.refreshList();
        }
    }
}

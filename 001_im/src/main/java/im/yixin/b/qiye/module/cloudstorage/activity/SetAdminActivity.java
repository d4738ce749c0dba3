/*
 * Lists the accounts that hold cloud-disk admin permission and lets the user add or remove them.
 * onCreate loads the list; later requests follow taps: the list header or the empty-state text
 * opens a contact selector, whose result comes back through onActivityResult and becomes an add
 * request, and a long press leads through a confirm dialog to a remove request. All replies arrive
 * in onReceiveRemote, where the action code picks the transaction type. mHttpTrans holds the last
 * request sent, so only its reply closes the loading dialog. A successful add triggers a full
 * refetch, while a successful remove edits the list in place.
 */
package im.yixin.b.qiye.module.cloudstorage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;

import com.netease.service.nim.NimPluginHelper;

import contactselect.ContactSelector;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.dialog.ListAlertDialog;
import app.log.LogHelper;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.adapter.AdminAdapter;
import im.yixin.b.qiye.module.cloudstorage.model.AdminItem;
import im.yixin.b.qiye.module.cloudstorage.model.PermissionMetaData;
import im.yixin.b.qiye.module.cloudstorage.model.ScopePair;
import im.yixin.b.qiye.module.cloudstorage.viewholder.AdminViewHolder;
import im.yixin.b.qiye.module.cloudstorage.viewholder.InvalidAdminViewHolder;
import im.yixin.b.qiye.module.cloudstorage.widget.AdminAuthDescTipsDialog;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.network.http.FileHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.req.RemovePermissionReqInfo;
import im.yixin.b.qiye.network.http.res.FetchDiskPermissionResInfo;
import im.yixin.b.qiye.network.http.trans.AddFolderPermissionTrans;
import im.yixin.b.qiye.network.http.trans.FetchFolderPermissionTrans;
import im.yixin.b.qiye.network.http.trans.RemovePermissionTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import session.SessionNameHelper;

/**
 * Also serves as the adapter's ViewHolderProvider, choosing a row holder per item, and as the
 * click listener for the admin description link in the header.
 */
public class SetAdminActivity extends TActionBarActivity implements ViewHolderProvider, View.OnClickListener {

    private static final String TAG = "SetAdminActivity";
    private ListView mLvAdmin;
    private TextView tvEmptyAdmin;
    private AdminAdapter mAdminAdapter;
    /**
     * Overwritten by every tracked request, so replies are matched with same() only against the
     * newest one.
     */
    private HttpTrans mHttpTrans;
    private View mAdminDescTextView;

    public static void start(Context context) {
        Intent intent = new Intent(context, SetAdminActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clouddisk_setadmin);
        findViews();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including cancel, so the visibility override turned on by the
        // header tap is always switched off again.
        ContactTreeCache.getInstance().ignoreVisiblePermission(false);
        // Request code 9 is the one both selector launches in findViews pass to startSelector.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            List<BaseContactItem> resultItems = ContactSelectorUtils.getResultItems();
            if (resultItems.size() > 0) {
                // Reduces the selected items to their ids; selecting three contacts yields three
                // uids, which go out in a single add request.
                List<String> uids = CollectionUtils.mapToList(resultItems, new Function<BaseContactItem, String>() {
                    @Override
                    public String apply(BaseContactItem input) {
                        return input.getId();
                    }
                });
                addAdmin(uids);
            } else { // 用户没有添加管理员则直接返回
                LogHelper.info(TAG, "onActivityResult: add admin result not succ");
            }
        }
    }

    @Override
    public void onReceiveRemote(Remote r) {
        if (r.getAction() == 2156) {
            FetchFolderPermissionTrans trans = (FetchFolderPermissionTrans) r.getBody();
            // Only the dismissal depends on the match. The list is still rebuilt from any
            // successful fetch, which covers the refetch sent after an add, whose transaction is
            // never stored in mHttpTrans.
            if (trans.same(mHttpTrans)) {
                DialogManager.dismissDialog();
            }

            if (trans.isSuccess()) {
                FetchDiskPermissionResInfo resInfo = (FetchDiskPermissionResInfo) trans.getResData();
                updateAdminList(resInfo.getPerms());
                // The header row is not an adapter item, so an empty adapter means no admins even
                // though the list still shows the header.
                boolean hasAdmin = mAdminAdapter.getCount() != 0;
                tvEmptyAdmin.setVisibility(hasAdmin ? View.GONE : View.VISIBLE);

            } else {
                HttpResHintUtils.showHint(this, trans);
            }
        } else if (r.getAction() == 2159) {
            RemovePermissionTrans trans = (RemovePermissionTrans) r.getBody();
            if (trans.same(mHttpTrans)) {
                DialogManager.dismissDialog();
                if (trans.isSuccess()) {
                    RemovePermissionReqInfo reqData = (RemovePermissionReqInfo) trans.getReqData();
                    // The removed permission's id comes from the request data, not the response,
                    // and the row is dropped locally without a refetch.
                    onAdminRemove(reqData.getId());
                    boolean hasAdmin = mAdminAdapter.getCount() != 0;
                    tvEmptyAdmin.setVisibility(hasAdmin ? View.GONE : View.VISIBLE);
                    ToastUtil.showToast(this, R.string.cloud_disk_admin_removed);
                } else {
                    HttpResHintUtils.showHint(this, trans);
                }
            }
        } else if (r.getAction() == 2157) {
            AddFolderPermissionTrans trans = (AddFolderPermissionTrans) r.getBody();
            if (trans.same(mHttpTrans)) {
                DialogManager.dismissDialog();
                if (trans.isSuccess()) {
                    // The new admins are not inserted locally; the list is reloaded, and the
                    // result returns through the 2156 branch above without touching mHttpTrans.
                    FileHttpClient.fetchFolderPermission(0L);
                    ToastUtil.showToast(this, R.string.add_success);
                } else {
                    HttpResHintUtils.showHint(this, trans);
                }
            }
        }
    }
    private void addAdmin(List<String> uids) {
        // With no network a toast is shown and nothing is sent, so no loading dialog is left open.
        if (!NetworkUtils2.checkNetworkAndToastBroken(this)) {
            return;
        }
        // Each uid becomes one ScopePair with scope type 1 and role type 1; updateAdminList keeps
        // only permissions of scope type 1, so added entries show up after the refetch.
        List<ScopePair> scopePairs = new ArrayList<>(uids.size());
        for (String uid : uids) {
            ScopePair scopePair = new ScopePair();
            scopePair.setScopeType(1);
            scopePair.setScopeValue(uid);
            scopePair.setRoleType(1);
            scopePairs.add(scopePair);
        }
        // The loading dialog opens before the send and is closed by the matching reply in
        // onReceiveRemote.
        DialogManager.showLoading(this);
        mHttpTrans = FileHttpClient.addFolderPermission(0L, scopePairs);
    }

    private void findViews() {
        mLvAdmin = findViewById(R.id.lv_admin);
        mLvAdmin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows first, so any position below the header
                // count is the add-admin header.
                if (position < mLvAdmin.getHeaderViewsCount()) { // add admin item
                    // 显示所有人
                    ContactTreeCache.getInstance().ignoreVisiblePermission(true);
                    // The current account plus every listed admin is passed to the selector
                    // factory, built by getAdminGuids.
                    ContactSelectorFactory.startSelector(getContext(), ContactSelectorFactory.createSmsFilterSelector(getAdminGuids()),
                            9);
                } else {
                    final AdminItem adminItem = (AdminItem)parent.getItemAtPosition(position);
                    // Invalid accounts, and contacts missing from the local cache, open no
                    // profile.
                    if (adminItem.isAccountInvalid()) {
                        return;
                    }
                    Contact contact = ContactsDataCache.getInstance().getContactByGuid(adminItem.getGuid());
                    if (contact == null) {
                        return;
                    }
                    // Inactive contacts open their profile by contact id with a false flag, and
                    // active ones open by guid.
                    if (!contact.isActive()) {
                        ProfileCardActivity.start(getContext(), contact.getContactId(), false);
                    } else {
                        ProfileCardActivity.start(getContext(), adminItem.getGuid());
                    }
                }
            }
        });

        mLvAdmin.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
                // A long press on the header does nothing but still returns true, which consumes
                // the event so no click follows.
                if (position >= mLvAdmin.getHeaderViewsCount()) {
                    final AdminItem adminItem = (AdminItem) parent.getItemAtPosition(position);
                    ListAlertDialog dialog = new ListAlertDialog(SetAdminActivity.this);
                    dialog.addItem(AppCache.getString(R.string.klickout), new ListAlertDialog.ItemClickAction() {
                        @Override
                        public void onClick() {
                            showRemoveAdminConfirmDialog(adminItem);
                        }
                    });
                    dialog.show();
                }
                return true;
            }
        });

        tvEmptyAdmin = findViewById(R.id.tv_empty_admin);
        tvEmptyAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the same selector with request code 9 as the header, but leaves the
                // visibility override untouched.
                ContactSelectorFactory.startSelector(getContext(), ContactSelectorFactory.createSmsFilterSelector(getAdminGuids()),
                        9);
            }
        });
    }

    /**
     * Returns the current account first, then each admin's guid turned into a session id; with two
     * admins the list holds three accounts before being resolved into contact items.
     */
    private List<BaseContactItem> getAdminGuids() {
        ArrayList<String> accounts = new ArrayList<>();
        accounts.add(NimPluginHelper.getAccount());
        for (AdminItem adminItem : mAdminAdapter.getItems()) {
            accounts.add(SessionNameHelper.toSessionId(adminItem.getGuid()));
        }
        return ContactSelector.resolveContactItems(accounts);
    }

    private void initViews() {
        // Inflated against mLvAdmin without attaching it, so the list's layout params apply, then
        // added as a header before setAdapter.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_clouddisk_setadmin, mLvAdmin, false);
        ImageView ivHeader = headerView.findViewById(R.id.iv_head);
        ivHeader.setImageResource(im.yixin.qiye.skinres.R.drawable.ic_cdisk_add_perm);
        TextView tvHeader = headerView.findViewById(R.id.tv_content);
        tvHeader.setText(R.string.add_administrator);
        mLvAdmin.addHeaderView(headerView);
        mLvAdmin.setHeaderDividersEnabled(true);
        mLvAdmin.setDividerHeight(1);
        // The description link lives inside the header, and its clicks go to this activity's
        // onClick.
        mAdminDescTextView = headerView.findViewById(R.id.admin_desc_text);
        mAdminDescTextView.setOnClickListener(this);
        mAdminAdapter = new AdminAdapter(this, new ArrayList<AdminItem>(), this);
        mLvAdmin.setAdapter(mAdminAdapter);
        // The initial fetch runs only with a network; otherwise a toast is shown and the list
        // stays empty.
        if (NetworkUtils2.isNetworkAvailable(this)) {
            DialogManager.showLoading(this);
            mHttpTrans = FileHttpClient.fetchFolderPermission(0L);
        } else {
            ToastUtil.showToast(this, R.string.net_broken2);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the two holder classes viewHolderAtPosition can return.
        return 2;
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        // The position here is an adapter position, which excludes the header.
        AdminItem adminItem = mAdminAdapter.getItem(position);
        return adminItem.isAccountInvalid() ? InvalidAdminViewHolder.class : AdminViewHolder.class;
    }

    private void updateAdminList(List<PermissionMetaData> resData) {
        // The list from getItems is cleared and refilled, then notifyDataSetChanged redraws it.
        List<AdminItem> items = mAdminAdapter.getItems();
        items.clear();
        // Stays -1 when every account is valid. Otherwise it holds the adapter position of the
        // first invalid account.
        int existRemovedAdminPosition = -1;
        for (int i=0; i< resData.size(); i++) {
            PermissionMetaData permission = resData.get(i);
            // Other scope types are skipped; for permissions [type 1 valid, type 2, type 1
            // invalid] two rows are built and the invalid one sits at position 1.
            if (permission.getScopeType() == 1) {
                AdminItem adminItem = getAdminItem(permission);
                // Only the first invalid account is recorded, since the check requires the
                // position to still be negative.
                if (adminItem.isAccountInvalid() && existRemovedAdminPosition < 0) {
                    existRemovedAdminPosition = items.size();
                }
                items.add(adminItem);
            }
        }
        mAdminAdapter.notifyDataSetChanged();
        hintIfExistRemovedAdmin(existRemovedAdminPosition);
    }

    private void hintIfExistRemovedAdmin(final int existRemovedAdminPosition) {
        if (existRemovedAdminPosition >= 0) {
            // Appears after every rebuild that contains an invalid account, including each refetch
            // after an add.
            DialogHelper.showTipDialog(this, null, AppCache.getString(R.string.exist_removed_account), AppCache.getString(R.string.iknow), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header count is added because ListView positions include headers; with
                    // one header and the first invalid row at adapter position 1, it scrolls to 2.
                    mLvAdmin.smoothScrollToPosition(existRemovedAdminPosition + mLvAdmin.getHeaderViewsCount());
                }
            });
        }
    }

    @NonNull
    private AdminItem getAdminItem(final PermissionMetaData permission) {
        // Each getter reads the permission when called, and the department name is looked up from
        // the caches on every call rather than stored.
        return new AdminItem() {
            @Override
            public String getDepartName() {
                if (isAccountInvalid()) {
                    return null;
                }
                Contact contact = ContactsDataCache.getInstance().getContactByGuid(getGuid());
                if (contact != null) {
                    List<Contact.DepInfo> depInfos = contact.getDepInfos();
                    if (depInfos != null && depInfos.size() > 0) {
                        // Only the contact's first department is used; a missing contact, missing
                        // departments or an unknown department id all give null.
                        Department department = DepartmentDataCache.getInstance().getDepartment(depInfos.get(0).getDepId());
                        if (department != null) {
                            return department.getName();
                        }
                    }
                }
                return null;
            }

            @Override
            public String getGuid() {
                return permission.getScopeValue();
            }

            @Override
            public String getName() {
                return permission.getScopeName();
            }

            @Override
            public long getPermId() {
                return permission.getId();
            }

            @Override
            public boolean isAccountInvalid() {
                // Scope state 2 marks an invalid account, which picks InvalidAdminViewHolder and
                // blocks the profile click.
                return permission.getScopeState() == 2;
            }
        };
    }

    private void onAdminRemove(long permId) {
        // Stops at the first row with a matching permission id; when none matches, the list is
        // left as it was but still notified.
        for (Iterator<AdminItem> iterator = mAdminAdapter.getItems().iterator(); iterator.hasNext();) {
            AdminItem item = iterator.next();
            if (item.getPermId() == permId) {
                iterator.remove();
                LogHelper.debug(TAG, "onAdminRemove: remove " + item.getName());
                break;
            }
        }
        mAdminAdapter.notifyDataSetChanged();
    }

    protected void showRemoveAdminConfirmDialog(final AdminItem adminItem) {
        String ensureRemoveContentText;
        // An empty or null name gets a generic text instead of the formatted one that includes the
        // name.
        if (TextUtils.isEmpty(adminItem.getName())) {
            ensureRemoveContentText = AppCache.getString(R.string.auto_gen_stringid516);
        } else {
            ensureRemoveContentText = AppCache.getString(R.string.klickout_tips, adminItem.getName());
        }

        DialogHelper.createConfirmDialog(getContext(),
                ensureRemoveContentText,
                AppCache.getString(R.string.auto_gen_stringid517),
                AppCache.getString(R.string.klickout),
                AppCache.getString(R.string.cancel), false,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void doOkAction() {
                        removeAdmin(adminItem);
                    }

                    @Override
                    public void doCancelAction() {
                    }
                }).show();
    }

    private void removeAdmin(AdminItem adminItem) {
        DialogManager.showLoading(this);
        // The removal is keyed by permission id, not by the user's guid; the request data carries
        // that id back to onAdminRemove.
        mHttpTrans = FileHttpClient.removePermission(adminItem.getPermId(), 0L);
    }

    @Override
    public void onClick(View view) {
        // The description link is the only view registered with this listener.
        if (view.getId() == R.id.admin_desc_text) {
            showAdminDescTips();
        }
    }

    private void showAdminDescTips() {
        AdminAuthDescTipsDialog adminAuthDescTipsDialog = new AdminAuthDescTipsDialog(this);
        adminAuthDescTipsDialog.show();
    }
}

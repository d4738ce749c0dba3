/*
 * Shows and edits who may access one cloud-disk folder, identified by the "folderId" intent extra.
 * Every change is a request from FileHttpClient: load, add, remove, update and transfer. Each
 * request is stored in the shared trans field, and onReceiveRemote handles a reply only when it
 * matches trans, so a newer request makes older replies be ignored. A successful fetch rebuilds
 * the adapter's list through updateAdapter. A successful add or update triggers a new fetch, a
 * removal edits the local list directly, and a transfer closes the screen. Contact-selector
 * results come back through onActivityResult, with request code 10 for adding members and 11 for a
 * transfer.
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

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.adapter.PermActionDelegate;
import im.yixin.b.qiye.module.cloudstorage.adapter.PermAdapter;
import im.yixin.b.qiye.module.cloudstorage.model.PermItem;
import im.yixin.b.qiye.module.cloudstorage.model.PermissionMetaData;
import im.yixin.b.qiye.module.cloudstorage.model.ScopePair;
import im.yixin.b.qiye.module.cloudstorage.viewholder.InvalidPermViewHolder;
import im.yixin.b.qiye.module.cloudstorage.viewholder.PermViewHolder;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.network.http.FileHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.req.RemovePermissionReqInfo;
import im.yixin.b.qiye.network.http.res.FetchDiskPermissionResInfo;
import im.yixin.b.qiye.network.http.trans.AddFolderPermissionTrans;
import im.yixin.b.qiye.network.http.trans.FetchFolderPermissionTrans;
import im.yixin.b.qiye.network.http.trans.RemovePermissionTrans;
import im.yixin.b.qiye.network.http.trans.TransferPermissionTrans;
import im.yixin.b.qiye.network.http.trans.UpdatePermissionTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import session.SessionNameHelper;

import app.log.LogHelper;

import app.dialog.DialogManager;
import app.dialog.DialogHelper;
import app.ui.toast.ToastUtil;

/**
 * 权限设置界面
 * 1、所有者、可编辑、仅查看权限
 * 2、权限可移交、移除、升级（降级）
 */
public class SetPermActivity extends TActionBarActivity {
    private static final String TAG = "SetPermActivity";

    /**
     * Read once in onCreate and sent with every request; it is 0 when the caller gave no extra.
     */
    private long folderId;

    private ListView listView;
    private PermAdapter adapter;
    private TextView tvEmpty;
    /**
     * Holds the most recent request only. onReceiveRemote compares replies against it, and each
     * new request replaces it.
     */
    private HttpTrans trans;

    /**
     * The folder id is the only input; the screen reads it back under the same "folderId" key.
     */
    public static void start(Context context, long folderId) {
        Intent intent = new Intent(context, SetPermActivity.class);
        intent.putExtra("folderId", folderId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 10 and 11 match the codes passed to ContactSelectorFactory.startSelector
        // in pickAddPerm and pickTransferPerm.
        if (requestCode == 10) {
            onPickAddPerm(resultCode, data);
        } else if (requestCode == 11) {
            onPickTransferPerm(resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clouddisk_set_perm);

        folderId = getIntent().getLongExtra("folderId", 0);  // 文件夹id
        findViews();
        initViews();

        // Without a network the list is never requested. Only a toast is shown, and the adapter
        // stays on the empty list created in initViews.
        if (NetworkUtils2.isNetworkAvailable(this)) {
            loadPerms();
        } else {
            ToastUtil.showToast(this, R.string.net_broken2);
        }
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.list_view);
        // Positions below getHeaderViewsCount belong to the "add member" header added in
        // initViews, so a tap there opens the add selector. Taps on permission rows do nothing
        // here, because their actions go through actionDelegate.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < listView.getHeaderViewsCount()) {  // 添加成员
                    pickAddPerm();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning true consumes the long press, so no normal click follows it on the
                // header or on a row.
                if (position < listView.getHeaderViewsCount()) { // header添加成员不响应处理
                    return true;
                }

                PermItem item = (PermItem) parent.getItemAtPosition(position);
                return true;
            }
        });
        // The empty-state text also opens the add selector, giving a second way to add members
        // when the list has no editable entries.
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAddPerm();
            }
        });
    }

    private void initViews() {
        // The header is inflated with the ListView as parent, without attaching it, so its layout
        // params match the list. It must be added before setAdapter.
        View headerAdd = LayoutInflater.from(this).inflate(R.layout.header_clouddisk_set_perm, listView, false);
        ((ImageView) headerAdd.findViewById(R.id.iv_head)).setImageResource(im.yixin.qiye.skinres.R.drawable.ic_cdisk_add_perm);
        ((TextView) headerAdd.findViewById(R.id.tv_content)).setText(R.string.team_avchat_add_member);
        // The description link inside the header opens PermDescActivity instead of the add
        // selector.
        headerAdd.findViewById(R.id.perm_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermDescActivity.start(SetPermActivity.this);
            }
        });

        listView.addHeaderView(headerAdd);
        listView.setHeaderDividersEnabled(true);
        listView.setDividerHeight(1);

        // The adapter starts with an empty list. updateAdapter and onPermRemove later change that
        // same list in place through adapter.getItems().
        adapter = new PermAdapter(this, new ArrayList<PermItem>(), adapterDelegate, actionDelegate);
        listView.setAdapter(adapter);
    }

    /**
     * The list is sorted in place by role code ascending, then scope type descending, then
     * creation time newest first. For example, role 1 comes before role 2; with equal roles a
     * scope type 2 entry comes before type 1; and with both equal a createTime of 200 comes before
     * 100.
     */
    private static void sortPerms(List<PermissionMetaData> perms) {
        Collections.sort(perms, new Comparator<PermissionMetaData>() {
            @Override
            public int compare(PermissionMetaData lhs, PermissionMetaData rhs) {
                // The difference is reduced to 1 or -1. This gives the same order as the sign of
                // the subtraction, so lower role codes sort first.
                int roleDiff = lhs.getRoleType() - rhs.getRoleType();

                if (roleDiff != 0) {
                    return roleDiff >= 0 ? 1 : -1;
                }

                // The mapping here is inverted: a negative difference returns 1. Higher scope type
                // codes therefore sort first.
                int typeDiff = lhs.getScopeType() - rhs.getScopeType();
                if (typeDiff != 0) {
                    return typeDiff <= 0 ? 1 : -1;
                }

                return Long.compare(rhs.getCreateTime(), lhs.getCreateTime());
            }
        });
    }

    /**
     * The list counts as empty when it is null or has no entries, and also when every entry has
     * role 1 or 0. For example, a list holding only the owner shows the empty-state text.
     */
    private boolean isPermEmpty(List<PermItem> permItems) {
        if (permItems == null || permItems.size() == 0) {
            return true;
        }
        List<PermItem> permItemList = permItems;
        for (PermItem item : permItemList) {
            if (item.getRole() != 1 && item.getRole() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the visible list from a fetch reply. The reply is sorted, only scope types 1 and 2
     * are kept, and invalid owners are swapped for a placeholder. Then the list is refreshed, a
     * warning about invalid accounts may be shown, and the empty state is updated.
     */
    private void updateAdapter(List<PermissionMetaData> rawPerms) {
        sortPerms(rawPerms);

        // This is the adapter's own backing list, so clearing and refilling it changes what the
        // ListView shows after notifyDataSetChanged.
        List<PermItem> items = adapter.getItems();
        items.clear();

        int invalidPos = -1; // 最后一个失效的位置
        for (int i = 0; i < rawPerms.size(); i++) {
            PermissionMetaData permissionMetaData = rawPerms.get(i);
            int typeCode = permissionMetaData.getScopeType();

            // Member (1) and department (2) scopes are the only types that makePermItem and
            // getDepartId handle.
            if (typeCode != 1 && typeCode != 2) {
                continue;  // 只保留成员和部门权限
            }

            PermItem item = makePermItem(permissionMetaData);

            if (item.isInvalid()) {
                // An invalid entry with role 1 is replaced by fakePermItem. It is then not counted
                // in invalidPos and is drawn as a normal row.
                if (item.getRole() == 1) {  // 失效所有者用“该团队最高权限”代替
                    item = fakePermItem(item, permissionMetaData);
                } else {
                    // This records the index in the adapter items, so entries skipped by the scope
                    // filter above are not counted. Only the last invalid non-owner entry is
                    // kept.
                    invalidPos = items.size();
                }
            }

            items.add(item);
        }

        // notifyDataSetChanged must run before the dialog, because its scroll target is computed
        // against the refreshed list.
        adapter.notifyDataSetChanged();

        // invalidPos stays -1 when no invalid non-owner entry was added, and then no dialog is
        // shown.
        if (invalidPos >= 0) {  // 弹出失效账号提示
            hintExistsRemoved(invalidPos);
        }

        boolean emptyPerms = isPermEmpty(adapter.getItems());
        tvEmpty.setVisibility(emptyPerms ? View.VISIBLE : View.GONE);
    }

    /**
     * pos is an index into the adapter items. After the user confirms, the list scrolls to that
     * entry.
     */
    private void hintExistsRemoved(final int pos) {
        DialogHelper.showMessageDialog(this, null, AppCache.getString(R.string.exist_removed_account),
                AppCache.getString(R.string.iknow), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header rows come before the adapter rows in the ListView, so they are added
                // to the index. For example, item index 3 with one header scrolls to list position
                // 4.
                int viewPos = pos + listView.getHeaderViewsCount();

                listView.smoothScrollToPosition(viewPos);
            }
        });
    }

    /**
     * Used when the server answers an add, update or transfer with result code 460. After
     * confirmation it posts remote event 3000/3043 with folderId and closes the screen.
     */
    private void handleOnDirDelete() {
        // 操作后，文件或目录被禁用（文件已删除）
        DialogHelper.showOneButtonDialog(SetPermActivity.this,
                null,
                AppCache.getString(R.string.file_has_deleted),
                AppCache.getString(R.string.iknow),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RemoteSender.send(3000, 3043, folderId);
                        finish();
                    }
                }
        ).show();

    }

    // 加载权限
    private void loadPerms() {
        // The loading dialog stays up until the matching fetch reply reaches onReceiveRemote,
        // which dismisses it.
        DialogManager.showLoading(this);
        trans = FileHttpClient.fetchFolderPermission(folderId);
        if (trans != null) {
            // The sid of the first load is kept so its reply does not show the "set success" toast
            // that later refreshes show.
            mForLoadSid = trans.getSid();
        }
    }

    /**
     * Stays -1 when fetchFolderPermission returned null, so then every fetch reply is treated as a
     * refresh.
     */
    private int mForLoadSid = -1;

    // 权限移除
    private void removePerm(PermItem permItem) {
        if (!NetworkUtils2.checkNetworkAndToastBroken(this)) {
            return;
        }

        DialogManager.showLoading(this);
        // Replacing trans means any reply still pending for an earlier request no longer matches,
        // so it is ignored.
        trans = FileHttpClient.removePermission(permItem.getId(), folderId);
    }

    // 移除成功后直接删除本地记录，不再查询权限列表
    private void onPermRemove(long perm_id) {
        // Only the first entry with a matching id is removed, and the loop stops there. When no
        // entry matches, the list is unchanged but still refreshed.
        Iterator<PermItem> it = adapter.getItems().iterator();
        while (it.hasNext()) {
            PermItem item = it.next();
            if (item.getId() == perm_id) {
                it.remove();
                LogHelper.debug(TAG, "onPermRemove: remove " + item.getName());
                break;
            }
        }
        adapter.notifyDataSetChanged();

        // The empty check runs again because removing the last editable entry can leave only owner
        // entries.
        boolean emptyPerms = isPermEmpty(adapter.getItems());
        tvEmpty.setVisibility(emptyPerms ? View.VISIBLE : View.GONE);
    }

    // 权限更新
    private void updatePerm(PermItem permItem, int toRole) {
        if (!NetworkUtils2.checkNetworkAndToastBroken(this)) {
            return;
        }

        DialogManager.showLoading(this);
        // Uses the item's own file id from the server data, not folderId. The reply is handled
        // under action 2160.
        trans = FileHttpClient.updatePermission(permItem.getId(), permItem.getFileId(), toRole);
    }

    // 更新成功后，需要再次查询权限列表
    private void onPermUpdate() {
        // The new fetch becomes trans, so its reply passes the same() check and refills the list.
        // Its sid differs from mForLoadSid, so it shows the success toast.
        trans = FileHttpClient.fetchFolderPermission(folderId);
    }

    /**
     * Set by actionDelegate.transfer before the selector opens, then read and cleared in
     * onPickTransferPerm.
     */
    private PermItem permItemTransfer;

    // 移交不需要弹对话框
    private void pickTransferPerm(String id, boolean isContact) {
        // The selector option is built from the current holder's id and kind. The result comes
        // back through onActivityResult with request code 11.
        ContactSelectorFactory.startSelector(getContext(), SelectorFactory.createDepartmentOrContactOption(id, isContact), 11);
    }

    /**
     * Results are read from ContactSelectorUtils, not from the returned Intent. A cancelled pick,
     * empty or uneven id/type lists, or a missing permItemTransfer ends without a request.
     */
    protected void onPickTransferPerm(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        ArrayList<String> ids = ContactSelectorUtils.getResultIds();
        ArrayList<Integer> types = ContactSelectorUtils.getResultTypes();

        if (ids == null || ids.isEmpty() || types == null || types.isEmpty()) {
            return;
        }

        if (ids.size() != types.size()) {
            return;
        }

        // Only the first picked entry is used. A picked contact (type 1) sends role 1 in
        // transferPerm, and any other type sends role 2.
        String transferTo = ids.get(0);
        boolean asOwner = types.get(0) == 1;

        // The field is cleared before the request, so a later selector result cannot transfer the
        // same entry again.
        final PermItem permItem = permItemTransfer;
        permItemTransfer = null;

        if (permItem != null) {
            transferPerm(permItem, transferTo, asOwner);
        }
    }

    // 权限移交
    private void transferPerm(PermItem permItem, String to, boolean toOwner) {
        if (!NetworkUtils2.checkNetworkAndToastBroken(this)) {
            return;
        }

        DialogManager.showLoading(this);
        int toRole = toOwner ? 1 : 2;
        trans = FileHttpClient.transferPermission(permItem.getId(), permItem.getFileId(), toRole, to);
    }

    private void onPermTransfer() {
        trans = FileHttpClient.fetchFolderPermission(folderId);
    }

    /**
     * Current holders are passed to the selector as already picked: contacts by uid and
     * departments by id.
     */
    private void pickAddPerm() {
        ArrayList<String> contacts = new ArrayList<>();
        ArrayList<String> departments = new ArrayList<>();
        getPicked(contacts, departments);

        ContactSelectorFactory.startSelector(this, SelectorFactory.createHybridAddOption(contacts, departments), 10);
    }

    /**
     * Splits the picked ids by their matching type. Type 1 becomes a contact, types 7 and 17
     * become departments, and any other type is dropped.
     */
    protected void onPickAddPerm(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        ArrayList<String> ids = ContactSelectorUtils.getResultIds();
        ArrayList<Integer> types = ContactSelectorUtils.getResultTypes();

        if (ids == null || ids.isEmpty() || types == null || types.isEmpty()) {
            return;
        }

        if (ids.size() != types.size()) {
            return;
        }

        ArrayList<String> contacts = new ArrayList<>();
        ArrayList<String> departments = new ArrayList<>();

        // ids and types are read in step by index, which is why the size check above must pass
        // first.
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            int type = types.get(i);

            if (type == 1) {
                contacts.add(id);
            } else if (type == 7 || type == 17) {
                departments.add(id);
            }
        }
        addPerm(contacts, departments);
    }

    /**
     * Fills the two lists passed in from the adapter items. Non-contact entries go to departments,
     * and invalid entries are included too.
     */
    private void getPicked(List<String> contacts, List<String> departments) {
        List<PermItem> items = adapter.getItems();

        for (PermItem item : items) {
            if (item.isContact()) {
                // Contact entries keep a guid, which is turned into a uid here because the
                // selector's contact list takes uids.
                String uid = SessionNameHelper.getUid(item.getGuid());
                contacts.add(uid);
            } else {
                String depart = item.getGuid();
                departments.add(depart);
            }
        }
    }

    // 添加成员就是添加权限
    private void addPerm(List<String> contacts, List<String> departments) {
        if (!NetworkUtils2.checkNetworkAndToastBroken(this)) {
            return;
        }

        DialogManager.showLoading(this);
        // All picked members and departments are sent in one request. A 460 reply leads to
        // handleOnDirDelete.
        trans = FileHttpClient.addFolderPermission(folderId, buildScopes(contacts, departments));
    }

    // 添加成功后重新查询权限列表
    private void onPermAdd() {
        // Replaces trans with a fetch, whose reply then refreshes the list and shows its own
        // toast.
        trans = FileHttpClient.fetchFolderPermission(folderId);
    }

    /**
     * Contacts become scope type 1 and departments scope type 2, all with role 3, which roleName
     * shows as the role_scaner text. For example, two contacts and one department give three
     * pairs: two of type 1 first, then one of type 2.
     */
    private static List<ScopePair> buildScopes(List<String> contacts, List<String> departments) {
        List<ScopePair> scopes = new ArrayList<>(contacts.size());

        for (String contact : contacts) {
            ScopePair scopePair = new ScopePair();
            scopePair.setScopeType(1);
            scopePair.setScopeValue(contact);
            scopePair.setRoleType(3);

            scopes.add(scopePair);
        }

        for (String department : departments) {
            ScopePair scopePair = new ScopePair();
            scopePair.setScopeType(2);
            scopePair.setScopeValue(department);
            scopePair.setRoleType(3);

            scopes.add(scopePair);
        }
        return scopes;
    }

    /**
     * Wraps one server record without copying it. Each getter reads the record on every call, and
     * the department lookups use the contact and department caches at that moment.
     */
    private static PermItem makePermItem(final PermissionMetaData permissionMetaData) {
        return new PermItem() {
            @Override
            public long getId() {
                return permissionMetaData.getId();
            }

            @Override
            public String getGuid() {
                return permissionMetaData.getScopeValue();
            }

            @Override
            public long getFileId() {
                // The file id arrives as text. A value that cannot be parsed makes getFileId
                // return 0.
                try {
                    return Long.parseLong(permissionMetaData.getFileId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public String getName() {
                return permissionMetaData.getScopeName();
            }

            @Override
            public int getRole() {
                return permissionMetaData.getRoleType();
            }

            @Override
            public boolean isInvalid() {
                // Scope state 2 marks the entry as invalid. It then gets InvalidPermViewHolder and
                // an empty department name.
                return permissionMetaData.getScopeState() == 2;
            }

            @Override
            public boolean isContact() {
                return permissionMetaData.getScopeType() == 1;
            }

            @Override
            public String getDepartId() {
                // Department scopes return their own value. Member scopes return the first
                // department of the cached contact, or null when the contact or its departments
                // are missing. Other scope types return an empty string.
                int type = permissionMetaData.getScopeType();
                String value = permissionMetaData.getScopeValue();

                if (type == 2) {
                    return value;
                } else if (type == 1) {  // 成员取第一个部门
                    Contact contact = ContactsDataCache.getInstance().getContactByGuid(value);
                    List<Contact.DepInfo> infos = contact != null ? contact.getDepInfos() : null;
                    Contact.DepInfo info = infos != null && infos.size() > 0 ? infos.get(0) : null;
                    return info != null ? info.getDepId() : null;
                }
                return "";
            }

            @Override
            public String getDepartName() {
                // Invalid entries return an empty string without any lookup. Otherwise the result
                // is null when the department id or cached department is missing.
                if (isInvalid()) {
                    return "";
                }

                String depId = getDepartId();
                Department department = DepartmentDataCache.getInstance().getDepartment(depId);
                return department != null ? department.getName() : null;
            }
        };
    }

    /**
     * Stands in for an invalid owner. It keeps the original id, file id, role and department data,
     * but takes the current account as its guid and never reports itself invalid.
     */
    private static PermItem fakePermItem(final PermItem permItem, final PermissionMetaData permissionMetaData) {
        return new PermItem() {
            @Override
            public long getId() {
                return permItem.getId();
            }

            @Override
            public String getGuid() {
                return AppCache.getAccount();
            }

            @Override
            public long getFileId() {
                return permItem.getFileId();
            }

            @Override
            public String getName() {
                // Shows the current account's contact name. When that name is empty it falls back
                // to the enterprise_superior text.
                String name = permItem != null ? ContactsDataCache.getInstance().getContactName(getGuid()) : null;
                return TextUtils.isEmpty(name) ? AppCache.getString(R.string.enterprise_superior) : name;
            }

            @Override
            public int getRole() {
                return permItem.getRole();
            }

            @Override
            public boolean isInvalid() {
                return false;
            }

            @Override
            public boolean isContact() {
                return permItem.isContact();
            }

            @Override
            public String getDepartId() {
                return permItem.getDepartId();
            }

            @Override
            public String getDepartName() {
                return permItem.getDepartName();
            }
        };
    }

    /**
     * Gives the adapter two row types, chosen by whether the item at that adapter position is
     * invalid. Every row is reported as enabled.
     */
    private final ViewHolderProvider adapterDelegate = new ViewHolderProvider() {
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
            // The position here is an adapter position, which does not count the header.
            PermItem item = (PermItem) adapter.getItem(position);
            if (item.isInvalid()) {
                return InvalidPermViewHolder.class;
            } else {
                return PermViewHolder.class;
            }
        }

        @Override
        public boolean enabled(int position) {
            return true;
        }
    };

    private final PermActionDelegate actionDelegate = new PermActionDelegate() {
        @Override
        public void remove(final PermItem permItem) {
            // When the entry has no name, the confirm text uses the this_user string in its place.
            String name = permItem.getName();
            name = TextUtils.isEmpty(name) ? AppCache.getString(R.string.this_user) : name;
            // The request is sent only after the user confirms. Cancelling does nothing.
            DialogHelper.showConfirmDialog(getContext(), AppCache.getString(R.string.klickout_tips, name), "",
                    AppCache.getString(R.string.klickout), AppCache.getString(R.string.cancel), false, new DialogHelper.DialogCallback() {
                        @Override
                        public void doOkAction() {
                            SetPermActivity.this.removePerm(permItem);
                        }

                        @Override
                        public void doCancelAction() {
                        }
                    }).show();
        }

        @Override
        public void update(final PermItem permItem, final int toRole) {
            // The dialog names the target role through roleName. An unknown role code gives an
            // empty name.
            DialogHelper.showConfirmDialog(getContext(), null, AppCache.getString(R.string.set_perm_dialog_tips, roleName(toRole)),
                    AppCache.getString(R.string.settings_title), AppCache.getString(R.string.cancel), false, new DialogHelper.DialogCallback() {
                        @Override
                        public void doOkAction() {
                            SetPermActivity.this.updatePerm(permItem, toRole);
                        }

                        @Override
                        public void doCancelAction() {
                        }
                    }).show();
        }

        @Override
        public void transfer(final PermItem permItem) {
            // The entry must be stored before the selector starts, because the result arrives
            // later in onPickTransferPerm.
            SetPermActivity.this.permItemTransfer = permItem;
            SetPermActivity.this.pickTransferPerm(permItem.getGuid(), permItem.isContact());
        }
    };

    /**
     * Maps role codes 1, 2 and 3 to their display strings and returns an empty string for any
     * other code.
     */
    private static String roleName(int toRole) {
        if (toRole == 1) {
            return AppCache.getString(R.string.role_owner);
        } else if (toRole == 2) {
            return AppCache.getString(R.string.role_editor);
        } else if (toRole == 3) {
            return AppCache.getString(R.string.role_scaner);
        }
        return "";
    }

    /**
     * Handles replies for all five requests by action code: 2156 fetch, 2157 add, 2158 transfer,
     * 2159 remove and 2160 update. Each branch first checks same(trans), so a reply that does not
     * belong to the latest request leaves the dialog and the list untouched.
     */
    @Override
    public void onReceiveRemote(Remote r) {
        if (r.getAction() == 2156) {

            FetchFolderPermissionTrans body = (FetchFolderPermissionTrans) r.getBody();

            // Fetch results fill the list only when they belong to the current request.
            // Results that do not match the current trans are ignored.
            if (body.same(trans)) {
                DialogManager.dismissDialog();
            } else {
                return;
            }

            if (!body.isSuccess()) {
                HttpResHintUtils.showHint(this, body);
                return;
            }

            if (body.isSuccess()) {
                FetchDiskPermissionResInfo data = (FetchDiskPermissionResInfo) body.getResData();
                List<PermissionMetaData> rawPerms = data.getPerms();

                updateAdapter(rawPerms);

                // The first load's sid matches mForLoadSid, so only fetches started after an add
                // or update show the success toast.
                if (body.getSid() != mForLoadSid) {
                    ToastUtil.showToast(this, R.string.set_sucess);
                }
            }
        } else if (r.getAction() == 2159) {

            RemovePermissionTrans body = (RemovePermissionTrans) r.getBody();

            if (body.same(trans)) {
                DialogManager.dismissDialog();
            }

            if (body.same(trans)) {
                if (!body.isSuccess()) {
                    HttpResHintUtils.showHint(this, body);
                }

                if (body.isSuccess()) {
                    // The removed id is taken from the request that was sent, not from the reply,
                    // and then dropped from the local list without a new fetch.
                    RemovePermissionReqInfo reqInfo = (RemovePermissionReqInfo) body.getReqData();
                    onPermRemove(reqInfo.getId());

                    ToastUtil.showToast(this, R.string.cloud_disk_admin_removed);
                }
            }

        } else if (r.getAction() == 2157) {

            AddFolderPermissionTrans body = (AddFolderPermissionTrans) r.getBody();

            if (body.same(trans)) {
                DialogManager.dismissDialog();
            }

            if (body.same(trans)) {
                if (!body.isSuccess()) {
                    // Code 460 goes to handleOnDirDelete, which closes the screen, and returns
                    // before the generic error hint.
                    if (body.getResCode() == 460) {
                        handleOnDirDelete();
                        return;
                    }
                    HttpResHintUtils.showHint(this, body);
                }

                if (body.isSuccess()) {
                    onPermAdd();
                    ToastUtil.showToast(this, R.string.add_success);
                }
            }
        } else if (r.getAction() == 2160) {

            UpdatePermissionTrans body = (UpdatePermissionTrans) r.getBody();

            if (body.same(trans)) {
                DialogManager.dismissDialog();
            }

            if (body.same(trans)) {
                if (!body.isSuccess()) {
                    if (body.getResCode() == 460) {
                        handleOnDirDelete();
                        return;
                    }
                    HttpResHintUtils.showHint(this, body);
                }

                if (body.isSuccess()) {
                    onPermUpdate();
                    ToastUtil.showToast(this, R.string.set_sucess);
                }
            }
        } else if (r.getAction() == 2158) {

            TransferPermissionTrans body = (TransferPermissionTrans) r.getBody();

            if (body.same(trans)) {
                DialogManager.dismissDialog();
            }

            if (body.same(trans)) {
                if (!body.isSuccess()) {
                    if (body.getResCode() == 460) {
                        handleOnDirDelete();
                        return;
                    }
                    HttpResHintUtils.showHint(this, body);
                }

                // A successful transfer shows a toast and closes the screen without fetching the
                // list again.
                if (body.isSuccess()) {
                    ToastUtil.showToast(this, R.string.transfrom_sucess);
                    finish();
                }
            }
        }
    }
}

/*
 * Lists the user's own profile fields and opens an editor, picker or binding screen when a row is
 * tapped. On activity creation it builds the adapter over the shared items list, loads the contact
 * from the cache, asks the server for fresh user info and then calls the initView hook.
 * refreshInfo rebuilds the list from the company's card field config and then calls the
 * addFieldItems hook for subclasses. Date and sex choices send update requests. Their results
 * (2011/2257) reload the contact and fetch the info again, 2270 reloads the contact, and 2120
 * rebuilds the list.
 */
package im.yixin.b.qiye.module.me.fragment;

import app.contact.ContactFieldType;
import app.contact.ProfileField;
import app.contact.SortableFieldItem;
import app.preferences.AppPreferences;
import app.dialog.ChoiceItem;
import app.dialog.DialogManager;
import app.dialog.SingleChoiceDialog;
import app.profile.ContactProfileAdapter;
import app.ui.toast.DateUtil2;
import app.ui.toast.ToastUtil;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.login.LoginPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.ui.views.datepicker.DatePickerDialog;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.FieldItem;
import im.yixin.b.qiye.module.me.activity.MyInfoEditActivity;
import im.yixin.b.qiye.module.me.activity.ShowHeadImageActivity;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.req.UpdateUserInfoReqInfo;
import im.yixin.b.qiye.network.http.trans.QueryUserSelfInfoTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCardInfoFragment extends TFragment implements AdapterView.OnItemClickListener {


    private ListView listView;
    private ContactProfileAdapter adapter;
    private Contact contact;
    /**
     * The adapter holds this same list instance, so refreshInfo changes it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private List<SortableFieldItem> items = new ArrayList<SortableFieldItem>();

    /**
     * Needs initList to have created the adapter first. If the card fields cannot be parsed to a
     * list, only the tail items (avatar, nick, closing item) and any subclass items are shown.
     */
    private void refreshInfo() {
        if (contact == null) {
            return;
        }
        adapter.setContact(contact);
        items.clear();
        // the company's card fields (AppPreferences.getCardFields, as the profile card lists them), in their order
        List<FieldItem> fields = JSON.parseArray(AppPreferences.getCardFields(), FieldItem.class);
        if (fields != null) {
            // Orders the fields by FieldItem's natural ordering before they are filtered and
            // added.
            Collections.sort(fields);
            for (FieldItem field : fields) {
                // the adapter shows the position row from the item's value: the contact's position
                if (field.getIsShow() != 2) items.add(ProfileField.POSITION.getFieldName().equals(field.getField()) ? new SortableFieldItem(2, field, field.getSort()) {
                    @Override
                    public Object getValue() {
                        return contact.getPosition() == null ? "" : contact.getPosition();
                    }
                } : new SortableFieldItem(2, field, field.getSort()));
            }
        }
        // insert a boundary item before the first extended field
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getFieldItem().getIsFix() == 2) {
                // Once the boundary is inserted at i, the matched field moves to i + 1. Without
                // the break, the next pass would match it again and keep inserting.
                items.add(i, new SortableFieldItem(1, null, 0));
                break;
            }
        }
        // These three go after all card fields: an avatar row (type 3), a nick row (type 2) and a
        // type 5 item with no field item.
        items.add(new SortableFieldItem(3, FieldItem.ofAvatar(), 0));
        items.add(new SortableFieldItem(2, FieldItem.ofNick(), 0));
        items.add(new SortableFieldItem(5, null, 0));

        // The hook runs before notifyDataSetChanged, so subclass rows appear in the same refresh.
        addFieldItems(items);
        adapter.notifyDataSetChanged();
    }

    protected void addFieldItems(List<SortableFieldItem> items) {

    }

    /**
     * Read once in initList. It decides both the adapter's click flag and whether this fragment
     * becomes the item listener.
     */
    public boolean isItemClickEnabled() {
        return true;
    }

    private void initList() {
        listView = (ListView) findView(R.id.listview);
        adapter = new ContactProfileAdapter(getContext(), items, isItemClickEnabled());
        listView.setAdapter(adapter);
        if (isItemClickEnabled()) {
            listView.setOnItemClickListener(this);
        }
    }

    protected void initView() {

    }

    /**
     * A null result from the cache leaves the previous contact and list untouched.
     */
    private void loadContactInfo() {
        contact = ContactsDataCache.getInstance().getContactByUid(AppCache.getAccount());
        if (contact != null) {
            refreshInfo();
        }
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_container;
    }

    /**
     * The picker starts at the given timestamp. The chosen date is formatted with
     * DateUtil2.isoDateFormat and sent as the value of the extended field named by field. A
     * loading dialog stays up until the 2011/2257 result dismisses it.
     */
    public void showDatePicker(long timestamp, final String field) {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTimeInMillis(timestamp);

        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), im.yixin.qiye.skinres.R.style.DatePickerTheme);
        DatePickerDialog dlg = new DatePickerDialog(context, getActivity().getString(R.string.op_select_date), c, true,
                new DatePickerDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(Calendar cal) {
                        Date d = cal.getTime();
                        String dateStr = DateUtil2.isoDateFormat.format(d);
                        UpdateUserInfoReqInfo updateUserInfoReqInfo = new UpdateUserInfoReqInfo();
                        updateUserInfoReqInfo.setExtName(field);
                        updateUserInfoReqInfo.setExtValue(dateStr);
                        ContactHttpClient.updateUserInfo(updateUserInfoReqInfo);
                        DialogManager.showLoadingMessage(getContext(), "");
                    }
                });
        dlg.show();
    }

    /**
     * Needs a non-null contact. Sex 1 preselects index 0 (male), sex 2 preselects index 1
     * (female), and any other value preselects nothing (-1).
     */
    public void showSexPicker() {
        List<ChoiceItem> items = new ArrayList<ChoiceItem>();
        ChoiceItem male = new ChoiceItem();
        ChoiceItem female = new ChoiceItem();
        male.setLabel(AppCache.getString(R.string.male));
        female.setLabel(AppCache.getString(R.string.female));
        items.add(male);
        items.add(female);
        int selected = -1;
        if (contact.getSex() == 1) {
            selected = 0;
        } else if (contact.getSex() == 2) {
            selected = 1;
        }
        SingleChoiceDialog dlg = new SingleChoiceDialog(getContext(), AppCache.getString(R.string.auto_gen_stringid759), selected, items);
        dlg.setOnSelectListener(new SingleChoiceDialog.OnSelectListener() {
            @Override
            public void onSelected(ChoiceItem item, int selected) {
                UpdateUserInfoReqInfo updateUserInfoReqInfo = new UpdateUserInfoReqInfo();
                // Maps the choice index back to the stored code: index 0 becomes 1 and index 1
                // becomes 2, matching the preselection above.
                int sex = selected + 1;
                updateUserInfoReqInfo.setSex(sex);
                ContactHttpClient.updateUserInfo(updateUserInfoReqInfo);
                DialogManager.showLoadingMessage(getContext(), "");
            }
        });
        dlg.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
        loadContactInfo();
        // Asks the server for fresh info after the cache load. Its 2270 result reloads the
        // contact.
        ContactHttpClient.getUserInfo(AppCache.getAccount(), null);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_card_info_edit_fragment, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly, so the adapter's rows must match the list one for
        // one.
        FieldItem field = items.get(position).getFieldItem();
        // Items without a field item open the signature editor with the contact's current
        // signature.
        if (field == null) {
            MyInfoEditActivity.start(getActivity(), ContactFieldType.SIGNITURE.getId(), contact.getSign());
            return;
        }
        // Fields with edit type 0 are read-only and ignore taps.
        if (field.getEditType() == 0) {
            return;
        }
        ProfileField profileField = ProfileField.getEnum(field.getField());
        if (profileField == null) {
            //when profileField == null, we suppose that the field is extField
            if (field.getFieldType() == 3) {
                long time = System.currentTimeMillis();
                showDatePicker(time, field.getField());
            } else {
                // EXTENTION is a single shared constant and is changed in place. For example, type
                // 1 gives input type 1 with at most 32 characters, type 2 gives input type 2 with
                // 64, and type 4 gives input type 0 with 64. Any other type keeps whatever the
                // previous tap set.
                ContactFieldType type = ContactFieldType.EXTENTION;
                type.setTitle(field.getShowName());
                type.setId(field.getField());
                if (field.getFieldType() == 1) {
                    type.setInputType(1);
                    type.setMaxChar(32);
                } else if (field.getFieldType() == 2) {
                    type.setInputType(2);
                    type.setMaxChar(64);
                } else if(field.getFieldType() == 4){
                    type.setInputType(0);
                    type.setMaxChar(64);
                }
                // The current value is read from the contact's extended-field JSON by the field's
                // key. It is empty when the JSON is missing or has no such key.
                JSONObject jsonObject = JSON.parseObject(contact.getExtField());
                String content = "";
                if (jsonObject != null && jsonObject.containsKey(field.getField())) {
                    content = jsonObject.getString(field.getField());
                }
                MyInfoEditActivity.start(getActivity(), type.getId(), content);
            }
            return;
        }
        // Profile fields with no case here ignore the tap.
        switch (profileField) {
            case NICK:
                MyInfoEditActivity.start(getActivity(), ContactFieldType.NICK.getId(), contact.getNick());
                break;
            case MOBILE:
                MyInfoEditActivity.start(getActivity(), ContactFieldType.NUMBER.getId(), contact.getMobile());
                break;
            case POSITION:
                MyInfoEditActivity.start(getActivity(), ContactFieldType.JOP.getId(), contact.getPosition());
                break;
            case BIND_MOBILE:
                LoginPluginHelper.startBindingMobileSettingActivity(getActivity());
                break;
            case NAME:
                MyInfoEditActivity.start(getActivity(), ContactFieldType.NAME.getId(), contact.getDisplayName());
                break;
            case SEX:
                showSexPicker();
                break;
            case ICON:
                ShowHeadImageActivity.start(getContext(), contact.getIcon(), true);
                break;
        }


    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Assumes a non-null remote. The 2011/2257 body is cast to FNHttpsTrans without a type
        // check.
        int action = remote.getAction();
        switch (action) {
            case 2011:
            case 2257:
                // Closes the loading dialog from the date or sex picker whatever the outcome. On
                // success the contact is reloaded from the cache, and my info is fetched again (the
                // contact sync carries no sex): its 2270 reloads the list.
                DialogManager.dismissDialog();
                FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
                HttpResHintUtils.showHint(getActivity(), trans);
                if (trans.isSuccess()) {
                    ToastUtil.showToast(getActivity(), "设置成功");
                    loadContactInfo();
                    ContactHttpClient.getUserInfo(AppCache.getAccount(), null);
                }
                break;
            case 2120:
                // Rebuilds the rows from the contact already held, without reloading it.
                refreshInfo();
                break;
            case 2270:
                // A failed fetch of my info leaves the list as it is.
                if (!QueryUserSelfInfoTrans.isGetMyInfoSuccess(remote)) {
                    return;
                }
                loadContactInfo();
        }

    }


}

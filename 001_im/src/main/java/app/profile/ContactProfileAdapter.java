/*
 * Builds the rows of a profile card list, one per SortableFieldItem, choosing the row kind from
 * the item's order value in getView: separator, key/value field, avatar header, department path or
 * signature. Every row is inflated fresh on each getView call, and the convertView argument is
 * never reused. Key/value and signature rows read the Contact given to setContact, so that call
 * must come before the list is shown. The editable flag passed to the constructor decides,
 * together with per-field edit types, whether edit icons appear.
 */
package app.profile;

import app.contact.ContactActions;
import app.contact.ProfileField;
import app.contact.SortableFieldItem;
import app.preferences.AppPreferences;
import app.ui.toast.ScreenUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.app.qiye.module.login.CountryCodes;
import im.yixin.b.qiye.application.language.LanString;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.PhoneMaskUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.FieldItem;
import im.yixin.qiye.R;

import java.util.List;

public class ContactProfileAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as passed in, so changes the caller makes to this list show up in getCount and getView.
     */
    private List<SortableFieldItem> items;
    /**
     * Null until setContact runs; createKeyValueView and createSignView dereference it without
     * checks.
     */
    private Contact contact;


    /**
     * Adapter-wide switch for edit icons; when false every edit icon is hidden whatever a field's
     * own edit type says.
     */
    private boolean editable;

    public ContactProfileAdapter(Context context, List<SortableFieldItem> items, boolean editable) {
        this.context = context;
        this.items = items;
        this.editable = editable;
    }

    /**
     * Renders a department as a horizontal chain of names taken from getSuperDepartments,
     * iterating from the last list entry to the first. For a list [a, b, c] the row reads c,
     * arrow, b, arrow, a, because an arrow follows every name except the one at index 0.
     */
    private View createDepartmentView(final int position) {
        final SortableFieldItem fieldItem = items.get(position);

        View view = View.inflate(context, R.layout.my_info_department, null);

        final HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.scroll_content);
        ViewGroup dptGroup = (LinearLayout) view.findViewById(R.id.depart_content);
        TextView titleText = (TextView) view.findViewById(R.id.item_title);
        titleText.setText(AppCache.getString(R.string.profile_card_depart));
        // Numbers repeated department rows: an item position of 2 makes the title the department
        // label followed by "2", while 0 or less leaves the label alone.
        if (fieldItem.getPosition() > 0) {
            titleText.append(String.valueOf(fieldItem.getPosition()));
        }

        // The item value must be a department id string; any other value type throws
        // ClassCastException here.
        String departId = (String) fieldItem.getValue();
        List<Department> dptList = DepartmentDataCache.getInstance().getSuperDepartments(departId);
        for (int i = dptList.size() - 1; i >= 0; i--) {
            Department department = dptList.get(i);
            TextView textView = new TextView(context);
            textView.setText(department.getName());
            dptGroup.addView(textView);
            if (i != 0) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.list_next);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = ScreenUtil.dpToPx(10.0F);
                params.leftMargin = ScreenUtil.dpToPx(10.0F);
                dptGroup.addView(imageView, params);
            }
        }
        // Measuring with UNSPECIFIED lets the inner content report its full natural width, which
        // the posted scroll below reads.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Posted so it runs after layout, when getWidth is known; scrolling to content width minus
        // visible width shows the right end, e.g. 800 - 300 gives x = 500.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getWidth(), 0);
            }
        });
        onItemBound(view, position);
        return view;
    }

    /**
     * 显示头像
     */
    private View createHeaderView(final int position) {
        SortableFieldItem fieldItem = items.get(position);
        View headerView = View.inflate(context, R.layout.self_profile_card_header, null);
        ((TextView) headerView.findViewById(R.id.item_title)).setText(translate(AppCache.getString(R.string.auto_gen_stringid212)));
        HeadImageView portrait = (HeadImageView) headerView.findViewById(R.id.card_head_img);
        portrait.loadContactAvatar(AppCache.getAccount());
        onItemBound(headerView, position);

        View clickView = headerView.findViewById(R.id.iv_right);
        if (clickView != null) {
            clickView.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
            if (!editable) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) portrait.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                portrait.setLayoutParams(params);
            }
        }
        return headerView;
    }

    @NonNull
    private String translate(String key) {
        return LanString.getInstance().getStringFromKey(key);
    }

    /**
     * Empty hook that every row builder except the separator calls after filling its view.
     */
    private void onItemBound(View itemView, int position) {

    }

    /**
     * 显示名称 / 性别 / 纯文本 / 电话
     */

    public View createKeyValueView(final int position) {
        SortableFieldItem fieldItem = items.get(position);

        View view = View.inflate(context, R.layout.item_key_value_edit, null);
        final TextView titleText = (TextView) view.findViewById(R.id.item_title);
        final TextView contentText = (TextView) view.findViewById(R.id.item_desc);
        View clickView = view.findViewById(R.id.iv_edit);
        // Single line is the default; only the email case switches to multiple lines.
        contentText.setSingleLine(true); // single line
        FieldItem item = fieldItem.getFieldItem();
        String key = item.getShowName();
        boolean fieldEditable = item.getEditType() == 1;
        String value = "";
        // A field name that getEnum does not recognise yields null and takes the extension-field
        // branch below.
        ProfileField field = ProfileField.getEnum(item.getField());
        if (field != null) {
            switch (field) {
                case NAME:
                    if (TextUtils.isEmpty(contact.getDisplayName())) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        value = contact.getDisplayName();
                    }
                    break;
                case SEX:
                    // Sex code 1 shows male, 2 shows female, and any other code shows the
                    // empty-value text.
                    value = AppCache.getString((contact.getSex() == 1 || contact.getSex() == 2) ? (contact.getSex() == 1 ? R.string.male : R.string.female) : R.string.auto_gen_stringid211);
                    break;
                case EMAIL:
                    contentText.setSingleLine(false); //multi line
                    // Email stays editable only if its edit type is 1 and AppPreferences reports
                    // no bound email.
                    fieldEditable = !fieldEditable ? false : !AppPreferences.isEmailBind();
                    if (TextUtils.isEmpty(contact.getEmail())) {
                        // Email uses its own empty-value string, unlike the other fields.
                        value = AppCache.getString(R.string.auto_gen_stringid753);
                    } else {
                        value = contact.getEmail();
                    }
                    break;
                case MOBILE:
                    if (TextUtils.isEmpty(contact.getMobile())) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        value = contact.getMobile();
                    }
                    break;
                case BIND_MOBILE:
                    // the edit icon is shown regardless of the edit type
                    fieldEditable = true;
                    value = CountryCodes.formatPhoneNumber(contact.getCountryCode(), contact.getBindMobile(), false);
                    if (TextUtils.isEmpty(value)) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    }

                    break;
                case POSITION:
                    // Position comes from the list item's value, not the contact, and a null value
                    // would throw on toString.
                    if (TextUtils.isEmpty(fieldItem.getValue().toString())) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        value = fieldItem.getValue().toString();
                    }
                    break;
                case SIGN:
                    if (TextUtils.isEmpty(contact.getSign())) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        value = contact.getSign();
                    }
                    break;
                case QIYE_MAIL_MOBILE:
                    if (TextUtils.isEmpty(contact.getQiyeMailMobile())) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        value = contact.getQiyeMailMobile();
                    }
                    break;
                case PBX_PHONE:

                    value = contact.getPbxPhone();
                    if (TextUtils.isEmpty(value)) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        // A value that splits into exactly three parts keeps a leading "0" plus
                        // the second and third parts, e.g. "86-10-12345678" becomes "01012345678";
                        // any other part count is shown as stored.
                        String[] vstrs = value.split("-");
                        if (vstrs.length == 3) {
                            value = "0" + vstrs[1] + vstrs[2];
                        }

                        if (TextUtils.isEmpty(contact.getPbxPhone())) {
                            value = AppCache.getString(R.string.auto_gen_stringid211);
                        }
                    }
                    break;
                case PBX_EXT_PHONE:
                    if (TextUtils.isEmpty(contact.getPbxExtPhone())) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        value = contact.getPbxExtPhone();
                    }

                    break;
                case JOBNO:
                    if (TextUtils.isEmpty(contact.getJobNo())) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        value = contact.getJobNo();
                    }

                    break;
                case TEL:
                    if (TextUtils.isEmpty(contact.getTel())) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        value = contact.getTel();
                    }
                    break;
                case EXTPHONE:
                    if (TextUtils.isEmpty(contact.getExtPhone())) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        value = contact.getExtPhone();
                    }

                    break;
                case MANAGER_NAME:
                    if (TextUtils.isEmpty(contact.getManagerName())) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        value = contact.getManagerName();
                    }
                    break;
                case NICK:
                    if (TextUtils.isEmpty(contact.getNick())) {
                        value = AppCache.getString(R.string.auto_gen_stringid211);
                    } else {
                        value = contact.getNick();
                    }
                    // An enum constant without a case here leaves value as the empty string, with
                    // no placeholder.
                    break;
            }
        }else {
            // A key present in the extension JSON wins over the fixed names below, even if its
            // value is empty.
            JSONObject jsonObject = JSON.parseObject(contact.getExtField());
            if (jsonObject != null && jsonObject.containsKey(item.getField())) {
                value = jsonObject.getString(item.getField());
            } else {
                // Switching on a String throws if item.getField() is null; unmatched names keep
                // value empty until the placeholder check.
                switch (item.getField()) {
                    case "companyName":
                        value = contact.getCompanyName();
                        break;
                    case "primaryPhone":
                        // Phone-like fields are passed through PhoneMaskUtil before display
                        // instead of being shown raw.
                        value = PhoneMaskUtil.INSTANCE.maskPhoneNumber(contact.getMobile1());
                        break;
                    case "secondaryPhone":
                        value = PhoneMaskUtil.INSTANCE.maskPhoneNumber(contact.getMobile2());
                        break;
                    case "workPhone":
                        value = PhoneMaskUtil.INSTANCE.maskPhoneNumber(contact.getEcpPhoneCode());
                        break;
                }
            }

            // Only the extension branch applies the empty-value placeholder after the lookup; the
            // enum cases handle it individually.
            if (TextUtils.isEmpty(value)) {
                value = AppCache.getString(R.string.auto_gen_stringid211);
            }

        }
        titleText.setText(translate(key));
        contentText.setText(value);

        // The edit icon appears only when both the adapter and the field allow editing; GONE
        // removes its space. Unlike the other builders, clickView is not null-checked, so this
        // layout must contain iv_edit.
        if (editable) {
            clickView.setVisibility(fieldEditable ? View.VISIBLE : View.GONE);
        } else {
            clickView.setVisibility(View.GONE);
        }
        onItemBound(view, position);
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The order doubles as the view type, so ListView requires it to lie in 0 to 5, below
        // getViewTypeCount.
        return items.get(position).getOrder();
    }

    @Override
    public int getViewTypeCount() {
        // Six types cover orders 0 through 5, though getView builds rows only for 1 through 5.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int order = getItemViewType(position);
        switch (order) {
            case 1:
                view = createSplitView();
                break;
            case 2:
                view = createKeyValueView(position);
                break;
            case 3:
                view = createHeaderView(position);
                break;
            case 4:
                view = createDepartmentView(position);
                break;
            case 5:
                view = createSignView(position);
                break;
        }

        return view;
    }

    /**
     * Reuses the key/value layout for the signature, truncated to five lines by
     * ContactActions.ellipsizeLines. Its edit icon follows only the adapter's editable flag, with
     * no per-field edit type.
     */
    public View createSignView(final int position) {
        View view = View.inflate(context, R.layout.item_key_value_edit, null);
        TextView key = (TextView) view.findViewById(R.id.item_title);
        TextView value = (TextView) view.findViewById(R.id.item_desc);
        key.setText(translate(AppCache.getString(R.string.auto_gen_stringid752)));
        value.setText(TextUtils.isEmpty(contact.getSign()) ? AppCache.getString(R.string.auto_gen_stringid211) : contact.getSign());
        ContactActions.ellipsizeLines(value, 5);
        onItemBound(view, position);
        View clickView = view.findViewById(R.id.iv_edit);
        if (clickView != null) {
            clickView.setVisibility(editable ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    public View createSplitView() {
        return View.inflate(context, R.layout.profile_card_splite, null);
    }

    @Override
    public boolean isEnabled(int position) {
        // Separator rows (order 1) report as disabled, so ListView does not treat them as
        // clickable or selectable.
        int order = getItemViewType(position);
        return order != 1;
    }

    /**
     * Only stores the contact; rows already built change only after the caller triggers a refresh
     * such as notifyDataSetChanged.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }
}
